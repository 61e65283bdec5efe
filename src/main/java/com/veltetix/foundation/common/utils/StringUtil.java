/*
 * Static string helpers for null-tolerant emptiness checks, trimming, padding, charset
 * reinterpretation, hex and URL conversion, joining collections and arrays, and substring
 * counting. The methods are independent apart from a few internal calls: isNotEmpty and isNotBlank
 * negate their counterparts, rightTrim and leftTrim use clean as a guard, and hexStringToBytes
 * uses toByte. No state is shared beyond the constants ONESPACE and EMPTY, which the null-handling
 * and padding methods return or build from.
 */
package com.veltetix.foundation.common.utils;

import com.veltetix.foundation.base.DessertCompBase;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串操作类
 * 
 */
public class StringUtil implements DessertCompBase {
	/**
	 * 一个空格
	 */
	public static final String ONESPACE = " ";
	
	public static final String EMPTY = "";

	/**
	 * The four instance getters return fixed descriptive strings; every other member is static and
	 * needs no instance.
	 */
	public String getAuthor() {
		return "张三";
	}

	public String getVersion() {
		return "1.0";
	}

	public String getDescription() {
		return "字符串操作集合";
	}

	public String getCreateTime() {
		return "2009-06-09";
	}
	
	/**
	 * Whitespace-only input counts as non-empty here, so isEmpty(" ") is false while isBlank(" ")
	 * is true.
	 */
	public static boolean isEmpty(String str) {
		if(str == null || str.length() == 0) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 将对象转换成字符串
	 * @param obj 目标对象
	 * @return 返回字符串结果
	 */
	public static String convertToString(Object obj) {
		return obj == null ? EMPTY : obj.toString();
	}
	
	/**
	 * 将对象转换成字符串并去前后空格
	 * @param obj 目标对象
	 * @return 返回字符串结果并去前后空格
	 */
	public static String trim(Object obj) {
		return obj == null ? EMPTY : obj.toString().trim();
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str 检测的字符串
	 * @return true: 字符串为空, false: 字符串不为空
	 */
	public static boolean isBlank(String str) {
		int strLen;
		// The length is captured in the condition so the loop below can reuse it; any
		// non-whitespace character per Character.isWhitespace makes the string non-blank.
		if (str == null || (strLen = str.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if ((Character.isWhitespace(str.charAt(i)) == false)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断字符串是否不为空
	 * 
	 * @param str 检测的字符串
	 * @return true: 字符串不为空, false: 字符串为空
	 */
	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * 清理字符串
	 * 
	 * @param str 要清理的字符串
	 * @return 返回结果
	 */
	public static String clean(String str) {
		// Unlike trim(String), a null input becomes EMPTY rather than null.
		return str == null ? EMPTY : str.trim();
	}
	
	/**
	 * 去掉首尾空格
	 * @param str 目标字符串
	 * @return 目标字符串
	 */	
	public static String trim(String str) {
		// A literal null argument binds to this overload rather than trim(Object) because String
		// is the more specific type, so it returns null, not EMPTY.
		return str == null ? null: str.trim();
	}

	/**
	 * 去掉右侧空格
	 * @param str 目标字符串
	 * @return 目标字符串
	 */
	public static String rightTrim(String str) {
		// The guard returns EMPTY for null or all-whitespace input, so the loop below only runs on
		// text with a non-whitespace character and always stops; only plain spaces are stripped,
		// not tabs.
		if (clean(str).equals(EMPTY))
			return EMPTY;
		while (str.lastIndexOf(ONESPACE) == str.length() - 1) {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}
	
	/**
	 * 去掉左侧空格
	 * @param str 目标字符串
	 * @return 目标字符串
	 */        
	public static String leftTrim(String str) {
		if (clean(str).equals(EMPTY))
			return EMPTY;
		// Stops at the first character that is not a plain space, so " \tab" keeps its tab and
		// becomes "\tab".
		while (str.substring(0, 1).equals(ONESPACE)) {
			str = str.substring(1, str.length());
		}
		return str;
	}
	
	/**
	 * 判断字符串是否为数字
	 * 
	 * @return true：数字，false：非数字
	 */
	public static boolean isNumber(String str) {
		if (str == null || str.equals("")) {
			return false;
		}
		// Only ASCII digits pass, with no sign or decimal point: "123" is true, "-1" and "1.5" are
		// false.
		String Num = "0123456789";
		int Len = str.length();
		for (int i = 0; i < Len; i++) {
			// 找到非法字符
			if (Num.indexOf(str.charAt(i)) < 0) {
				return false;
			}
		}
		return true;
	}
	
	public static String toGBK(String str) {
		try {
			if (str == null) {
				str = EMPTY;
			} else {
				// The characters are taken back as ISO-8859-1 bytes and reread as GBK; a null
				// input yields EMPTY, and on an exception the message is printed and the input
				// comes back unchanged.
				str = new String(str.getBytes("ISO-8859-1"), "GBK");
			} 
		} catch (Exception exception) {
			System.out.println("DealString::toGBK(String)运行时出错：错误为：" + exception);
		} 
		return str;
	}
	
	public static String toUTF(String str) {
		try {			
			// Same reinterpretation as toGBK but into UTF-8; a null input goes into the catch
			// branch and comes back as null.
			str = new String(str.getBytes("ISO-8859-1"), "UTF-8");
		}
		catch (Exception exception) {
			System.out.println("DealString::toUTF8(String)运行时出错：错误为：" + exception);
		}
		return str;
	}
	
	/**
	 * 将字符转换Unicode
	 * 
	 * @param src 需要转换的字符
	 * @return 转换结果
	 */
	public static String toUtf8String(String src) {
		// Encodes with the platform default charset, then widens each byte to a char in 0..255;
		// the mask stops sign extension, so byte -28 becomes char 228, and the result has one char
		// per byte.
		byte[] b = src.getBytes();
		char[] c = new char[b.length];
		for (int i = 0; i < b.length; i++) {
			c[i] = (char) (b[i] & 0xff);
		}
		return new String(c);
	}
	
	/**
	 * 左侧补空格至指定长度
	 */
	public static String toLengthStr(String str, int len) {
		if(str == null) {
			str = EMPTY;
		}
		int n = str.length();		
		// Pads only when len exceeds the current length and never truncates: ("ab", 5) gives "
		// ab", while ("abcdef", 3) stays unchanged.
		for(int i = 0; i < (len - n); i++) {
			str = ONESPACE + str;
		}
		return str;
	}
	
	/**
	 * 右侧补空格至指定长度
	 */
	public static String toLengthStrRight(String str, int len) {
		if(str == null) {
			str = EMPTY;
		}
		int n = str.length();		
		for(int i = 0; i < (len - n); i++) {
			str = str + ONESPACE;
		}
		return str;
	}
	
	/**
	 * 格式化为百分比字符串
	 */
	public static String toPercentValue(double f) {
		// The pattern multiplies by 100, keeps one to two decimals and has no grouping, so 0.5
		// gives "50.0%" and 0.1234 gives "12.34%".
		DecimalFormat form = (DecimalFormat) NumberFormat.getPercentInstance();
		form.applyPattern("#####0.0#%");
		return form.format(f);
	}
	
	/**
	 * 
	 * @param originalText 需要填充的字符串
	 * @param padString 填充的字符
	 * @param destLength 目标长度
	 * @return
	 */
	public static String rightPad(String originalText, char padString, int destLength) {
		if(originalText == null) {
			originalText = EMPTY;
		}
		int n = originalText.length();		
		// Appends padString until destLength is reached and never truncates; rightPad("7", '0', 3)
		// gives "700".
		for(int i = 0; i < (destLength - n); i++) {
			originalText += padString;
		}
		return originalText;
	}
	
	/**
	 * 
	 * @param originalText 需要填充的字符串
	 * @param padString 填充的字符
	 * @param destLength 目标长度
	 * @return
	 */
	public static String leftPad(String originalText, char padString, int destLength) {
		if(originalText == null) {
			originalText = EMPTY;
		}
		int n = originalText.length();		
		for(int i = 0; i < (destLength - n); i++) {
			// Prepends the pad char, so leftPad("7", '0', 3) gives "007".
			originalText = padString + originalText;
		}
		return originalText;
	}
	
	/**
	 * 把集合打印成字符串
	 * 
	 * @param object 集合
	 * @param joinString 分割字符串
	 * @return
	 */
	public static String collectionToString(Collection<Object> object, String joinString) {
		// 如果分割字符串为空
		if (joinString == null) {
			joinString = ONESPACE;
		}
		
		if((object != null) && (object.size() > 0)) {
			StringBuffer sb = new StringBuffer();
			Iterator<Object> it = object.iterator();
			
			while(it.hasNext()) {
				// Every element is followed by the separator, which is then cut off once: [a, b]
				// with "*" builds "a*b*" and returns "a*b".
				sb.append(it.next().toString()).append(joinString);
			}
			
			String str = sb.toString();
			
			str = str.substring(0, str.length() - joinString.length());
			
			return str;
		}
		
		return EMPTY;
	}
	

	
	/**
	 * 把集合打印成字符串,并给字符添加pot
	 * 
	 * @param object 集合
	 * @param joinString 分割字符串
	 * @param pot pot
	 * @return
	 */
	public static String collectionToString(Collection<Object> object, String joinString, String pot) {
		if (joinString == null) {
			joinString = ONESPACE;
		}
		
		if((object != null) && (object.size() > 0)) {
			StringBuffer sb = new StringBuffer();
			Iterator<Object> it = object.iterator();
			
			while(it.hasNext()) {
				// Each element is wrapped in pot before the separator, so [a, b] with "," and "'"
				// gives "'a','b'".
				sb.append(pot).append(it.next().toString()).append(pot).append(joinString);
			}
			
			String str = sb.toString();
			str = str.substring(0, str.length() - joinString.length());
			
			return str;
		}
		
		return EMPTY;
	}
	
	/**
	 * 把字符串数组拼接成字符串
	 * 
	 * @param joinString 分割字符串
	 * @param strings 字符串数组
	 * @return
	 */
	public static String concat(String joinString, String ... strings) {
		if (joinString == null) {
			joinString = ONESPACE;
		}
		
		if((strings != null) && (strings.length > 0)) {
			StringBuffer sb = new StringBuffer();
			
			for(String s : strings) {
				// StringBuffer appends a null entry as the text "null"; the trailing separator is
				// removed afterwards as in collectionToString.
				sb.append(s).append(joinString);
			}
			
			String str = sb.toString();
			str = str.substring(0, str.length() - joinString.length());
			
			return str;
		}
		
		return EMPTY;
	}
	
	/**
	 * 判断是不是双精度
	 * 
	 * @param text 需要判断的字符串
	 * @return true: 是双浮点型, false: 不是
	 */
	public static boolean isDouble(String text) {
		// Requires digits before any decimal point: "-3.5" and "42" match, ".5", "3." and "+1" do
		// not.
		Pattern p = Pattern.compile("^(-?\\d+)(\\.\\d+)?$"); // 可带负号和小数部分的数字的正则表达式
		Matcher m = p.matcher(text);
		return m.matches();
	}
	
	/**
	 * 16进制字符串转换成byte数组
	 * 
	 * @param hexString 需要转换的Hex字符串
	 * @return 转换后的byte数组
	 */
	public static byte[] hexStringToBytes(String hexString) {
			// Each pair of characters gives one byte, high nibble first: "1F" gives 1 << 4 | 15 =
			// 31; an odd final character is ignored.
			int len = (hexString.length() / 2);
			byte[] result = new byte[len];

			char[] achar = hexString.toCharArray();
			for (int i = 0; i < len; i++) {
				int pos = i * 2;
				result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
			}

		return result;
	}
	
	/**
	 * 取大写16进制字符对应的数值
	 */
	private static byte toByte(char c) {
		// Returns the character's position in the uppercase hex digit table, so 'A' gives 10.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}
	
	/**
	 * byte数组转换成大写16进制字符串
	 */	
	public static String bytesToHexString(byte[] bytes) {
		StringBuffer sb = new StringBuffer(bytes.length);
		String sTemp;
		for (int i = 0; i < bytes.length; i++) {
			// Masking gives the unsigned value, and single-digit results get a leading zero: byte
			// 10 becomes "0A", byte -1 becomes "FF".
			sTemp = Integer.toHexString(0xFF & bytes[i]);
			if (sTemp.length() < 2)
				sb.append(0);
			sb.append(sTemp.toUpperCase());
		}
		return sb.toString();
	}
	
	/**
	 * URLDecoder解码
	 * @param str 需要解码的字符串
	 * @return 解码结果
	 */
	public static String decode(String str, String chartSet) {
		try {
			// Any exception, such as an unknown charset name or a malformed percent sequence,
			// makes the method return null.
			return URLDecoder.decode(str, chartSet);
		}
		catch (Exception e) {
		}
		
		return null;
	}
	
	/**
	 * 取子串
	 * @param str 取字串的对象
	 * @param start_idx 开始坐标
	 * @param end_idx 结束坐标
	 * @return 子字符串
	 */
	public static String substring(String str, int start_idx, int end_idx) {
		// Indexes the default-charset bytes, not characters, and end_idx is inclusive: ("abcdef",
		// 1, 3) gives "bcd".
		byte[] b = str.getBytes();
		byte[] tgt = new byte[end_idx - start_idx + 1];
		for (int i = start_idx, j = 0; i <= end_idx; i++, j++) {
			tgt[j] = b[i];
		}

		return new String(tgt);
	}
	
	/**
	 * 对字符类型的字符串里的'进行转换
	 * @param str 需要转换的字条串
	 * @return 转换后的结果
	 */
	public static String replaceAll(String str) {
		if(str == null || "".equals(str)) {
			return null;
		}
		
		// Each single quote is doubled and the result trimmed, so "O'Neil " becomes "O''Neil";
		// null or empty input returns null.
		return str.replace("'", "''").trim();
	}
	
	/**
	 * 统计子串出现的次数
	 */
	public static int findSubStrTimes(String str, String sub) {
		int times = 0;
		
		if(str == null || str.equals(EMPTY) || sub == null || sub.equals(EMPTY)) {
			return times;
		}
		
		// i1 starts at -sub.length() so the first search begins at 0, and each later search starts
		// right after the previous match, so matches never overlap: "aaaa" with "aa" counts 2.
		for(int i = 0, i1 = -sub.length(); i < str.length(); i++) {
			i1 = str.indexOf(sub, i1 + sub.length());
			
			if(i1 < 0) {
				break;
			}
			
			times++;
		}
		
		return times;
	}
	
	/**
	 * @param args 输入参数
	 */
	public static void main(String[] args) {
		List l = new ArrayList();
		l.add("sss");
		l.add("ffs");l.add("sdfa");
		l.add("aasdfasf");
		System.out.println(collectionToString(l, "*"));
		
		// Prints 1, since "dw" occurs once where the d-run meets the w-run.
		System.out.println(StringUtil.findSubStrTimes("aaaabbccsssdddwwww", "dw"));
	}
}
