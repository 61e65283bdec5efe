/*
 * Runs SQL over JDBC for one named connection, turning every result row into a
 * column-name-to-string map, and builds INSERT and UPDATE statements from beans whose class
 * carries DatabaseTable and whose getters carry DatabaseField. Connections are kept per thread in
 * two ThreadLocals: tConn maps a connection code to a pooled connection for ordinary calls, while
 * tranConn holds the connection opened by transBegin until transCommit or transRollback closes it.
 * execQuery(String), execUpdate(String), insert and update use the transaction connection when one
 * is open and otherwise fall back to getConnection. The paging, row-capped, unclosed and instance
 * procedure calls always use getConnection, and pooled connections come only from Proxool,
 * addressed by the connection code.
 */
package com.veltetix.foundation.common.utils.db.jdbc;

import com.veltetix.foundation.base.DessertCompBase;
import com.veltetix.foundation.common.utils.DateUtil;
import com.veltetix.foundation.common.utils.db.annotation.DatabaseField;
import com.veltetix.foundation.common.utils.db.annotation.DatabaseFieldType;
import com.veltetix.foundation.common.utils.db.annotation.DatabaseTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <br>
 * <b>数据库操作</b>
 * <p>
 *此类是开发框架中jdbc轻量级持久化组件核心部分.
 *</p>
 * <br>
 */
public class DBUtil implements DessertCompBase{
	/**
	 * Connection code: the key in the thread's connection map and the suffix of the Proxool alias;
	 * the constructor without it leaves it empty.
	 */
	private String connCode = "";

	/**
	 * Statement and result set held per instance by execQueryWithoutClose, execQueryPageByBound
	 * and the row-capped execQuery; close() or closeStmt() releases them.
	 */
	private PreparedStatement pstmt;

	private ResultSet rs = null;

	/**
	 * Per-thread map from connection code to pooled connection; getConnection keeps at most one
	 * entry, closing the others when the code changes.
	 */
	private static final ThreadLocal<Map<String,Connection>> tConn = new ThreadLocal<Map<String,Connection>>();

	/**
	 * Per-thread transaction connection, kept apart from tConn so closeConn() and the closing
	 * finally in the static execQuery leave it open.
	 */
	private static final ThreadLocal<Connection> tranConn = new ThreadLocal<Connection>();
	/**
	 * Only a value equal to POOL_PROXOOL makes getConnection or transBegin obtain a connection;
	 * with the default value getConnection throws SQLException.
	 */
	private String poolType = "default";
	public static String POOL_PROXOOL = "proxool";

	private static Log _log = LogFactory.getLog(DBUtil.class);

	/**
	 * When true, every getConnection call probes the connection with checkCon before returning it.
	 */
	private boolean checkConnect = false;

	public DBUtil(String poolType) {
		this.poolType = poolType;
	}

	public DBUtil(String connCode, String poolType) {
		this.connCode = connCode;
		this.poolType = poolType;
	}

	public DBUtil(String connCode,boolean checkConnect, String poolType) {
		this.connCode = connCode;
		this.poolType = poolType;
		this.checkConnect = checkConnect;
	}

	/**
	 * @see DessertCompBase#getAuthor()
	 */
	@Override
	public String getAuthor() {
		// Fixed component metadata required by DessertCompBase.
		return "张三";
	}

	/**
	 * @see DessertCompBase#getVersion()
	 */
	@Override
	public String getVersion() {
		return "1.0";
	}
	/**
	 * @see DessertCompBase#getDescription()
	 */
	@Override
	public String getDescription() {
		return "数据库操作集合";
	}
	
	/**
	 * @see DessertCompBase#getCreateTime()
	 */
	@Override
	public String getCreateTime() {
		return "2009-06-04";
	}
	/**
	 * @category 检查数据库连接
	 * @return 连接状态
	 */
	private boolean checkCon(Connection conn){
		//创建SQL语句
		String sql = "SELECT * FROM DUAL";
		// Probes the connection with a query on DUAL; any exception is logged and reported as
		// false rather than thrown, and try-with-resources closes the statement.
		try (Statement stmt = conn.createStatement()) {
			stmt.executeQuery(sql);
			return true;
		}
		catch (Exception e) {
			_log.error(e.getMessage());
			return false;
		}
	}
	/**
	 * @category Proxool连接池获取连接
	 */
	private Connection getProxoolCon() throws SQLException{
		// Loads the Proxool driver so DriverManager can resolve the URL proxool.<connCode>; any
		// failure, a missing driver class included, surfaces as an SQLException with a fixed
		// message.
		try {
			Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");
			return DriverManager.getConnection("proxool."+connCode);
		}
		catch (Exception e) {
			throw new SQLException("获取数据库连接发生异常!");
		}
	}

	/**
	 * @category 创建一个新的数据库连接
	 * @param driver String 驱动表达式
	 * @param dbUrl String 数据源表达式
	 * @param user String 数据源用户
	 * @param pass String 数据源密码
	 * @return Connection
	 */
	public static Connection getConnection(String driver, String dbUrl,
			String user, String pass) {
		// Opens a direct, unpooled connection; failures are only logged, so the result is null
		// when the driver or the connection cannot be obtained and callers must check it.
		Connection conn = null;
		try {
			// 加载注册驱动
			Class.forName(driver);
			// 获取连接对象
			conn = DriverManager.getConnection(dbUrl, user, pass);
		} catch (ClassNotFoundException e) {
			_log.error(e.getMessage() + "注册驱动失败");
		} catch (SQLException e) {
			_log.error(e.getMessage() + "获取连接字符串错误");
		} catch (Exception e) {
			_log.error(e.getMessage() + "数据库连接错误");
		}
		return conn;
	}

	public Connection getConnection() throws SQLException {
		// Reuses this thread's connection for connCode; a map holding another code has all its
		// connections closed and is replaced, so a thread never holds pooled connections for two
		// codes at once.
		Map<String,Connection> conM = tConn.get();
		Connection conn = null;
		if(conM != null){
			if(!conM.containsKey(connCode)){
				Iterator<String> it = conM.keySet().iterator();
				Connection con_temp = null;
				while(it.hasNext()){
					String conncode = it.next();
					con_temp = conM.get(conncode);
					closeConn(con_temp);
				}
				conM = null;
			}
			else{
				conn = conM.get(connCode);
				// A connection closed elsewhere, for example by the static execQuery or
				// execProcedure, is still in the map; here it is dropped along with all others and
				// a fresh one is fetched.
				if (conn.isClosed()) {
					closeConn();
					conn = null;
				}
			}
		}
		if (conn == null) {
			// Any pool type other than proxool leaves conn null and ends in the exception below.
			if (poolType.equals(POOL_PROXOOL)) {
				conn = getProxoolCon();
			}
			if (conn == null)
				throw new SQLException("获取数据库连接发生异常!");
			// A new single-entry map replaces the thread's old one.
			conM = new HashMap<String,Connection>();
			conM.put(connCode, conn);
			tConn.set(conM);
		}

		// With checkConnect set, a failed probe rejects the connection but leaves it in the thread
		// map.
		if (checkConnect) {
			boolean flag = checkCon(conn);
			if (!flag)
				throw new SQLException("数据库连接不可用!");
		}
		return conn;
	}

	private Connection getConnectionByTran() {
		return tranConn.get();
	}

	private Connection createConnectionByTran() throws SQLException {
		// Returns the thread's open transaction connection, or fetches one from Proxool and stores
		// it; for other pool types null is stored and returned.
		Connection conn = tranConn.get();
		try {
			if (conn == null) {
				if (poolType.equals(POOL_PROXOOL)) {
					conn = getProxoolCon();
				}
				tranConn.set(conn);
			}
			return conn;
		} catch (SQLException se) {
			throw se;
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		}
	}

	/**
	 * Reads every remaining row into a LinkedHashMap, so column order is kept and the first map
	 * value is the first column; values come from getString, SQL NULL becomes null, and a repeated
	 * column name keeps only its last value. A null result set yields null and an empty one an
	 * empty list.
	 */
	@SuppressWarnings("unchecked")
	private static List<Map<String,String>> convertToList(ResultSet rs)throws SQLException {
		if (rs == null)
			return null;
		List<Map<String,String>> returnValue = new ArrayList<Map<String,String>>();
		ResultSetMetaData rsmd = rs.getMetaData();
		int cols = rsmd.getColumnCount();
		String colsName = "";
		String value = "";
		while (rs.next()) {
			Map<String,String> info = new LinkedHashMap<String,String>();
			for (int i = 1; i <= cols; i++) {
				colsName = rsmd.getColumnName(i);
				value = rs.getString(i);
				info.put(colsName, value);
			}
			returnValue.add(info);
		}
		return returnValue;
	}

	/**
	 * @throws SQLException 
	 * @function 关闭连接
	 */
	public static void closeConn() throws SQLException {
		// Closes every pooled connection of this thread and clears the ThreadLocal; the
		// transaction connection is untouched.
		Map<String,Connection> conM = tConn.get();
		Connection conn = null;
		if(conM != null){
			Iterator<String> it = conM.keySet().iterator();
			while(it.hasNext()){
				String conncode = it.next();
				conn = conM.get(conncode);
				if (conn != null)
					conn.close();
			}
			conM = null;
			tConn.set(null);
		}
	}

	public static void closeTranConn() throws SQLException {
		// Closes and forgets the thread's transaction connection; with none open it does nothing.
		Connection conn = tranConn.get();
		if (conn != null) {
			conn.close();
			tranConn.set(null);
		}
	}


	/**
	 * Releases the instance result set and statement, then all of this thread's pooled
	 * connections; each step logs its own failure so the later steps still run.
	 */
	private void close() {
		try {
			if (rs != null)
				rs.close();
		} catch (SQLException se) {
			se.printStackTrace();
			_log.error(se.getMessage());
		}
		try {
			if (pstmt != null)
				pstmt.close();
		} catch (SQLException se) {
			se.printStackTrace();
			_log.error(se.getMessage());
		}
		try {
			DBUtil.closeConn();
		} catch (SQLException e) {
			e.printStackTrace();
			_log.error(e.getMessage());
		}
	}

	public static void closeConn(Connection conn) throws SQLException {
		if (conn != null) {
			conn.close();
		}
	}

	public void transBegin() throws SQLException {
		try {
			// Turns off auto-commit on the thread's transaction connection, so later
			// execQuery(String), execUpdate(String), insert and update calls on this thread run
			// inside it until transCommit or transRollback.
			Connection conn = createConnectionByTran();
			conn.setAutoCommit(false);
		}
		catch(SQLException e) {
			throw e;
		}
 	}

	public void transCommit() throws SQLException {
		// Commits and restores auto-commit, and in every case closes and clears the transaction
		// connection, so a new transaction needs another transBegin.
		Connection conn = getConnectionByTran();
 		try {
 			if (conn != null) {
 				conn.commit();
 				conn.setAutoCommit(true);
 			}
 		}
 		catch(SQLException e) {
 			conn.setAutoCommit(true);
 			throw e;
 		}
 		finally{
 			DBUtil.closeTranConn();
 		}
	}

	public void transRollback() throws SQLException {
		Connection conn = null;
 		try {
 			// Rolls back instead of committing; the connection is likewise closed and cleared
 			// whether or not the rollback succeeds.
 			conn = getConnectionByTran();
 			if (conn != null) {
 				conn.rollback();
 				conn.setAutoCommit(true);
 			}
 		}
 		catch(SQLException e) {
 			throw e;
 		}
 		finally{
 			DBUtil.closeTranConn();
 		}
	}

	public List<Map<String,String>> execQuery(String sql)throws SQLException {
		// The open transaction connection takes precedence; the static overload closes any other
		// connection when it finishes.
		Connection conn = getConnectionByTran();
		if(conn==null)
			conn = getConnection();
		return execQuery(conn, sql);
	}
	public static List<Map<String,String>> execQuery(Connection conn,String sql)throws SQLException {
		// Runs a read-only, forward-only query and converts it with convertToList; the SQL is
		// logged with the row count, or logged alone on failure before rethrowing.
		PreparedStatement _pstmt = null;
		//使用ResultSet对象返回结果集
		ResultSet resultSet = null;
		//对结果集操作
		try {
			if (conn == null)
				throw new SQLException("数据库连接为空.");
			//创建语句对象
			//创建一个只读的结果集（就是不能用结果集更新数据库中的表）
			//创建一个只能向前移动的结果集对象（使用ResultSet.NEXT方法时后移结果集指针）
			_pstmt = conn.prepareStatement(sql,
						ResultSet.TYPE_FORWARD_ONLY,
						ResultSet.CONCUR_READ_ONLY
				);
			//执行sql操作并获得返回结果集
			resultSet = _pstmt.executeQuery();
			if (resultSet == null) {
				throw new SQLException("查询失败！");
			}
			List<Map<String,String>> _rs = DBUtil.convertToList(resultSet);
			_log.info(sql + "***COUNT=" + _rs.size());
			return _rs;
		} catch (SQLException e) {
			//处理异常信息
			_log.info(sql);
			throw e;
		}finally{
			//关闭语句对象
			if (resultSet != null)
				resultSet.close();
			// After the statement, the connection itself is closed unless it is this thread's
			// transaction connection; a pooled connection stays in the thread map in closed state
			// until getConnection replaces it.
			if (_pstmt != null)
				_pstmt.close();
			//关闭连接
			if (conn != tranConn.get())
				DBUtil.closeConn(conn);
		}
	}

	/**
	 * @category 执行SQL查询,并返回首列首行记录
	 * @param sql 查询语句
	 * @throws SQLException 
	 * @function 若SQL查询结果存在,返回查询结果首列首行记录,否则返回0	
	 */
	public long execQueryForInt(String sql)throws SQLException {
		// Returns the first column of the first row as a long: a first value of "42" gives 42,
		// while no rows or a null value give 0 and non-numeric text throws NumberFormatException.
		List<Map<String,String>> rs = execQuery(sql);
		Map<String,String> m = null;
		Iterator it = null;
		if(rs.size()>0){
			m = rs.get(0);
			it = m.values().iterator();
			if(it.hasNext()){
				Object v = it.next();
				return v == null ? 0 : new Long(v.toString());
			}
		}
		return 0;
	}
	public List<Map<String,String>> execQueryWithoutClose(String sql) throws SQLException{
		// Leaves the statement and connection open and the result set in the instance fields; the
		// caller releases them, for example with closeStmt and closeConn.
		try{
			Connection conn = getConnection();
			//创建语句对象
			//创建一个只读的结果集（就是不能用结果集更新数据库中的表）
			//创建一个只能向前移动的结果集对象（使用ResultSet.NEXT方法时后移结果集指针）
			pstmt = conn.prepareStatement(sql,
						ResultSet.TYPE_FORWARD_ONLY,
						ResultSet.CONCUR_READ_ONLY
					);
			//执行sql操作并获得返回结果集
			rs = pstmt.executeQuery();
			if (rs == null) {
				throw new SQLException("查询失败！");
			}
			List<Map<String,String>> _rs = DBUtil.convertToList(rs);
			_log.info(sql + "***COUNT=" + _rs.size());
			return _rs;
		}
		catch (SQLException e) {
			//处理异常信息
			_log.info(sql);
			throw e;
		}

	}

	public int execUpdate(String sql) throws SQLException {
		// Uses the transaction connection if one is open, else the thread's pooled connection;
		// unlike execQuery, neither is closed afterwards.
		Connection conn = getConnectionByTran();
		if(conn==null)
			conn = getConnection();
		return execUpdate(conn, sql);
	}
	public static int execUpdate(Connection conn, String sql) throws SQLException {
		// Returns the driver's affected-row count; the statement is always closed but the
		// connection is left to the caller.
		int rc = 0;
		PreparedStatement _pstmt = null;
		try {
			if (conn == null)
				throw new SQLException("数据库连接为空.");
			//创建语句对象
			_pstmt = conn.prepareStatement(sql);
			//执行sql操作并获得影响记录条数
			rc = _pstmt.executeUpdate();
		} catch (SQLException e) {
			rc = -1;
			throw e;
		}finally{
			if (_pstmt != null)
				_pstmt.close();
		}
		_log.info(sql+"***COUNT="+rc);
		return rc;
	}
	public List<Map<String,String>> execQueryPage(String sql, int pageSize, int currentPage)throws SQLException {
		try {
			// Pages are 1-based and inclusive: pageSize 10 and currentPage 3 give rows 21 to 30; a
			// page number of zero or below is treated as page 1, and a non-positive pageSize
			// returns null without querying.
			if (currentPage <= 0)
				currentPage = 1;
			if (pageSize <= 0)
				return null;
			int pageLowerBound = (currentPage - 1) * pageSize + 1;
			int pageUpperBound = pageLowerBound + pageSize - 1;
			return execQueryPageByBound(sql, pageLowerBound, pageUpperBound);
		}
		catch (SQLException e) {
			//处理异常信息
			throw e;
		}
	}
	public List<Map<String,String>> execQueryPageByBound(String sql, int pageLowerBound, int pageUpperBound)throws SQLException {
		try {
			// Wraps the query so Oracle's ROWNUM, exposed as r, numbers its rows from 1, then
			// keeps rows with r between the two bounds; it runs on getConnection even inside a
			// transaction, and the finally calls close(), which closes all pooled connections of
			// this thread.
			Connection conn = getConnection();
			//创建语句对象
			StringBuffer pageSql = new StringBuffer();
			pageSql.append("SELECT * FROM (SELECT mmmm.*, rownum r FROM  (");

			pageSql.append(sql + " ) mmmm ");
			pageSql.append(" )  WHERE r <=");
			pageSql.append(pageUpperBound);
			pageSql.append("and   r >=");
			pageSql.append(pageLowerBound);
			sql = pageSql.toString();
			//创建一个只读的结果集（就是不能用结果集更新数据库中的表）
			//创建一个只能向前移动的结果集对象（使用ResultSet.NEXT方法时后移结果集指针）
			pstmt = conn.prepareStatement(sql,
							  ResultSet.TYPE_FORWARD_ONLY,
							  ResultSet.CONCUR_READ_ONLY);
			//执行sql操作并获得返回结果集
			rs = pstmt.executeQuery();
			if (rs == null) {
				throw new SQLException("查询失败！");
			}
			List<Map<String,String>> _rs = DBUtil.convertToList(rs);
			_log.info(sql+"***COUNT="+_rs.size());
			return _rs;
		}
		catch (SQLException e) {
			//处理异常信息
			_log.info(sql);
			throw e;
		}
		finally{
			//关闭语句对象
			close();
		}
	}
	public List<Map<String,String>> execQuery(String sql,int maxRowSize)throws SQLException {
		try {
			// setMaxRows caps the rows the driver returns, 0 meaning no cap under JDBC; the
			// finally block closes the statement and all pooled connections of this thread.
			Connection conn = getConnection();
			//创建语句对象
			//创建一个只读的结果集（就是不能用结果集更新数据库中的表）
			//创建一个只能向前移动的结果集对象（使用ResultSet.NEXT方法时后移结果集指针）
			pstmt = conn.prepareStatement(sql,
						ResultSet.TYPE_FORWARD_ONLY,
						ResultSet.CONCUR_READ_ONLY
					);
			//设置最大记录数
			pstmt.setMaxRows(maxRowSize);
			//执行sql操作并获得返回结果集
			rs = pstmt.executeQuery();
			if (rs == null) {
				throw new SQLException("查询失败！");
			}
			List<Map<String,String>> _rs = DBUtil.convertToList(rs);
			_log.info(sql+"***COUNT="+_rs.size());
			return _rs;
		}
		catch (SQLException e) {
			//处理异常信息
			_log.info(sql);
			throw e;
		}
		finally{
			//关闭语句对象
			close();
		}

	}
	/**
	 * @function 根据JavaBean 的注释标注插入记录,返回主键值(无主键或主键非数字时返回0)
	 * @see DatabaseTable
	 */
	public <T> long insert(T t) throws Exception {
		// Executes the built INSERT through execUpdate and returns the key text from
		// buildInsertSQL as a long only when it is digits with an optional minus sign: "-5" gives
		// -5, "A7" or a missing key gives 0.
		String[] sql = buildInsertSQL(t);
		if (sql==null) {
			throw new Exception("构件SQL语句发生错误，请检查实体类配置");
		}
		_log.info(sql[0]);
		execUpdate(sql[0]);
		return sql[1] != null && sql[1].matches("-?\\d+") ? new Long(sql[1]) : 0;
	}
	public <T> int update(T t) throws Exception {
		// Returns the affected-row count; a class without DatabaseTable or a bean with no
		// primary-key getter makes buildUpdateSQL return null, and this throws.
		String sql = buildUpdateSQL(t);
		if (sql==null) {
			throw new Exception("构件SQL语句发生错误，请检查实体类配置");
		}
		return execUpdate(sql);
	}
	/**
	 * @function 根据JavaBean 的注释标注生成InsertSQL语句
	 * @see DatabaseTable
	 * @see DatabaseFieldType
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	private <T> String[] buildInsertSQL(T t) throws Exception {
		// Returns the INSERT text first and the primary-key value as text second, the latter null
		// when no getter is marked primaryKey; a class without DatabaseTable gives null.
		Class c = t.getClass();
		String[] returnSql = new String[2];
		Method[] method = c.getMethods();
		Set<Method> set = new HashSet<Method>();
		boolean t_flag = c.isAnnotationPresent(DatabaseTable.class);
		if(t_flag){
			StringBuffer sql = new StringBuffer();
			StringBuffer field_sql = new StringBuffer();
			StringBuffer values_sql = new StringBuffer();
			DatabaseTable dt = (DatabaseTable)c.getAnnotation(DatabaseTable.class);
			sql.append("INSERT INTO ").append(dt.name()).append("(");
			String generator = dt.generator();
			for (int i = 0; i < method.length; i++) {
				boolean flag = method[i].isAnnotationPresent(DatabaseField.class);
				if(flag)
					set.add(method[i]);
			}
			// HashSet order is unspecified, but each getter adds its column and its value in the
			// same pass, so the two lists stay aligned; every annotated getter is invoked with no
			// arguments.
			for(Method m :set){
				DatabaseField df = m.getAnnotation(DatabaseField.class);
				field_sql.append(df.name()).append(",");
				String type = df.type();
				Object v = m.invoke(t, null);
				boolean primaryKey = df.primaryKey();
				if (primaryKey) {
					// A null key takes the next value of the sequence named by generator, read
					// through execQueryForInt, and that number becomes the returned key.
					if (v == null) {
						String seqSql = "SELECT " + generator + ".Nextval FROM DUAL";
						long seq = execQueryForInt(seqSql);
						values_sql.append(seq + ",");
						_log.info("seqSql=" + seqSql + "|=" + seq);
						returnSql[1] = String.valueOf(seq);
					} else if(DatabaseFieldType.STRING.equals(type)){
						//转义单引号
						String vv = v.toString().replace("'", "''");
						// Single quotes are doubled, so it's is written as 'it''s'.
						values_sql.append("'").append(vv).append("',");
						returnSql[1] = v.toString();
					} else {
						values_sql.append(v.toString()).append(",");
						returnSql[1] = v.toString();
					}
				} else {
					// Non-null values need one of the three DatabaseFieldType types: with any
					// other type the column is listed without a value, and an INTEGER or DATE
					// getter must return an Integer or a Date for the cast to succeed.
					if(v==null){
						values_sql.append("null,");
					}else{
						if(DatabaseFieldType.INTEGER.equals(type)){
							Integer i = (Integer)v;
							values_sql.append(i.toString()).append(",");
						}else if(DatabaseFieldType.STRING.equals(type)){
							//转义单引号
							String vv =v.toString().replace("'", "''");
							values_sql.append("'").append(vv).append("',");
						}else if(DatabaseFieldType.DATE.equals(type)){
							Date d =(Date)v;
							// Dates are written as to_date text at second precision with a
							// matching Oracle format mask.
							values_sql.append("to_date('").append(DateUtil.format(d,"yyyy-MM-dd HH:mm:ss")).append("','yyyy-mm-dd hh24:mi:ss'),");
						}
					}
				}
			}
			String str = field_sql.toString();
			// Drops the trailing comma of each list; at least one annotated getter is needed,
			// since with none substring(0, -1) throws StringIndexOutOfBoundsException.
			str = str.substring(0, str.length()-1);
			sql.append(str).append(") VALUES (");
			str = values_sql.toString();
			str = str.substring(0,str.length()-1);
			sql.append(str);
			sql.append(")");
			returnSql[0] = sql.toString();
			return returnSql;
		}
		return null;
	}
	/**
	 * @function 根据JavaBean 的注释标注生成UPDATE SQL语句
	 * @see DatabaseTable
	 * @see DatabaseFieldType
	 */
	@SuppressWarnings("unchecked")
	private <T> String buildUpdateSQL(T t) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException{
		// Builds UPDATE table SET col=value,... WHERE key=value, joining primary-key getters with
		// AND; a non-key NAME of "a" and an INTEGER key ID of 5 on table T give UPDATE T SET
		// NAME='a' WHERE ID=5.
		Class c = t.getClass();
		Method[] method = c.getMethods();
		Set<Method> set = new HashSet<Method>();
		boolean t_flag = c.isAnnotationPresent(DatabaseTable.class);
		if(t_flag){
			StringBuffer sql = new StringBuffer();
			StringBuffer whereSql = new StringBuffer();
			DatabaseTable dt = (DatabaseTable)c.getAnnotation(DatabaseTable.class);
			sql.append("UPDATE ").append(dt.name()).append(" SET ");

			for (int i = 0; i < method.length; i++) {
				boolean flag = method[i].isAnnotationPresent(DatabaseField.class);
				if(flag)
					set.add(method[i]);
			}
			for(Method m :set){
				DatabaseField df = m.getAnnotation(DatabaseField.class);
				String type = df.type();
				boolean primaryKey = df.primaryKey();
				Object v = m.invoke(t, null);
				// Key values must be non-null, since they are unboxed or converted with toString,
				// and typed INTEGER or STRING; other key types add the column and = but no value.
				if (primaryKey) {
					if(whereSql.length() > 0)
						whereSql.append(" AND ");
					whereSql.append(df.name()).append("=");
					if(DatabaseFieldType.INTEGER.equals(type)){
						Integer i = (Integer) v;
						whereSql.append(i.intValue());
					}else if(DatabaseFieldType.STRING.equals(type)){
						//转义单引号
						String vv = v.toString().replace("'", "''");
						whereSql.append("'").append(vv).append("'");
					}
				}
				else{
					sql.append(df.name()).append("=");
					if(v==null){
						sql.append("null,");
					}else{
						if(DatabaseFieldType.INTEGER.equals(type)){
							Integer i = (Integer)v;
							sql.append(i.intValue()).append(",");
						}else if(DatabaseFieldType.STRING.equals(type)){
							//转义单引号
							String vv =v.toString().replace("'", "''");
							sql.append("'").append(vv).append("',");
						}else if(DatabaseFieldType.DATE.equals(type)){
							Date d =(Date)v;
							sql.append("to_date('").append(DateUtil.format(d,"yyyy-MM-dd HH:mm:ss")).append("','yyyy-mm-dd hh24:mi:ss'),");
						}
					}
				}
			}
			String str = sql.toString();
			// Removes the trailing comma of the SET list; with no primary-key getter there is no
			// WHERE clause and null is returned instead.
			str = str.substring(0, str.length()-1);
			if(whereSql.toString().equals(""))
				return null;
			else
				str += " WHERE " + whereSql.toString();
			return str;
		}
		return null;
	}

		public void closeStmt() throws SQLException{
		// Closes only the instance statement left by execQueryWithoutClose; its connection stays
		// open.
		if(pstmt!=null)
			pstmt.close();
	}
	public PreparedStatement getPreparedStatement(){
		// Null until one of the queries that store their statement in the instance has run.
		return pstmt;
	}
	public static Object[] execProcedure(Connection conn,String procedure,List<Integer> outPara,List<Object> paras)throws SQLException{
		CallableStatement proc = null;
		try {
			proc = conn.prepareCall(procedure);
			// Binds inputs from index 1 in list order and registers outputs right after them, so
			// the call text must place all inputs before all outputs; with two inputs and outPara
			// [VARCHAR, INTEGER], outputs are read from indexes 3 and 4 into out[0] and out[1].
			int index = 1;
			if(paras!=null){
				for(Object p :paras){
					if(p instanceof String){
						proc.setString(index, p.toString());
						index++;
					}else if(p instanceof Integer){
						proc.setInt(index, ((Integer)p).intValue());
						index++;
					}else if(p instanceof Date){
						// Dates are reduced to their day by formatting as yyyy-MM-dd and parsing
						// back into a java.sql.Date.
						java.sql.Date sd = DateUtil.parseSQLDate(DateUtil.format((Date)p, "yyyy-MM-dd"));
						proc.setDate(index,sd);
						index++;
					}else{
						proc.setObject(index, p);
						index++;
					}
				}
			}
			int out_index = index;
			// Type codes other than VARCHAR, INTEGER, DATE and DOUBLE register nothing and do not
			// advance the index; the read loop skips them the same way, leaving null in their
			// slot.
			if(outPara !=null && outPara.size()>0){
				for(int i=0;i<outPara.size();i++){
					Integer type = outPara.get(i);
					if(type.intValue() == Types.VARCHAR){
						proc.registerOutParameter(index, Types.VARCHAR);
						index++;
					}else if(type.intValue() == Types.INTEGER){
						proc.registerOutParameter(index, Types.INTEGER);
						index++;
					}else if(type.intValue() == Types.DATE){
						proc.registerOutParameter(index, Types.DATE);
						index++;
					}else if(type.intValue() == Types.DOUBLE){
						proc.registerOutParameter(index, Types.DOUBLE);
						index++;
					}
				}
			}
			proc.execute();
			// 输出过程返回的结果
			if(outPara !=null && outPara.size()>0){
				Object[] out = new Object[outPara.size()];
				for(int i=0;i<outPara.size();i++){
					Integer type = outPara.get(i);
					if(type.intValue() == Types.VARCHAR){
						String v = proc.getString(out_index);
						out[i] = v;
						out_index ++;
					}else if(type.intValue() == Types.INTEGER){
						// Under JDBC, getInt and getDouble yield 0 for an SQL NULL output.
						Integer v = proc.getInt(out_index);
						out[i] = v;
						out_index ++;
					}else if(type.intValue() == Types.DATE){
						Date v = proc.getDate(out_index);
						out[i] = v;
						out_index ++;
					}else if(type.intValue() == Types.DOUBLE){
						Double v = proc.getDouble(out_index);
						out[i] = v;
						out_index ++;
					}
				}
				return out;
			}
		}
		finally{
			// Closes the statement and then the connection in every case, including one the caller
			// passed in; a pooled connection stays in the thread map until getConnection replaces
			// it.
			if (proc != null)
				proc.close();
			conn.close();
		}
		// Reached only when no outputs were requested.
		return null;
	}
	public Object[] execProcedure(String procedure,List<Integer> outPara,List<Object> paras)throws SQLException{
		// Always takes the pooled connection, never the transaction one, and the static overload
		// closes it.
		Connection conn = getConnection();
		return execProcedure(conn,procedure,outPara,paras);
	}
	/**
	 * @function 测试程序
	 */
	public static void main(String[] args) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		
		// Opens a direct driver connection and prints a separator line for each row of one table;
		// any failure, including a null connection, is printed by the catch.
		try {
			Connection conn = DBUtil.getConnection("oracle.jdbc.driver.OracleDriver", "jdbc:oracle:thin:@203.0.113.10:1521:jsss", "username", "password");
			Statement s =  conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = s.executeQuery("select * from g_staff");
			while(rs.next()){
				System.out.println("------");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
