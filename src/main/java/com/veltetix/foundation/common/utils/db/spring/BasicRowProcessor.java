package com.veltetix.foundation.common.utils.db.spring;

import com.veltetix.foundation.common.utils.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Basic <code>RowProcessor</code> implementation.
 */
public class BasicRowProcessor implements RowProcessor {

	/**
	 * Declared before instance on purpose: static fields initialize in text order, and the shared
	 * instance's constructor reads this field, so moving it below would pass null.
	 */
	private static final BeanProcessor defaultConvert = new BeanProcessor();

	private static final BasicRowProcessor instance = new BasicRowProcessor();

	private final BeanProcessor convert;

	/**
	 * Shared processor backed by the shared default BeanProcessor.
	 */
	public static BasicRowProcessor instance() {
		return instance;
	}

	/**
	 * Creates a new instance of BasicRowProcessor using
	 * a <code>BeanProcessor</code> instance for bean conversion.
	 */
	public BasicRowProcessor() {

		this(defaultConvert);
	}

	/**
	 * Creates a new instance of BasicRowProcessor using
	 * the provided <code>BeanProcessor</code> instance for
	 * bean conversion.
	 * @param convert The bean conversion component to use.
	 */
	public BasicRowProcessor(BeanProcessor convert) {
		super();
		this.convert = convert;
	}

	/**
	 * @see RowProcessor#toStringList(List, String)
	 */
	public List<String> toStringList(List<Map> rs, String joinString) throws SQLException {
		List<String> _str = new ArrayList<String>();
		String str = "";
		if(joinString == null) {
			joinString = "";
		}
		Iterator it = null;
		// One string per row, in row order; a row with no columns yields "".
		for (int i = 0; i < rs.size(); i++) {
			Map entity = rs.get(i);
			str = "";
			it = entity.keySet().iterator();
			while(it.hasNext()) {
				String key = it.next().toString();
				Object o_v = entity.get(key);
				String v = "";
				// A null column value contributes an empty string, unlike execQueryForString,
				// which writes "null".
				if(o_v != null) {
					v = o_v.toString();
				}
				str += v + joinString;
			}
			// Drops the trailing separator: values a, b with "[&]" build "a[&]b[&]" and give
			// "a[&]b".
			if(!joinString.equals("") && !str.isEmpty()) {
				String _tmp = str.substring(0, str.length() - joinString.length());
				_str.add(_tmp);
			} else {
				_str.add(str);
			}

		}
		return _str;
	}

	/**
	 * @see RowProcessor#toString(List, String)
	 */
	public String toString(List<Map> rs, String joinString) throws SQLException {
		List<String> s_rs = this.toStringList(rs, joinString);
		// Returns the first row's string, or "" when there are no rows.
		if(rs.size() > 0) {
			return s_rs.get(0);
		}
		return "";
	}

	/**
	 * @see RowProcessor#toBean(List, java.lang.Class)
	 */
	public Object toBean(List<Map> rs, Class type) throws SQLException {
		return this.convert.toBean(rs, type);
	}

	/**
	 * @see RowProcessor#toBeanList(List, java.lang.Class)
	 */
	public List toBeanList(List<Map> rs, Class type) throws SQLException {
		return this.convert.toBeanList(rs, type);
	}

	/**
	 * 将数据库返回值转成map
	 * @param rs 数据库返回值
	 * @param keyField 键字段名
	 * @param valueField 值字段名
	 * @return
	 * @throws SQLException
	 */
	public Map toMap(List<Map> rs, String keyField, String valueField) throws SQLException {
		Map _r = new HashMap();
		if(rs.size() > 0) {
			for(Map _m : rs) {
				// Rows lacking either column are skipped; if two rows share a key, the later row's
				// value wins.
				if(_m.containsKey(keyField) && _m.containsKey(valueField)) {
					String key = StringUtil.trim(_m.get(keyField));
					String value = StringUtil.trim(_m.get(valueField));
					_r.put(key, value);
				}
			}
			return _r;
		}
		return _r;
	}
}
