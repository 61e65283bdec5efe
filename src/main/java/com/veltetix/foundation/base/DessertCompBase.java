package com.veltetix.foundation.base;

import java.io.Serializable;

/**
 * @ClassName:DessertCompBase
 * @Description: Dessert系统所有类的基类
 */
public interface DessertCompBase extends Serializable {

	/**
	 * 定义系统文件分割符
	 */
	public static final String FILESEPARATOR = System.getProperty("file.separator", "/");

	/**
	 * @return
	 * @Description: 获取作者
	 */
	String getAuthor();

	/**
	 * @return
	 * @Description: 获取当前版本
	 */
	String getVersion();

	/**
	 * @return
	 * @Description: 获取类的描述
	 */
	String getDescription();

	/**
	 * @return
	 * @Description: 获取创建时间
	 */
	String getCreateTime();

}
