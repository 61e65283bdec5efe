/*
 * Filename filter that rejects any name ending with one of a comma-separated list of suffixes,
 * comparing without regard to case; with no list, every name passes.
 */
package com.veltetix.foundation.common.utils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * @ClassName:FileNameUtilFilter
 * @Description: 文件名过滤器
 */
public class FileNameUtilFilter implements FilenameFilter {

	// 过滤器过滤文件的扩展名
	private String[] _ignoreFileSuffixes = null;

	public FileNameUtilFilter(String ignoreFileSuffixes) {
		// A null or empty list leaves the array null, which makes accept pass every name.
		if (ignoreFileSuffixes != null && !"".equals(ignoreFileSuffixes))
			_ignoreFileSuffixes = ignoreFileSuffixes.split(",");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	@Override
	public boolean accept(File dir, String name) {
		if (_ignoreFileSuffixes != null) {
			for (String ignoreFileSuffixe : _ignoreFileSuffixes) {
				String fileName = name.toLowerCase();
				// The raw suffix is matched with no dot added, so "txt" also rejects "mytxt".
				if (fileName.endsWith(ignoreFileSuffixe.toLowerCase()))
					return false;
			}
			return true;
		} else {
			return true;
		}
	}

}
