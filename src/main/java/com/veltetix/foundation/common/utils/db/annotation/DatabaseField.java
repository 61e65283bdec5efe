/*
 * Runtime-retained marker for getter methods, mapping each one to a column: name is the column,
 * type is one of the DatabaseFieldType strings, and primaryKey marks key columns.
 */
package com.veltetix.foundation.common.utils.db.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <b>JAVA注释的标注类型,实现数据库字段的单向映射</b>
 * <p>
 * 此类是开发框架中集成jdbc轻量持久化组件JavaBean注释标注.
 * </p>
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DatabaseField {
	boolean primaryKey() default false;
	String name();
	String type();
}
