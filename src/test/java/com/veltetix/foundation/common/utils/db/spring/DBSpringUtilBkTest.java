/*
 * Drives DBSpringUtil_bk through a JdbcTemplate set by setJdbcTemplate: annotated bean insert and
 * update, map-to-bean conversion and JSF select items on H2 in Oracle mode, then LIMIT paging,
 * counting and a procedure with a date parameter on MariaDB. JUnit builds a new test object for
 * each method, so each test gets its own instance.
 */
package com.veltetix.foundation.common.utils.db.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.veltetix.foundation.common.utils.db.TestDb;
import com.veltetix.foundation.common.utils.db.User;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

import org.junit.Test;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class DBSpringUtilBkTest {
	private final DBSpringUtil_bk db = new DBSpringUtil_bk();

	@Test
	public void insertsUpdatesAndListsSelectItemsOnOracle() throws Exception {
		db.setJdbcTemplate(TestDb.h2());
		db.execUpdate("CREATE SEQUENCE seq_user START WITH 50");
		db.execUpdate("CREATE TABLE t_user (id INT PRIMARY KEY, name VARCHAR(20), birth DATE)");
		try {
			User user = new User();
			user.setName("O'Neil");
			user.setBirth(new GregorianCalendar(2001, 1, 3, 4, 5, 6).getTime());
			// Unlike DBUtil, insert returns the generated key as a String, drawn from seq_user
			// starting at 50.
			assertEquals("50", db.insert(user));
			// The separator joins the first row's columns; the DATE value prints in Timestamp form
			// with a trailing .0.
			assertEquals("50|O'Neil|2001-02-03 04:05:06.0", db.execQueryGetFirstForString("SELECT id, name, birth FROM t_user", "|"));

			Map row = new HashMap();
			row.put("id", "50");
			row.put("name", "Bob");
			row.put("birth", Timestamp.valueOf("2002-03-04 05:06:07"));
			User converted = new User();
			// convertEntity fills the bean from a map keyed by column name, turning the string id
			// into the Integer 50 and taking the Timestamp for birth, as the update below
			// confirms.
			db.convertEntity(row, converted);
			assertEquals(1, db.update(converted));
			assertEquals("50|Bob|2002-03-04 05:06:07.0", db.execQueryGetFirstForString("SELECT id, name, birth FROM t_user", "|"));

			// Each row becomes a SelectItem, the first column as value and the second as label.
			List<SelectItem> items = db.execQueryForJSFItem("SELECT id, name FROM t_user");
			assertEquals("50 Bob", items.get(0).getValue() + " " + items.get(0).getLabel());
			assertThrows(Exception.class, () -> db.insert("not a bean"));
		} finally {
			db.execUpdate("DROP TABLE t_user");
			db.execUpdate("DROP SEQUENCE seq_user");
		}
	}

	@Test
	public void pagesAndCountsOnMySQL() throws Exception {
		db.setJdbcTemplate(TestDb.mysql());
		db.execUpdate("DROP TABLE IF EXISTS t_bk");
		db.execUpdate("CREATE TABLE t_bk (id INT)");
		try {
			for (int i = 1; i <= 5; i++)
				db.execUpdateForParams("INSERT INTO t_bk VALUES (?)", i);
			String sql = "SELECT id FROM t_bk WHERE id > ? ORDER BY id";
			// Page number 2 and size 2 come before the bind value 1: ids above 1 are 2 to 5, and
			// the second page of two is 4 and 5.
			assertEquals("[{id=4}, {id=5}]", db.execQueryForPageInMysql(sql, 2, 2, 1).toString());
			List ids = db.execQueryForPageInMysql(sql, 2, 2, new ParameterizedRowMapper<Integer>() {
				public Integer mapRow(ResultSet rs, int rowNum) throws SQLException {
					return rs.getInt(1);
				}
			}, 0);
			assertEquals(Arrays.asList(3, 4), ids);
			// Counts the rows the query returns: ids 3, 4 and 5.
			assertEquals(3, db.execQueryForCount("SELECT id FROM t_bk WHERE id > ?", 2));
			// This variant takes page number then size with no bind values: page 1 is ids 1 and 2.
			assertEquals("[{id=1}, {id=2}]", db.mysqlExecQueryForPage("SELECT id FROM t_bk ORDER BY id", 1, 2).toString());
		} finally {
			db.execUpdate("DROP TABLE t_bk");
		}
	}

	@Test
	public void callsProcedureWithDateOnMySQL() throws Exception {
		db.setJdbcTemplate(TestDb.mysql());
		db.execUpdate("DROP PROCEDURE IF EXISTS p_bk");
		db.execUpdate("CREATE PROCEDURE p_bk(IN d DATE, OUT txt VARCHAR(20)) BEGIN SET txt = CONCAT('on ', d); END");
		try {
			StoreProcedurePara para = new StoreProcedurePara();
			// GregorianCalendar months start at zero, so 10 is November.
			para.setDate(new GregorianCalendar(2012, 10, 7).getTime());
			// The String array names the type of each OUT parameter; results return as a list in
			// that order.
			assertEquals(Arrays.<Object>asList("on 2012-11-07"), db.execProcedure("{call p_bk(?, ?)}", para, new String[]{"String"}));
		} finally {
			db.execUpdate("DROP PROCEDURE p_bk");
		}
	}
}
