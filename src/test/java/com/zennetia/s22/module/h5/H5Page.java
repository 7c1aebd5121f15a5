/*
 * Plays the web page's side of a BridgeWebView in tests, where no script runs. Messages from the
 * page are JSON objects passed to handleMessage: calls carry handlerName, data and callbackId, and
 * answers carry responseId and responseData. Messages from the app are read back from the last
 * evaluated script by stripping the bridge-function wrapper, so only the most recent one can be
 * seen. call and answerTo go together: the id returned by call is the responseId that answerTo
 * expects in the app's reply.
 */
package com.zennetia.s22.module.h5;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zennetia.s22.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page side of an H5 screen's bridge. Robolectric's WebView runs no JavaScript, so the page's
 * messages go in through BridgeWebView.handleMessage (where the page script's posts land) and what
 * the app sends the page is read back from the last evaluateJavascript (ShadowWebView records it).
 */
final class H5Page {
    /**
     * The script the app evaluates starts with this text; lastToPage strips it to reach the JSON
     * inside.
     */
    private static final String PREFIX = "WebViewJavascriptBridge._handleMessageFromNative(";

    final BridgeWebView web;
    /**
     * Counts calls made through this instance so that each callbackId differs: the first call gets
     * "js_cb_1" and the second "js_cb_2".
     */
    private int seq;

    H5Page(View root) {
        // R.id.mbd is the bridge WebView in every H5 screen layout these tests open; a screen
        // without it fails the assert here.
        web = root.findViewById(R.id.mbd);
        assertNotNull("bridge web view", web);
    }

    static H5Page of(Activity activity) {
        return new H5Page(activity.getWindow().getDecorView());
    }

    String url() {
        // This is the URL from the last loadUrl, not the last one the page navigated to, so
        // content loaded with loadDataWithBaseURL does not show up here.
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * The browser loads the page as the WebView's clients hear it: started, progress, finished (the
     * bridge script goes in, then what waited for the page).
     */
    void loaded() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url(), null);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Progress is sent only when the screen has set a chrome client, so screens without one
        // still complete the load sequence.
        if (chrome != null) {
            chrome.onProgressChanged(web, 100);
        }
        // onPageFinished comes last because, as noted above, the bridge script and any queued
        // messages go in when the page finishes.
        client.onPageFinished(web, url());
    }

    /** The page calls an app handler and waits for the answer; returns the callbackId. */
    String call(String handler, String data) {
        String id = "js_cb_" + (++seq);
        web.handleMessage(message(handler, data, id));
        return id;
    }

    /** The page answers a call the app made to it. */
    void answer(String responseId, String data) {
        JSONObject m = new JSONObject();
        try {
            m.put("responseId", responseId);
            // responseData is sent as a plain string; callers put JSON text or "" in it.
            m.put("responseData", data);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        web.handleMessage(m.toString());
    }

    /** The last message the app sent the page (a call {handlerName, data, callbackId} or an answer). */
    JSONObject lastToPage() {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // If the last script was not a bridge message, for example nothing was sent yet, the test
        // fails here with that script in the message.
        assertTrue("a bridge message to the page: " + js, js != null && js.startsWith(PREFIX));
        try {
            // The JSON is what lies between the prefix and the last two characters, which close
            // the call.
            return new JSONObject(js.substring(PREFIX.length(), js.length() - 2));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The answer the app gave the page's call with this callbackId. */
    String answerTo(String callbackId) {
        JSONObject m = lastToPage();
        assertTrue("answer to " + callbackId + ": " + m, callbackId.equals(m.optString("responseId")));
        // A JSON null or missing responseData gives Java null; any other value, including "",
        // comes back as its string.
        return m.isNull("responseData") ? null : m.optString("responseData");
    }

    private static String message(String handler, String data, String callbackId) {
        JSONObject m = new JSONObject();
        try {
            m.put("handlerName", handler);
            // Null data becomes an explicit JSON null, so the message always has a data key.
            m.put("data", data == null ? JSONObject.NULL : data);
            m.put("callbackId", callbackId);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return m.toString();
    }
}
