/*
 * Contract a web page host offers to plugins: it gives access to the activity and web view, and
 * controls the title and title bar, the loading indicator, closing or opening pages, lifecycle
 * listeners, menu icons, bottom menus and load progress.
 */
package me.ele.needle.api;

import android.app.Activity;

import java.util.List;

public interface Needle {

    Activity getActivity();

    NeedleWebView getWebView();

    String getCustomTitle();

    void setCustomTitle(String title);

    /**
     * 关闭当前活动页
     */
    void closePage();

    /**
     * 新建WebView
     */
    void createNewInstance(String url, boolean isNeedRefreshOnReResume);

    void showLoading(boolean cancelable);

    void hideLoading();

    void showTitleBar();

    void hideTitleBar();

    /**
     * 生命周期回调
     */
    void registerLifeCycleListener(LifeCycle lifeCycle);

    void setMenuIcon(String iconUrl, OnMenuClickListener onMenuClickListener);

    void showBottomMenu(List<MenuItem> menuItemList, OnBottomMenuClickListener itemClickListener);

    void hideCloseIcon();

    void onProgressChanged(int newProgress);
}
