/*
 * Callback contract for picking images: it receives the web view's single- or multi-file value
 * callbacks, delivers a chosen Uri or a cancel, and exposes the host activity.
 */
package me.ele.needle.activity.support;

import android.app.Activity;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * 图片选择回调接口
 *
 */
public interface ImageChooseResponder {
    void onUploadMessage(ValueCallback<Uri> uploadMsg);

    void onUploadMessages(ValueCallback<Uri[]> uploadMessage);

    void operateValueCallback(Uri result);

    void onUploadImageUri(Uri result);

    void onCancel();

    Activity getContext();

}
