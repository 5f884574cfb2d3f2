/*
 * Turns a DownloadRequest into an Observable that runs the whole HTTP download on the subscribing
 * thread. getOutputFile picks a file to resume or a new one, and a Range header asks for the
 * missing tail. dealResponse works out lengths and offsets, and transfer copies the body into the
 * file while persisting progress in Cache. The file is then checked by the request's VerifyHandler
 * and renamed after the final URL. On a write failure, degrade may move the file through Degrader,
 * and clearFlag decides whether the finally block wipes the cache.
 */
package me.ele.patch.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import me.ele.upgrademanager.download.DownloadInfo;
import me.ele.upgrademanager.download.DownloadMessage;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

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

            // Shared by call, dealResponse, transfer and degrade. clearFlag set anywhere makes the
            // finally block clear the cache, and the file and source are closed there in every
            // case.
            DownloadInfo downloadInfo;
            BufferedSource source;
            boolean clearFlag = false;

            @Override
            public void call(Subscriber<? super DownloadMessage> subscriber) {

                try {
                    downloadInfo = cache.getOutputFile(info);
                    Request.Builder builder = new Request.Builder().get()
                            .url(info.url());

                    if (downloadInfo.part()) {
                        // E.g. 4096 stored bytes give "bytes=4096-".
                        builder.addHeader("Range", "bytes=" + cache.getStoredBytes() + "-");
                    }

                    Call call = info.client().newCall(builder.build());
                    Response response = call.execute();
                    source = response.body().source();
                    // Any status other than full (200) or partial (206) content marks the cache
                    // for clearing, so the next attempt starts over.
                    if (response.code() != 200 && response.code() != 206) {
                        clearFlag = true;
                        throw new IOException("Unexpected response: " + response);
                    }
                    if (!subscriber.isUnsubscribed()) {
                        dealResponse(response.request().url().toString(), response.code(), response.body(), subscriber);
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

            private void dealResponse(String url, int code, ResponseBody body, Subscriber<? super DownloadMessage> subscriber) throws IOException {
                source = body.source();
                InputStream sourceInputStream = body.byteStream();

                long totalBytes = body.contentLength();
                if (!downloadInfo.part()) {

                    // A new download records its path, verify code and length before any byte is
                    // written, so an interrupted transfer can be resumed. OkHttp reports -1 for an
                    // unknown length, and that is stored as the total.
                    cache.newDownloadTask(downloadInfo.originFile().getAbsolutePath(), info.verifyCode(), body.contentLength());

                    if (body.contentLength() > 0) {
                        try {
                            // Reserves the full length up front. If that fails, degrade may
                            // relocate the file and the reservation is tried once more; otherwise
                            // the cache is marked for clearing.
                            downloadInfo.file().setLength(body.contentLength());
                        } catch (IOException e) {
                            if (degrade()) {
                                downloadInfo.file().setLength(body.contentLength());
                            } else {
                                clearFlag = true;
                                throw e;

                            }
                        }
                    }
                } else {
                    long startBytes = cache.getStoredBytes();
                    // A 206 length covers only the tail, so the stored part is added: 4000 stored
                    // plus 6000 sent gives a total of 10000.
                    if (code == 206 && totalBytes > 0) {
                        totalBytes += startBytes;
                    } else if (code == 200) {
                        if (startBytes != sourceInputStream.skip(startBytes)) {
                            throw new IOException("ship content error");
                        }
                    }
                    cache.updateTotalBytes(totalBytes);
                    // Writing resumes right after the bytes kept from the earlier attempt.
                    downloadInfo.file().seek(startBytes);
                }

                if (!subscriber.isUnsubscribed()) {
                    // false means the subscriber left mid-transfer, so nothing is verified or
                    // emitted.
                    if (!transfer(subscriber, sourceInputStream)) {
                        return;
                    }
                    if (info.handler().verify(downloadInfo.originFile(), info.verifyCode())) {
                        // The url is that of the response's final request. The new path is saved
                        // so later getDownloadedFile calls find the renamed file.
                        File file = tryFollow(url, downloadInfo.originFile());
                        cache.updateFileName(file.getAbsolutePath());
                        subscriber.onNext(DownloadMessage.success(file));
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new SecurityException("verify file failed"));
                    }
                }
            }


            // Uses the URL's last path segment as the name. With a trailing slash, as in
            // ".../a/b.apk/", the slash is dropped and "b.apk" is used. The file is renamed only
            // to a new, non-empty name, and the old file is returned if the rename fails.
            private File tryFollow(String url, File oldFile) {
                if (url != null) {
                    String newName = url.substring(url.lastIndexOf('/') + 1);
                    if(newName.equals("")) {
                        String tmp = url.substring( 0,url.length()-1);
                        newName=tmp.substring(tmp.lastIndexOf('/') + 1);
                    }
                    if (!newName.equals("") && !newName.equals(oldFile.getName())) {
                        File newFile = new File(oldFile.getParent(), newName);
                        if (oldFile.renameTo(newFile)) {
                            return newFile;
                        }
                    }
                }
                return oldFile;
            }


            private boolean transfer(Subscriber<? super DownloadMessage> subscriber, InputStream sourceInputStream) throws IOException {
                byte[] buffer = new byte[8192];
                int readDataSize;
                // sourceStoredBytes counts every byte on disk, including earlier attempts; the
                // local totalBytes is only what this response still has to deliver.
                long sourceStoredBytes = cache.getStoredBytes();

                final long startBytes = cache.getStoredBytes();
                final long totalBytes = cache.getTotalBytes() - sourceStoredBytes;

                subscriber.onNext(DownloadMessage.progress(0));

                int progress = 0, backupTimes = 5;

                while ((readDataSize = sourceInputStream.read(buffer)) != -1) {
                    try {
                        downloadInfo.file().write(buffer, 0, readDataSize);
                    } catch (IOException e) {
                        // The last fully written count is saved first. Then degrade may relocate
                        // the file and the same chunk is retried once; a second failure, or a
                        // refused degrade, marks the cache for clearing.
                        cache.updateStoredBytes(sourceStoredBytes);
                        if (degrade()) {
                            try {
                                downloadInfo.file().write(buffer, 0, readDataSize);
                            } catch (IOException e1) {
                                clearFlag = true;
                                throw e1;
                            }
                        } else {
                            clearFlag = true;
                            throw e;
                        }

                    }
                    sourceStoredBytes += readDataSize;

                    if (cache.getTotalBytes() > 0) {
                        // Percent of this session only: start 4000, total 10000 leaves 6000, so at
                        // 7000 bytes it is 3000*100/6000 = 50. The count is saved only when the
                        // percent changes, not after every 8 KB chunk.
                        int newProgress = (int) ((sourceStoredBytes - startBytes) * 100 / totalBytes);
                        if (newProgress != progress) {
                            progress = newProgress;
                            cache.updateStoredBytes(sourceStoredBytes);
                            subscriber.onNext(DownloadMessage.progress(progress));
                        }
                    } else {
                        // With no known length, the count is saved every fifth chunk instead.
                        backupTimes--;
                        if (backupTimes <= 0) {
                            backupTimes = 5;
                            cache.updateStoredBytes(sourceStoredBytes);
                        }
                    }
                    if (subscriber.isUnsubscribed()) {
                        return false;
                    }
                }
                cache.updateStoredBytes(sourceStoredBytes);

                // An unknown total never produced percentages, so 100 is sent once the stream
                // ends.
                if (cache.getTotalBytes() < 0) {
                    subscriber.onNext(DownloadMessage.progress(100));
                }
                return true;
            }

            // Refused unless the request allows internal storage. After Degrader runs, whatever
            // path downloadInfo's originFile reports is saved as the cache file name. An
            // IOException from it marks the cache for clearing.
            private boolean degrade() throws IOException {
                if (!info.useInternal()) {
                    return false;
                }
                try {
                    boolean result= degrader.degrade(downloadInfo);
                    cache.updateFileName(downloadInfo.originFile().getAbsolutePath());
                    return result;
                } catch (IOException exception) {
                    clearFlag = true;
                    throw exception;
                }
            }
        });
    }
}
