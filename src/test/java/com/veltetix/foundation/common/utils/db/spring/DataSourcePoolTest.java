/*
 * Checks the shared DataSourcePool against MariaDB: adding an alias from a config map yields a
 * working DataSource and removal drops it; a bad password or port leaves no entry and does not
 * block a later good add; initDataSources loads configs from a DBConfigService bean in a Spring
 * context.
 */
package com.veltetix.foundation.common.utils.db.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltetix.foundation.common.utils.db.TestDb;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

public class DataSourcePoolTest {
	/**
	 * getInstnace returns one shared pool, so aliases outlive a test; each test uses its own alias
	 * and removes it.
	 */
	private final DataSourcePool pool = DataSourcePool.getInstnace();

	/** 调用方的数据源配置服务 */
	public static class ConfigService implements DBConfigService {
		/**
		 * args[0] is the alias passed to initDataSources after the bean name, here pool_init.
		 */
		public List<Map> findDBConfig(Object... args) {
			return Collections.singletonList(TestDb.mysqlConfig((String) args[0], ""));
		}
	}

	@Test
	public void addsUsesAndRemovesPool() throws Exception {
		pool.addDataSource(TestDb.mysqlConfig("pool_add", ""));
		assertEquals(1, new JdbcTemplate(pool.getDataSources().get("pool_add")).queryForInt("SELECT 1"));
		pool.removeDataSource("pool_add");
		assertFalse(pool.getDataSources().containsKey("pool_add"));
	}

	@Test
	public void wrongPasswordOrPortAddsNothing() throws Exception {
		pool.addDataSource(TestDb.mysqlConfig("pool_bad", "wrong"));
		// A wrong password leaves no entry and no exception reaches the test; the unreachable port
		// 1 behaves the same.
		assertFalse(pool.getDataSources().containsKey("pool_bad"));
		Map config = TestDb.mysqlConfig("pool_port", "");
		config.put("PORT", "1");
		pool.addDataSource(config);
		assertFalse(pool.getDataSources().containsKey("pool_port"));
		// 失败的别名不留连接池,可用正确配置再次添加
		pool.addDataSource(TestDb.mysqlConfig("pool_bad", ""));
		assertTrue(pool.getDataSources().containsKey("pool_bad"));
		pool.removeDataSource("pool_bad");
	}

	@Test
	public void initLoadsPoolsFromCallerConfigService() throws Exception {
		StaticApplicationContext context = new StaticApplicationContext();
		// DBRunObject is registered before refresh so setApplicationContext runs and the context
		// becomes reachable through its static accessor.
		context.registerSingleton("dbRunObject", DBRunObject.class);
		context.registerSingleton("dbConfigService", ConfigService.class);
		context.refresh();
		pool.initDataSources("dbConfigService", "pool_init");
		assertTrue(pool.getDataSources().containsKey("pool_init"));
		assertEquals(1, new JdbcTemplate(pool.getDataSources().get("pool_init")).queryForInt("SELECT 1"));
		pool.removeDataSource("pool_init");
	}
}
