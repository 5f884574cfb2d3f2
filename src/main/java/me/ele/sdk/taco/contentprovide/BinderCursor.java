/*
 * Carries a binder inside an empty MatrixCursor: the constructor stores it in the cursor's extras,
 * wrapped in a Parcelable, and getBinder unwraps it on the receiving side. BinderWrapper writes
 * and reads the binder as a strong binder, so the reference survives when the extras are parceled.
 */
package me.ele.sdk.taco.contentprovide;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class BinderCursor extends MatrixCursor {

    public BinderCursor(IBinder binder) {
        // The cursor has no columns and no rows and exists only for its extras; extraBundle is
        // already assigned here because field initializers run right after super().
        super(new String[]{});
        extraBundle.putParcelable("binder", new BinderWrapper(binder));
    }

    public static class BinderWrapper implements Parcelable {
        public static final Creator<BinderWrapper> CREATOR =
                new Creator<BinderWrapper>() {
                    public BinderWrapper createFromParcel(Parcel in) {
                        return new BinderWrapper(in);
                    }

                    public BinderWrapper[] newArray(int size) {
                        return new BinderWrapper[size];
                    }
                };
        private IBinder binder;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStrongBinder(binder);
        }

        public BinderWrapper(IBinder binder) {
            this.binder = binder;
        }


        protected BinderWrapper(Parcel in) {
            binder = in.readStrongBinder();
        }
    }

    private Bundle extraBundle = new Bundle();

    @Override
    public Bundle getExtras() {
        return extraBundle;
    }

    public static IBinder getBinder(Cursor cursor) {
        Bundle extras = cursor.getExtras();
        // Sets this class's loader so the bundle can find BinderWrapper's CREATOR when
        // unparceling; extras must be non-null or this throws.
        extras.setClassLoader(BinderCursor.class.getClassLoader());
        BinderWrapper wrapper = extras.getParcelable("binder");
        return wrapper != null ? wrapper.binder : null;
    }
}
