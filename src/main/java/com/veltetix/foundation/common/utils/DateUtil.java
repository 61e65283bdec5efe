package com.veltetix.foundation.common.utils;

import com.veltetix.foundation.base.DessertCompBase;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @version v1.0
 * @ClassName:DateUtil
 * @Description: 日期操作集合
 */
public class DateUtil implements DessertCompBase {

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
	 * @param date    日期
	 * @param pattern 格式,如yyyy-MM-dd HH:mm:ss
	 * @return: String 格式化后的日期字符串
	 * @Description: 按指定格式格式化日期
	 */
	public static String format(Date date, String pattern) {
		// A new SimpleDateFormat is built on every call, so this static method shares no formatter
		// between threads. Pattern letters follow SimpleDateFormat rules.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * @param date 日期字符串,格式yyyy-MM-dd
	 * @return: java.sql.Date
	 * @Description: 将字符串转换为java.sql.Date
	 */
	public static java.sql.Date parseSQLDate(String date) {
		// Input must have the form yyyy-[m]m-[d]d. Any other form makes valueOf throw
		// IllegalArgumentException.
		return java.sql.Date.valueOf(date);
	}

	/**
	 * @param time 时间字符串,格式yyyy-MM-dd HH:mm:ss
	 * @return: Timestamp
	 * @Description: 将字符串转换为java.sql.Timestamp
	 */
	public static Timestamp formatTimestamp(String time) {
		// This parses rather than formats. Input must be yyyy-mm-dd hh:mm:ss[.f...], or valueOf
		// throws IllegalArgumentException.
		return Timestamp.valueOf(time);
	}
}
