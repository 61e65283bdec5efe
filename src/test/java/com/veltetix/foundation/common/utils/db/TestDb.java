/*
 * Supplies JdbcTemplates for the database tests. mysql() registers the alias mysql with
 * DataSourcePool the first time, and h2() registers a Proxool pool named h2 on an in-memory H2
 * database in Oracle mode once, so DBUtil can open connections by alias.
 */
package com.veltetix.foundation.common.utils.db;

import com.veltetix.foundation.common.utils.db.spring.DataSourcePool;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.logicalcobwebs.proxool.ProxoolFacade;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * 测试用数据源: MariaDB(127.0.0.1:3306/test)的连接池别名与H2(Oracle模式)的连接池别名
 */
public class TestDb {
	public static final String MYSQL = "mysql";
	public static final String H2 = "h2";
	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its last connection closes,
	 * so the pool and the plain DataSource share one set of tables.
	 */
	private static final String H2_URL = "jdbc:h2:mem:oracle;MODE=Oracle;DB_CLOSE_DELAY=-1";
	/**
	 * Keeps the Proxool alias from being registered twice; the synchronized methods guard it.
	 */
	private static boolean h2Registered;

	/**
	 * The password is a parameter so tests can pass a wrong one.
	 */
	public static Map mysqlConfig(String alias, String password) {
		Map config = new HashMap();
		config.put("ALIAS", alias);
		config.put("MYSQL_HOST_IP", "127.0.0.1");
		config.put("PORT", "3306");
		config.put("DATABASE_NAME", "test");
		config.put("USER_NAME", "root");
		config.put("USER_PASSWORD", password);
		return config;
	}

	/** MariaDB上的JdbcTemplate,经DataSourcePool登记别名mysql */
	public static synchronized JdbcTemplate mysql() throws Exception {
		DataSourcePool pool = DataSourcePool.getInstnace();
		if (!pool.getDataSources().containsKey(MYSQL))
			pool.addDataSource(mysqlConfig(MYSQL, ""));
		return new JdbcTemplate(pool.getDataSources().get(MYSQL));
	}

	/** H2(Oracle模式)上的JdbcTemplate,并登记Proxool别名h2供DBUtil使用 */
	public static synchronized JdbcTemplate h2() throws Exception {
		if (!h2Registered) {
			// Proxool URL form: proxool.<alias>:<driver>:<url>.
			ProxoolFacade.registerConnectionPool("proxool." + H2 + ":org.h2.Driver:" + H2_URL, new Properties());
			h2Registered = true;
		}
		// This template bypasses the pool; DriverManagerDataSource opens a new connection for each
		// request.
		return new JdbcTemplate(new DriverManagerDataSource("org.h2.Driver", H2_URL, "", ""));
	}
}
