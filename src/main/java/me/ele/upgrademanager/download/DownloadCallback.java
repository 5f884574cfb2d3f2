package me.ele.upgrademanager.download;

import java.io.File;

/**
 * Events of one download, handed to the callback given to {@link DownloadRequest.Builder#execute}.
 */
public interface DownloadCallback {

    void onProgressChanged(int progress);

    void onSuccess(File file);

    void onCancelled();

    void onFailure(Throwable e);
}
