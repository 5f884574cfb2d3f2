/*
 * Handle for stopping a download; NONE does nothing when cancelled.
 */
package me.ele.upgrademanager.download;

public interface Cancellable {
    Cancellable NONE = new Cancellable() {
        @Override
        public void cancel() {

        }
    };

    void cancel();
}
