package me.ele.android.tms.driver.util;

import java.io.File;

/**
 * 处理文件操作
 */
public class FileUtils {
    /**
     * 删除指定路径下所有文件以及文件夹
     *
     * @param dirPath
     */
    public static void deleteDirectoryAllFile(String dirPath) {
        // delete() succeeds only on files and empty directories, so a directory it fails on has
        // children that must be removed first.
        deleteDirectoryAllFile(new File(dirPath));
    }

    /**
     * 删除指定路径下所有文件以及文件夹
     *
     * @param file
     */
    public static void deleteDirectoryAllFile(File file) {
        if (!file.exists()) {
            return;
        }
        File subs[] = null;
        if (!file.delete() && file.isDirectory()) {
            subs = file.listFiles();
            for (int i = 0; i <= subs.length - 1; i++) {
                if (subs[i].isDirectory()) {
                    deleteDirectoryAllFile(subs[i]);
                }
                subs[i].delete();
            }
        }
        return;
    }
}
