package com.veltetix.foundation.common.utils.db.annotation;

/**
 * <b>数据库字段类型注释标注</b>
 * <p>
 * 此类是开发框架中集成jdbc轻量持久化组件{@link DatabaseField}中的
 * type的在注释标注时可以选取的类型.
 * </p>
 */
public interface DatabaseFieldType {
	/** 数据库字段数据类型为INTEGER时值设为{@value} */
	String INTEGER = "Integer";
	/** 数据库字段数据类型为STRING时值设为{@value} */
	String STRING = "String";
	/** 数据库字段数据类型为DATE时值设为{@value} */
	String DATE = "Date";
}
