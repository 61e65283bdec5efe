/*
 * Pins ExcelUtil.ToIndex, which returns the 1-based number of a cell reference's column letters
 * and how many letters there are, ignoring case and any row digits.
 */
package com.veltetix.foundation.common.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ExcelUtilTest {

	@Test
	public void columnNameToIndexAndLength() {
		// A counts as 1, so AA is 1 * 26 + 1 = 27, with two letters.
		assertArrayEquals(new int[]{27, 2}, ExcelUtil.ToIndex("AA99"));
		assertArrayEquals(new int[]{3, 1}, ExcelUtil.ToIndex("c3"));
		assertArrayEquals(new int[]{27, 2}, ExcelUtil.ToIndex("AA"));
	}
}
