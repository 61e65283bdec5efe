/*
 * Runtime-retained class marker naming the table a bean maps to and, in generator, the sequence
 * that supplies a null primary key on insert.
 */
package com.veltetix.foundation.common.utils.db.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <br>
 * <b>JAVA注释的标注类型,实现数据库表的单向映射</b>
 * 
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DatabaseTable {
	String generator();
	String name() ;
}
