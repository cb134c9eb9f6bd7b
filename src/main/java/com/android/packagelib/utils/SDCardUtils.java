/*
 * Makes sure a directory exists under the external storage root.
 */
package com.android.packagelib.utils;

import android.os.Environment;

import java.io.File;

public class SDCardUtils {

    /** 外部存储下的目录（如 "/NtsDownloads"），不存在就创建；返回目录是否存在 */
    public static boolean checkAndCreateDirectory(String dir) {
        File file = new File(Environment.getExternalStorageDirectory(), dir);
        // Short-circuit: mkdirs runs only when the directory is absent, and it returns false if
        // creation fails.
        return file.isDirectory() || file.mkdirs();
    }
}
