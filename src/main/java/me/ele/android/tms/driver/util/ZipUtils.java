/*
 * Extracts each entry of a zip or jar archive into a target directory, reading entries in order
 * from one ZipInputStream. Directory entries become folders and file entries are streamed into new
 * files. Any entry whose canonical path falls outside the target directory is skipped by
 * isInsideTarget. Errors are printed and swallowed, so a failure ends extraction partway with no
 * signal to the caller.
 */
package me.ele.android.tms.driver.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 处理jar包或者zip包的类
 */

public class ZipUtils {
    /**
     * 解压jar文件夹
     *
     * @param jarPath    要解压的jar文件
     * @param targetPath 解压后的文件路径
     */
    public static void decompression(String jarPath, String targetPath) {
        try {
            ZipInputStream inputStream = new ZipInputStream(new FileInputStream(jarPath));
            ZipEntry zipEntry = null;
            try {
                while ((zipEntry = inputStream.getNextEntry()) != null) {
                    String unzipNamePath = zipEntry.getName();
                    // Directory entry names end with a slash, which is dropped before the path is
                    // built, e.g. "lib/" becomes "lib".
                    if (zipEntry.isDirectory()) {
                        unzipNamePath = unzipNamePath.substring(0, unzipNamePath.length() - 1);
                        File file = new File(targetPath + File.separator + unzipNamePath);
                        if (!isInsideTarget(targetPath, file)) {
                            continue;
                        }
                        file.mkdirs();
                    } else {
                        File file = new File(targetPath + File.separator + zipEntry.getName());
                        if (!isInsideTarget(targetPath, file)) {
                            continue;
                        }
                        // An archive need not hold entries for the folders of its files.
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        int len;
                        byte[] buffer = new byte[1024];
                        try {
                            // read on a ZipInputStream returns -1 at the end of the current entry,
                            // not of the archive, so this loop copies exactly one entry's bytes.
                            while ((len = (inputStream.read(buffer))) != -1) {
                                fileOutputStream.write(buffer, 0, len);
                                fileOutputStream.flush();
                            }
                        } finally {
                            fileOutputStream.close();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both sides are canonical paths with a trailing separator, so ".." segments and links are
     * resolved first and a sibling such as "/out2/" does not match the base "/out/". The entry
     * path gets the separator as well, so the target directory itself passes.
     */
    private static boolean isInsideTarget(String targetPath, File file) throws IOException {
        String base = new File(targetPath + File.separator).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        String path = file.getCanonicalPath() + File.separator;
        return path.startsWith(base);
    }
}
