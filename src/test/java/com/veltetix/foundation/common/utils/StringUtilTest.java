/*
 * Fixes the exact output of StringUtil helpers for edge inputs: blank versus empty checks, numeric
 * patterns, null handling in trims, padding, joining, hex conversion, substring counting, quote
 * doubling and URL decoding.
 */
package com.veltetix.foundation.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void checksBlankEmptyAndNumbers() {
		assertTrue(StringUtil.isBlank(" \t"));
		assertFalse(StringUtil.isBlank(" a"));
		assertTrue(StringUtil.isEmpty(""));
		assertFalse(StringUtil.isEmpty(" "));
		// isNumber accepts leading zeros but no sign; isDouble accepts a sign but needs digits
		// after the dot.
		assertTrue(StringUtil.isNumber("0123"));
		assertFalse(StringUtil.isNumber("-1"));
		assertTrue(StringUtil.isDouble("-1.5"));
		assertFalse(StringUtil.isDouble("1."));
	}

	@Test
	public void trimsAndCleans() {
		assertEquals("a b", StringUtil.trim("  a b "));
		// trim keeps null as null, while clean and rightTrim turn null into an empty string.
		assertNull(StringUtil.trim((String) null));
		assertEquals("", StringUtil.clean(null));
		assertEquals("a  ", StringUtil.leftTrim("  a  "));
		assertEquals("  a", StringUtil.rightTrim("  a  "));
		assertEquals("", StringUtil.leftTrim("   "));
		assertEquals("", StringUtil.rightTrim(null));
	}

	@Test
	public void formatsPercent() {
		// At least one decimal is kept (25.0%), and more digits are shown when present (12.34%).
		assertEquals("25.0%", StringUtil.toPercentValue(0.25));
		assertEquals("12.34%", StringUtil.toPercentValue(0.1234));
	}

	@Test
	public void padsToLength() {
		assertEquals("007", StringUtil.leftPad("7", '0', 3));
		assertEquals("ab**", StringUtil.rightPad("ab", '*', 4));
		// toLengthStr pads with spaces on the left, toLengthStrRight on the right; leftPad never
		// cuts a string longer than the target.
		assertEquals("  ab", StringUtil.toLengthStr("ab", 4));
		assertEquals("ab  ", StringUtil.toLengthStrRight("ab", 4));
		assertEquals("abc", StringUtil.leftPad("abc", '0', 2));
	}

	@Test
	public void joinsCollectionsAndArrays() {
		Collection<Object> c = new ArrayList<Object>(Arrays.asList("a", "b"));
		assertEquals("a,b", StringUtil.collectionToString(c, ","));
		// The three-argument form wraps each element in the given quote before joining.
		assertEquals("'a','b'", StringUtil.collectionToString(c, ",", "'"));
		// A null separator joins with one space; an empty collection gives an empty string.
		assertEquals("a b", StringUtil.collectionToString(c, null));
		assertEquals("", StringUtil.collectionToString(new ArrayList<Object>(), ","));
		assertEquals("a-b-c", StringUtil.concat("-", "a", "b", "c"));
		assertEquals("", StringUtil.concat("-"));
	}

	@Test
	public void convertsHex() {
		byte[] bytes = {1, (byte) 0xAB, 0x7F};
		// Each byte becomes two uppercase hex digits, with 0xAB read as unsigned, and
		// hexStringToBytes reverses the conversion.
		assertEquals("01AB7F", StringUtil.bytesToHexString(bytes));
		assertArrayEquals(bytes, StringUtil.hexStringToBytes("01AB7F"));
	}

	@Test
	public void countsReplacesCutsAndDecodes() {
		assertEquals(3, StringUtil.findSubStrTimes("ab-ab-ab", "ab"));
		// Matches are counted without overlap, so aa fits once in aaa; a null source counts 0.
		assertEquals(1, StringUtil.findSubStrTimes("aaa", "aa"));
		assertEquals(0, StringUtil.findSubStrTimes(null, "a"));
		// Single quotes are doubled and the trailing space trimmed; an empty string gives null.
		assertEquals("it''s", StringUtil.replaceAll("it's "));
		assertNull(StringUtil.replaceAll(""));
		// The third argument is a length, not an end index: three characters from index 1.
		assertEquals("bcd", StringUtil.substring("abcdef", 1, 3));
		assertEquals("a b中", StringUtil.decode("a%20b%E4%B8%AD", "UTF-8"));
		// An unknown charset makes decode return null rather than throw.
		assertNull(StringUtil.decode("a", "no-such-charset"));
	}
}
