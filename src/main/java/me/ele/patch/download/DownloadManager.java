/*
 * Runs at most one download at a time, keyed by verify code, and fans its messages out to every
 * listener that joined it. Each new download first checks Cache for a complete file that passes
 * verification, and only downloads through DownloadFactory when there is none. All work runs on
 * the io scheduler, with delivery moved to the main thread on request. The subscriber and
 * RealCancellable both reset the shared slot, the listeners and the current canceller when a
 * download ends.
 */
package me.ele.patch.download;

import android.content.Context;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.upgrademanager.download.CompositeDownloadCallback;
import me.ele.upgrademanager.download.DownloadCallback;
import me.ele.upgrademanager.download.DownloadMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class DownloadManager {
    private final Cache cache;
    private final DownloadFactory downloadFactory;
    /**
     * Verify code of the running download, or null when none is running.
     */
    private final AtomicReference<String> reference = new AtomicReference<>(null);
    private final CompositeDownloadCallback listeners = new CompositeDownloadCallback();
    private volatile Cancellable cancellable = Cancellable.NONE;

    public DownloadManager(Context context) {
        this.cache = new Cache(context);
        this.downloadFactory = new DownloadFactory(context, cache);
    }

    public Cancellable handleDownload(final DownloadRequest request) {

        while (true) {
            // Claiming the empty slot starts a download. A request with the running code only adds
            // its listener and gets the same canceller, which stops the download for all its
            // listeners. Any other code cancels the running download, which frees the slot, and
            // the loop tries again.
            if (reference.compareAndSet(null, request.verifyCode())) {
                listeners.open();
                final Subscription subscription = createObservable(request).subscribe(subscriber(request.listener()));
                cancellable = new Cancellable() {
                    Cancellable inner = new RealCancellable(request.isMain(), reference, listeners, subscription);

                    @Override
                    public void cancel() {
                        // Resets to NONE so later requests don't cancel a download that is already
                        // over.
                        cancellable = Cancellable.NONE;
                        inner.cancel();
                    }
                };
                break;
            } else if (request.verifyCode().equals(reference.get())) {
                listeners.addListener(request.listener());
                break;
            } else {
                cancellable.cancel();
            }
        }
        return cancellable;
    }

    private Observable<DownloadMessage> createObservable(final DownloadRequest request) {
        // defer reads the cache at subscription time on the io thread, not when the chain is
        // built. A null file is filtered out, and the empty stream switches to the network
        // download.
        return Observable.defer(new Func0<Observable<File>>() {
            @Override
            public Observable<File> call() {
                return Observable.just(cache.getDownloadedFile());
            }
        }).filter(new Func1<File, Boolean>() {
            @Override
            public Boolean call(File file) {
                return file != null;
            }
        }).flatMap(new Func1<File, Observable<DownloadMessage>>() {
            @Override
            public Observable<DownloadMessage> call(File file) {
                if (request.handler().verify(file, request.verifyCode())) {
                    return Observable.just(DownloadMessage.success(file));
                }
                // a cached file that fails verification is dropped so it gets downloaded again
                return Observable.<DownloadMessage>empty().doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        cache.clear();
                    }
                });
            }
        }).switchIfEmpty(downloadFactory.call(request))
                .subscribeOn(Schedulers.io())
                .compose(new Observable.Transformer<DownloadMessage, DownloadMessage>() {
                    @Override
                    public Observable<DownloadMessage> call(Observable<DownloadMessage> observable) {
                        // Main-thread delivery buffers up to 128 messages.
                        return request.isMain() ? observable.observeOn(AndroidSchedulers.mainThread(), 128) : observable;
                    }
                });
    }

    private Subscriber<DownloadMessage> subscriber(DownloadCallback listener) {

        // The first caller's listener is registered before subscribing, so it gets the earliest
        // progress.
        listeners.addListener(listener);
        return new Subscriber<DownloadMessage>() {
            @Override
            public void onCompleted() {
                // Success already went out through onNext, so completion only frees the slot and
                // drops the listeners for the next request.
                clearState();
            }

            private void clearState() {
                listeners.clear();
                reference.set(null);
                cancellable = Cancellable.NONE;
            }

            @Override
            public void onError(Throwable e) {
                listeners.onFailure(e);
                clearState();
            }

            @Override
            public void onNext(DownloadMessage msg) {
                switch (msg.messageType()) {
                    case PROGRESS:
                        listeners.onProgressChanged(msg.progress());
                        break;
                    case SUCCESS:
                        listeners.onSuccess(msg.file());
                        break;
                }
            }
        };
    }

}
