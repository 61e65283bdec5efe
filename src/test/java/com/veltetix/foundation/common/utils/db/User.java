/*
 * Test entity mapped to table t_user, with the column mappings placed on the getters rather than
 * on the fields.
 */
package com.veltetix.foundation.common.utils.db;

import com.veltetix.foundation.common.utils.db.annotation.DatabaseField;
import com.veltetix.foundation.common.utils.db.annotation.DatabaseFieldType;
import com.veltetix.foundation.common.utils.db.annotation.DatabaseTable;

import java.util.Date;

/**
 * 测试用实体,映射表t_user,主键取自序列seq_user
 */
@DatabaseTable(name = "t_user", generator = "seq_user")
public class User {
	private Integer id;
	private String name;
	private Date birth;

	/**
	 * The only getter marked primaryKey, so id alone identifies the row.
	 */
	@DatabaseField(name = "id", type = DatabaseFieldType.INTEGER, primaryKey = true)
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@DatabaseField(name = "name", type = DatabaseFieldType.STRING)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The DBUtil test reads the time of day back from this column, so it is kept, not cut to the
	 * day.
	 */
	@DatabaseField(name = "birth", type = DatabaseFieldType.DATE)
	public Date getBirth() {
		return birth;
	}

	public void setBirth(Date birth) {
		this.birth = birth;
	}
}
