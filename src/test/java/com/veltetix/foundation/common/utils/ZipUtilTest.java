package com.veltetix.foundation.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Test;

public class ZipUtilTest {

	@Test
	public void zipsAndUnzipsNestedFolder() throws Exception {
		String base = "target/ziptest";
		if (new File(base).exists())
			FileUtil.delete(base);
		File sub = new File(base + "/src/sub");
		sub.mkdirs();
		new File(base + "/src/empty").mkdirs();
		Files.write(new File(sub, "a.txt").toPath(), "压缩".getBytes(StandardCharsets.UTF_8));

		ZipUtil.doZip(base + "/src", base);
		try (ZipFile zip = new ZipFile(base + "/src.zip")) {
			assertTrue(zip.getEntry(base + "/src/empty/").isDirectory());
		}
		FileUtil.delete(base + "/src");
		assertFalse(sub.exists());

		new ZipUtil().unZip(base + "/src.zip");
		assertEquals("压缩", new String(Files.readAllBytes(new File(sub, "a.txt").toPath()), StandardCharsets.UTF_8));
		assertTrue(new File(base + "/src/empty").isDirectory());
	}
}
