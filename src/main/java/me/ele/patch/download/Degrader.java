/*
 * Copies a partly downloaded file from outside the app into its internal patch folder and points
 * the DownloadInfo at the copy. degrade returns false when the file is already internal. Otherwise
 * it swaps the file handles, copies the bytes the cache has stored, and deletes the old file.
 */
package me.ele.patch.download;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import me.ele.upgrademanager.download.DownloadInfo;

/**
 * Moves a download whose write failed into the patch folder of internal storage, keeping the bytes already stored.
 */
class Degrader {

    private Context context;
    private Cache cache;

    public Degrader(Cache cache, Context context) {
        this.cache = cache;
        this.context = context;
    }

    @SuppressLint("SetWorldReadable")
    public boolean degrade(DownloadInfo downloadInfo) throws IOException {
        if (Util.internal(context, downloadInfo.originFile())) {
            return false;
        }
        File file = new File(Util.getInternalDir(context), downloadInfo.originFile().getName());
        file.createNewFile();
        // The new file is made readable by everyone, not only by the app.
        file.setReadable(true, false);
        // rws mode writes content and metadata to storage on every write.
        RandomAccessFile newFile = new RandomAccessFile(file, "rws");
        File oldFile = downloadInfo.originFile();
        // The old writable handle is closed, and the file is reopened read-only for the copy.
        Util.closeQuietly(downloadInfo.file());
        RandomAccessFile oldAccessFile = new RandomAccessFile(downloadInfo.originFile(), "r");
        // update originFile and downloadInfo.
        downloadInfo.setFile(newFile);
        downloadInfo.setOriginFile(file);
        long length = cache.getTotalBytes();
        long storedLength = cache.getStoredBytes();
        // A total of 0 or less means the size is unknown, and the file is not pre-sized.
        if (length > 0) {
            newFile.setLength(length);
        }
        final byte bytes[] = new byte[4096];
        // Copies storedLength bytes in 4096-byte blocks: 10000 stored bytes give 2 full blocks and
        // a remainder of 1808.
        int remain = (int) (storedLength % bytes.length);
        long times = storedLength / bytes.length;
        while (times > 0) {
            innerTransfer(oldAccessFile, newFile, bytes.length, bytes);
            times--;
        }
        if (remain > 0) {
            innerTransfer(oldAccessFile, newFile, remain, bytes);
        }
        Util.closeQuietly(oldAccessFile);
        if (oldFile.exists()) {
            oldFile.delete();
        }
        // newFile stays open, since downloadInfo now owns it.
        return true;
    }

    private void innerTransfer(RandomAccessFile src, RandomAccessFile dst, int size, byte[] buf)
            throws IOException {
        // readFully fails with EOFException if the old file holds fewer bytes than the cache
        // reports.
        src.readFully(buf, 0, size);
        dst.write(buf, 0, size);
    }

}
