/*
 * Stops the running download's subscription, frees DownloadManager's slot and tells the listeners
 * registered at that moment about the cancellation, on the main thread when the request asked for
 * it.
 */
package me.ele.patch.download;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import me.ele.upgrademanager.download.CompositeDownloadCallback;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

class RealCancellable implements Cancellable {
    private boolean main;
    private AtomicReference<String> reference;
    private CompositeDownloadCallback listener;
    private Subscription subscription;

    public RealCancellable(boolean main, AtomicReference<String> reference, CompositeDownloadCallback listener, Subscription subscription) {
        this.main = main;
        this.reference = reference;
        this.subscription = subscription;
        this.listener = listener;
    }

    @Override
    public void cancel() {
        if (!subscription.isUnsubscribed()) {
            // Listeners are copied before clear(), so the cancellation notice still reaches them.
            final CompositeDownloadCallback cloned = listener.cloneSelf();
            subscription.unsubscribe();
            listener.clear();
            reference.set(null);
            // A main-thread request cancelled from another thread posts onCancelled to the main
            // thread; otherwise it runs on the calling thread.
            if (main && Looper.myLooper() != Looper.getMainLooper()) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        cloned.onCancelled();
                    }
                });
            } else {
                cloned.onCancelled();
            }
        }
    }


}
