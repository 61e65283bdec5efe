package com.veltetix.foundation.common.utils.db.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.veltetix.foundation.common.utils.db.TestDb;
import com.veltetix.foundation.common.utils.db.User;

import java.sql.Connection;
import java.sql.Types;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DBUtilTest {

	@Test
	public void queriesAndTransactionsOnMariaDB() throws Exception {
		TestDb.mysql();
		DBUtil db = new DBUtil(TestDb.MYSQL, DBUtil.POOL_PROXOOL);
		db.execUpdate("DROP TABLE IF EXISTS t_dbutil");
		db.execUpdate("CREATE TABLE t_dbutil (id INT PRIMARY KEY, name VARCHAR(20))");
		try {
			assertEquals(1, db.execUpdate("INSERT INTO t_dbutil VALUES (1, 'a')"));
			db.execUpdate("INSERT INTO t_dbutil VALUES (2, NULL)");
			List<Map<String, String>> rows = db.execQuery("SELECT id, name FROM t_dbutil ORDER BY id");
			assertEquals("[{id=1, name=a}, {id=2, name=null}]", rows.toString());
			assertEquals(1, db.execQuery("SELECT id FROM t_dbutil ORDER BY id", 1).size());
			assertEquals(2, db.execQueryForInt("SELECT COUNT(*) FROM t_dbutil"));
			assertEquals(0, db.execQueryForInt("SELECT id FROM t_dbutil WHERE id = 9"));

			db.transBegin();
			db.execUpdate("INSERT INTO t_dbutil VALUES (3, 'c')");
			db.transRollback();
			DBUtil.closeTranConn();
			assertEquals(2, db.execQueryForInt("SELECT COUNT(*) FROM t_dbutil"));
			db.transBegin();
			db.execUpdate("INSERT INTO t_dbutil VALUES (4, 'd')");
			db.transCommit();
			assertEquals(3, db.execQueryForInt("SELECT COUNT(*) FROM t_dbutil"));

			Connection conn = DBUtil.getConnection("com.mysql.jdbc.Driver", "jdbc:mysql://127.0.0.1:3306/test", "root", "");
			assertEquals("d", DBUtil.execQuery(conn, "SELECT name FROM t_dbutil WHERE id = 4").get(0).get("name"));
			assertNull(DBUtil.getConnection("no.such.Driver", "jdbc:none", "", ""));
		} finally {
			db.execUpdate("DROP TABLE t_dbutil");
		}
	}

	@Test
	public void insertsAndUpdatesAnnotatedBeansOnOracle() throws Exception {
		TestDb.h2();
		DBUtil db = new DBUtil(TestDb.H2, DBUtil.POOL_PROXOOL);
		db.execUpdate("CREATE SEQUENCE seq_user START WITH 100");
		db.execUpdate("CREATE TABLE t_user (id INT PRIMARY KEY, name VARCHAR(20), birth DATE)");
		try {
			User user = new User();
			user.setName("O'Neil");
			user.setBirth(new GregorianCalendar(2001, 1, 3, 4, 5, 6).getTime());
			assertEquals(100, db.insert(user));
			user.setId(7);
			user.setBirth(null);
			assertEquals(7, db.insert(user));
			List<Map<String, String>> rows = db.execQuery("SELECT id, name, TO_CHAR(birth, 'YYYY-MM-DD HH24:MI:SS') b FROM t_user ORDER BY id");
			assertEquals("[{ID=7, NAME=O'Neil, B=null}, {ID=100, NAME=O'Neil, B=2001-02-03 04:05:06}]", rows.toString());

			user.setName("Bob");
			assertEquals(1, db.update(user));
			assertEquals("Bob", db.execQuery("SELECT name FROM t_user WHERE id = 7").get(0).get("NAME"));
			assertThrows(Exception.class, () -> db.insert("not a bean"));
			assertThrows(Exception.class, () -> db.update("not a bean"));
		} finally {
			db.execUpdate("DROP TABLE t_user");
			db.execUpdate("DROP SEQUENCE seq_user");
		}
	}

	@Test
	public void pagesOnOracle() throws Exception {
		TestDb.h2();
		DBUtil db = new DBUtil(TestDb.H2, DBUtil.POOL_PROXOOL);
		db.execUpdate("CREATE TABLE t_page (id INT)");
		try {
			for (int i = 1; i <= 5; i++)
				db.execUpdate("INSERT INTO t_page VALUES (" + i + ")");
			List<Map<String, String>> page = db.execQueryPage("SELECT id FROM t_page ORDER BY id", 2, 2);
			assertEquals("[{ID=3, R=3}, {ID=4, R=4}]", page.toString());
			assertNull(db.execQueryPage("SELECT id FROM t_page", 0, 1));
		} finally {
			db.execUpdate("DROP TABLE t_page");
		}
	}

	@Test
	public void callsProcedureWithOutParameter() throws Exception {
		TestDb.mysql();
		DBUtil db = new DBUtil(TestDb.MYSQL, DBUtil.POOL_PROXOOL);
		db.execUpdate("DROP PROCEDURE IF EXISTS p_dbutil");
		db.execUpdate("CREATE PROCEDURE p_dbutil(IN a INT, IN s VARCHAR(10), OUT total INT, OUT txt VARCHAR(20))"
				+ " BEGIN SET total = a * 2; SET txt = CONCAT(s, '!'); END");
		try {
			Object[] out = db.execProcedure("{call p_dbutil(?, ?, ?, ?)}", Arrays.asList(Types.INTEGER, Types.VARCHAR),
					Arrays.<Object>asList(21, "hi"));
			assertArrayEquals(new Object[]{42, "hi!"}, out);
		} finally {
			db.execUpdate("DROP PROCEDURE p_dbutil");
		}
	}
}
