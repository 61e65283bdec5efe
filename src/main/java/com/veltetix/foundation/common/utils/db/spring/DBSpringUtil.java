package com.veltetix.foundation.common.utils.db.spring;

import com.veltetix.foundation.base.DessertCompBase;
import com.veltetix.foundation.common.utils.DateUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

/**
 * 类用来操作数据库(注意：Spring Template)<br>
 * 传遍各种对数据库的操作<br>
 * execUpdate 执行更新操作<br>
 * execQuery  执行查询操作<br>
 * 注入方式:<br>
 *  <property name="jdbcTemplate" ref="t_yanfa" /><br>
 *  <property name="printSQL" value="true" /><br>
 */
public abstract class DBSpringUtil  implements DessertCompBase{
	/**
	 * Must be injected before use; every query and update method dereferences it without a check.
	 */
	private JdbcTemplate jdbcTemplate;

	/**
	 * SQL is written at debug level, so the logger must also allow debug for it to appear.
	 */
	private boolean printSQL;

	public static final Log _log = LogFactory.getLog(DBSpringUtil.class);

	public boolean isPrintSQL() {
		return printSQL;
	}

	public void setPrintSQL(boolean printSQL) {
		this.printSQL = printSQL;
	}

	@Override
	public String getAuthor() {

		return "张三";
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

		return "2012-11-07";
	}

	public JdbcTemplate getJdbcTemplate() {
	    return jdbcTemplate;
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
	    this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * 执行SQL更新操作<br>
	 * @param sql SQL语句
	 * @return 更新条数
	 */
	public int execUpdate(String sql) {
		if (printSQL) {
			_log.debug(sql);
		}
		return jdbcTemplate.update(sql);
	}

	/**
	 * 执行SQL更新操作
	 * @param sql SQL语句
	 * @param params 参数列表
	 * @return 更新条数
	 */
	public int execUpdate(String sql, Object... params) {
		if (printSQL) {
			_log.debug(sql);
		}
		return jdbcTemplate.update(sql, params);
	}

	/**
	 * 查询SQL语句
	 * @param sql SQL语句
	 * @return 执行结果
	 */
	public List<Map> execQuery(String sql) {
		if (printSQL) {
			_log.debug(sql);
		}
		return jdbcTemplate.queryForList(sql);
	}

	/**
	 * 直接获取数据库链接 - 用于处理api中不方便用的方法
	 */
	public Connection getConnection() throws SQLException {
		//得到数据库链接
		return this.jdbcTemplate.getDataSource().getConnection();
	}

	/**
	 * 根据Mapper来返回查询结果
	 *
	 * @param sql
	 * @param rowMapper
	 */
	public List execQueryByMapper(String sql,
			ParameterizedRowMapper rowMapper) {
		if (printSQL) {
			_log.debug(sql);
		}
		return jdbcTemplate.query(sql, rowMapper);

	}

	/**
	 * 根据Mapper来返回查询结果
	 * @param sql
	 * @param rowMapper
	 * @param args
	 * @return
	 */
	public List execQueryByMapper(String sql, ParameterizedRowMapper rowMapper,
			Object... args) {
		if (printSQL) {
			_log.debug(sql);
		}
		return jdbcTemplate.query(sql, args, rowMapper);
	}

	/**
	 * 执行SQL查询操作
	 * @param sql SQL语句
	 * @param paras 参数列表
	 * @return  执行结果
	 */
	public List<Map> execQuery(String sql, Object... paras) {
		if (printSQL) {
			_log.debug(sql);
		}
		return jdbcTemplate.queryForList(sql, paras);
	}

	/**
	 * 执行SQL查询操作
	 * @param sql SQL语句
	 * @param paras 参数列表
	 * @return  执行结果
	 */
	public List<Map> execQuery(String sql, List<Object> paras) {
		if (printSQL) {
			_log.debug(sql);
		}
		// Null or empty parameter lists run the statement without bindings.
		if(paras == null || paras.size() == 0) {
			return jdbcTemplate.queryForList(sql);
		} else {
			Object[] obj = new Object[paras.size()];
			for(int i = 0; i < paras.size(); i++) {
				obj[i] = paras.get(i);
			}
			return jdbcTemplate.queryForList(sql, obj);
		}
	}

	/**
	 * 执行SQL查询操作
	 *
	 * @param sql
	 *            SQL语句
	 * @param rsh
	 *            结果集handle，一般可以选择编写好的BeanListHandle
	 * @param params
	 *            参数列表
	 * @return 执行结果
	 * @throws SQLException
	 */
	public Object execQuery(String sql, ResultSetHandler rsh, Object[] params)
			throws SQLException {
		if (printSQL) {
			_log.debug(sql);
		}

		// The whole result is loaded into row maps before the handler sees it.
		return rsh.handle(jdbcTemplate.queryForList(sql, params));
	}

	/**
	 * 执行SQL查询操作
	 *
	 * @param sql
	 *            SQL语句
	 * @param rsh
	 *            结果集handle，一般可以选择编写好的BeanListHandle
	 * @return 执行结果
	 * @throws SQLException
	 */
	public Object execQuery(String sql, ResultSetHandler rsh)
			throws SQLException {
		if (printSQL) {
			_log.debug(sql);
		}
		return rsh.handle(jdbcTemplate.queryForList(sql));
	}



	/**
	 * 返回SQL查询结果的方法<br>
	 * 返回会将每行数据以“分隔串”的方式返回<br>
	 * 最后返回如名字[&]城市[&]城市2[&]的串或者如名字<br>
	 * @param sql
	 * @param joinString 分隔串
	 * @return
	 */
	public List<String> execQueryForString(String sql, String joinString) {
		List<String> _str = new ArrayList<String>();
		// Runs without bind parameters, so the SQL must be complete as given.
		List<Map> rs = this.execQuery(sql);
		String str = "";
		if(joinString == null) {
			joinString = "";
		}
		Iterator it = null;
		for (int i = 0; i < rs.size(); i++) {
			Map entity = rs.get(i);
			str = "";
			it = entity.keySet().iterator();
			while(it.hasNext()) {
				String key = it.next().toString();
				Object o_v = entity.get(key);
				// Null columns are written as the text "null" here, unlike
				// BasicRowProcessor.toStringList, which writes "".
				String v = "null";
				if(o_v != null) {
					v = o_v.toString();
				}
				str += v + joinString;
			}
			// Drops the trailing separator: "a[&]b[&]" becomes "a[&]b".
			if(!joinString.equals("") && !str.isEmpty()) {
				String _tmp = str.substring(0, str.length() - joinString.length());
				_str.add(_tmp);
			} else {
				_str.add(str);
			}
		}
		return _str;
	}

	/**
	 * 执行SQL并返回第一条数据<br>
	 * @param sql 需要执行的sql（需要进行查询）
	 * @return 查询到的第一条符合条件的数据
	 */
	public String execQueryGetFirstForString(String sql, String joinString) {
		List<String> rs = this.execQueryForString(sql, joinString);
		// Returns null when there are no rows, whereas BasicRowProcessor.toString returns "".
		if(rs.size() > 0) {
			return rs.get(0);
		}
		return null;
	}

	/**
	 * 返回SQL查询INT的方法
	 * @param sql
	 * @return
	 */
	public int execQueryForInt(String sql) {
		if (printSQL) {
			_log.debug(sql);
		}
		return jdbcTemplate.queryForInt(sql);
	}

	/**
	 * 返回SQL查询INT的方法
	 * @param sql
	 * @param args
	 * @return
	 */
	public int execQueryForInt(String sql, Object... args) {
		if (printSQL) {
			_log.debug(sql);
		}
		return jdbcTemplate.queryForInt(sql, args);
	}

	/**
	 * 直接查询总数（推荐分页时调用）
	 * @param sql
	 * @param args
	 * @return
	 */
	public int execQueryForCount(String sql, Object... args) {
		StringBuilder mySql = new StringBuilder();
		// Wraps the query as a derived table: "select id from a" becomes "SELECT COUNT(*) FROM
		// (select id from a) t"; args bind to placeholders inside the inner query.
		mySql.append("SELECT COUNT(*) FROM (")
				.append(sql)
				.append(") t");

		if (printSQL) {
			_log.debug(mySql);
		}
		return jdbcTemplate.queryForInt(mySql.toString(), args);
	}

	/**
	 * 提供了对同一个sql不同变量的执行方法<br>
	 * 使用方法：<br>
	 * sql = insert into test (c1, c2) value (?Integer:c1?, ?String:c2?);<br>
	 * values = [{{Integer:c1=10},{String:c2=\'test\'}}, {{Integer:c1=20}, {String:c2=\'test1\'}}]<br>
	 * public void add(){<br>
	 * 		int rs[] = execBatchUpdate(sql, values);<br>
	 * }<br>
	 * @param sql
	 * 注：<br>
	 * 1.char varchar datetime text等需要Syring.singl抱起来的加在?String:key?中<br>
	 * 2.int等数字类型加在?Integer:key?反之<br>
	 * @param values 当前类型的值Map, key值固定,键名：value值<br>
	 * 如 key: String:c2 value:test<br>
	 * @return <br>
	 * 保存的条数<br>
	 * <br>
	 */
	public int[] execBatchUpdate(String sql, final List<Map<String, String>> values) {
		//SQL中写成?类型:键名?时按其先后绑定参数,否则按Map的键顺序
		final List<String> keys = new ArrayList<String>();
		// Tokens like ?Integer:c1? are collected in order of appearance; each captured
		// "Integer:c1" is also the map key to read.
		Matcher matcher = Pattern.compile("\\?(\\w+:\\w+)\\?").matcher(sql);
		while (matcher.find()) {
			keys.add(matcher.group(1));
		}
		// Each token becomes a plain ? so the driver sees ordinary placeholders; the names in keys
		// keep their positions.
		sql = matcher.replaceAll("?");
		BatchPreparedStatementSetter setter = new BatchPreparedStatementSetter() {
			public int getBatchSize() {
				// One batch entry per map, and one update count per map in the returned array.
				return values.size();
			}

			public void setValues(PreparedStatement ps, int index)
					throws SQLException {
				Map<String, String> value = values.get(index);
				// Without tokens, parameter order follows the map's key iteration order, so a map
				// type with a defined order is needed for stable positions.
				Iterator it = keys.isEmpty() ? value.keySet().iterator() : keys.iterator();
				int parameterIndex = 1;
				while(it.hasNext()) {
					String type = it.next().toString();
					String v = value.get(type);
					// The type is the text before the colon, matched by prefix; a key with an
					// unknown prefix binds nothing but still takes a position.
					if(type.startsWith("Integer")) {
						// A null or non-numeric value throws NumberFormatException.
						ps.setInt(parameterIndex, new Integer(v));
					}
					if(type.startsWith("String")) {
						ps.setString(parameterIndex, v);
					}
					if(type.startsWith("Float")) {
						// Parsed through BigDecimal, so text like "1.5" or "1e3" is accepted.
						ps.setFloat(parameterIndex, new BigDecimal(v).floatValue());
					}
					if(type.startsWith("Double")) {
						ps.setDouble(parameterIndex, new BigDecimal(v).doubleValue());
					}
					if(type.startsWith("Timestamp")) {
						ps.setTimestamp(parameterIndex, DateUtil.formatTimestamp(v));
					}
					if(type.startsWith("Date")) {
						ps.setDate(parameterIndex, DateUtil.parseSQLDate(v));
					}
					parameterIndex++;
				}
			}
		};
		// Runs with the rewritten SQL, not the token form.
		return this.jdbcTemplate.batchUpdate(sql, setter);
	}

	/**
	 * 提供了方便不同数据库分页的方法<br>
	 * 使用方法：<br>
	 * String sql = "select * from test order by id";<br>
	 * int pageNo = 1;<br>
	 * int pageSize = 20;<br>
	 * List rs = new list();<br>
	 * rs = execQueryForPage(sql, pageNo, pageSize);<br>
	 * @param sql
	 * @param pageNo 当前页数<br>
	 * (如到第5页时 pageNo=5,包含=,非从0开始)<br>
	 * @param pageSize 每页显示条数<br>
	 * @return
	 */
	public abstract List<Map> execQueryForPage(String sql, int pageNo, int pageSize);
	@SuppressWarnings("unchecked")
	public abstract List execQueryByMapperForPage(String sql, int pageNo,
			int pageSize, ParameterizedRowMapper rowMapper, Object... args);
	public abstract List<Map> execQueryForPageByStartRow(String sql, int startRow,
			int pageSize);
	/**
	 *  提供了方便不同数据库分页的方法(可以使用占位符)<br>
	 *  使用方法：<br>
	 *  String sql = "select * from test where create_time > ? order by id";<br>
	 * 	int pageNo = 1;<br>
	 * 	int pageSize = 20;<br>
	 * 	List values = new ArrayList();<br>
	 * 	values.add("2012-02-01");<br>
	 * 	List rs = new list();<br>
	 * 	rs = execQueryForPage(sql, pageNo, pageSize, values);<br>
	 * @param sql
	 * @param pageNo 当前页数<br>
	 * (如到第5页时 pageNo=5,包含=,非从0开始)<br>
	 * @param pageSize 每页显示条数<br>
	 * @param params 占位符对应的值<br>
	 * @return
	 */
	public abstract List<Map> execQueryForPage(String sql, int pageNo, int pageSize, Object... params);

	/**
	 * 调用存储过程的通用方法<br>
	 * 使用方法：<br>
	 * StoreProcedurePara para = new StoreProcedurePara();<br>
	 * para.addParameInt("id", 6);<br>
	 * para.addParameString("name", "tt");<br>
	 * para.addParameString("password", "bbb");<br>
	 * para.addParameIntOut("out_id");<br>
	 * para.addParameStringOut("out_name");<br>
	 *	List rs = execProcedure("test", para,  new String[] {"out_id", "out_name"});<br>
	 *	System.out.println("out_id --> " +  rs.get(0));<br>
	 *	System.out.println("out_name -- > " + rs.get(1));<br>
	 * @param procName 存储过程名字;<br>
	 * @param para parame的实体<br>
	 * @param outParams 需要获取的out的参数的名字<br>
	 * @return 返回执行的存储过程
	 */
	public abstract List<Object> execProcedure(String procName, StoreProcedurePara para, String[] outParams);


}
