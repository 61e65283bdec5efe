/*
 * Exercises FileUtil's copy, move, delete, list, rename and text helpers against a fresh temporary
 * tree built before each test, then checks names and contents on disk. The helpers that take a
 * path report a missing source as DessertException, while the large-file copy and the stream and
 * text helpers surface FileNotFoundException. The last test shows how the web root is cut from the
 * classes path.
 */
package com.veltetix.foundation.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.veltetix.foundation.exception.DessertException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {
	/**
	 * TemporaryFolder gives each test a new root and deletes it afterwards, so no test sees
	 * another's files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File src;

	/**
	 * Destinations are built from this root path, so they sit beside src, never inside it.
	 */
	private String root;

	/** src/a.txt, src/b.log, src/cblog, src/sub/d.txt */
	@Before
	public void setUp() throws Exception {
		root = tmp.getRoot().getPath();
		src = tmp.newFolder("src");
		write(new File(src, "a.txt"), "A");
		write(new File(src, "b.log"), "B");
		// cblog ends in log with no dot, which tells the filters apart: copy and move by filter
		// keep it, listing by filter drops it.
		write(new File(src, "cblog"), "C");
		new File(src, "sub").mkdir();
		// The mkdir above is needed because Files.write does not create parent folders.
		write(new File(src, "sub/d.txt"), "D");
	}

	private static void write(File f, String s) throws Exception {
		Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * File.list gives no fixed order, so names are sorted before comparing with sorted expected
	 * arrays; for a missing folder list() returns null and the sort fails the test.
	 */
	private static String[] names(File dir) {
		String[] names = dir.list();
		Arrays.sort(names);
		return names;
	}

	@Test
	public void copiesFilesAndFolders() throws Exception {
		// copyDir copies the contents of src into the new folder copy, so sub ends up at copy/sub.
		FileUtil.copyDir(src.getPath(), root + "/copy");
		assertEquals("D", read(new File(root, "copy/sub/d.txt")));
		File into = tmp.newFolder("into");
		// copyDirToDir nests the source folder itself, giving into/src/sub.
		FileUtil.copyDirToDir(src.getPath(), into.getPath());
		assertEquals("D", read(new File(into, "src/sub/d.txt")));
		FileUtil.copyFile(src + "/a.txt", root + "/one.txt");
		assertEquals("A", read(new File(root, "one.txt")));
		// smartCopyFile and copyFileToDir both take a target folder and keep the source file name.
		FileUtil.smartCopyFile(src + "/b.log", into.getPath());
		assertEquals("B", read(new File(into, "b.log")));
		FileUtil.copyFileToDir(src + "/cblog", into.getPath());
		assertEquals("C", read(new File(into, "cblog")));
	}

	@Test
	public void copyByFilterSkipsDottedSuffixOnly() throws Exception {
		// dest/new does not exist yet; the later listing only passes if the copy creates both
		// levels.
		File dest = new File(root, "dest/new");
		FileUtil.copyFilesByFileter(src.getPath(), dest.getPath(), "log");
		// b.log is skipped, cblog is kept since its name has no .log suffix, and sub is absent, so
		// subfolders are not copied.
		assertArrayEquals(new String[]{"a.txt", "cblog"}, names(dest));
	}

	@Test
	public void missingSourceThrows() {
		String missing = root + "/missing";
		// Each helper here reports the missing source as DessertException, including the calls
		// made with a null filter.
		assertThrows(DessertException.class, () -> FileUtil.copyDir(missing, root + "/x"));
		assertThrows(DessertException.class, () -> FileUtil.copyDirToDir(missing, root));
		assertThrows(DessertException.class, () -> FileUtil.copyFile(missing, root + "/x"));
		assertThrows(DessertException.class, () -> FileUtil.copyFilesByFileter(missing, root, null));
		assertThrows(DessertException.class, () -> FileUtil.moveDir(missing, root));
		assertThrows(DessertException.class, () -> FileUtil.moveFileToDir(missing, root));
		assertThrows(DessertException.class, () -> FileUtil.listFilesByFilter(missing, null));
	}

	@Test
	public void copiesLargeFile() throws Exception {
		// 3 MiB plus 17 bytes leaves a short final chunk, so a copy that drops or pads its last
		// partial buffer fails the byte comparison.
		byte[] data = new byte[3 * 1024 * 1024 + 17];
		// Seed 7 makes the data the same on every run.
		new Random(7).nextBytes(data);
		File big = new File(root, "big.bin");
		Files.write(big.toPath(), data);
		FileUtil.copyLargeFile(big.getPath(), root + "/big2.bin");
		assertArrayEquals(data, Files.readAllBytes(new File(root, "big2.bin").toPath()));
		// The name big.bin is kept inside the target folder.
		FileUtil.copyLargeFileToDir(big.getPath(), src.getPath());
		assertArrayEquals(data, Files.readAllBytes(new File(src, "big.bin").toPath()));
		// Unlike the path helpers above, the large-file copy reports a missing source as
		// FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> FileUtil.copyLargeFile(root + "/none.bin", root + "/big3.bin"));
	}

	@Test
	public void deletesRecursivelyAndByFilter() throws Exception {
		// The filter names the extension to keep: b.log and cblog are deleted, a.txt stays, and
		// the folder sub is left in place.
		FileUtil.deleteFilesByFilter(src.getPath(), "txt");
		assertArrayEquals(new String[]{"a.txt", "sub"}, names(src));
		FileUtil.delete(src + "/a.txt");
		assertArrayEquals(new String[]{"sub"}, names(src));
		// src still holds sub and sub/d.txt here, so delete removes a folder together with its
		// contents.
		FileUtil.delete(src.getPath());
		assertFalse(src.exists());
		// Once src is gone, each delete variant throws DessertException instead of returning
		// quietly.
		assertThrows(DessertException.class, () -> FileUtil.delete(src.getPath()));
		assertThrows(DessertException.class, () -> FileUtil.deleteDir(src.getPath()));
		assertThrows(DessertException.class, () -> FileUtil.deleteFile(src.getPath()));
		assertThrows(DessertException.class, () -> FileUtil.deleteFilesByFilter(src.getPath(), "txt"));
	}

	@Test
	public void movesFilesAndFolders() throws Exception {
		File dest = new File(root, "dest");
		// Like copying by filter, files without the .log suffix go to dest, created on demand, and
		// leave src, which keeps b.log and sub.
		FileUtil.moveFilesByFilter(src.getPath(), dest.getPath(), "log");
		assertArrayEquals(new String[]{"a.txt", "cblog"}, names(dest));
		assertArrayEquals(new String[]{"b.log", "sub"}, names(src));
		FileUtil.moveFileToDir(src + "/b.log", dest.getPath());
		assertTrue(new File(dest, "b.log").exists());
		// moveDirToDir nests the folder as dest/src and removes the source; moveDir below moves it
		// to the target path itself.
		FileUtil.moveDirToDir(src.getPath(), dest.getPath());
		assertEquals("D", read(new File(dest, "src/sub/d.txt")));
		assertFalse(src.exists());
		FileUtil.moveDir(dest + "/src", root + "/moved");
		assertEquals("D", read(new File(root, "moved/sub/d.txt")));
		assertFalse(new File(dest, "src").exists());
	}

	@Test
	public void listsByNameFilterAndRenames() throws Exception {
		// The list filter drops every name ending in log, cblog included, yet keeps the folder
		// sub; order is not fixed, hence the sort.
		String[] listed = FileUtil.listFilesByFilter(src.getPath(), "log");
		Arrays.sort(listed);
		assertArrayEquals(new String[]{"a.txt", "sub"}, listed);
		// Renaming onto the existing b.log succeeds and b.log then holds a.txt's content.
		assertTrue(FileUtil.renameFile(src + "/a.txt", src + "/b.log"));
		assertEquals("A", read(new File(src, "b.log")));
		// a.txt no longer exists, and rename returns false rather than throwing.
		assertFalse(FileUtil.renameFile(src + "/a.txt", src + "/e.txt"));
	}

	@Test
	public void writesAndReadsText() throws Exception {
		String path = root + "/zh.txt";
		FileUtil.writeFile(path, "中文\n第二行", "UTF-8");
		// readTextFile ends every line with \n, the last one included, so two lines come back with
		// a trailing newline.
		assertEquals("中文\n第二行\n", FileUtil.readTextFile(path, "UTF-8"));
		// The stream form returns the File it wrote.
		File f = FileUtil.writeFile(root + "/in.txt", new ByteArrayInputStream("流".getBytes(StandardCharsets.UTF_8)));
		assertEquals("流", read(f));
		// The stream writer does not create the missing parent folder; it fails with
		// FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> FileUtil.writeFile(root + "/none/in.txt", new ByteArrayInputStream(new byte[1])));
		assertThrows(FileNotFoundException.class, () -> FileUtil.readTextFile(root + "/none.txt", "UTF-8"));
	}

	@Test
	public void webPathsNeedWebInf() throws Exception {
		FileUtil fileUtil = new FileUtil();
		// Run outside a web container, the classes path holds no WEB-INF, so both lookups that
		// depend on it throw IllegalAccessException.
		assertFalse(fileUtil.getWebClassesPath().contains("WEB-INF"));
		assertThrows(IllegalAccessException.class, fileUtil::getWebInfPath);
		assertThrows(IllegalAccessException.class, fileUtil::getWebRoot);
		// Overriding getWebClassesPath shows getWebRoot cutting at WEB-INF: a jar under
		// /app/WEB-INF/lib yields /app/ with its trailing slash.
		FileUtil inJar = new FileUtil() {
			public String getWebClassesPath() {
				return "/app/WEB-INF/lib/foundation.jar";
			}
		};
		assertEquals("/app/", inJar.getWebRoot());
	}
}
