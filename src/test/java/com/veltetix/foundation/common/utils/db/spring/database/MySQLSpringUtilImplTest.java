/*
 * Tests MySQLSpringUtilImpl on MariaDB over a t_user table rebuilt before each test with five
 * rows, name NULL at id 4, and dropped after. It covers the query overloads, string and count
 * helpers, row mappers, result handlers, typed batch updates and LIMIT paging, then reuses the
 * template to check that MSSQLSpringUtilImpl pages with the same results.
 */
package com.veltetix.foundation.common.utils.db.spring.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veltetix.foundation.common.utils.db.TestDb;
import com.veltetix.foundation.common.utils.db.User;
import com.veltetix.foundation.common.utils.db.spring.handlers.BeanHandler;
import com.veltetix.foundation.common.utils.db.spring.handlers.BeanListHandler;
import com.veltetix.foundation.common.utils.db.spring.handlers.MapHandler;
import com.veltetix.foundation.common.utils.db.spring.handlers.StringHandler;
import com.veltetix.foundation.common.utils.db.spring.handlers.StringListHandler;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class MySQLSpringUtilImplTest {
	/**
	 * Ordered by id so every list comparison below has a fixed row order.
	 */
	private static final String ALL = "SELECT id, name FROM t_user ORDER BY id";

	private final MySQLSpringUtilImpl db = new MySQLSpringUtilImpl();

	/**
	 * Reads the column by label, so queries using it must select name.
	 */
	private final ParameterizedRowMapper<String> nameMapper = new ParameterizedRowMapper<String>() {
		public String mapRow(ResultSet rs, int rowNum) throws SQLException {
			return rs.getString("name");
		}
	};

	/** t_user: (1,a) (2,b) (3,c) (4,null) (5,e) */
	@Before
	public void setUp() throws Exception {
		db.setJdbcTemplate(TestDb.mysql());
		db.execUpdate("DROP TABLE IF EXISTS t_user");
		db.execUpdate("CREATE TABLE t_user (id INT PRIMARY KEY, name VARCHAR(20))");
		for (int i = 1; i <= 5; i++)
			db.execUpdate("INSERT INTO t_user VALUES (?, ?)", i, i == 4 ? null : String.valueOf((char) ('a' + i - 1)));
	}

	@After
	public void tearDown() {
		db.execUpdate("DROP TABLE t_user");
	}

	@Test
	public void queriesRowsStringsAndCounts() throws Exception {
		assertEquals(5, db.execQuery(ALL).size());
		// A single bind value may be passed as varargs or inside a List; an empty List runs the
		// query unbound.
		assertEquals("{id=2, name=b}", db.execQuery("SELECT id, name FROM t_user WHERE id = ?", 2).get(0).toString());
		assertEquals(1, db.execQuery("SELECT id FROM t_user WHERE id > ?", Arrays.<Object>asList(4)).size());
		assertEquals(5, db.execQuery(ALL, Collections.emptyList()).size());
		// Columns join with the separator, and SQL NULL prints as the word null.
		assertEquals(Arrays.asList("1|a", "2|b", "3|c", "4|null", "5|e"), db.execQueryForString(ALL, "|"));
		// A null separator joins with nothing, so id 1 and the literal 2 give 12; with no rows the
		// result is null.
		assertEquals("12", db.execQueryGetFirstForString("SELECT id, 2 FROM t_user ORDER BY id", null));
		assertNull(db.execQueryGetFirstForString("SELECT id FROM t_user WHERE id > 9", ","));
		assertEquals(5, db.execQueryForInt("SELECT MAX(id) FROM t_user"));
		assertEquals(3, db.execQueryForInt("SELECT COUNT(*) FROM t_user WHERE id <= ?", 3));
		// execQueryForCount counts the rows a plain query returns, 4 non-null names, without the
		// caller writing COUNT.
		assertEquals(4, db.execQueryForCount("SELECT id FROM t_user WHERE name IS NOT NULL"));
		assertEquals(2, db.execQueryForCount("SELECT id FROM t_user WHERE id > ?", 3));
		assertEquals(Arrays.asList("a", "b", "c", null, "e"), db.execQueryByMapper(ALL, nameMapper));
		assertEquals(Arrays.asList("e"), db.execQueryByMapper("SELECT name FROM t_user WHERE id = ?", nameMapper, 5));
		// The caller must close the connection it is handed; the catalog shows it is on the test
		// database.
		Connection conn = db.getConnection();
		try {
			assertEquals("test", conn.getCatalog());
		} finally {
			conn.close();
		}
	}

	@Test
	public void handlersShapeTheRows() throws Exception {
		// BeanHandler maps only the first row onto a new User by column name, and gives null when
		// there are no rows.
		User user = (User) db.execQuery(ALL, new BeanHandler(User.class));
		assertEquals("1 a", user.getId() + " " + user.getName());
		// Bind values go in an Object array here; the DATE aliased birth fills the Date property,
		// and id 4's NULL name stays null.
		List users = (List) db.execQuery("SELECT id, name, DATE('2001-02-03') birth FROM t_user WHERE id > ? ORDER BY id", new BeanListHandler(User.class), new Object[]{3});
		assertEquals(2, users.size());
		assertNull(((User) users.get(0)).getName());
		assertEquals("e 2001-02-03", ((User) users.get(1)).getName() + " " + ((User) users.get(1)).getBirth());
		assertNull(db.execQuery("SELECT id FROM t_user WHERE id > 9", new BeanHandler(User.class)));

		// Each row's first named column keys the second, as strings; SQL NULL becomes an empty
		// string here, unlike execQueryForString.
		Map map = (Map) db.execQuery(ALL, new MapHandler("id", "name"));
		assertEquals("a", map.get("1"));
		assertEquals("", map.get("4"));
		// StringHandler joins only the first row; StringListHandler joins every row, prints NULL
		// as empty, and returns an empty list for no rows.
		assertEquals("1,a", db.execQuery(ALL, new StringHandler(",")));
		assertEquals(Arrays.asList("1,a", "2,b", "3,c", "4,", "5,e"), db.execQuery(ALL, new StringListHandler(",")));
		assertEquals(Collections.emptyList(), db.execQuery("SELECT id FROM t_user WHERE id > 9", new StringListHandler(",")));
	}

	@Test
	public void batchUpdateSetsTypedValues() {
		db.execUpdate("DROP TABLE IF EXISTS t_batch");
		db.execUpdate("CREATE TABLE t_batch (id INT, name VARCHAR(20), score DOUBLE, created DATETIME, birth DATE)");
		try {
			// Keys read Type:column; LinkedHashMap keeps insertion order, which sets the order of
			// the plain ? placeholders.
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("Integer:id", "1");
			row.put("String:name", "张三");
			row.put("Double:score", "9.5");
			row.put("Timestamp:created", "2012-11-07 08:09:10");
			row.put("Date:birth", "1990-01-02");
			// A copy of row with only id changed, so both rows share the other values.
			Map<String, String> row2 = new LinkedHashMap<String, String>(row);
			row2.put("Integer:id", "2");
			int[] counts = db.execBatchUpdate("INSERT INTO t_batch VALUES (?, ?, ?, ?, ?)", Arrays.asList(row, row2));
			// One update count per map in the list.
			assertEquals(2, counts.length);
			assertEquals(Arrays.asList("1|张三|9.5|2012-11-07 08:09:10|1990-01-02", "2|张三|9.5|2012-11-07 08:09:10|1990-01-02"),
					db.execQueryForString("SELECT id, name, score, DATE_FORMAT(created, '%Y-%m-%d %H:%i:%s'), birth FROM t_batch ORDER BY id", "|"));

			// SQL中的?类型:键名?决定绑定顺序,键名含Date的String仍按String绑定
			Map<String, String> named = new HashMap<String, String>();
			named.put("Integer:id", "1");
			named.put("String:remarkDate", "下周");
			// Only row 1's name changes; row 2 keeps its value, as the ordered check below shows.
			db.execBatchUpdate("UPDATE t_batch SET name = ?String:remarkDate? WHERE id = ?Integer:id?", Arrays.asList(named));
			assertEquals(Arrays.asList("下周", "张三"), db.execQueryForString("SELECT name FROM t_batch ORDER BY id", null));
		} finally {
			db.execUpdate("DROP TABLE t_batch");
		}
	}

	@Test
	public void pagesWithLimit() {
		// Page 2 of size 2 is ids 3 and 4, so LIMIT starts at (2 - 1) * 2 = 2.
		assertEquals("[{id=3, name=c}, {id=4, name=null}]", db.execQueryForPage(ALL, 2, 2).toString());
		// Page number and size come before the bind values: ids above 2 are 3, 4 and 5, and page 2
		// of size 1 is id 4.
		assertEquals("[{id=4}]", db.execQueryForPage("SELECT id FROM t_user WHERE id > ? ORDER BY id", 2, 1, 2).toString());
		assertEquals(Arrays.asList("c", null), db.execQueryByMapperForPage(ALL, 2, 2, nameMapper));

		// SQL Server实现同样写limit: 在MariaDB上核对起始行与页大小
		MSSQLSpringUtilImpl mssql = new MSSQLSpringUtilImpl();
		// The same template means both classes read the same five rows and must agree row for row.
		mssql.setJdbcTemplate(db.getJdbcTemplate());
		assertEquals("[{id=3, name=c}, {id=4, name=null}]", mssql.execQueryForPage(ALL, 2, 2).toString());
		assertEquals("[{id=4}]", mssql.execQueryForPage("SELECT id FROM t_user WHERE id > ? ORDER BY id", 2, 1, 2).toString());
		assertEquals(Arrays.asList("c", null), mssql.execQueryByMapperForPage(ALL, 2, 2, nameMapper));
	}
}
