/*
 * Builds the observable that performs the actual HTTP download for a request. When the cache holds
 * a matching partial file, it resumes from the cached stored byte count with a Range header. The
 * body is streamed into the RandomAccessFile, progress percentages are emitted, and stored counts
 * are persisted through the shared Cache. On a write or resize failure the file can be moved to
 * internal storage and the step retried once. After the stream ends, the request's verify handler
 * checks the file before success is emitted.
 */
package me.ele.upgrademanager.download;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import me.ele.upgrademanager.Logger;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * An implementation of {@link Func1}, for real remote download.
 */
class DownloadFactory implements Func1<DownloadRequest, Observable<DownloadMessage>> {

    private Cache cache;
    private Degrader degrader;

    public DownloadFactory(Context context, Cache cache) {
        this.cache = cache;
        this.degrader = new Degrader(cache, context);
    }

    @Override
    public Observable<DownloadMessage> call(final DownloadRequest info) {
        return Observable.create(new Observable.OnSubscribe<DownloadMessage>() {

            // State shared by the helper methods of this subscription; clearFlag tells the finally
            // block to delete the cache record and file.
            DownloadInfo downloadInfo;
            BufferedSource source;
            boolean clearFlag = false;

            @Override
            public void call(final Subscriber<? super DownloadMessage> subscriber) {
                Logger.log("start actual download--------->");
                try {
                    downloadInfo = cache.getOutputFile(info);
                    Logger.log("download infomation: " + String.valueOf(info));
                    Request.Builder builder = new Request.Builder().get()
                            .url(info.url());
                    if (downloadInfo.part()) {
                        // With 5000 bytes stored this asks for bytes=5000- so only the rest is
                        // sent.
                        builder.addHeader("Range", "bytes=" + cache.getStoredBytes() + "-");
                    }
                    Response response = info.client().newCall(builder.build()).execute();
                    source = response.body().source();
                    Logger.log("response: " + response);
                    // Any status other than 200 or 206 discards the partial data.
                    if (response.code() != 200 && response.code() != 206) {
                        clearFlag = true;
                        throw new IOException("Unexpected response: " + response);
                    }
                    if (!subscriber.isUnsubscribed()) {
                        dealResponse(response.code(), response.body(), subscriber);
                    }
                } catch (IOException e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                } finally {
                    if (clearFlag) {
                        cache.clear();
                    }
                    if (downloadInfo != null) {
                        Util.closeQuietly(downloadInfo.file());
                    }
                    Util.closeQuietly(source);
                }
            }

            private void dealResponse(int code, ResponseBody body, Subscriber<? super
                    DownloadMessage> subscriber) throws IOException {
                source = body.source();
                InputStream stream = body.byteStream();
                long totalLength = body.contentLength();
                // A fresh download records the server's length, -1 if unknown, and preallocates
                // the file. If resizing fails, the file is moved internally and resized once more;
                // if it cannot be moved, the record is discarded.
                if (!downloadInfo.part()) {
                    cache.newDownloadTask(downloadInfo.originFile().getAbsolutePath(), info
                            .verifyCode(), body.contentLength());
                    if (body.contentLength() > 0) {
                        try {
                            downloadInfo.file().setLength(body.contentLength());
                        } catch (IOException e) {
                            if (degrade()) {
                                // try again
                                downloadInfo.file().setLength(body.contentLength());
                            } else {
                                //It's not working, and no space to keep it.
                                clearFlag = true;
                                throw e;
                            }
                        }
                    }
                } else {
                    // A 206 body length covers only the rest, so it is added to the stored count:
                    // 4000 stored plus 6000 sent gives 10000. A 200 means the Range was ignored,
                    // so the already stored bytes are read past. The file pointer then moves to
                    // the stored count so writes append.
                    long skip = cache.getStoredBytes();
                    if (code == 206 && totalLength > 0) {
                        totalLength = totalLength + skip;
                    } else if (code == 200) {
                        // Server was refused the Range request and return full data, skip it.
                        if (skip != stream.skip(skip)) {
                            throw new IOException("ship content error");
                        }
                    }
                    cache.updateTotalBytes(totalLength);
                    downloadInfo.file().seek(skip);
                }
                // start download
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                // Returns false when unsubscribed mid-stream; no terminal event is emitted and the
                // record stays for a later resume.
                if (!transfer(subscriber, stream)) {
                    return;
                }
                // A failed check emits SecurityException without setting clearFlag, so the cache
                // record is kept.
                if (info.handler().verify(downloadInfo.originFile(), info.verifyCode())) {
                    subscriber.onNext(DownloadMessage.success(downloadInfo.originFile()));
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new SecurityException("verify file failed"));
                }
            }

            private boolean transfer(Subscriber<? super DownloadMessage> subscriber, InputStream
                    stream) throws IOException {
                // Percentages count only this session's bytes: with 4000 stored and 10000 total,
                // total here is 6000, and after 3000 more bytes progress is (7000-4000)*100/6000 =
                // 50. The stored count is persisted only when the percentage changes, or every
                // fifth read when the length is unknown.
                final byte[] buffer = new byte[8192];
                long storedBytes = cache.getStoredBytes();
                final long stored = cache.getStoredBytes();
                final long total = cache.getTotalBytes() - storedBytes;
                int sCount = 5;
                int progress = 0;
                int count;
                subscriber.onNext(DownloadMessage.progress(0));
                while ((count = stream.read(buffer)) != -1) {
                    try {
                        downloadInfo.file().write(buffer, 0, count);
                    } catch (IOException e) {
                        // The bytes written before this buffer are persisted first because the
                        // Degrader copies exactly the cached stored count, which leaves the new
                        // file positioned to retry this buffer.
                        cache.updateStoredBytes(storedBytes);
                        if (degrade()) {
                            try {
                                // try again
                                downloadInfo.file().write(buffer, 0, count);
                            } catch (IOException e1) {
                                clearFlag = true;
                                throw e1;
                            }
                        } else {
                            clearFlag = true;// It's not working, and no space to keep it.
                            throw e;
                        }
                    }
                    storedBytes += count;
                    if (cache.getTotalBytes() > 0) {
                        int newProgress = (int) ((storedBytes - stored) * 100 / (total));
                        if (newProgress != progress) {
                            cache.updateStoredBytes(storedBytes);
                            subscriber.onNext(DownloadMessage.progress(newProgress));
                            progress = newProgress;
                        }
                    } else if (--sCount <= 0) {//add lazy sign for chunked
                        cache.updateStoredBytes(storedBytes);
                        sCount = 5;
                    }
                    if (subscriber.isUnsubscribed()) {
                        return false;
                    }
                }
                // The final count is persisted; with unknown length no percentage was emitted
                // along the way, so 100 is sent here.
                cache.updateStoredBytes(storedBytes);
                if (cache.getTotalBytes() < 0) {
                    subscriber.onNext(DownloadMessage.progress(100));
                }
                return true;
            }

            // Moving is allowed only when the request permits internal storage. Afterwards the
            // cache's file name is set to the info's current path, and a failure while moving
            // discards the record.
            private boolean degrade() throws IOException {
                if (!info.useInternal()) {
                    return false;
                }
                try {
                    boolean result = degrader.degrade(downloadInfo);
                    cache.updateFileName(downloadInfo.originFile().getAbsolutePath());
                    return result;
                } catch (IOException e2) {
                    clearFlag = true;
                    throw e2;
                }
            }

        });
    }

}
