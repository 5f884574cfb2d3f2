/*
 * Coordinates downloads keyed by the request's verify code, which is held in reference. A request
 * with the same code joins the running one by adding its listener, while a different code cancels
 * the running download first. Each run first offers the cached complete file if it still verifies;
 * otherwise it downloads through DownloadFactory on the io scheduler. Events go to the shared
 * composite listener, optionally on the main thread. Completion or error releases the code,
 * empties the listeners and resets cancellable.
 */
package me.ele.upgrademanager.download;

import android.content.Context;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.upgrademanager.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A delegate for download remote file, support some basic api.
 * <ul>
 * <li>callback to user in main thread</li>
 * <li>cancel download</li>
 * <li>resume download</li>
 * <li>degrade download</li>
 * <li>reuse file, if verified.</li>
 * </ul>
 */
class DownloadManager {

    //verify code of the running download
    private final AtomicReference<String> reference = new AtomicReference<>(null);
    /**
     * Shared by every joined request of the running download; opened when a run starts and cleared
     * when it ends.
     */
    private final CompositeDownloadCallback listeners = new CompositeDownloadCallback();
    private final DownloadFactory downloadFactory;
    private final Cache cache;
    /**
     * Handle of the running download, NONE when idle; volatile because callers on other threads
     * read it in handleDownload.
     */
    private volatile Cancellable cancellable = Cancellable.NONE;

    public DownloadManager(Context context) {
        this.cache = new Cache(context);
        this.downloadFactory = new DownloadFactory(context, cache);
    }

    /**
     * handle the common request, tow conditions would occur:
     * <ul>
     * <li>first: new download request will actual occur</li>
     * <li>second: append listener for same request</li>
     * </ul>
     *
     * @param request {@link DownloadRequest}
     * @return download cancellable, if cancel by user, means to interrupt download.
     * @see Cancellable
     * @see DownloadRequest
     */
    public Cancellable handleDownload(final DownloadRequest request) {
        Logger.log("start download, request: " + request);

        // Loops until the code is claimed. The compare-and-set wins only when nothing is running,
        // an equal code joins and returns the current handle, and any other code cancels the
        // running download and tries again.
        while (true) {
            //can avoid multi times download check
            if (reference.compareAndSet(null, request.verifyCode())) {
                break;
            } else if (request.verifyCode().equals(reference.get())) {
                listeners.addListener(request.listener());
                return cancellable;
            } else {
                cancellable.cancel();
            }
        }

        // The set is opened before subscriber() registers the first listener, since addListener
        // drops callbacks while closed.
        listeners.open();
        final Subscription subscription = createObservable(request).subscribe(subscriber(request
                .listener()));
        return cancellable = new Cancellable() {

            // RealCancellable receives the shared code reference, listeners and subscription;
            // after it runs, the stored handle goes back to NONE.
            Cancellable inner = new RealCancellable(request.isMain(), reference,
                    listeners, subscription);

            @Override
            public void cancel() {
                inner.cancel();
                cancellable = Cancellable.NONE;
            }
        };
    }

    private Observable<DownloadMessage> createObservable(final DownloadRequest request) {
        // defer reads the cache at subscribe time, on the io thread; a null result is filtered
        // out, so switchIfEmpty falls back to the network download.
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
            public Observable<DownloadMessage> call(final File file) {
                if (request.handler().verify(file, request.verifyCode())) {
                    return Observable.just(DownloadMessage.success(file));
                }
                // An unverified cached file yields no items and clears the cache when subscribed,
                // so the network download starts from scratch.
                return Observable.<DownloadMessage>empty().doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        cache.clear();
                    }
                });
            }
        }).switchIfEmpty(
                downloadFactory.call(request)).subscribeOn(Schedulers.io())
                .compose(new Observable.Transformer<DownloadMessage, DownloadMessage>() {
                    @Override
                    public Observable<DownloadMessage> call(Observable<DownloadMessage> observable) {
                        // The 128 is observeOn's buffer size for delivery on the main thread.
                        return request.isMain() ? observable.observeOn(AndroidSchedulers
                                .mainThread(), 128) : observable;
                    }
                });
    }

    /**
     * Registers the caller's callback, then returns a subscriber that forwards progress and
     * success to all listeners; errors are forwarded before the state is reset.
     */
    private Subscriber<DownloadMessage> subscriber(final DownloadCallback callback) {
        listeners.addListener(callback);
        return new Subscriber<DownloadMessage>() {

            @Override
            public void onCompleted() {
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
            public void onNext(DownloadMessage message) {
                switch (message.messageType()) {
                    case PROGRESS:
                        listeners.onProgressChanged(message.progress());
                        break;
                    case SUCCESS:
                        listeners.onSuccess(message.file());
                        break;
                }
            }

        };
    }

    public void clearCache() {
        cache.clear();
    }

    public String getVerifyCode() {
        return cache.getCode();
    }

}
