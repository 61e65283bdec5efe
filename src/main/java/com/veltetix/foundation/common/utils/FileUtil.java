package com.veltetix.foundation.common.utils;

import com.veltetix.foundation.base.DessertCompBase;
import com.veltetix.foundation.exception.DessertException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.channels.FileChannel;

/**
 * @version v1.0
 * @ClassName:FileUtil
 * @Description: 文件操作集合
 */
public class FileUtil implements DessertCompBase {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltetix.foundation.base.DessertCompBase#getAuthor()
	 */
	@Override
	public String getAuthor() {
		return "李明";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltetix.foundation.base.DessertCompBase#getVersion()
	 */
	@Override
	public String getVersion() {
		return "1.0";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.veltetix.foundation.base.DessertCompBase#getDescription()
	 */
	@Override
	public String getDescription() {
		return "文件操作集合";
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.veltetix.foundation.base.DessertCompBase#getCreateTime()
	 */
	@Override
	public String getCreateTime() {
		return "2009-07-22";
	}

	/**
	 * @param srcDirPath  目标文件夹全路径信息
	 * @param destDirPath 生成文件夹全路径信息
	 * @throws IOException
	 * @throws DessertException
	 * @throws
	 * @return:void
	 * @Description: 复制整个目录结构以及其子文件结构
	 */
	public static void copyDir(String srcDirPath, String destDirPath) throws IOException, DessertException {
		File srcDir = new File(srcDirPath);
		if (srcDir.exists() && srcDir.isDirectory()) {
			File destDir = new File(destDirPath);
			// mkdir creates only the last level, so a missing parent makes this throw. Existing
			// destination files are overwritten.
			if (!destDir.exists())
				if (!destDir.mkdir())
					throw new DessertException("无效的源目录路径或者指定的源路径不是合法的目录.");
			File[] files = srcDir.listFiles();
			for (File f : files) {
				if (f.isFile()) {
					// Children are addressed by joining the source path with the child name, so
					// copies keep the same relative layout.
					copyFile(srcDirPath + FILESEPARATOR + f.getName(), destDirPath + FILESEPARATOR + f.getName());
				} else if (f.isDirectory()) {
					copyDir(srcDirPath + FILESEPARATOR + f.getName(), destDirPath + FILESEPARATOR + f.getName());
				}
			}
		} else {
			throw new DessertException("无效的源目录路径或者指定的源路径不是合法的目录.");
		}
	}

	/**
	 * @param srcDirPath  目标文件夹全路径信息
	 * @param destDirPath 目标文件夹的父路径名称
	 * @throws IOException
	 * @throws DessertException
	 * @throws
	 * @return:void
	 * @Description: 将源路径所指定的文件夹拷贝到目标路径下的文件夹
	 */
	public static void copyDirToDir(String srcDirPath, String destDirPath) throws IOException, DessertException {
		File srcDir = new File(srcDirPath);
		if (srcDir.exists() && srcDir.isDirectory()) {
			// The copy lands in destDirPath/<source name>. The path string is extended to match,
			// so children go inside it.
			File destDir = new File(destDirPath + FILESEPARATOR + srcDir.getName());
			destDirPath += FILESEPARATOR + srcDir.getName();
			if (!destDir.exists())
				if (!destDir.mkdir())
					throw new DessertException("无效的源目录路径或者指定的源路径不是合法的目录.");
			File[] files = srcDir.listFiles();
			for (File f : files) {
				if (f.isFile()) {
					copyFile(srcDirPath + FILESEPARATOR + f.getName(), destDirPath + FILESEPARATOR + f.getName());
				} else if (f.isDirectory()) {
					copyDir(srcDirPath + FILESEPARATOR + f.getName(), destDirPath + FILESEPARATOR + f.getName());
				}
			}
		} else {
			throw new DessertException("无效的源目录路径或者指定的源路径不是合法的目录.");
		}
	}

	/**
	 * @param srcFilePath  源文件路径
	 * @param destFilePath 目标文件路径
	 * @throws IOException
	 * @throws DessertException
	 * @throws
	 * @return:void
	 * @Description: 拷贝文件
	 */
	public static void copyFile(String srcFilePath, String destFilePath) throws IOException, DessertException {
		File srcFile = new File(srcFilePath);
		if (srcFile.exists() && srcFile.isFile()) {
			File destFile = new File(destFilePath);
			// If the destination is a directory, the copy is written inside it under the source
			// name. An existing destination file is deleted and then recreated.
			if (destFile.isDirectory()) {
				destFilePath += FILESEPARATOR + srcFile.getName();
			} else if (destFile.isFile()) {
				destFile.delete();
			}
			try (FileInputStream in = new FileInputStream(srcFilePath);
					FileOutputStream out = new FileOutputStream(destFilePath)) {
				byte[] buf = new byte[1024];
				int i = 0;
				// Only the i bytes actually read are written, so a short final read adds no stale
				// buffer bytes.
				while ((i = in.read(buf)) != -1) {
					out.write(buf, 0, i);
				}
			}
		} else {
			throw new DessertException("无效的源目录路径或者指定的源路径不是合法的文件.");
		}
	}

	/**
	 * @param srcFilePath  源文件路径
	 * @param destPath     目标文件路径或者目标文件所在文件夹路径
	 * @throws
	 * @return:void
	 * @throws DessertException
	 * @throws IOException
	 * @Description: 智能复制文件,目标路径如果是文件夹相当于copyFileToDir,否则相当于copyFile
	 */
	public static void smartCopyFile(String srcFilePath, String destPath) throws IOException, DessertException {
		// copyFile already handles a directory destination, so no extra logic is needed here.
		copyFile(srcFilePath, destPath);
	}

	/**
	 * @param srcFilePath 源文件路径
	 * @param destDirPath 目标文件所在的文件夹路径
	 * @throws
	 * @return:void
	 * @throws DessertException
	 * @throws IOException
	 * @Description: 将文件复制到指定的文件夹下
	 */
	public static void copyFileToDir(String srcFilePath, String destDirPath) throws IOException, DessertException {
		copyFile(srcFilePath, destDirPath);
	}

	/**
	 * @param srcDirPath         目标文件夹全路径信息
	 * @param destDirPath        生成文件夹全路径信息
	 * @param ignoreFileSuffixes 需要忽略的文件后缀，多个用“,”间隔
	 * @throws
	 * @return:void
	 * @throws DessertException
	 * @throws IOException
	 * @Description: 按照指定的filter过滤文件拷贝到指定目录
	 */
	public static void copyFilesByFileter(String srcDirPath, String destDirPath, String ignoreFileSuffixes) throws IOException, DessertException {
		File srcDir = new File(srcDirPath);
		if (srcDir.exists() && srcDir.isDirectory()) {
			// FileUtilFilter drops names ending in "." plus a listed suffix. Subdirectories are
			// never copied.
			File[] files = srcDir.listFiles(new FileUtilFilter(ignoreFileSuffixes));
			File destDir = new File(destDirPath);
			// Unlike copyDir, mkdirs here creates the whole missing chain.
			if (!destDir.exists())
				destDir.mkdirs();
			for (File f : files) {
				if (f.isFile()) {
					copyFile(srcDirPath + FILESEPARATOR + f.getName(), destDirPath + FILESEPARATOR + f.getName());
				}
			}
		} else {
			throw new DessertException("无效的源目录路径或者指定的源路径不是合法的目录.");
		}
	}

	/**
	 * @param srcFilePath  源文件路径
	 * @param destFilePath 目标文件路径
	 * @Description: 拷贝大文件
	 */
	public static void copyLargeFile(String srcFilePath, String destFilePath) throws IOException {
		try (FileChannel in = new FileInputStream(srcFilePath).getChannel();
				FileChannel out = new FileOutputStream(destFilePath).getChannel()) {
			long size = in.size();
			long position = 0;
			while (position < size) {
				// transferTo may move fewer bytes than requested, so the loop runs until the size
				// measured at the start is reached.
				position += in.transferTo(position, size - position, out);
			}
		}
	}

	/**
	 * @param srcFilePath 源文件路径
	 * @param destDirPath 目标文件所在目录路径
	 * @Description: 将大文件拷贝到指定目录
	 */
	public static void copyLargeFileToDir(String srcFilePath, String destDirPath) throws IOException {
		// The target directory must already exist. The file name is taken from the source.
		copyLargeFile(srcFilePath, destDirPath + FILESEPARATOR + new File(srcFilePath).getName());
	}

	/**
	 * @param path 目标文件路径
	 * @throws DessertException
	 * @throws
	 * @return:void
	 * @Description: 删除一个指定路径的文件或者目录,如果是目录，则递归删除.
	 */
	public static void delete(String path) throws DessertException {
		File f = new File(path);
		if (f.exists()) {
			if (f.isFile()) {
				deleteFile(path);
			} else if (f.isDirectory()) {
				deleteDir(path);
			}
		} else {
			// A path that does not exist is reported as an error rather than treated as already
			// deleted.
			throw new DessertException("无效的路径.");
		}
	}

	/**
	 * @param dirPath 目标文件路径
	 * @throws DessertException
	 * @throws
	 * @return:void
	 * @Description: 删除一个指定路径的文件夹,递归删除
	 */
	public static void deleteDir(String dirPath) throws DessertException {
		File dir = new File(dirPath);
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			// Contents go first because File.delete removes only empty directories. Delete results
			// are ignored, so a failure leaves entries in place without an error.
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				} else {
					deleteDir(dirPath + FILESEPARATOR + f.getName());
				}
			}
			dir.delete();
		} else {
			throw new DessertException("无效的源目录路径或者指定的源路径不是合法的目录.");
		}
	}

	/**
	 * @param filePath 目标文件路径
	 * @throws DessertException
	 * @throws
	 * @return:void
	 * @Description: 删除一个文件
	 */
	public static void deleteFile(String filePath) throws DessertException {
		File f = new File(filePath);
		if (f.exists() && f.isFile()) {
			f.delete();
		} else {
			throw new DessertException("无效的源文件路径或者指定的源路径不是合法的文件.");
		}
	}

	/**
	 * @param dirPath            需要过滤的文件夹绝对路径
	 * @param ignoreFileSuffixes 需要忽略的文件后缀，多个用“,”间隔
	 * @throws DessertException
	 * @throws
	 * @return:void
	 * @Description: 删除<b>取反</b>后的文件
	 */
	public static void deleteFilesByFilter(String dirPath, String ignoreFileSuffixes) throws DessertException {
		File srcDir = new File(dirPath);
		if (srcDir.exists() && srcDir.isDirectory()) {
			// 满足条件的文件将被排除
			File[] files = srcDir.listFiles(new FileUtilFilter(ignoreFileSuffixes));
			// This is the inverse selection: files with a listed suffix survive, every other plain
			// file is deleted, and subdirectories are untouched.
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				}
			}
		} else {
			throw new DessertException("无效的源目录路径或者指定的源路径不是合法的目录.");
		}
	}

	/**
	 * @param srcDirPath  目标文件夹路径信息
	 * @param destDirPath 生成文件夹路径信息
	 * @throws IOException
	 * @throws DessertException
	 * @throws
	 * @return:void
	 * @Description: 移动整个目录结构以及其子文件结构
	 */
	public static void moveDir(String srcDirPath, String destDirPath) throws IOException, DessertException {
		File srcDir = new File(srcDirPath);
		if (srcDir.exists() && srcDir.isDirectory()) {
			File destDir = new File(destDirPath);
			if (!destDir.exists())
				destDir.mkdirs();
			// If the destination exists as a file, nothing is moved and no error is raised.
			if (destDir.isDirectory()) {
				File[] files = srcDir.listFiles();
				for (File f : files) {
					if (f.isFile()) {
						moveFileToDir(srcDirPath + FILESEPARATOR + f.getName(), destDirPath);
					} else if (f.isDirectory()) {
						moveDir(srcDirPath + FILESEPARATOR + f.getName(), destDirPath + FILESEPARATOR + f.getName());
					}
				}
				// The source directory is removed last and only succeeds if every child was moved
				// out.
				srcDir.delete();
			}
		} else {
			throw new DessertException("无效的源目录路径或者指定的源路径不是合法的目录.");
		}
	}

	/**
	 * @param srcDirPath  目标文件夹路径信息
	 * @param destDirPath 目标文件夹的父路径名称
	 * @throws IOException
	 * @throws DessertException
	 * @throws
	 * @return:void
	 * @Description: 将源路径所指定的文件夹移动到目标路径下的文件夹
	 */
	public static void moveDirToDir(String srcDirPath, String destDirPath) throws IOException, DessertException {
		File srcDir = new File(srcDirPath);
		if (srcDir.exists() && srcDir.isDirectory()) {
			File destDir = new File(destDirPath);
			if (!destDir.exists())
				destDir.mkdirs();
			if (destDir.isDirectory()) {
				// The moved tree ends up in destDirPath/<source name>.
				moveDir(srcDirPath, destDirPath + FILESEPARATOR + srcDir.getName());
			}
		} else {
			throw new DessertException("无效的源目录路径或者指定的源路径不是合法的目录.");
		}
	}

	/**
	 * @param srcFilePath 源文件路径
	 * @param destDirPath 目标文件所在的文件夹路径
	 * @throws DessertException
	 * @throws IOException
	 * @Description: 将文件移动到指定的文件夹下
	 */
	public static void moveFileToDir(String srcFilePath, String destDirPath) throws IOException, DessertException {
		File srcFile = new File(srcFilePath);
		if (srcFile.exists() && srcFile.isFile()) {
			File destDir = new File(destDirPath);
			if (!destDir.exists())
				destDir.mkdirs();
			if (destDir.isDirectory()) {
				// The copy finishes before the source is deleted, so a failed copy throws and the
				// source is kept.
				copyFile(srcFilePath, destDirPath + FILESEPARATOR + srcFile.getName());
				deleteFile(srcFilePath);
			}
		} else {
			throw new DessertException("无效的源文件路径或者指定的源路径不是合法的文件.");
		}
	}

	/**
	 * @param srcDirPath         目标文件夹全路径信息
	 * @param destDirPath        生成文件夹全路径信息
	 * @param ignoreFileSuffixes 需要忽略的文件后缀，多个用“,”间隔
	 * @throws DessertException
	 * @throws IOException
	 * @throws
	 * @return:void
	 * @Description: 按照指定的filter过滤文件移动到指定目录
	 */
	public static void moveFilesByFilter(String srcDirPath, String destDirPath, String ignoreFileSuffixes) throws IOException, DessertException {
		File srcDir = new File(srcDirPath);
		if (srcDir.exists() && srcDir.isDirectory()) {
			// 满足条件的文件将被排除
			File[] files = srcDir.listFiles(new FileUtilFilter(ignoreFileSuffixes));
			File destDir = new File(destDirPath);
			if (!destDir.exists())
				destDir.mkdirs();
			if (destDir.isDirectory()) {
				for (File f : files) {
					// Only non-directories are moved. Subdirectories stay in the source.
					if (!f.isDirectory()) {
						moveFileToDir(srcDirPath + FILESEPARATOR + f.getName(), destDirPath);
					}
				}
			}
		} else {
			throw new DessertException("无效的源目录路径或者指定的源路径不是合法的目录.");
		}
	}

	/**
	 * @param dirPath            目标文件路径
	 * @param ignoreFileSuffixes 需要忽略的文件后缀，多个用“,”间隔
	 * @throws DessertException
	 * @throws
	 * @return:String[] 文件名称列表
	 * @Description: 根据指定的filter过滤方式返回文件名称列表
	 */
	public static String[] listFilesByFilter(String dirPath, String ignoreFileSuffixes) throws DessertException {
		File dir = new File(dirPath);
		String[] fileNames;
		if (dir.exists() && dir.isDirectory()) {
			// This filter matches suffixes without requiring a dot, unlike the copy, move and
			// delete filters.
			fileNames = dir.list(new FileNameUtilFilter(ignoreFileSuffixes));
		} else {
			throw new DessertException("无效的源目录路径或者指定的源路径不是合法的目录.");
		}
		return fileNames;
	}

	/**
	 * @param filePath    原文件路径信息
	 * @param newFileName 新文件路径信息
	 * @return: boolean 原文件存在且为文件时返回true
	 * @Description: 重命名文件名
	 */
	public static boolean renameFile(String filePath, String newFileName) {
		File f = new File(filePath);
		if (f.exists() && f.isFile()) {
			File newFile = new File(newFileName);
			if (!newFile.exists()) {
				f.renameTo(newFile);
			} else {
				// An existing target is removed before renaming. The result of renameTo is
				// ignored, so true means only that the source existed.
				newFile.delete();
				f.renameTo(newFile);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param filePath     文件路径信息
	 * @param encoding     文件的编码
	 * @return: String 文件内容
	 * @Description: 读入指定路径下的文件, 并返回文件内容
	 */
	public static String readTextFile(String filePath, String encoding) throws IOException {
		File file = new File(filePath);
		StringBuffer sb = new StringBuffer();
		if (encoding == null || "".equals(encoding)) {
			// An empty or null encoding falls back to the platform default.
			encoding = System.getProperty("file.encoding");
		}
		if (!file.exists()) {
			throw new FileNotFoundException();
		}
		// A directory path returns "" instead of throwing.
		if (file.exists() && file.isFile()) {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), encoding))) {
				String s = null;
				while ((s = in.readLine()) != null) {
					// Every line gets "\n", so CRLF becomes LF and a last line without a
					// terminator gains one. An empty file returns "".
					sb.append(s + "\n");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * @param filePath 文件路径信息
	 * @param data     文件需要写入的内容
	 * @param encoding 文件的编码
	 * @Description: 写文件
	 */
	public static void writeFile(String filePath, String data, String encoding) throws Exception {
		if (encoding == null || "".equals(encoding)) {
			encoding = System.getProperty("file.encoding");
		}
		// A null or empty path returns without writing anything.
		if (filePath == null || filePath.equals("")) {
			return;
		}
		File f = new File(filePath);
		if (!f.exists()) {
			f.createNewFile();
		}
		// FileOutputStream truncates existing content, and the parent directory must already
		// exist.
		try (Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), encoding))) {
			out.write(data);
		}
	}

	/**
	 * @param filePath 文件路径信息
	 * @param in       流
	 * @return File
	 * @throws Exception
	 * @Description: 根据相对路径和流，写入文件，返回文件
	 */
	public static File writeFile(String filePath, InputStream in) throws Exception {
		File file = new File(filePath);
		OutputStream os = null;
		try {
			// An existing file is overwritten. The input stream belongs to the caller and is not
			// closed here.
			os = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len = 0;
			while ((len = in.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.flush();
		} finally {
			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 获得类根路经
	 *
	 * @return String
	 */
	public String getWebClassesPath() {
		// URL.getPath keeps percent-encoding, so a space appears as "%20".
		return this.getClass().getProtectionDomain().getCodeSource().getLocation().getPath();
	}

	/**
	 * 获得WEB-INF路径
	 *
	 * @return String
	 * @throws IllegalAccessException
	 */
	public String getWebInfPath() throws IllegalAccessException {
		String path = getWebClassesPath();
		if (path.indexOf("WEB-INF") > 0) {
			// The + 8 keeps "WEB-INF" plus the following separator. For example,
			// "/srv/app/WEB-INF/classes/" becomes "/srv/app/WEB-INF/" before the leading "/" is
			// added.
			path = path.substring(0, path.indexOf("WEB-INF") + 8);
		} else {
			throw new IllegalAccessException("路径获取错误");
		}
		return "/" + path;
	}

	/**
	 * 获取当前应用程序根目录(容器根).
	 *
	 * @return String
	 * @throws IllegalAccessException
	 */
	public String getWebRoot() throws IllegalAccessException {
		String path = getWebClassesPath();
		if (path.indexOf("WEB-INF") > 0) {
			// Everything before WEB-INF is kept. For example, "/srv/app/WEB-INF/classes/" gives
			// "/srv/app/".
			path = path.substring(0, path.indexOf("WEB-INF"));
		} else {
			throw new IllegalAccessException("路径获取错误");
		}
		return path;
	}

	public static void main(String[] args) {
		try {
			System.out.println(System.getProperty("file.separator"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
