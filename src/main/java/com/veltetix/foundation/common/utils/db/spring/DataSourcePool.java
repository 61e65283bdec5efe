/*
 * Keeps one registry of MySQL data sources keyed by alias, each backed by a Proxool connection
 * pool. initDataSources reads configuration rows from a named Spring bean and passes each row to
 * addDataSource. addDataSource registers the pool, wraps it in a Spring DriverManagerDataSource,
 * and stores it only if a test connection opens. removeDataSource undoes both steps, and
 * getDataSources returns the live map itself.
 */
package com.veltetix.foundation.common.utils.db.spring;

import com.veltetix.foundation.common.utils.StringUtil;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.logicalcobwebs.proxool.ProxoolException;
import org.logicalcobwebs.proxool.ProxoolFacade;
import org.logicalcobwebs.proxool.admin.SnapshotIF;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class DataSourcePool {
	/**
	 * Created eagerly when the class loads, and the constructor is private, so getInstnace always
	 * hands back this one instance.
	 */
	private static final DataSourcePool dataSourcePool = new DataSourcePool();

	private Map<String, DataSource> dataSources = new HashMap<String, DataSource>();
	private Logger logger;

	private DataSourcePool() {
		logger = Logger.getLogger(DataSourcePool.class.getName());
	}

	public static DataSourcePool getInstnace() {
		return dataSourcePool;
	}

	/**
	 *1.通过配置服务查询出数据源配置列表
	 *2.逐个加载数据源
	 */
	public void initDataSources(String serviceName, Object... args) throws Exception {
		DBRunObject rd = DBRunObject.getRunDataInfo();
		// The bean named by serviceName must implement DBConfigService, otherwise this cast throws
		// ClassCastException.
		DBConfigService dbConfigService = (DBConfigService) rd.getApplicationContext().getBean(serviceName);
		List<Map> configs = dbConfigService.findDBConfig(args);
		//根据配置填加新的数据源
		for (Map config : configs) {
			// An exception thrown for one row stops the loop, so later rows are not added, while a
			// failed test connection only skips that row.
			addDataSource(config);
		}
	}

	/**
	 *根据数据库配置信息注册Proxool连接池，连接成功后加入数据源列表
	 */
	public void addDataSource(Map config) throws Exception {
		String alias = StringUtil.convertToString(config.get("ALIAS"));
		String ip = StringUtil.convertToString(config.get("MYSQL_HOST_IP"));
		String db = StringUtil.convertToString(config.get("DATABASE_NAME"));
		String user = StringUtil.convertToString(config.get("USER_NAME"));
		String pass = StringUtil.convertToString(config.get("USER_PASSWORD"));
		String port = StringUtil.convertToString(config.get("PORT"));

		//注册以alias命名的连接池，用户名和密码放在属性中
		Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");
		Properties info = new Properties();
		info.setProperty("proxool.minimum-connection-count", "1");//最少保持的空闲连接数(可选的)
		info.setProperty("proxool.maximum-connection-count", "20");//允许最大连接数(可选的)
		info.setProperty("user", user);
		info.setProperty("password", pass);

		String driverClass = "com.mysql.jdbc.Driver";
		String driverUrl = "jdbc:mysql://" + ip + ":" + port + "/" + db;
		String url = "proxool." + alias + ":" + driverClass + ":" + driverUrl;
		ProxoolFacade.registerConnectionPool(url, info);

		//SPRING数据源管理
		DriverManagerDataSource driverManagerDataSource = new DriverManagerDataSource();
		driverManagerDataSource.setDriverClassName("org.logicalcobwebs.proxool.ProxoolDriver");
		// The short proxool.alias URL reaches the pool just registered under that alias, so both
		// steps must use the same alias.
		driverManagerDataSource.setUrl("proxool." + alias);

		//添加数据库(添加正常返回非null的Connection)
		java.sql.Connection conn = null;
		try{
			conn = driverManagerDataSource.getConnection();
		}catch(Exception e){
			logger.error(e);
			// Unregisters the failed pool; the finally block still runs after the return, but conn
			// is null there, so nothing is stored.
			ProxoolFacade.removeConnectionPool(alias);
			return;
		}finally {
			// Storing needs both a successful connection and a successful close; if close throws,
			// the entry is not put.
			if(conn!=null){
				conn.close();
				dataSources.put(alias, driverManagerDataSource);
				logger.info("add DataPool alias:"+alias);
			}
		}

	}

	private void showSnapshotInfo(String alias){
		try {
			SnapshotIF snapshot = ProxoolFacade.getSnapshot(alias, true);
			//相应数据源活动的连接数
			int curActiveCount = snapshot.getActiveConnectionCount();
			//相应数据源可以到的连接数
			int availableCount = snapshot.getAvailableConnectionCount();
			//相应数据源总连接数
			int maxCount = snapshot.getMaximumConnectionCount();
			logger.info("活动连接数:" + curActiveCount + "(active)  " +
					"可得到的连接数:" + availableCount + "(available)  " +
						"总连接数:" + maxCount + "(max)");
		} catch (ProxoolException e) {
			e.printStackTrace();
		}
	}

	public void removeDataSource(String alias) throws Exception {
		if (dataSources.containsKey(alias)) {
			// The pool is removed before the map entry, so if removal throws, the entry stays in
			// the map.
			ProxoolFacade.removeConnectionPool(alias);
			dataSources.remove(alias);
			logger.info("remove DataPool alias:"+alias);
		}
	}

	public Map<String, DataSource> getDataSources() {
		return dataSources;
	}

	public void setDataSources(Map<String, DataSource> dataSources) {
		this.dataSources = dataSources;
	}


}
