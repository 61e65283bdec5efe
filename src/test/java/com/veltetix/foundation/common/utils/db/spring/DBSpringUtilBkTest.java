package com.veltetix.foundation.common.utils.db.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.veltetix.foundation.common.utils.db.TestDb;
import com.veltetix.foundation.common.utils.db.User;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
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
			user.setBirth(java.sql.Date.valueOf("2001-02-03"));
			assertEquals("50", db.insert(user));
			assertEquals("50|O'Neil|2001-02-03 00:00:00.0", db.execQueryGetFirstForString("SELECT id, name, birth FROM t_user", "|"));

			Map row = new HashMap();
			row.put("id", "50");
			row.put("name", "Bob");
			User converted = new User();
			db.convertEntity(row, converted);
			assertEquals(1, db.update(converted));
			assertEquals("50|Bob|null", db.execQueryGetFirstForString("SELECT id, name, birth FROM t_user", "|"));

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
			assertEquals("[{id=4}, {id=5}]", db.execQueryForPageInMysql(sql, 2, 2, 1).toString());
			List ids = db.execQueryForPageInMysql(sql, 2, 2, new ParameterizedRowMapper<Integer>() {
				public Integer mapRow(ResultSet rs, int rowNum) throws SQLException {
					return rs.getInt(1);
				}
			}, 0);
			assertEquals(Arrays.asList(3, 4), ids);
			assertEquals(3, db.execQueryForCount("SELECT id FROM t_bk WHERE id > ?", 2));
		} finally {
			db.execUpdate("DROP TABLE t_bk");
		}
	}
}
