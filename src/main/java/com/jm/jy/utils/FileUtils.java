/*
 * Checks whether a path under external storage exists; the path is appended as a plain string, so
 * it must start with "/".
 */
package com.jm.jy.utils;

import android.os.Environment;

import java.io.File;

/**
 * SD卡文件工具
 */
public class FileUtils {

	/** path 为外部存储下的路径，如 "/NtsDownloads/ring.mp3" */
	public boolean isFileExist(String path) {
		File file = new File(Environment.getExternalStorageDirectory() + path);
		return file.exists();
	}
}
