/*
 * Round-trips a folder through ZipUtil under target/ziptest. doZip writes <name>.zip into the
 * given folder with entries prefixed by the folder name, empty folders kept as directory entries;
 * unZip extracts into the working directory, which the finally block cleans.
 */
package com.veltetix.foundation.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Test;

public class ZipUtilTest {

	@Test
	public void zipsAndUnzipsNestedFolder() throws Exception {
		String base = "target/ziptest";
		// Removes leftovers of an earlier run so stale files cannot satisfy the checks.
		if (new File(base).exists())
			FileUtil.delete(base);
		File sub = new File(base + "/zipped/sub");
		sub.mkdirs();
		new File(base + "/zipped/empty").mkdirs();
		Files.write(new File(sub, "a.txt").toPath(), "压缩".getBytes(StandardCharsets.UTF_8));

		ZipUtil.doZip(new File(base + "/zipped").getAbsolutePath(), base);
		try (ZipFile zip = new ZipFile(base + "/zipped.zip")) {
			assertTrue(zip.getEntry("zipped/empty/").isDirectory());
			assertNotNull(zip.getEntry("zipped/sub/a.txt"));
		}
		// A missing source folder raises IOException.
		assertThrows(IOException.class, () -> ZipUtil.doZip(base + "/none", base));

		// 解压到当前工作目录
		try {
			new ZipUtil().unZip(base + "/zipped.zip");
			assertEquals("压缩", new String(Files.readAllBytes(new File("zipped/sub/a.txt").toPath()), StandardCharsets.UTF_8));
			assertTrue(new File("zipped/empty").isDirectory());
		} finally {
			if (new File("zipped").exists())
				FileUtil.delete("zipped");
		}
	}
}
