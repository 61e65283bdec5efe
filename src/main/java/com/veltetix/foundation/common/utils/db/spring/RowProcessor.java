package com.veltetix.foundation.common.utils.db.spring;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Turns query rows, each a Map, into one value, a value list, beans or a map built from the key
 * and value columns.
 */
public interface RowProcessor {

	/**
	 * 返回单字段
	 * @param rs
	 * @param columnName
	 * @return
	 */
	public String toString(List<Map> rs, String columnName) throws SQLException;

	/**
	 * 返回单字段的List
	 * @param rs
	 * @param columnName
	 * @return
	 */
	public List<String> toStringList(List<Map> rs, String columnName)
			throws SQLException;
	
	/**
	 * 返回Bean
	 * @param rs
	 * @param classs
	 * @return
	 */
	public Object toBean(List<Map> rs, Class classs) throws SQLException;
	
	/**
	 * 返回Bean的集合
	 * @param rs
	 * @param classs
	 * @return
	 * @throws SQLException
	 */
	public List toBeanList(List<Map> rs, Class classs)
			throws SQLException;
	
	/**
	 * 返回Map
	 * @param rs
	 * @param key
	 * @param value
	 * @return
	 * @throws SQLException
	 */
	public Map toMap(List<Map> rs, String key, String value)
			throws SQLException;

}
