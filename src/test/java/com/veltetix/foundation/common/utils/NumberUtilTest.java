/*
 * Checks NumberUtil.round rounds half up: 1.25 to one place gives 1.3, not 1.2, and the zero delta
 * demands exact values.
 */
package com.veltetix.foundation.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilTest {

	@Test
	public void roundsHalfUp() {
		assertEquals(3.14, NumberUtil.round(3.14159, 2), 0);
		assertEquals(1.3, NumberUtil.round(1.25, 1), 0);
	}
}
