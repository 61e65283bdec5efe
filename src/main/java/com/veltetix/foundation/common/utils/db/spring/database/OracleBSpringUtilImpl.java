/*
 * Pages Oracle queries by wrapping the SQL in nested selects filtered on rownum. It runs stored
 * procedures through a CallableStatement: StoreProcedurePara values are bound by position, output
 * parameters are registered after them, and the outputs come back as a list. Page numbers are
 * 1-based and become a 1-based first row plus an exclusive end row for getPageSQL.
 */
package com.veltetix.foundation.common.utils.db.spring.database;

import com.veltetix.foundation.common.utils.db.spring.DBSpringUtil;
import com.veltetix.foundation.common.utils.db.spring.DateType;
import com.veltetix.foundation.common.utils.db.spring.StoreProcedurePara;

import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.CallableStatementCallback;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

/**
 * Oracle SpringUtil实现类
 */
public class OracleBSpringUtilImpl extends DBSpringUtil {

	public List<Map> execQueryForPage(String sql,int currentPage, int pageSize) {
		// Page 2 with size 10 gives startRow 11, and the end row passed on becomes 21.
		int startRow =(currentPage-1)*pageSize+1;
		return  execQueryForPageByStartRow(sql,startRow, pageSize);
	}

	public List execQueryByMapperForPage(String sql,int currentPage, int pageSize, ParameterizedRowMapper rowMapper, Object... args){
		int startRow =(currentPage-1)*pageSize+1;
		int endRow = startRow+pageSize;

		String mysql = getPageSQL(sql,startRow,endRow);

		if(isPrintSQL()) {
			_log.debug(mysql);
		}

		return this.getJdbcTemplate().query(mysql,args,rowMapper);

	}

	/**
	 * For start 11 and end 21, the inner select numbers rows as r_sb, the middle select keeps
	 * rownum<21 (rows 1 to 20), and the outer select keeps r_sb>=11, which leaves rows 11 to 20.
	 */
	private String getPageSQL(String sql,int startRow,int endRow){
		StringBuilder mysql = new StringBuilder();
		mysql.append("select * from (")
				.append("select * from (")
				.append("select A.*,rownum r_sb from")
				.append(" (")
				.append(sql)
				.append(") ").append("A")
				.append(") where rownum<").append(endRow)
				.append(") B")
				.append(" where r_sb>=")
				.append(startRow);
		return mysql.toString();
	}

	public List<Map> execQueryForPageByStartRow(String sql,int startRow, int pageSize) {
		int endRow = startRow + pageSize;
		String mysql = getPageSQL(sql,startRow,endRow);

			if(isPrintSQL()){
				_log.debug(mysql);
			}

		return this.getJdbcTemplate().queryForList(mysql);
	}

	public List<Map> execQueryForPage(String sql, int currentPage, int pageSize, Object... params) {
		int startRow =(currentPage-1)*pageSize+1;
		int endRow = startRow+pageSize;

		String mysql = getPageSQL(sql,startRow,endRow);

		if(isPrintSQL()){
			_log.debug(mysql);
		}

		return this.getJdbcTemplate().queryForList(mysql,params);
	}

	public List<Object> execProcedure(String sql, final StoreProcedurePara storeProcedurePara, final String[] returnType) {
		Object obj = getJdbcTemplate().execute(sql, new CallableStatementCallback() {
			//按顺序设置入参、注册出参并执行存储过程
			public Object doInCallableStatement(CallableStatement cs)
							throws SQLException, DataAccessException {
				Map paras = storeProcedurePara.getParameters();
				// The map keeps insertion order, so keys come back in the order the setters were
				// called, and that order is the parameter position order.
				Iterator it = paras.keySet().iterator();
				int seq = 1;
				int outSeq = 1;
				String type = "";
				Object obj = null;
				while (it.hasNext()) {
					type = it.next().toString();
					obj = paras.get(type);
					// Keys are matched by tag substring, so Integer2 contains Integer; a key that
					// matches no tag binds nothing but still uses up a position.
					if (type.indexOf(DateType.INTEGER) != -1) {
						cs.setObject(seq, obj, Types.INTEGER);
					}
					if (type.indexOf(DateType.STRING) != -1) {
						cs.setString(seq, (String) obj);
					}
					if (type.indexOf(DateType.DATE) != -1) {
						// A null date is bound as SQL null; otherwise its millisecond value is
						// carried into a java.sql.Date.
						cs.setDate(seq, obj == null ? null : new java.sql.Date(((java.util.Date) obj).getTime()));
					}
					if (type.indexOf(DateType.FLOAT) != -1) {
						cs.setObject(seq, obj, Types.FLOAT);
					}
					seq++;

				}
				if (returnType != null) {
					// Output parameters take the positions right after the inputs; with two inputs
					// and returnType {Integer, String}, position 3 is registered as INTEGER and
					// position 4 as CHAR.
					outSeq = seq;
					for (int i = 0; i < returnType.length; i++) {
						if (returnType[i].equals(DateType.INTEGER)) {
							cs.registerOutParameter(seq, Types.INTEGER);
						}
						if (returnType[i].equals(DateType.FLOAT)) {
							cs.registerOutParameter(seq, Types.FLOAT);
						}
						if (returnType[i].equals(DateType.STRING)) {
							cs.registerOutParameter(seq, Types.CHAR);
						}

						seq++;
					}
				}
				cs.execute();
				List outRs = new ArrayList();
				if (returnType != null) {
					// Outputs are read back in registration order, and a null returnType yields an
					// empty list.
					for (int j = outSeq; j < seq; j++) {
						outRs.add(cs.getObject(j));
					}
				}
				return outRs;
			}

		});
		return (List) obj;
	}



}
