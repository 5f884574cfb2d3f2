/*
 * Handle for stopping a download; NONE is the placeholder that does nothing.
 */
package me.ele.patch.download;

public interface Cancellable {
    Cancellable NONE=new Cancellable() {
        @Override
        public void cancel() {

        }
    };

    void cancel();
}
