/*
 * Runs DBUtil against a live MariaDB at alias mysql and an in-memory H2 in Oracle mode at alias
 * h2. It covers queries returning lists of column-to-string maps, integer queries, transactions,
 * annotated bean insert and update, Oracle-style paging and a procedure with OUT parameters. Each
 * test creates its own table, sequence or procedure and drops it in finally.
 */
package com.veltetix.foundation.common.utils.db.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.veltetix.foundation.common.utils.db.TestDb;
import com.veltetix.foundation.common.utils.db.User;
import com.veltetix.foundation.common.utils.db.annotation.DatabaseField;
import com.veltetix.foundation.common.utils.db.annotation.DatabaseFieldType;
import com.veltetix.foundation.common.utils.db.annotation.DatabaseTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DBUtilTest {

	@Test
	public void queriesAndTransactionsOnMariaDB() throws Exception {
		// Called only so the mysql alias exists before DBUtil opens connections by that name.
		TestDb.mysql();
		DBUtil db = new DBUtil(TestDb.MYSQL, DBUtil.POOL_PROXOOL);
		db.execUpdate("DROP TABLE IF EXISTS t_dbutil");
		db.execUpdate("CREATE TABLE t_dbutil (id INT PRIMARY KEY, name VARCHAR(20))");
		try {
			assertEquals(1, db.execUpdate("INSERT INTO t_dbutil VALUES (1, 'a')"));
			db.execUpdate("INSERT INTO t_dbutil VALUES (2, NULL)");
			List<Map<String, String>> rows = db.execQuery("SELECT id, name FROM t_dbutil ORDER BY id");
			// Each row is a map from column label to string, with SQL NULL kept as null; MariaDB
			// keeps lower-case labels, while H2 below reports them in upper case.
			assertEquals("[{id=1, name=a}, {id=2, name=null}]", rows.toString());
			// The second argument caps the rows returned: one of two.
			assertEquals(1, db.execQuery("SELECT id FROM t_dbutil ORDER BY id", 1).size());
			assertEquals(2, db.execQueryForInt("SELECT COUNT(*) FROM t_dbutil"));
			// No rows at all and a MAX over no rows, which is SQL NULL, both give 0.
			assertEquals(0, db.execQueryForInt("SELECT id FROM t_dbutil WHERE id = 9"));
			assertEquals(0, db.execQueryForInt("SELECT MAX(id) FROM t_dbutil WHERE id = 9"));

			String url = "jdbc:mysql://127.0.0.1:3306/test";
			db.transBegin();
			db.execUpdate("INSERT INTO t_dbutil VALUES (3, 'c')");
			// The rolled-back id 3 must not show up in the later check.
			db.transRollback();
			db.execUpdate("INSERT INTO t_dbutil VALUES (5, 'e')");
			// A separate plain JDBC connection shows what other sessions see: id 5 is already
			// visible, so the insert after the rollback is not held in a transaction.
			Connection conn = DBUtil.getConnection("com.mysql.jdbc.Driver", url, "root", "");
			assertEquals("[{id=5}]", DBUtil.execQuery(conn, "SELECT id FROM t_dbutil WHERE id > 2").toString());
			db.transBegin();
			db.execUpdate("INSERT INTO t_dbutil VALUES (4, 'd')");
			// Inside the transaction DBUtil's own count already includes the uncommitted id 4:
			// rows 1, 2, 5 and 4.
			assertEquals(4, db.execQueryForInt("SELECT COUNT(*) FROM t_dbutil"));
			db.execUpdate("INSERT INTO t_dbutil VALUES (6, 'f')");
			db.transCommit();
			conn = DBUtil.getConnection("com.mysql.jdbc.Driver", url, "root", "");
			// After commit, both transaction inserts, 4 and 6, appear beside 5.
			assertEquals("[{id=4}, {id=5}, {id=6}]", DBUtil.execQuery(conn, "SELECT id FROM t_dbutil WHERE id > 2 ORDER BY id").toString());
			// An unknown driver class yields null instead of an exception.
			assertNull(DBUtil.getConnection("no.such.Driver", "jdbc:none", "", ""));

			TestDb.h2();
			// With the extra true flag the h2 alias answers, while the mysql alias is refused with
			// an SQLException carrying the message checked below.
			assertEquals(1, new DBUtil(TestDb.H2, true, DBUtil.POOL_PROXOOL).execQueryForInt("SELECT COUNT(*) FROM DUAL"));
			SQLException refused = assertThrows(SQLException.class, () -> new DBUtil(TestDb.MYSQL, true, DBUtil.POOL_PROXOOL).execQuery("SELECT 1"));
			assertEquals("数据库连接不可用!", refused.getMessage());
		} finally {
			db.execUpdate("DROP TABLE t_dbutil");
		}
	}

	@Test
	public void insertsAndUpdatesAnnotatedBeansOnOracle() throws Exception {
		TestDb.h2();
		DBUtil db = new DBUtil(TestDb.H2, DBUtil.POOL_PROXOOL);
		// Starting at 100 keeps a sequence-drawn id apart from the explicit id 7.
		db.execUpdate("CREATE SEQUENCE seq_user START WITH 100");
		db.execUpdate("CREATE TABLE t_user (id INT PRIMARY KEY, name VARCHAR(20), birth DATE)");
		try {
			User user = new User();
			// The apostrophe checks that string values reach the table unchanged.
			user.setName("O'Neil");
			user.setBirth(new GregorianCalendar(2001, 1, 3, 4, 5, 6).getTime());
			// With id unset, insert takes the key from seq_user, named by @DatabaseTable, and
			// returns it.
			assertEquals(100, db.insert(user));
			user.setId(7);
			user.setBirth(null);
			// With id set, insert uses and returns it; the null birth is stored as SQL NULL.
			assertEquals(7, db.insert(user));
			List<Map<String, String>> rows = db.execQuery("SELECT id, name, TO_CHAR(birth, 'YYYY-MM-DD HH24:MI:SS') b FROM t_user ORDER BY id");
			// H2 reports unquoted labels in upper case, hence ID, NAME and B.
			assertEquals("[{ID=7, NAME=O'Neil, B=null}, {ID=100, NAME=O'Neil, B=2001-02-03 04:05:06}]", rows.toString());

			user.setName("Bob");
			user.setBirth(new GregorianCalendar(2002, 2, 4, 5, 6, 7).getTime());
			// The row is found by its primary key 7, and the count of changed rows, 1, is
			// returned.
			assertEquals(1, db.update(user));
			assertEquals("[{NAME=Bob, B=2002-03-04 05:06:07}]", db.execQuery("SELECT name, TO_CHAR(birth, 'YYYY-MM-DD HH24:MI:SS') b FROM t_user WHERE id = 7").toString());
			// Objects without the table annotation make insert and update throw.
			assertThrows(Exception.class, () -> db.insert("not a bean"));
			assertThrows(Exception.class, () -> db.update("not a bean"));
		} finally {
			db.execUpdate("DROP TABLE t_user");
			db.execUpdate("DROP SEQUENCE seq_user");
		}
	}

	/**
	 * generator is empty, so the key must come from the bean itself.
	 */
	@DatabaseTable(name = "t_code", generator = "")
	public static class Code {
		private String code;
		private String name;
		@DatabaseField(name = "code", type = DatabaseFieldType.STRING, primaryKey = true)
		public String getCode() { return code; }
		public void setCode(String code) { this.code = code; }
		@DatabaseField(name = "name", type = DatabaseFieldType.STRING)
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	@Test
	public void insertsAndUpdatesBeanWithStringKey() throws Exception {
		TestDb.h2();
		DBUtil db = new DBUtil(TestDb.H2, DBUtil.POOL_PROXOOL);
		db.execUpdate("CREATE TABLE t_code (code VARCHAR(10) PRIMARY KEY, name VARCHAR(20))");
		try {
			Code code = new Code();
			code.setCode("K'1");
			code.setName("a");
			// With a string key and no generator, insert returns 0 instead of a key.
			assertEquals(0, db.insert(code));
			code.setName("b");
			// The row is found by the key K'1 with its apostrophe intact.
			assertEquals(1, db.update(code));
			assertEquals("[{CODE=K'1, NAME=b}]", db.execQuery("SELECT code, name FROM t_code").toString());
		} finally {
			db.execUpdate("DROP TABLE t_code");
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
			// Page 2 of size 2 is rows 3 and 4; the extra R column comes from the paging query and
			// holds each row's position.
			List<Map<String, String>> page = db.execQueryPage("SELECT id FROM t_page ORDER BY id", 2, 2);
			assertEquals("[{ID=3, R=3}, {ID=4, R=4}]", page.toString());
			// Page numbers start at 1; page 0 returns null.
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
		db.execUpdate("CREATE PROCEDURE p_dbutil(IN a INT, IN d DOUBLE, IN s VARCHAR(10), OUT total INT, OUT txt VARCHAR(20))"
				+ " BEGIN SET total = a * d; SET txt = CONCAT(s, '!'); END");
		try {
			// The first list gives the SQL types of the OUT parameters, which follow the IN values
			// of the second list; results come back in OUT order: 21 * 2.0 = 42 in the INT total,
			// then hi!.
			Object[] out = db.execProcedure("{call p_dbutil(?, ?, ?, ?, ?)}", Arrays.asList(Types.INTEGER, Types.VARCHAR),
					Arrays.<Object>asList(21, 2.0, "hi"));
			assertArrayEquals(new Object[]{42, "hi!"}, out);
		} finally {
			db.execUpdate("DROP PROCEDURE p_dbutil");
		}
	}
}
