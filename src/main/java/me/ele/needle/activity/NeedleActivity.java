/*
 * Abstract activity that hosts one NeedleWebViewImpl and implements Needle, so plugins running in
 * the page can drive the action bar, the loading overlay, the progress bar, the menu icon and a
 * bottom menu. In onCreate the web view is either checked out of NeedleManager's pool (accelerate
 * mode) with its context swapped to this activity, or created fresh; default plugins are
 * registered, then the subclass's. The web view reports chooser callbacks through the
 * ImageChooseResponder methods, and onActivityResult later feeds the picked or captured Uri back
 * through operateValueCallback, which delivers it once. Registered LifeCycle observers are
 * forwarded resume, pause and destroy, and on destroy the web view is detached, checked back into
 * the pool in accelerate mode, and destroy is called on it.
 */
package me.ele.needle.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.smtt.sdk.ValueCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.ele.needle.NeedleManager;
import me.ele.needle.NeedleWebViewImpl;
import me.ele.needle.activity.support.ImageChooseResponder;
import me.ele.needle.api.LifeCycle;
import me.ele.needle.api.MenuItem;
import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedlePlugin;
import me.ele.needle.api.NeedleWebView;
import me.ele.needle.api.OnBottomMenuClickListener;
import me.ele.needle.api.OnMenuClickListener;
import me.ele.needle.api.utils.L;
import me.ele.needle.framework.R;
import me.ele.needle.performance.PerfNode;
import me.ele.needle.performance.Performance;
import me.ele.needle.plugins.container.menu.BottomMenu;
import me.ele.needle.plugins.container.menu.RAdapterKt;
import me.ele.needle.widget.WebViewProgressBar;

public abstract class NeedleActivity extends AppCompatActivity implements ImageChooseResponder, Needle {


    /**
     * Request codes that onActivityResult switches on: the file chooser result arrives in the
     * intent's data, while the camera result is read from imageUri.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 1;
    public static final int NATIVE_CAMERA_RESULT_CODE = 2;

    private View loadingView;
    private WebViewProgressBar webLoadingProgressBar;
    private LinearLayout needleWebViewContainer;
    /**
     * Pending single-Uri callback; operateValueCallback serves it ahead of mUploadMessages when
     * both are set, and each is nulled after one delivery.
     */
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadMessages;
    /**
     * Observers are notified in registration order; nothing filters duplicates, so an observer
     * added twice is called twice.
     */
    private List<LifeCycle> lifeCycleObservers = new ArrayList<>();
    /**
     * Captured in onCreateOptionsMenu; the Glide callbacks in setMenuIcon read item 0 from it, so
     * they need the options menu to exist by then.
     */
    private Menu menu;
    private OnMenuClickListener menuClickListener;
    private ActionBar actionBar;
    /**
     * Target Uri for a camera capture, set through onUploadImageUri and reported on a
     * NATIVE_CAMERA result.
     */
    private Uri imageUri;
    private View parent;
    /**
     * Held so the click wrapper built in showBottomMenu can hide the menu it belongs to; replaced
     * on every call.
     */
    private BottomMenu bottomMenu = null;
    /**
     * Set by createNewInstance and consumed once by the next onResume.
     */
    private boolean isNeedRefreshOnReResume = false;


    @Override
    public void onUploadMessage(ValueCallback<Uri> valueCallback) {
        // Replaces any earlier pending callback without delivering a value to it.
        this.mUploadMessage = valueCallback;
    }


    @Override
    public void onUploadMessages(ValueCallback<Uri[]> valueCallbacks) {
        this.mUploadMessages = valueCallbacks;
    }

    @Override
    public void onUploadImageUri(Uri uri) {
        this.imageUri = uri;
    }

    @Override
    public void onCancel() {
        // Delivers null (an empty array for the multi-Uri callback) so the page is not left
        // waiting, then clears both callbacks.
        operateValueCallback(null);
        this.mUploadMessages = null;
        this.mUploadMessage = null;
    }

    private NeedleWebViewImpl mNeedleWebViewImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Timing starts before the layout is inflated, so the WEBVIEW_INIT nodes below are
        // measured against this start.
        Performance.getInstance().startPerf();
        setContentView(R.layout.needle_activity_main);
        parent = findViewById(R.id.parent);
        loadingView = findViewById(R.id.loadingLayout);
        webLoadingProgressBar = (WebViewProgressBar) findViewById(R.id.needle_web_progress_bar);
        webLoadingProgressBar.setVisibility(View.GONE);
        needleWebViewContainer = (LinearLayout) findViewById(R.id.needleWebViewContainer);
        Performance.getInstance().addNode(PerfNode.WEBVIEW_INIT_START);

        // A pooled web view was built with another Context, so its View.mContext is pointed at
        // this activity by reflection.
        if (NeedleManager.isAccelerateMode()) {
            mNeedleWebViewImpl = NeedleManager.getInstance().getWebViewPool().checkOut();
            //  反射将复用 WebView 的 mContext 替换为当前 Activity
            try {
                // Walks up the class chain to android.view.View, which declares mContext; if the
                // chain runs out without reaching View, nothing is changed, and any reflection
                // failure is printed and ignored, leaving the old context in place.
                Class<?> mClass = mNeedleWebViewImpl.getClass();

                while (mClass != null && ! mClass.getCanonicalName().equals("android.view.View")) {
                    mClass = mClass.getSuperclass();
                }

                if ((mClass != null&& mClass.getCanonicalName().equals("android.view.View"))) {
                    Field mContextField = mClass.getDeclaredField("mContext");
                    mContextField.setAccessible(true);
                    mContextField.set(mNeedleWebViewImpl, this);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            // Only a freshly built view gets match_parent params here; a pooled view keeps the
            // params it already has.
            mNeedleWebViewImpl = new NeedleWebViewImpl(this);
            ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            mNeedleWebViewImpl.setLayoutParams(mLayoutParams);

        }
        Performance.getInstance().addNode(PerfNode.WEBVIEW_INIT_END);
        // Index 0 puts the web view ahead of any children the layout already placed in the
        // container.
        needleWebViewContainer.addView(mNeedleWebViewImpl, 0);
        // Default plugins are registered before the subclass's; a null list from
        // registerCustomPlugins simply adds none.
        mNeedleWebViewImpl.registerDefaultPlugins(this);
        mNeedleWebViewImpl.setImageChooseReponder(this);
        Performance.getInstance().addNode("RegisterPluginStart");
        List<NeedlePlugin> mNeedlePlugins = registerCustomPlugins();

        if (mNeedlePlugins != null) {

            for (NeedlePlugin mNeedlePlugin : mNeedlePlugins) {
                mNeedleWebViewImpl.registerPlugin(mNeedlePlugin);
            }
        }
        Performance.getInstance().addNode("RegisterPluginEnd");
        initActionbar();

        // Routes the page title to the action bar and load progress to onProgressChanged.
        initTitleChangeListener();

    }


    @Override
    protected void onResume() {
        super.onResume();
        for (LifeCycle mLifeCycle : lifeCycleObservers) {
            mLifeCycle.onResume();
        }
        // Observers hear onResume before the web view resumes.
        mNeedleWebViewImpl.onResume();
        // The flag is cleared before reloading so the reload happens only on the first resume
        // after createNewInstance.
        if (isNeedRefreshOnReResume) {
            isNeedRefreshOnReResume = false;
            mNeedleWebViewImpl.reloadPage();
        }
    }


    public void loadUrl(String url) {

        // A null or empty url shows a toast and returns without loading or recording FETCH_START.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, " 加载的 url 不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        L.d("url=", url);
        Performance.getInstance().addNode(PerfNode.FETCH_START);
        mNeedleWebViewImpl.loadUrl(url);
    }


    private void initTitleChangeListener() {
        mNeedleWebViewImpl.setOnReceiveTitleListener(new NeedleWebViewImpl.OnReceiveTitleListener() {
            @Override
            public void onReceiveTitle(String title) {
                setCustomTitle(title);
            }
        });

        mNeedleWebViewImpl.setOnProgressChangedListener(new NeedleWebViewImpl.OnProgressChangedListener() {
            @Override
            public void onChange(int progress) {
                onProgressChanged(progress);
            }
        });
    }

    private void initActionbar() {
        this.actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A return of 0 from getCloseIconResId selects the built-in needle_close icon.
            actionBar.setHomeAsUpIndicator(getCloseIconResId() != 0
                    ? getCloseIconResId() : R.mipmap.needle_close);
            actionBar.setHomeButtonEnabled(true);
        }
    }



    @Override
    public void hideCloseIcon() {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            // Both hides the up button and clears its indicator.
            actionBar.setHomeAsUpIndicator(null);

        }
    }

    @Override
    public void hideTitleBar() {
        if (actionBar != null) {
            actionBar.hide();

        }
    }

    @Override
    public void showTitleBar() {
        if (actionBar != null) {
            actionBar.show();
        }
    }

    @Override
    public void setCustomTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }


    @Override
    public String getCustomTitle() {

        if (actionBar != null) {
            return actionBar.getTitle().toString();
        }
        // Without an action bar the title reads as an empty string.
        return "";
    }

    @Override
    public void showLoading(boolean isCancelable) {
        // A clickable overlay consumes taps so they do not reach the web view beneath it.
        loadingView.setClickable(true);
        loadingView.setVisibility(View.VISIBLE);
        if (isCancelable) {
            // Cancelable: a tap on the overlay hides it.
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideLoading();
                }
            });
        } else {
            // Clearing the listener removes any tap-to-hide left from an earlier cancelable call.
            loadingView.setOnClickListener(null);
        }
    }


    @Override
    public void hideLoading() {
        // The hide is posted to the main looper with a 100 ms delay, so it runs on the UI thread;
        // a showLoading made within those 100 ms is undone when the pending hide runs.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                loadingView.setClickable(false);
            }
        }, 100);

    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public NeedleWebView getWebView() {
        return mNeedleWebViewImpl;
    }

    public abstract List<NeedlePlugin> registerCustomPlugins();

    @Override
    public void showBottomMenu(List<MenuItem> mMenuItems, final OnBottomMenuClickListener onBottomMenuClickListener) {
        // Wraps the caller's listener so the menu hides itself after each item click.
        bottomMenu = new BottomMenu(this, RAdapterKt.bottomMenuAdapter(new OnBottomMenuClickListener() {
            @Override
            public void onClick(MenuItem item) {
                onBottomMenuClickListener.onClick(item);
                if (bottomMenu != null) {
                    bottomMenu.hide();
                }
            }
        }, this, mMenuItems));

        // The menu is shown against the root parent view, with the web view's host passed along.
        bottomMenu.show(parent, getWebView().getHost());
    }


    @Override
    public void setMenuIcon(String iconUrl, OnMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;

        // Any url starting with "http" (so https too) is fetched by Glide; anything else is
        // treated as Base64, optionally behind a data-URI style prefix.
        if (iconUrl.startsWith("http")) {
            Glide.with(this).load(iconUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Runs asynchronously once Glide has the bitmap; the item is made visible, and
                    // a null bitmap falls back to the needle_more icon.
                    android.view.MenuItem mMenuItem = menu.getItem(0);
                    mMenuItem.setVisible(true);
                    if (resource == null) {
                        mMenuItem.setIcon(R.mipmap.needle_more);
                    } else {

                        mMenuItem.setIcon(new BitmapDrawable(getResources(), resource));
                    }
                }
            });
        } else {
            // 去掉 data URI 前缀，只保留 Base64 数据
            String imageDataBytes = iconUrl;
            // Only text after the first comma is kept, and only when that comma is past index 0,
            // e.g. "abc,XYZ" becomes "XYZ" while ",XYZ" is left whole.
            if (imageDataBytes.indexOf(",") > 0) {
                imageDataBytes = imageDataBytes.substring(imageDataBytes.indexOf(",") + 1);
            }

            try {
                // Invalid Base64 throws here and is caught below; the icon then stays hidden,
                // though the click listener was already stored.
                byte[] bytes = Base64.decode(imageDataBytes, Base64.DEFAULT);

                Glide.with(this).load(bytes).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        android.view.MenuItem mMenuItem = menu.getItem(0);

                        mMenuItem.setVisible(true);
                        if (resource == null) {
                            mMenuItem.setIcon(R.mipmap.needle_more);
                        } else {
                            mMenuItem.setIcon(new BitmapDrawable(getResources(), resource));
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void registerLifeCycleListener(LifeCycle mLifeCycle) {
        lifeCycleObservers.add(mLifeCycle);
    }

    /**
     * @param url                    新建页面时的 url
     * @param isNeedRefreshOnReResume 是否需要在页面重新显示时重新加载；为 true 时，通过 handleInternalUrlOpen 打开新页面后，
     *                               回到当前页面时会 reload 一次当前页面
     */
    @Override
    public void createNewInstance(String url, boolean isNeedRefreshOnReResume) {
        // An empty url opens nothing and leaves the refresh flag as it was.
        if (!TextUtils.isEmpty(url)) {
            handleInternalUrlOpen(url);
            // Stored after the new page is opened; onResume reloads this page once when it comes
            // back into view.
            this.isNeedRefreshOnReResume = isNeedRefreshOnReResume;
        }

    }

    /**
     * Subclass decides how a url is opened as a new page.
     */
    public abstract void handleInternalUrlOpen(String url);


    @Override
    public void onProgressChanged(int newProgress) {
        // At 100 the bar is filled and hidden; below 100 it is shown if hidden, then clamped so
        // values up to 10 display as 10, e.g. 3 shows 10 and 40 shows 40.
        if (newProgress == 100) {
            webLoadingProgressBar.setProgress(newProgress);
            webLoadingProgressBar.setVisibility(View.GONE);
        } else {
            if (webLoadingProgressBar.getVisibility() == View.GONE)
                webLoadingProgressBar.setVisibility(View.VISIBLE);
        }
        if (newProgress <= 10) {
            webLoadingProgressBar.setProgress(10);
        } else {
            webLoadingProgressBar.setProgress(newProgress);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu kept for setMenuIcon; its first item stays hidden until an icon has loaded.
        this.menu = menu;
        this.getMenuInflater().inflate(R.menu.needle_menu, menu);
        android.view.MenuItem mMenuItem = menu.getItem(0);
        mMenuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {

        int itemId = item.getItemId();
        // The home (close) button finishes the page regardless of web history, unlike the back
        // key.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.menu_item) {
            // The menu item click is consumed even when no listener has been set.
            if (menuClickListener != null) {
                menuClickListener.OnClick();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Observers hear onDestroy after the activity's own teardown has run.
        for (LifeCycle mLifeCycle : lifeCycleObservers) {
            mLifeCycle.onDestroy();
        }

        // Detaching first matters because Android rejects adding a view that still has a parent,
        // and a pooled view will be added to another container later.
        if (mNeedleWebViewImpl != null && mNeedleWebViewImpl.getParent() != null) {
            ((ViewGroup)mNeedleWebViewImpl.getParent()).removeView(mNeedleWebViewImpl);
        }


        if (mNeedleWebViewImpl != null && NeedleManager.isAccelerateMode()) {
            NeedleManager.getInstance().getWebViewPool().checkIn(mNeedleWebViewImpl);
        }

        try {
            // Any exception from destroy is printed and ignored.
            mNeedleWebViewImpl.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (LifeCycle mLifeCycle : lifeCycleObservers) {
            mLifeCycle.onPause();
        }
        // The web view is paused after the observers have been told.
        mNeedleWebViewImpl.onPause();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back steps through web history first and finishes only when there is none; returning
        // true keeps the key from reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mNeedleWebViewImpl.canGoBackward()) {
                mNeedleWebViewImpl.goBack();

            } else {
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);

    }



    //  文件选择和拍照的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case FILE_CHOOSER_RESULT_CODE:
                // A cancelled pick or missing intent still delivers null, so the pending callback
                // is released.
                Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;
                if (result == null) {
                    operateValueCallback(null);
                    return;
                }
                operateValueCallback(result);

                break;

            case NATIVE_CAMERA_RESULT_CODE:

                // The camera result relies on imageUri set earlier via onUploadImageUri; the
                // intent data is not read.
                if (imageUri == null || resultCode != RESULT_OK) {
                    operateValueCallback(null);
                    return;
                }

                operateValueCallback(imageUri);
                break;

        }
    }

    @Override
    public void operateValueCallback(Uri result) {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (mUploadMessages != null) {
            if (result == null) {
                mUploadMessages.onReceiveValue(new Uri[]{});
            } else {
                Uri[] uris = new Uri[]{result};
                mUploadMessages.onReceiveValue(uris);
            }
            mUploadMessages = null;
        }
    }

    /**
     * Return 0 to use the default close icon.
     */
    public abstract int getCloseIconResId();

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
