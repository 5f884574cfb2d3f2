/*
 * Pairs an open RandomAccessFile with the File it was opened on and a flag telling whether it
 * continues an earlier partial download. Degrader replaces the handle and path through the setters
 * when the download moves; the flag cannot change.
 */
package me.ele.upgrademanager.download;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DownloadInfo {

    private RandomAccessFile file;
    private File originFile;
    //whether this file is part
    private boolean part;

    /**
     * Throws IllegalArgumentException for a null file or empty mode; opening the file can itself
     * throw FileNotFoundException.
     */
    public static DownloadInfo create(File file, String mode, boolean part) throws IOException {
        if (file == null || TextUtils.isEmpty(mode)) {
            throw new IllegalArgumentException();
        }
        return new DownloadInfo(new RandomAccessFile(file, mode), file, part);
    }

    public DownloadInfo(RandomAccessFile file, File originFile, boolean part) {
        this.file = file;
        this.originFile = originFile;
        this.part = part;
    }

    public RandomAccessFile file() {
        return file;
    }

    public File originFile() {
        return originFile;
    }

    public boolean part() {
        return part;
    }

    public void setFile(RandomAccessFile file) {
        this.file = file;
    }

    public void setOriginFile(File originFile) {
        this.originFile = originFile;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "part=" + part +
                ", originFile=" + originFile +
                ", file=" + file +
                '}';
    }

}
