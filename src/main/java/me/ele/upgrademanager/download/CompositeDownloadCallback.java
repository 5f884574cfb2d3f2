/*
 * Broadcasts each download event to a set of callbacks in the order they were added, locking on
 * that set for every change and dispatch. Callbacks are accepted only after open(); clear()
 * empties the set and closes it again.
 */
package me.ele.upgrademanager.download;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class CompositeDownloadCallback implements DownloadCallback {

    // Use split lock, not synchronized in method.
    private boolean open = false;
    /**
     * LinkedHashSet keeps insertion order for dispatch and rejects a second add of the same
     * callback.
     */
    private final Set<DownloadCallback> callbacks;

    public CompositeDownloadCallback(Collection<DownloadCallback> callbacks) {
        this.callbacks = new LinkedHashSet<>(callbacks);
    }

    public CompositeDownloadCallback() {
        this(new LinkedHashSet<DownloadCallback>());
    }

    /**
     * A null callback throws; while the set is closed the callback is silently dropped; a
     * duplicate throws IllegalStateException.
     */
    public void addListener(DownloadCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null");
        }
        synchronized (callbacks) {
            if (!open) {
                return;
            }
            if (!callbacks.add(callback)) {
                throw new IllegalStateException("DownloadCallback is already exists.");
            }
        }
    }

    /**
     * The copy holds the same callbacks but starts closed, since open is false in a new instance.
     */
    public CompositeDownloadCallback cloneSelf() {
        synchronized (callbacks) {
            return new CompositeDownloadCallback(callbacks);
        }
    }

    public void clear() {
        synchronized (callbacks) {
            callbacks.clear();
            this.open = false;
        }
    }

    public void open() {
        synchronized (callbacks) {
            this.open = true;
        }
    }

    /**
     * Callbacks run while the lock is held, so addListener, clear and open on other threads wait
     * until dispatch finishes.
     */
    @Override
    public void onProgressChanged(int progress) {
        synchronized (callbacks) {
            for (DownloadCallback callback : callbacks) {
                callback.onProgressChanged(progress);
            }
        }
    }

    @Override
    public void onSuccess(File file) {
        synchronized (callbacks) {
            for (final DownloadCallback callback : callbacks) {
                callback.onSuccess(file);
            }
        }
    }

    @Override
    public void onCancelled() {
        synchronized (callbacks) {
            for (DownloadCallback callback : callbacks) {
                callback.onCancelled();
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        synchronized (callbacks) {
            for (DownloadCallback callback : callbacks) {
                callback.onFailure(e);
            }
        }
    }

}
