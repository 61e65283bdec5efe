/*
 * Tests the Oracle-flavoured Spring helper against live connections. One test pages an ordered
 * five-row table through both the map-returning and the row-mapper paging calls. The other creates
 * a MySQL procedure and reads its two OUT values back. Each test creates its own table or
 * procedure and drops it in a finally block, so reruns start from the same state.
 */
package com.veltetix.foundation.common.utils.db.spring.database;

import static org.junit.Assert.assertEquals;

import com.veltetix.foundation.common.utils.db.TestDb;
import com.veltetix.foundation.common.utils.db.spring.DateType;
import com.veltetix.foundation.common.utils.db.spring.StoreProcedurePara;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class OracleBSpringUtilImplTest {
	private final OracleBSpringUtilImpl db = new OracleBSpringUtilImpl();

	@Test
	public void pagesWithRownum() throws Exception {
		db.setJdbcTemplate(TestDb.h2());
		db.execUpdate("CREATE TABLE t_opage (id INT)");
		try {
			for (int i = 1; i <= 5; i++)
				db.execUpdate("INSERT INTO t_opage VALUES (?)", i);
			String sql = "SELECT id FROM t_opage ORDER BY id";
			// Page 2 of size 2 covers rows 3 and 4. R_SB carries each row's position in the whole
			// ordered result, so here it equals the ID.
			assertEquals("[{ID=3, R_SB=3}, {ID=4, R_SB=4}]", db.execQueryForPage(sql, 2, 2).toString());
			// The trailing 2 binds the id > ? filter, which leaves IDs 3, 4 and 5. Page 2 of size
			// 2 keeps only the third of those, hence R_SB=3.
			assertEquals("[{ID=5, R_SB=3}]", db.execQueryForPage("SELECT id FROM t_opage WHERE id > ? ORDER BY id", 2, 2, 2).toString());
			// Page 3 of size 2 would span rows 5 and 6, but only five rows exist. The mapper reads
			// just ID, so the row-number column never reaches the list.
			List ids = db.execQueryByMapperForPage(sql, 3, 2, new ParameterizedRowMapper<Integer>() {
				public Integer mapRow(ResultSet rs, int rowNum) throws SQLException {
					return rs.getInt("ID");
				}
			});
			assertEquals(Arrays.asList(5), ids);
		} finally {
			db.execUpdate("DROP TABLE t_opage");
		}
	}

	@Test
	public void callsProcedureWithOutParameters() throws Exception {
		db.setJdbcTemplate(TestDb.mysql());
		db.execUpdate("DROP PROCEDURE IF EXISTS p_spring");
		db.execUpdate("CREATE PROCEDURE p_spring(IN a INT, IN s VARCHAR(10), IN d DATE, IN f FLOAT, OUT total INT, OUT txt VARCHAR(40))"
				+ " BEGIN SET total = a + ROUND(f); SET txt = CONCAT(s, ' ', d); END");
		try {
			StoreProcedurePara para = new StoreProcedurePara();
			para.setInteger(40);
			para.setString("on");
			para.setDate(java.sql.Date.valueOf("2012-11-07"));
			para.setFloat(2.0f);
			// The setters follow the procedure's IN order, and the type array lists the OUT
			// parameters in the order the returned list follows: 40 + ROUND(2.0) gives 42.
			List<Object> out = db.execProcedure("{call p_spring(?, ?, ?, ?, ?, ?)}", para, new String[]{DateType.INTEGER, DateType.STRING});
			assertEquals(Arrays.<Object>asList(42, "on 2012-11-07"), out);
		} finally {
			db.execUpdate("DROP PROCEDURE p_spring");
		}
	}
}
