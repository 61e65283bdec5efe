/*
 * Captures what XmlUtil.doInfoXML prints by swapping System.out for a buffer, restoring it in
 * finally, and joining output lines with |.
 */
package com.veltetix.foundation.common.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class XmlUtilTest {

	private static String printed(String xml) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			XmlUtil.doInfoXML(xml);
		} finally {
			System.setOut(out);
		}
		return buf.toString("UTF-8").replace(System.lineSeparator(), "|");
	}

	@Test
	public void printsAttributesOfEachElement() throws Exception {
		String xml = "<WorkFlow><Route ID='17' Name='路由' FromElementID='16' ToElementID='13'/><EndNode ID='2'/></WorkFlow>";
		// After the echoed input, each child element prints its attribute count, its name, then
		// ID, Name, FromElementID and ToElementID, with null for absent ones; the root is not
		// listed.
		assertEquals(xml + "|4|Route|17|路由|16|13|1|EndNode|2|null|null|null|", printed(xml));
	}

	@Test
	public void refusesDoctypeWithoutThrowing() throws Exception {
		String xml = "<!DOCTYPE x [<!ENTITY e SYSTEM \"file:///etc/hostname\">]><x><y ID='&e;'/></x>";
		// With a DOCTYPE only the echoed input appears: no element is printed and no exception
		// escapes.
		assertEquals(xml + "|", printed(xml));
	}
}
