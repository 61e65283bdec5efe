package com.veltetix.foundation.common.utils.db.spring;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/** 处理SELECT查询方法
 *
 */
public interface ResultSetHandler {
	/**
	 * 处理接口
	 * @param rs
	 * @return
	 * @throws SQLException
	 */
	public Object handle(List<Map> rs) throws SQLException ;
}
