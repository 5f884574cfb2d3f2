/*
 * Implements every DownloadListener event as doing nothing, so a subclass overrides only the
 * events it needs.
 */
package me.ele.patch.exposed;

import java.io.File;

/**
 * A default implements of {@link DownloadListener}
 */
public abstract class SimpleDownloadListener implements DownloadListener {

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onDownloadSuccess(File file) {

    }

    @Override
    public void onDownloadFailure(Throwable throwable) {

    }

    @Override
    public void onDownloadCancelled() {

    }
}
