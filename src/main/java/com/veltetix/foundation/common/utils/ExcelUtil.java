/*
 * Converts an Excel column reference such as "AA99" into its 1-based column number and the length
 * of its leading letters, so a caller can cut off the row digits with substring. The other methods
 * only return fixed descriptive strings.
 */
package com.veltetix.foundation.common.utils;

import com.veltetix.foundation.base.DessertCompBase;

/**
 * @version v1.0
 * @ClassName:ExcelUtil
 * @Description: Excel操作类
 */
public class ExcelUtil implements DessertCompBase {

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
		return "Excel操作集合";
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.veltetix.foundation.base.DessertCompBase#getCreateTime()
	 */
	@Override
	public String getCreateTime() {
		return "2012-11-07";
	}

	/**
	 * @param columnName EXCEL列名称
	 * @return int[]：{列索引, 列字母长度}
	 * @Description: 列名转换为从1开始的列索引,如截取的数据不带数字长度标识，需要过滤
	 */
	public static int[] ToIndex(String columnName) {
		int index = 0;
		char[] chars = columnName.toUpperCase().toCharArray();
		int ln = 0;
		for (int i = 0; i < chars.length; i++) {
			// Stops at the first character below 'A' (code 65), such as a digit, so only the
			// leading letters count; for "AA99" the loop ends with ln = 2.
			if (chars[i] < 65)
				break;
			ln = i + 1;
		}

		for (int i = 0; i < ln; i++) {
			// Reads the letters as base 26 with A = 1: for "AA" that is 1*26 + 1*1 = 27, and input
			// with no leading letters gives {0, 0}.
			index += (chars[i] - 65 + 1) * (int) Math.pow(26, ln - i - 1);
		}
		return new int[]{index, ln};
	}

	public static void main(String[] args) throws Exception {
		// Prints 27, then 2, then "99", the row part left after the letters.
		System.out.println(ToIndex("AA99")[0]);
		System.out.println(ToIndex("AA99")[1]);
		System.out.println("AA99".substring(2));
	}
}
