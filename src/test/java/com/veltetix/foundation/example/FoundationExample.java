/*
 * Registers a pooled MySQL connection under an alias, builds a table and inserts two rows. It then
 * reads them back twice: through the Spring helper, which maps each row onto an annotated bean,
 * and through DBUtil, which returns string maps. The alias "example" ties the steps together. The
 * pool stores the data source under it, and both the JdbcTemplate and DBUtil look it up. At the
 * end removeDataSource drops it.
 */
package com.veltetix.foundation.example;

import com.veltetix.foundation.common.utils.db.annotation.DatabaseField;
import com.veltetix.foundation.common.utils.db.annotation.DatabaseFieldType;
import com.veltetix.foundation.common.utils.db.annotation.DatabaseTable;
import com.veltetix.foundation.common.utils.db.jdbc.DBUtil;
import com.veltetix.foundation.common.utils.db.spring.DataSourcePool;
import com.veltetix.foundation.common.utils.db.spring.database.MySQLSpringUtilImpl;
import com.veltetix.foundation.common.utils.db.spring.handlers.BeanListHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 示例: 登记MariaDB连接池, 写入两行, 再经Spring与JDBC两种方式读出
 */
public class FoundationExample {

	/**
	 * Column mappings are declared on the getters rather than the fields, with id marked as the
	 * primary key.
	 */
	@DatabaseTable(name = "t_example", generator = "")
	public static class Person {
		private Integer id;
		private String name;
		@DatabaseField(name = "id", type = DatabaseFieldType.INTEGER, primaryKey = true)
		public Integer getId() { return id; }
		public void setId(Integer id) { this.id = id; }
		@DatabaseField(name = "name", type = DatabaseFieldType.STRING)
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	public static void main(String[] args) throws Exception {
		// The keys carry the alias and the connection settings passed to addDataSource, and the
		// alias must match the lookups below.
		Map config = new HashMap();
		config.put("ALIAS", "example");
		config.put("MYSQL_HOST_IP", "127.0.0.1");
		config.put("PORT", "3306");
		config.put("DATABASE_NAME", "test");
		config.put("USER_NAME", "root");
		config.put("USER_PASSWORD", "");
		DataSourcePool pool = DataSourcePool.getInstnace();
		pool.addDataSource(config);
		MySQLSpringUtilImpl db = new MySQLSpringUtilImpl();
		// The lookup by alias succeeds only because addDataSource ran first on the same shared
		// pool instance.
		db.setJdbcTemplate(new JdbcTemplate(pool.getDataSources().get("example")));
		db.execUpdate("DROP TABLE IF EXISTS t_example");
		db.execUpdate("CREATE TABLE t_example (id INT PRIMARY KEY, name VARCHAR(20))");
		db.execUpdate("INSERT INTO t_example VALUES (?, ?)", 1, "张三");
		db.execUpdate("INSERT INTO t_example VALUES (?, ?)", 2, "李四");

		// BeanListHandler turns each row into a Person, so the list holds Person objects ready for
		// the casts below.
		List people = (List) db.execQuery("SELECT id, name FROM t_example ORDER BY id", new BeanListHandler(Person.class));
		for (Object o : people)
			System.out.println("Spring: " + ((Person) o).getId() + " " + ((Person) o).getName());
		// Reads the same rows by alias through DBUtil, and each row comes back as a map of column
		// name to string value.
		for (Map<String, String> row : new DBUtil("example", DBUtil.POOL_PROXOOL).execQuery("SELECT id, name FROM t_example ORDER BY id"))
			System.out.println("DBUtil: " + row);

		db.execUpdate("DROP TABLE t_example");
		// Unregisters the alias only after the last statement that needs its connection has run.
		pool.removeDataSource("example");
	}
}
