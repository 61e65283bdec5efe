package com.veltetix.foundation.common.utils;

import com.veltetix.foundation.base.DessertCompBase;

/**
 * @version v1.0
 * @ClassName:NumberUtil
 * @Description: 关于数字的集合
 */
public class NumberUtil implements DessertCompBase {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltetix.foundation.base.DessertCompBase#getAuthor()
	 */
	@Override
	public String getAuthor() {
		return "李明";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltetix.foundation.base.DessertCompBase#getVersion()
	 */
	@Override
	public String getVersion() {
		return "1.0";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltetix.foundation.base.DessertCompBase#getDescription()
	 */
	@Override
	public String getDescription() {
		return "日期操作集合";
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.veltetix.foundation.base.DessertCompBase#getCreateTime()
	 */
	@Override
	public String getCreateTime() {
		return "2010-02-25";
	}

	/**
	 * @param val       浮点数
	 * @param precision 精度
	 * @return: Double 新生成的数字
	 * @Description: 返回指定小数点数的数字
	 */
	public static Double round(double val, int precision) {
		Double ret = null;
		try {
			double factor = Math.pow(10, precision);
			// Rounds half up by way of floor(x + 0.5). For example, round(1.236, 2) gives
			// floor(124.1) / 100 = 1.24. Halves go toward positive infinity, so round(-1.5, 0) =
			// -1.0. A negative precision rounds to tens or hundreds: round(1234, -2) = 1200.0.
			ret = Math.floor(val * factor + 0.5) / factor;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
