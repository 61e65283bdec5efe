/*
 * Declares one lookup that takes any arguments and returns rows as maps.
 */
package com.veltetix.foundation.common.utils.db.spring;

import java.util.List;
import java.util.Map;

public interface DBConfigService {
	/**
	 * 获取数据库配置信息
	 * @param args
	 * @return
	 */
	public List<Map> findDBConfig(Object...args);
}
