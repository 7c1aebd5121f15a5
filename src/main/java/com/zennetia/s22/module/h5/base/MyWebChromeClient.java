/*
 * Routes a page's file-input requests to the callback given at construction, which must be
 * non-null since every path calls it. The single-Uri overloads funnel into the two-argument form,
 * dropping capture and using an empty accept type when none is given. onShowFileChooser passes the
 * Uri-array callback through and returns the callback's answer.
 */
package com.zennetia.s22.module.h5.base;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient that hands the page's file-input requests to the screen: Android 5+ through
 * onShowFileChooser, older systems through the openFileChooser overloads they call.
 */
public class MyWebChromeClient extends WebChromeClient {

    private OpenFileChooserCallBack mOpenFileChooserCallBack;

    public MyWebChromeClient(OpenFileChooserCallBack openFileChooserCallBack) {
        mOpenFileChooserCallBack = openFileChooserCallBack;
    }

    // Android 3.0 以下
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    // Android 3.0 - 4.0
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    // Android 4.1 - 4.4
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // capture is discarded; only the accept type reaches the screen.
        openFileChooser(uploadMsg, acceptType);
    }

    // Android 5.0 及以上
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // The WebView expects true only when filePathCallback will later receive a value, null to
        // cancel.
        return mOpenFileChooserCallBack.openFileChooserCallBackAndroid5(webView, filePathCallback, fileChooserParams);
    }

    /**
     * The screen opens its picker here and later answers the callback it was given.
     */
    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                WebChromeClient.FileChooserParams fileChooserParams);
    }
}
