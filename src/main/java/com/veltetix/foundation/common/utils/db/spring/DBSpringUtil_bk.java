/*
 * Wraps a Spring JdbcTemplate injected through setJdbcTemplate with helpers for updates, list and
 * scalar queries, paged queries, batch updates and stored procedure calls. Each call needs that
 * template set first. The printSQL flag is shared state that most helpers check before sending SQL
 * to the debug log. The reflection helpers read getters marked with DatabaseField on a class
 * marked with DatabaseTable. They build INSERT or UPDATE text plus an ordered list of bound
 * values, which insert and update then pass to execUpdate; convertEntity runs the same mapping
 * backwards from a row map into setters.
 */
package com.veltetix.foundation.common.utils.db.spring;

import com.veltetix.foundation.base.DessertCompBase;
import com.veltetix.foundation.common.utils.DateUtil;
import com.veltetix.foundation.common.utils.db.annotation.DatabaseField;
import com.veltetix.foundation.common.utils.db.annotation.DatabaseTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.CallableStatementCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class DBSpringUtil_bk implements DessertCompBase {
	/**
	 * Used by every query and update method, so it must be set before any of them is called;
	 * otherwise they fail with a NullPointerException.
	 */
	private JdbcTemplate jdbcTemplate;
	/**
	 * When true, the SQL text, including the wrapped paging or count SQL, is written at debug
	 * level; batch updates, procedure calls and getConnection never log.
	 */
	private boolean printSQL;
	private Logger _log = Logger.getLogger(DBSpringUtil.class.getName());

	public boolean isPrintSQL() {
		return printSQL;
	}

	public void setPrintSQL(boolean printSQL) {
		this.printSQL = printSQL;
	}

	@Override
	public String getAuthor() {
		return "李明";
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	@Override
	public String getDescription() {
		return "数据库操作集合";
	}

	@Override
	public String getCreateTime() {
		return "2009-06-04";
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public int execUpdate(String sql) {
		if (printSQL) {
			_log.debug(sql);
		}
		return jdbcTemplate.update(sql);
	}

	public int execUpdate(String sql, Object[] params) {
		if (printSQL) {
			_log.debug(sql);
		}
		return jdbcTemplate.update(sql, params);
	}
	
	public int execUpdateForParams(String sql, Object... params) {
		if (printSQL) {
			_log.debug(sql);
		}
		return jdbcTemplate.update(sql, params);
	}

	public List<Map> execQuery(String sql) {
		if (printSQL) {
			_log.debug(sql);
		}
		return jdbcTemplate.queryForList(sql);
	}
	/**
	 * 获得连接
	 * @throws SQLException 
	 */
	public Connection getConnection() throws SQLException 
	
	{
			// The connection comes straight from the DataSource and not through JdbcTemplate, so
			// the caller owns it and must close it.
			return jdbcTemplate.getDataSource().getConnection();
	}

	public List execQueryByMapper(String sql, ParameterizedRowMapper rowMapper) {
		if (printSQL) {
			_log.debug(sql);
		}
		return jdbcTemplate.query(sql, rowMapper);
	}

	public List execQueryByMapper(String sql, ParameterizedRowMapper rowMapper, Object... args) {
		if (printSQL) {
			_log.debug(sql);
		}
		return jdbcTemplate.query(sql, args, rowMapper);
	}
	
	/**
	 * The same bound-array query as execQueryForParas; the two differ only in array versus varargs
	 * call style.
	 */
	public List<Map> execQuery(String sql, Object[] paras) {
		if (printSQL) {
			_log.debug(sql);
		}
		return jdbcTemplate.queryForList(sql, paras);
	}
	
	public List<Map> execQueryForParas(String sql, Object... paras) {
		if (printSQL) {
			_log.debug(sql);
		}
		return jdbcTemplate.queryForList(sql, paras);
	}
	
	public List<Map> execQuery(String sql, List paras) {
		if (printSQL) {
			_log.debug(sql);
		}
		// A null or empty list runs the query with no bound arguments; otherwise the list is
		// copied into an array in its own order to match the placeholders.
		if(paras != null && paras.size() != 0){
			Object[] obj = new Object[paras.size()];
			for (int i = 0; i < paras.size(); i++) {
				obj[i] = paras.get(i);		
			}
			return jdbcTemplate.queryForList(sql, obj);
		}else{
			return jdbcTemplate.queryForList(sql);
		}
	}
	
	public Object execQuery(String sql, ResultSetHandler rsh, Object[] params) throws SQLException {
		if (printSQL) {
			_log.debug(sql);
		}
		// The whole result is first loaded as a list of row maps, and rsh receives that list
		// rather than a live result set.
		return rsh.handle(jdbcTemplate.queryForList(sql,params));
    }

	/**
	 * Turns each row into one string by joining its column values in the row map's key order, with
	 * null values written as the text "null".
	 */
	public List<String> execQueryForString(String sql, String joinString) {
		List<String> _str = new ArrayList<String>();
		
		List<Map> rs = execQuery(sql);
		String str = "";
		// A null separator is treated as empty, so values are run together with nothing between
		// them.
		if (joinString == null) {
			joinString = "";
		}
		Iterator<String> it = null;
		for (int i = 0; i < rs.size(); i++) {
			str = "";
			Map _entity = rs.get(i);
			it = _entity.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				Object o_v = _entity.get(key);
				String v = "null";
				if (o_v != null) {
					v = o_v.toString();
				}
				str += v + joinString;
			}
			// Each value was followed by the separator, so one trailing separator is cut off; for
			// example, values 1 and null with "," give "1,null," and then "1,null".
			if (!joinString.equals("")) {
				String _tmp = str.substring(0, str.length() - joinString.length());
				_str.add(_tmp);
			} else {
				_str.add(str);
			}
		}
		return _str;
	}

	/**
	 * Returns only the first joined row, or null when the query returns no rows.
	 */
	public String execQueryGetFirstForString(String sql, String joinString) {
		List<String> rs = execQueryForString(sql, joinString);
		if (rs.size() > 0) {
			return rs.get(0);
		}
		return null;
	}

	public int execQueryForInt(String sql) {
		if (printSQL) {
			_log.debug(sql);
		}
		return jdbcTemplate.queryForInt(sql);
	}

	public int execQueryForInt(String sql, Object... args) {
		if (printSQL) {
			_log.debug(sql);
		}
		return jdbcTemplate.queryForInt(sql, args);
	}

	/**
	 * Counts rows by wrapping the given query as a subquery aliased t, so "select * from X where
	 * a=?" becomes "SELECT COUNT(*) FROM (select * from X where a=?) t" and args still bind to the
	 * inner placeholders.
	 */
	public int execQueryForCount(String sql, Object... args) {
		StringBuilder mySql = new StringBuilder();
		mySql.append("SELECT COUNT(*) FROM ("); 
		mySql.append(sql);
		mySql.append(") t");
		if (printSQL) {
			_log.debug(mySql);
		}
		return jdbcTemplate.queryForInt(mySql.toString(), args);
	}

	/**
	 * Builds JSF select items from the first two entries of each row map: the first becomes the
	 * item value and the second the label, with null shown as an empty string.
	 */
	public List<SelectItem> execQueryForJSFItem(String sql) {
		if (printSQL) {
			_log.debug(sql);
		}
		List<Map> rs = jdbcTemplate.queryForList(sql);
		List<SelectItem> newRs = new ArrayList<SelectItem>();
		SelectItem selectItem = null;
		String key = null;
		String id = null;
		String name = null;
		Iterator it = null;
		for (Map entry : rs) {
			it = entry.keySet().iterator();
			int i = 0;
			selectItem = new SelectItem();
			while (it.hasNext()) {
				key = it.next().toString();
				if (i == 0) {
					Object tmp = entry.get(key);
					if (tmp == null) {
						id = "";
					} else {
						id = tmp.toString();
					}
				}
				if (i == 1) {
					Object tmp = entry.get(key);
					if (tmp == null) {
						name = "";
					} else {
						name = tmp.toString();
					}
				}
				i++;
				// The label and value are set only after the second entry is read, so a row with a
				// single column still adds an item, but with neither label nor value set.
				if (i > 1) {
					selectItem.setLabel(name);
					selectItem.setValue(id);
					break;
				}
			}
			newRs.add(selectItem);
		}
		return newRs;
	}

	/**
	 * Pages are 1-based: page 3 with size 10 gives startRow 21, so rows 21 to 30 are returned.
	 */
	public List<Map> execQueryForPage(String sql, int currentPage, int pageSize) {
		int startRow = (currentPage - 1) * pageSize + 1;
		return execQueryForPageByStartRow(sql, startRow, pageSize);
	}

	public List execQueryByMapperForPage(String sql, int currentPage, int pageSize, ParameterizedRowMapper rowMapper,
			Object... args) {

		// startRow and endRow are 1-based row numbers; for page 2 of size 5 they are 6 and 11.
		int startRow = (currentPage - 1) * pageSize + 1;
		int endRow = startRow + pageSize;

		StringBuffer mysql = new StringBuffer(200);
		// The query is nested three deep: the inner level numbers rows as r_sb, the middle level
		// keeps rownum below endRow, and the outer level drops rows before startRow. Page 2 of
		// size 5 keeps r_sb 6 to 10.
		mysql.append("select * from (").append("select * from (").append("select A.*,rownum r_sb from");
		mysql.append(" (").append(sql).append(") ").append("A").append(") where rownum<")
				.append(endRow);
		mysql.append(") B");
		mysql.append(" where r_sb>=").append(startRow);

		if (printSQL) {
			_log.debug(mysql.toString());
		}
		return jdbcTemplate.query(mysql.toString(), args, rowMapper);
	}

	public List<Map> execQueryForPageByStartRow(String sql, int startRow, int pageSize) {
		// endRow is exclusive, so startRow 21 with pageSize 10 keeps row numbers 21 through 30.
		int endRow = startRow + pageSize;

		StringBuffer mysql = new StringBuffer(200);
		mysql.append("select * from (").append("select * from (").append("select A.*,rownum r_sb from");
		mysql.append(" (").append(sql).append(") ").append("A").append(") where rownum<").append(endRow);
		mysql.append(") B");
		mysql.append(" where r_sb>=").append(startRow);
		if (printSQL) {
			_log.debug(mysql.toString());
		}
		// No bound arguments are passed, so the given SQL must not contain placeholders.
		return jdbcTemplate.queryForList(mysql.toString());
	}

	public List<Map> mysqlExecQueryForPage(String sql, int currentPage, int pageSize) {
		// LIMIT offsets are 0-based, unlike the 1-based row numbers above: page 3 of size 10 gives
		// offset 20, which is rows 21 to 30.
		int startRow = ((currentPage - 1) * pageSize)  ;
		return mysqlExecQueryForPageByStartRow(sql, startRow, pageSize);
	}

	
	public List execQueryForPageInMysql(String sql, int currentPage, int pageSize, ParameterizedRowMapper rowMapper,
			Object... args) {

		// Same 0-based offset as mysqlExecQueryForPage; the LIMIT clause is appended after any
		// ORDER BY already in sql.
		int startRow = ((currentPage - 1) * pageSize)  ;

		StringBuilder mysql = new StringBuilder();
		mysql.append(sql);
		// MySQL LIMIT takes an offset and a row count
		mysql.append(" limit ").append(startRow).append(",").append(pageSize);

		if (printSQL) {
			_log.debug(mysql.toString());
		}
		return jdbcTemplate.query(mysql.toString(), args, rowMapper);
	}
	
	/**
	 * Returns row maps instead of mapped objects; args bind to placeholders in sql, since the
	 * LIMIT values are written in as literals.
	 */
	public List execQueryForPageInMysql(String sql, int currentPage, int pageSize, Object... args) {

		int startRow = ((currentPage - 1) * pageSize)  ;

		StringBuilder mysql = new StringBuilder();
		mysql.append(sql);
		mysql.append(" limit ").append(startRow).append(",").append(pageSize);

		if (printSQL) {
			_log.debug(mysql.toString());
		}
		return jdbcTemplate.queryForList(mysql.toString(), args);
	}
	
	/**
	 * startRow here is already a 0-based offset, passed into LIMIT without change.
	 */
	public List<Map> mysqlExecQueryForPageByStartRow(String sql, int startRow, int pageSize) {
		StringBuffer mysql = new StringBuffer(200);
		
		mysql.append(sql);
		
		mysql.append(" limit ").append(startRow).append(",").append(pageSize);
		
		if (printSQL) {
			_log.debug(mysql.toString());
		}
		return jdbcTemplate.queryForList(mysql.toString());
	}
	
	public List<Map> execQueryForPage(String sql, int currentPage, int pageSize, Object... params) {
		int startRow = (currentPage - 1) * pageSize + 1;
		// endRow is inclusive here and compared with <=, which gives the same range as the
		// exclusive form: page 3 of size 10 keeps rows 21 to 30.
		int endRow = currentPage * pageSize;
		
		StringBuffer mysql = new StringBuffer(200);
		mysql.append("select * from (").append("select * from (").append("select A.*,rownum r_sb from");
		mysql.append(" (").append(sql).append(") ").append("A").append(") where rownum<=").append(endRow);
		mysql.append(") B");
		mysql.append(" where r_sb>=").append(startRow);
		if (printSQL) {
			_log.debug(mysql.toString());
		}

		return jdbcTemplate.queryForList(mysql.toString(), params);
	}

	/**
	 * 批量更新
	 * @param sql
	 * @param values
	 */
	public int[] execBatchUpdate(String sql, final List<Map<String, String>> values) {	
		//SQL中写成?类型:键名?时按其先后绑定参数,否则按Map的键顺序
		final List<String> keys = new ArrayList<String>();
		// Collects each token of the form ?Type:key? in order, for example "Integer:age", and then
		// turns every token into a plain ? placeholder.
		Matcher matcher = Pattern.compile("\\?(\\w+:\\w+)\\?").matcher(sql);
		while (matcher.find()) {
			keys.add(matcher.group(1));
		}
		sql = matcher.replaceAll("?");
		BatchPreparedStatementSetter setter = new BatchPreparedStatementSetter() {
			public int getBatchSize() {
				return values.size();
			}
			public void setValues(PreparedStatement ps, int index) throws SQLException {
				Map<String, String> value = values.get(index);
				// With tokens present, each row map is looked up by the full token string such as
				// "Integer:age", so its keys must carry the type prefix. Without tokens, the map's
				// own keys are used in its iteration order and must also start with a type name.
				Iterator it = keys.isEmpty() ? value.keySet().iterator() : keys.iterator();
				String type, v;
				int parameterIndex = 1;
				while(it.hasNext()){
					type = it.next().toString();
					v = value.get(type);
					//type, "Integer, String, Float, Double, Timestamp, Date"
					if(type.startsWith("Integer")){
						// Integer, Float and Double values are parsed from text, so a null or
						// non-numeric value makes the batch throw.
						ps.setInt(parameterIndex, new Integer(v));
					}
					if(type.startsWith("String")){
						ps.setString(parameterIndex, v);
					}
					if(type.startsWith("Float")){
						ps.setFloat(parameterIndex, new BigDecimal(v).floatValue());
					}
					if(type.startsWith("Double")){
						ps.setDouble(parameterIndex, new BigDecimal(v).doubleValue());
					}
					if(type.startsWith("Timestamp")){
						ps.setTimestamp(parameterIndex, DateUtil.formatTimestamp(v));
					}
					if(type.startsWith("Date")){
						ps.setDate(parameterIndex, DateUtil.parseSQLDate(v));
					}
					parameterIndex++;
				}
			}			
		};
		
		// getBatchSize returns values.size(), so an empty list sends a batch of zero statements.
		return jdbcTemplate.batchUpdate(sql, setter);
	}

	/**
	 * 执行存储过程
	 * @param sql
	 * @param storeProcedurePara
	 * @return List
	 */
	public List<Object> execProcedure(String sql, final StoreProcedurePara storeProcedurePara, final String[] returnType) {
		Object obj = this.getJdbcTemplate().execute(sql, new CallableStatementCallback() {
			public Object doInCallableStatement(CallableStatement cs) throws SQLException,
					DataAccessException {
				// IN parameters are bound in the key order of the parameter map. The type is found
				// by searching each key for a type name, so a key containing "Integer" binds as an
				// integer.
				Map paras = storeProcedurePara.getParameters();
				Iterator it = paras.keySet().iterator();
				int seq = 1, outSeq = 1;
				String type = "";
				Object obj = null;
				while(it.hasNext()){
					type = it.next().toString();
					obj = paras.get(type);
					
					if (type.indexOf("Integer") != -1) {
						cs.setObject(seq, obj, java.sql.Types.INTEGER);
					}
					if (type.indexOf("String") != -1) {
						cs.setString(seq, (String) obj);
					}
					if (type.indexOf("Date") != -1) {
						cs.setDate(seq, obj == null ? null : new java.sql.Date(((java.util.Date) obj).getTime()));
					}
					if (type.indexOf("Float") != -1) {
						cs.setObject(seq, obj, java.sql.Types.FLOAT);
					}
					seq++;
				}
				
				//参数设置完毕后，如果存在OUT参数，继续注册
				if(returnType != null){
					outSeq = seq;
					for(int i = 0; i < returnType.length; i++){
						if(returnType[i].equals("Integer")){
							cs.registerOutParameter(seq, java.sql.Types.INTEGER);
						}
						if(returnType[i].equals("Float")){
							cs.registerOutParameter(seq, java.sql.Types.FLOAT);
						}
						if(returnType[i].equals("String")){
							cs.registerOutParameter(seq, java.sql.Types.CHAR);
						}
						seq++;
					}
				}
				
				cs.execute();
				List<Object> outRs = new ArrayList<Object>();
				if(returnType != null){
					// Reads back only the OUT positions, outSeq up to seq, in the order of
					// returnType; with no returnType the list is empty.
					for(int j = outSeq; j < seq; j++){
						outRs.add(cs.getObject(j));
					}
					return outRs;
				}
				return outRs;
			}
		});
		return (List<Object>)obj;
	}
	
	
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
	
	
	
	private <T> String[] buildInsertSQL(T t) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException{
		return buildInsertSQL(t, new ArrayList<Object>());
	}
	
	/**
	 * Returns null when the class lacks DatabaseTable. Otherwise it returns the INSERT text and
	 * the key value as text, and adds to params the bound values in the same order as their ?
	 * placeholders.
	 */
	private <T> String[] buildInsertSQL(T t, List<Object> params) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException{
		Class c = t.getClass();
		String returnSql[]=new String[2];
		Method[] method = c.getMethods();
		// Annotated getters are kept in a HashSet, so column order is not fixed. Column names and
		// values are appended in the same pass, though, so they always line up.
		Set<Method> set = new HashSet<Method>();
		boolean t_flag = c.isAnnotationPresent(DatabaseTable.class);
		boolean flag;
		if (t_flag) {
			StringBuffer sql = new StringBuffer(); 
			StringBuffer field_sql = new StringBuffer(); 
			StringBuffer values_sql = new StringBuffer();
			DatabaseTable dt = (DatabaseTable) c.getAnnotation(DatabaseTable.class); 
			sql.append("INSERT INTO ").append(dt.name()).append("(");
			String generator = dt.generator();
			for(int i = 0; i < method.length; i++){
				flag = method[i].isAnnotationPresent(DatabaseField.class);
				if(flag){
					set.add(method[i]);
				}
			}
			
			for (Method m : set) {
				DatabaseField df = m.getAnnotation(DatabaseField.class);
				field_sql.append(df.name()).append(",");
				String type = df.type(); 
				

				Object v = m.invoke(t, null);
				boolean primaryKey = df.primaryKey();
				if (primaryKey) {
					if (v == null) {
						// A null key is filled from the sequence named by the table's generator,
						// read with Nextval, and that number is both inserted and returned.
						String seqSql = "SELECT " + generator + ".Nextval FROM DUAL";
						int seq = this.execQueryForInt(seqSql);
						values_sql.append(seq + ",");
						returnSql[1]=seq+"";
						_log.debug("SQL="+seqSql+"产生主键为:"+returnSql[1]);
					} else {
						// Integer values are written into the SQL as literals, while String and
						// Date values are bound as ? parameters.
						if("Integer".equals(type)){
							Integer i = (Integer) v;
							values_sql.append(i.toString()).append(",");
							returnSql[1]=i.toString();
						} else if("String".equals(type)){
							values_sql.append("?,");
							params.add(v.toString());
							returnSql[1]=v.toString();
						}
					}
				} else {
					if(v == null){
						values_sql.append("null,");
					} else{
						if("Integer".equals(type)){
							Integer i = (Integer) v;
							values_sql.append(i.toString()).append(",");
						} else if("String".equals(type)){
							String vv = v.toString(); 
							values_sql.append("?,");
							params.add(vv);
						} else if("Date".equals(type)){
							java.util.Date d = (java.util.Date) v;
							values_sql.append("?,");
							// Dates are bound as Timestamp values so that the time of day is kept.
							params.add(new java.sql.Timestamp(d.getTime()));
						}
					}
				}
			}
			String str = field_sql.toString();
			// Drops the trailing comma left by the last column.
			str = str.substring(0, str.length() - 1);
			sql.append(str).append(") VALUES (");
			
			str = values_sql.toString();
			str = str.substring(0, str.length() - 1);
			sql.append(str);
			sql.append(")");
			returnSql[0]=sql.toString();
			return returnSql;
		} else {
			return null;
		}
	}
	
	

	
	private <T> String buildUpdateSQL(T t) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException{
		return buildUpdateSQL(t, new ArrayList<Object>());
	}
	
	/**
	 * Puts non-key columns in SET and key columns in WHERE, joined with AND. Returns null when the
	 * class lacks DatabaseTable or no getter is marked primaryKey.
	 */
	private <T> String buildUpdateSQL(T t, List<Object> params) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException{
		Class c = t.getClass();
		Method[] method = c.getMethods();
		Set<Method> set = new HashSet<Method>();
		boolean t_flag = c.isAnnotationPresent(DatabaseTable.class);
		boolean flag;
		if (t_flag) {
			StringBuffer sql = new StringBuffer(); 
			StringBuffer whereSql = new StringBuffer(); 
			DatabaseTable dt = (DatabaseTable) c.getAnnotation(DatabaseTable.class); 
			List<Object> whereParams = new ArrayList<Object>();
			sql.append("UPDATE ").append(dt.name()).append(" SET ");
			for(int i = 0; i < method.length; i++){
				flag = method[i].isAnnotationPresent(DatabaseField.class);
				if(flag){
					set.add(method[i]);
				}
			}
			boolean primaryKey;
			for (Method m : set) {
				DatabaseField df = m.getAnnotation(DatabaseField.class);
				String type = df.type(); 
				primaryKey = df.primaryKey();
				
				Object v = m.invoke(t, null);
				if(primaryKey){
					if(whereSql.length() > 0){
						whereSql.append(" AND ");
					}
					whereSql.append(df.name()).append("=");
					if("Integer".equals(type)){
						Integer i = (Integer) v;
						whereSql.append(i.intValue());
					} else if("String".equals(type)){
						String vv = v.toString(); 
						whereSql.append("?");
						whereParams.add(vv);
					}
				} else {
					sql.append(df.name()).append("=");
					// A null non-key value is written as a literal null, so update clears that
					// column rather than skipping it.
					if(v == null){
						sql.append("null,");
					} else{
						if("Integer".equals(type)){
							Integer i = (Integer) v;
							sql.append(i.intValue()).append(",");
						} else if("String".equals(type)){
							String vv = v.toString(); 
							sql.append("?,");
							params.add(vv);
						} else if("Date".equals(type)){
							java.util.Date d = (java.util.Date) v;
							sql.append("?,");
							params.add(new java.sql.Timestamp(d.getTime()));
						}
					}
				}
			}
			String str = sql.toString();
			// Drops the trailing comma from the SET list before the WHERE clause is added.
			str = str.substring(0, str.length() - 1);
			
			if(whereSql.toString().equals("")){
				return null;
			}
			str += " WHERE " + whereSql.toString();
			// WHERE values are added after the SET values because their placeholders come later in
			// the text; for example, SET NAME=? WHERE ID=? binds the name first and then the id.
			params.addAll(whereParams);
			
			return str;
		} else {
			return null;
		}
	}
	

	/**
	 * 插入实体类，保存到数据库中。实体bean和数据库表要有对应和事先配置，否则无法生成SQL语句
	 * @param t
	 * @throws Exception
	 */
	public <T> String insert(T t) throws Exception{
		// params is filled by buildInsertSQL and must be passed to execUpdate in the same order.
		List<Object> params = new ArrayList<Object>();
		String[] sql = buildInsertSQL(t, params);
		if (sql == null) {
			throw new Exception("构件SQL语句发生错误，请检查实体类配置");
		} 
		this.execUpdate(sql[0], params.toArray());
		// Returns the key value as text, whether it was supplied on the entity or taken from the
		// sequence.
		return sql[1];
	}
	
	/**
	 * 更新实体类，保存到数据库中。实体bean和数据库表要有对应和事先配置，否则无法生成SQL语句
	 * @param t
	 * @throws Exception
	 */
	public <T> int update(T t) throws Exception{
		List<Object> params = new ArrayList<Object>();
		String sql = buildUpdateSQL(t, params);
		if (sql == null) {
			throw new Exception("构件SQL语句发生错误，请检查实体类配置");
		}
		// Returns the number of rows the UPDATE changed.
		return this.execUpdate(sql, params.toArray());
	}
	
	/**
	 * 将Map转换成实体bean
	 * @param <T>
	 * @param map MAP的key必须是数据库的字段名，如USER_NAME
	 * @param t 转化到的实体
	 */
	@SuppressWarnings("unchecked")
	public <T> void convertEntity(Map map, T t) throws Exception{
		if(map != null){
			Class c = t.getClass();
			Method[] method = c.getMethods();
			Set<Method> set = new HashSet<Method>();
			boolean flag;
			for(int i = 0; i < method.length; i++){
				flag = method[i].isAnnotationPresent(DatabaseField.class);
				if(flag){
					set.add(method[i]);
				}
			}
			for (Method m : set) {
				DatabaseField df = m.getAnnotation(DatabaseField.class);
				String name = df.name();
				// Map keys must equal the column names in DatabaseField, and null values or absent
				// keys leave the entity's field unchanged.
				if(map.containsKey(name)){
					Object v = map.get(name);
					if(v != null){
						Class[] cargs = new Class[1];
						String type = df.type(); 
						Object[] para= new Object[1];
						if("Integer".equals(type)){
							cargs[0] = Integer.class;
							// Integer columns are parsed from the value's trimmed text, so numeric
							// types such as BigDecimal can be read in.
							para[0] = new Integer(v.toString().trim());
						} else if("String".equals(type)){
							cargs[0] = String.class;
							para[0] = v.toString();
						} else if("Date".equals(type)){
							cargs[0] = java.util.Date.class;
							para[0] = v;
						}
						// The setter is found by replacing the first "get" in the getter name with
						// "set" and using the parameter type that matches the field type, such as
						// String for "String".
						String setMethod = m.getName().replaceFirst("get", "set");
						Method _m = c.getMethod(setMethod, cargs);
						_m.invoke(t, para);
					}
				}
			}
		}
	}
	
	
	
	
	public static void main(String[] args) throws Exception {
		System.out.println(1);
		List<Map> ddd=new ArrayList<Map>();
		Map aa1=new HashMap();
		Map aa2=new HashMap();
		Map aa3=new HashMap();
		Map aa4=new HashMap();
		aa1.put("ddd1", "fff");
		aa1.put("ddd2", "fff");
		aa1.put("ddd3", "fff");
		aa1.put("ddd4", "fff");
		ddd.add(aa1);
		ddd.add(aa2);
		ddd.add(aa3);
		ddd.add(aa4);
		System.out.println(ddd.toString());
		
		String sql= "UPDATE T_OPERATION_LOG SET OPERATE_USER='2' WHERE LOG_SEQ=1 ";
        sql=sql.toLowerCase();
        int ll=sql.indexOf("where");
        int tt=sql.indexOf("set");
       
        // Derives a SELECT from the sample UPDATE: the text between "update " and "set" gives the
        // table name, and the WHERE clause is kept, which gives "select * from t_operation_log
        // where log_seq=1 ".
        String select_sql="select * from "+sql.substring(7,tt)+sql.substring(ll);
        System.out.println(select_sql);
	}
}
