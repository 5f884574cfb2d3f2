/*
 * A React Native view that embeds a Needle web view filling the whole frame and acts as that web
 * view's Needle host. Most host callbacks, such as the title bar, menus, loading and lifecycle
 * ones, have empty bodies, so those requests from the page have no effect. Closing the page is
 * instead reported to JavaScript as an "onClosePage" event on this view.
 */
package me.ele.android.tms.driver.components.needle;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.List;

import me.ele.needle.NeedleWebViewImpl;
import me.ele.needle.api.LifeCycle;
import me.ele.needle.api.MenuItem;
import me.ele.needle.api.Needle;
import me.ele.needle.api.NeedleWebView;
import me.ele.needle.api.OnBottomMenuClickListener;
import me.ele.needle.api.OnMenuClickListener;

public class NeedleView extends FrameLayout implements Needle {

    private NeedleWebViewImpl needleWebView;
    private ThemedReactContext mReactContext;

    private final ViewGroup.LayoutParams mLayoutParams;

    public NeedleView(ThemedReactContext context) {
        super(context);
        mReactContext = context;
        mLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The web view is built with the activity that is current at construction time, while
        // getActivity below looks the activity up again on every call.
        needleWebView = new NeedleWebViewImpl(context.getCurrentActivity());
        needleWebView.setLayoutParams(mLayoutParams);
        this.addView(needleWebView);

        // Registering the default plugins with this object makes this view the host they call back
        // into; the scan plugin below is added the same way.
        needleWebView.registerDefaultPlugins(this);
        //长按保存图片
        needleWebView.enableImageLongClickSaveAction();
        //初始化扫码插件对象
        needleWebView.registerPlugin(new PluginScan(this));
    }

    /**
     * Loads the given address immediately into the embedded web view.
     */
    public void setUrl(String url) {
        needleWebView.loadUrl(url);
    }

    @Override
    public void showTitleBar() {

    }

    @Override
    public void hideTitleBar() {

    }

    @Override
    public String getCustomTitle() {
        return null;
    }

    @Override
    public void setCustomTitle(String title) {

    }

    @Override
    public void setMenuIcon(String imgUrl, OnMenuClickListener listener) {

    }

    @Override
    public void showBottomMenu(List<MenuItem> menuItems, OnBottomMenuClickListener listener) {

    }

    @Override
    public void hideCloseIcon() {

    }

    @Override
    public void registerLifeCycleListener(LifeCycle lifeCycle) {

    }

    @Override
    public Activity getActivity() {
        return mReactContext.getCurrentActivity();
    }

    @Override
    public NeedleWebView getWebView() {
        return needleWebView;
    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void showLoading(boolean cancelable) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void closePage() {
        callbackPressEvent("onClosePage", null);
    }

    @Override
    public void createNewInstance(String url, boolean disableCache) {

    }

    /**
     * Sends the named event and its params to the JS component whose view tag equals this view's
     * id. The params may be null, which is what closePage passes.
     */
    public void callbackPressEvent(String event, WritableMap params) {
        mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), event, params);
    }

}
