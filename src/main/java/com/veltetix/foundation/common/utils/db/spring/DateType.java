/*
 * String tags that StoreProcedurePara puts in front of parameter keys and that the Oracle
 * execProcedure matches to choose JDBC types.
 */
package com.veltetix.foundation.common.utils.db.spring;

public interface DateType {
	public static final String INTEGER = "Integer";

	public static final String STRING = "String";

	public static final String DATE = "Date";

	public static final String FLOAT = "Float";
	
	public static final String TIMESTAMP = "Timestamp";
	
	public static final String DOUBLE = "Double";
}
