/*
 * Exposes a binder through a content provider and lets a client link to it. query hands out a
 * BinderCursor wrapping the provider's PushServiceStub. initForPushService queries this provider's
 * authority, pulls that binder out of the cursor and registers a death recipient, which clears
 * setUp and repeats the whole connection when the binder dies. The static setUp flag turns repeat
 * calls into no-ops while a live link exists.
 */
package me.ele.sdk.taco.contentprovide;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import me.ele.foundation.Application;

public class PushProcess extends ContentProvider {
    /**
     * Set only after linkToDeath succeeds; it stays false when there is no cursor, no binder or a
     * RemoteException, so the next call tries again.
     */
    private static boolean setUp;
    private PushServiceStub pushServiceStub;

    public static void initForPushService() {
        if (setUp) {
            return;
        }
        Context context = Application
                .getApplicationContext();
        Uri uri = Uri.parse("content://" + context.getPackageName() + ".push.process");
        ContentResolver contentResolver = context.getContentResolver();
        // Querying the provider makes the system start its hosting process if it is not running.
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null && cursor.getExtras() != null) {
            final IBinder binder = BinderCursor.getBinder(cursor);
            if (binder != null) {
                IBinder.DeathRecipient recipient = null;
                try {
                    // Reconnect to the push process when its binder dies
                    recipient = new IBinder.DeathRecipient() {
                        @Override
                        public void binderDied() {
                            setUp = false;
                            // Unlinks before reconnecting so the dead binder no longer holds this
                            // recipient; the recursive call then fetches a fresh binder.
                            binder.unlinkToDeath(this, 0);
                            PushProcess.initForPushService();
                        }
                    };
                    binder.linkToDeath(recipient, 0);
                    setUp = true;
                } catch (RemoteException e) {
                    e.printStackTrace();

                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }

    }

    @Override
    public boolean onCreate() {
        pushServiceStub = new PushServiceStub();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Ignores all arguments; each query returns a new cursor over the one stub created in
        // onCreate.
        return new BinderCursor(pushServiceStub);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
