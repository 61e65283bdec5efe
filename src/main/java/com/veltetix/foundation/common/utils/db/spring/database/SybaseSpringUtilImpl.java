/*
 * All five methods return null without running any SQL or reading their arguments, so every caller
 * receives null in place of a result list.
 */
package com.veltetix.foundation.common.utils.db.spring.database;

import com.veltetix.foundation.common.utils.db.spring.DBSpringUtil;
import com.veltetix.foundation.common.utils.db.spring.StoreProcedurePara;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class SybaseSpringUtilImpl extends DBSpringUtil {


	public List<Map> execQueryForPage(String sql,int currentPage, int pageSize) {
		return null;
	}

	public List execQueryByMapperForPage(String sql,int currentPage, int pageSize, ParameterizedRowMapper rowMapper, Object... args) {
		return null;
	}

	public List<Map> execQueryForPageByStartRow(String sql,int startRow, int pageSize) {
		return null;
	}

	public List<Map> execQueryForPage(String sql, int currentPage, int pageSize, Object... params){
		return null;
	}

	public List<Object> execProcedure(String sql, StoreProcedurePara storeProcedurePara, String[] returnType) {
		return null;
	}

}
