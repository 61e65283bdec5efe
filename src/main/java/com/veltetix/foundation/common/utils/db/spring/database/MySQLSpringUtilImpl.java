/*
 * Pages MySQL queries by appending limit offset,count to the SQL and running the result through
 * the inherited JdbcTemplate. Rows come back either as column maps or through a row mapper with
 * bound arguments.
 */
package com.veltetix.foundation.common.utils.db.spring.database;

import com.veltetix.foundation.common.utils.db.spring.DBSpringUtil;
import com.veltetix.foundation.common.utils.db.spring.StoreProcedurePara;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class MySQLSpringUtilImpl extends DBSpringUtil{
	
	public List<Map> execQueryForPage(String sql,int currentPage, int pageSize) {
		// Converts the 1-based page to a 0-based offset; page 2 with size 25 gives startRow 25 and
		// the clause limit 25,25.
		int startRow =(currentPage-1)*pageSize;
		return  execQueryForPageByStartRow(sql,startRow, pageSize);
	}

	public List execQueryByMapperForPage(String sql, int currentPage, int pageSize, ParameterizedRowMapper rowMapper, Object... args){
		int startRow =(currentPage-1)*pageSize;

		//MySQL的limit第二个参数为返回行数
		StringBuilder mysql = new StringBuilder();
		mysql.append(sql).append(" limit ").append(startRow).append(",").append(pageSize);

		if (isPrintSQL()) {
			_log.debug(mysql.toString());
		}

		return this.getJdbcTemplate().query(mysql.toString(),args,rowMapper);
	}

	/**
	 * Here startRow is the 0-based offset itself, unlike the Oracle version, where it is the
	 * 1-based first row.
	 */
	public List<Map> execQueryForPageByStartRow(String sql,int startRow, int pageSize) {
		StringBuffer mysql = new StringBuffer(200);
			mysql.append(sql).append(" limit ").append(startRow).append(",").append(pageSize);

			if(isPrintSQL())
			_log.debug(mysql.toString());


		// Runs without bound arguments, so sql must not contain placeholders.
		return this.getJdbcTemplate().queryForList(mysql.toString());
	}

	/**
	 * Java chooses the fixed-arity overload when no params are given, so this path runs only when
	 * placeholder values are supplied.
	 */
	public List<Map> execQueryForPage(String sql, int currentPage, int pageSize, Object... params) {
		int startRow =(currentPage-1)*pageSize;

		StringBuilder mysql = new StringBuilder();
		mysql.append(sql).append(" limit ").append(startRow).append(",").append(pageSize);

		if (isPrintSQL()) {
			_log.debug(mysql.toString());
		}

		return this.getJdbcTemplate().queryForList(mysql.toString(),params);
	}

	public List<Object> execProcedure(String sql,
			StoreProcedurePara storeProcedurePara, String[] returnType) {
		return null;
	}


}
