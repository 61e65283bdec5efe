/*
 * File filter that rejects files whose name ends in a dot followed by one of a comma-separated
 * list of extensions, ignoring case; with no list, every file passes.
 */
package com.veltetix.foundation.common.utils;

import java.io.File;
import java.io.FileFilter;

/**
 * @ClassName:FileUtilFilter
 * @Description: 文件过滤器
 */
public class FileUtilFilter implements FileFilter {

	// 过滤器过滤文件的扩展名
	private String[] _ignoreFileSuffixes = null;

	public FileUtilFilter(String ignoreFileSuffixes) {
		if (ignoreFileSuffixes != null && !"".equals(ignoreFileSuffixes))
			_ignoreFileSuffixes = ignoreFileSuffixes.split(",");
	}

	/*
	 * (non-Javadoc)
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	@Override
	public boolean accept(File pathname) {
		if (_ignoreFileSuffixes != null) {
			for (String ignoreFileSuffixe : _ignoreFileSuffixes) {
				String fileName = pathname.getName().toLowerCase();
				// A dot is added before the extension, so "txt" rejects "a.TXT" but keeps "mytxt".
				if (fileName.endsWith("." + ignoreFileSuffixe.toLowerCase()))
					return false;
			}
			return true;
		} else {
			return true;
		}
	}

}
