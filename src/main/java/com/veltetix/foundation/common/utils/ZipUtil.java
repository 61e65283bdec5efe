package com.veltetix.foundation.common.utils;

import com.veltetix.foundation.base.DessertCompBase;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * 压缩文件操作类
 */
public class ZipUtil implements DessertCompBase {
    
	private ZipFile zipFile;
	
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
	public static void doZip(String zipDirectory, String outputDirectory) {
		ZipOutputStream zipOut;
		File zipDir = new File(zipDirectory);
		String zipFileName = zipDir.getName() + ".zip";

		try {
			zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outputDirectory + FILESEPARATOR + zipFileName)));
			handleDir(zipDir, zipOut);
			zipOut.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		
		return;
	}

	/**
	 * 递归地把目录内容写入压缩流，空目录写成目录条目
	 */
	private static void handleDir(File dir, ZipOutputStream zipOut) throws IOException {
		File fileName;
		FileInputStream fileIn;
		ZipEntry zipEntry;
		byte[] buf = new byte[1024];
		int readedBytes;
		File[] files = dir.listFiles();
		if (files.length == 0) {
			zipEntry = new ZipEntry(dir.toString() + "/");
			zipOut.putNextEntry(zipEntry);
			zipOut.closeEntry();
		} else {
			for (File file : files) {
				fileName = file;
				if (!fileName.isDirectory()) {
					fileIn = new FileInputStream(fileName);
					zipEntry = new ZipEntry(fileName.toString());
					zipOut.putNextEntry(zipEntry);

					while ((readedBytes = fileIn.read(buf)) > 0) {
						zipOut.write(buf, 0, readedBytes);
					}

					fileIn.close();
					zipOut.closeEntry();
				} else {
					handleDir(fileName, zipOut);
				}
			}
		}
	}

	/**
	 * 解压文件
	 * @param unZipfileName
	 */
	public void unZip(String unZipfileName) {
		try {
			zipFile = new ZipFile(unZipfileName);
			ZipEntry zipEntry;
			File file;
			Enumeration entries = zipFile.getEntries();
			InputStream inputStream;
			FileOutputStream fileOut;

			while (entries.hasMoreElements()) {
				zipEntry = (ZipEntry) entries.nextElement();
				file = new File(zipEntry.getName());
				if (zipEntry.isDirectory()) {
					file.mkdirs();
				} else {
					File parent = file.getParentFile();
					if (parent != null && !parent.exists()) {
						parent.mkdirs();
					}

					inputStream = zipFile.getInputStream(zipEntry);

					fileOut = new FileOutputStream(file);
					while ((readedBytes = inputStream.read(buf)) > 0) {
						fileOut.write(buf, 0, readedBytes);
					}

					fileOut.close();
					inputStream.close();
				}
			}

			zipFile.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

    public static void main(String[] args) throws Exception {
        doZip("D:\\aa", "d:\\");
    }
}
