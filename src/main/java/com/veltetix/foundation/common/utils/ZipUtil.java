package com.veltetix.foundation.common.utils;

import com.veltetix.foundation.base.DessertCompBase;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * 压缩文件操作类
 */
public class ZipUtil implements DessertCompBase {
    
	private ZipFile zipFile;
	
	/**
	 * unZip uses this shared buffer and byte count, so one instance should not unzip on two
	 * threads at once.
	 */
	private byte[] buf = new byte[1024];
	
	private int readedBytes;

	public String getAuthor() {
		return "张三";
	}

	public String getVersion() {
		return "1.0";
	}

	public String getDescription() {
		return "压缩文件操作集合";
	}

	public String getCreateTime() {
		return "2009-01-25";
	}

	/**
	 * 将目录压缩成同名zip文件
	 * @param zipDirectory 要压缩的目录
	 * @param outputDirectory zip文件的输出目录
	 */
	public static void doZip(String zipDirectory, String outputDirectory) throws IOException {
		ZipOutputStream zipOut;
		File zipDir = new File(zipDirectory);
		// The archive is named after the last part of the source path, e.g. "aa" becomes "aa.zip".
		String zipFileName = zipDir.getName() + ".zip";

		zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outputDirectory + FILESEPARATOR + zipFileName)));
		try {
			// Entry names start with the directory name, so the archive unpacks into one folder of
			// that name.
			handleDir(zipDir, zipDir.getName() + "/", zipOut);
		} finally {
			zipOut.close();
		}
		
		return;
	}

	/**
	 * 递归地把目录内容写入压缩流，条目名以被压缩目录名开头，空目录写成目录条目
	 */
	private static void handleDir(File dir, String entryPath, ZipOutputStream zipOut) throws IOException {
		FileInputStream fileIn;
		ZipEntry zipEntry;
		byte[] buf = new byte[1024];
		int readedBytes;
		File[] files = dir.listFiles();
		// listFiles returns null when the path is not a directory or cannot be read.
		if (files == null) {
			throw new IOException("无效的源目录路径或者指定的源路径不是合法的目录.");
		}
		if (files.length == 0) {
			// An empty directory is stored as a name ending in "/" so it survives unzipping.
			zipEntry = new ZipEntry(entryPath);
			zipOut.putNextEntry(zipEntry);
			zipOut.closeEntry();
		} else {
			for (File file : files) {
				if (!file.isDirectory()) {
					fileIn = new FileInputStream(file);
					try {
						zipEntry = new ZipEntry(entryPath + file.getName());
						zipOut.putNextEntry(zipEntry);

						while ((readedBytes = fileIn.read(buf)) > 0) {
							zipOut.write(buf, 0, readedBytes);
						}
					} finally {
						fileIn.close();
					}
					zipOut.closeEntry();
				} else {
					handleDir(file, entryPath + file.getName() + "/", zipOut);
				}
			}
		}
	}

	/**
	 * 解压文件到当前工作目录，条目路径不得越出该目录
	 * @param unZipfileName
	 */
	public void unZip(String unZipfileName) throws IOException {
		zipFile = new ZipFile(unZipfileName);
		try {
			// Extracts relative to the current working directory, resolved once before any entry.
			Path unZipDir = new File("").getCanonicalFile().toPath();
			ZipEntry zipEntry;
			File file;
			Enumeration entries = zipFile.getEntries();
			InputStream inputStream;
			FileOutputStream fileOut;

			while (entries.hasMoreElements()) {
				zipEntry = (ZipEntry) entries.nextElement();
				file = new File(zipEntry.getName());
				// Canonical paths resolve "..", so an entry pointing outside the directory stops
				// the run; entries written before it stay on disk.
				if (!file.getCanonicalFile().toPath().startsWith(unZipDir)) {
					throw new IOException("压缩条目路径越出解压目录: " + zipEntry.getName());
				}
				if (zipEntry.isDirectory()) {
					file.mkdirs();
				} else {
					File parent = file.getParentFile();
					// Parents are created here because a file entry may come before its directory
					// entry, or have none.
					if (parent != null && !parent.exists()) {
						parent.mkdirs();
					}

					inputStream = zipFile.getInputStream(zipEntry);

					fileOut = new FileOutputStream(file);
					try {
						while ((readedBytes = inputStream.read(buf)) > 0) {
							fileOut.write(buf, 0, readedBytes);
						}
					} finally {
						fileOut.close();
						inputStream.close();
					}
				}
			}
		} finally {
			zipFile.close();
		}
	}

    public static void main(String[] args) throws Exception {
        doZip("D:\\aa", "d:\\");
    }
}
