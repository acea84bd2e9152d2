/*
 * Builds paths under the app's external files directory, returned with a trailing separator so
 * file names can be appended, and deletes files by path.
 */
package com.gallavik.hbvaccine.tools;

import com.gallavik.hbvaccine.application.MyApplication;

import java.io.File;

/**
 * 文件路径与删除
 */
public class FileUtils {

    /**
     * 应用文件根目录，以分隔符结尾
     */
    public static String getRootFilePath() {
        return MyApplication.getInstance().getExternalFilesDir(null) + File.separator;
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
