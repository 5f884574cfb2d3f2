/*
 * Pool of web views built on the application context rather than an activity, each set to fill its
 * parent. Validation accepts any non-null view.
 */
package me.ele.needle.preload;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.needle.NeedleWebViewImpl;

public class NeedleWebViewPool extends ObjectPool<NeedleWebViewImpl> {
    private Application application;

    public NeedleWebViewPool(Application application) {
        this.application = application;
    }

    @Override
    protected NeedleWebViewImpl create() {
        NeedleWebViewImpl needleWebView = new NeedleWebViewImpl(application);
        needleWebView.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return needleWebView;
    }

    @Override
    public boolean validate(NeedleWebViewImpl needleWebView) {
        return needleWebView != null;
    }
}
