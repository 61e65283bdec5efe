/*
 * Spring calls setApplicationContext on the bean declared in the context; the method stores the
 * context and publishes this instance in a static field, so code without injection can reach the
 * context through getRunDataInfo().
 */
package com.veltetix.foundation.common.utils.db.spring;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 运行期对象,由Spring注入ApplicationContext<br>
 * 配置方式:<br>
 *  &lt;bean class="com.veltetix.foundation.common.utils.db.spring.DBRunObject" /&gt;<br>
 */
public class DBRunObject implements ApplicationContextAware {
	/**
	 * Last instance to receive a context; null until Spring has called setApplicationContext.
	 */
	private static DBRunObject runDataInfo;

	private ApplicationContext applicationContext;

	/**
	 * 获取Spring注入的运行期对象
	 * @return 运行期对象
	 */
	public static DBRunObject getRunDataInfo() {
		return runDataInfo;
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
		runDataInfo = this;
	}
}
