/*
 * Provides cross-process mutual exclusion for a file through an exclusive lock on a sibling file
 * with a .lock suffix. lock opens that file for writing and retries the channel lock, and unlock
 * releases the lock and closes the channel and stream.
 */
package me.ele.mt.taco.common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * file lock 文件进程锁
 */

public class FLock {

    private FileLock mFileLock;

    private FileChannel mFileChannel;

    private FileOutputStream mFileOutputStream;

    private File mFile;

    //锁文件为原文件名加 .lock
    public FLock(File realFile) {
        this.mFile = new File(realFile.getParent(), realFile.getName() + ".lock");
    }

    private synchronized final boolean tryLock() {
        if (mFileChannel != null) {
            // Up to five attempts with a one-second sleep after each failure, so a lock held
            // elsewhere blocks the caller about five seconds before false is returned.
            for (int i = 0; i < 5; i++) {
                try {
                    // tryLock returns null when another process holds the lock, and any exception
                    // is swallowed and treated the same way.
                    mFileLock = mFileChannel.tryLock();
                } catch (Throwable e) {
                }
                if (mFileLock != null) {
                    return true;
                } else {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    public synchronized final boolean lock() {
        try {
            // Opening the stream creates or truncates the lock file; only the lock on it matters,
            // never its content.
            mFileOutputStream = new FileOutputStream(mFile);
            mFileChannel = mFileOutputStream.getChannel();
            if (tryLock()) {
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public synchronized final void unlock() {
        if (mFileLock != null) {
            try {
                mFileLock.release();
            } catch (Throwable e) {
            }
        }
        // Channel and stream are closed even when no lock was obtained, so calling unlock after a
        // failed lock still frees the file handles.
        IOUtils.close(mFileChannel);
        IOUtils.close(mFileOutputStream);
    }

    public static boolean isLockFile(String name) {
        return name.endsWith(".lock");
    }
}
