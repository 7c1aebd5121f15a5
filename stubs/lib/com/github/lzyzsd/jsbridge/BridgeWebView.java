// Stand-in for JsBridge (com.github.lzyzsd:jsbridge): only the members this app calls.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView with a message bridge between Java and the page.
 *
 * <p>Page side: when a page finishes loading, a small script defines
 * {@code window.WebViewJavascriptBridge} with {@code callHandler(name, data, cb)},
 * {@code registerHandler(name, fn(data, respond))}, {@code send(data, cb)} and {@code init(fn)},
 * then fires the {@code WebViewJavascriptBridgeReady} event on document.
 *
 * <p>Messages are JSON objects. A call is {@code {handlerName, data, callbackId}} (callbackId only
 * when the caller waits for an answer); an answer is {@code {responseId, responseData}}. The page
 * sends through the Java object {@value #NATIVE_NAME} ({@code send(json)}), which lands in
 * {@link #handleMessage(String)}; Java sends with evaluateJavascript of
 * {@code WebViewJavascriptBridge._handleMessageFromNative(json)}. Data is always a string (or null).
 */
public class BridgeWebView extends WebView {

    private static final String TAG = "BridgeWebView";
    /** Name of the Java object the page's script posts messages to. */
    public static final String NATIVE_NAME = "__jsBridgeNative";

    private static final String JS_SHIM = "(function(){"
            + "if(window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._fromNative){return;}"
            + "var handlers={},callbacks={},seq=0,defaultHandler=null;"
            + "function str(d){return d===undefined||d===null?null:(typeof d==='string'?d:JSON.stringify(d));}"
            + "function post(m){window." + NATIVE_NAME + ".send(JSON.stringify(m));}"
            + "function call(name,data,cb){var m={data:str(data)};if(name){m.handlerName=name;}"
            + "if(typeof cb==='function'){var id='js_cb_'+(++seq)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}"
            + "post(m);}"
            + "var b={_fromNative:true,"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){call(name,data,cb);},"
            + "send:function(data,cb){call(null,data,cb);},"
            + "init:function(fn){defaultHandler=fn;},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
            + "var respond=function(d){if(m.callbackId){post({responseId:m.callbackId,responseData:str(d)});}};"
            + "var h=(m.handlerName&&handlers[m.handlerName])||defaultHandler;"
            + "if(h){h(m.data,respond);}}};"
            + "window.WebViewJavascriptBridge=b;"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "e.bridge=b;document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    // Java callers waiting for the page's answer, by callbackId.
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    // Messages to the page made while no page with the script is loaded; sent when one is.
    private List<String> startupQueue = new ArrayList<>();
    private long callbackSeq = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeEndpoint(), NATIVE_NAME);
        super.setWebViewClient(new BridgeWebViewClient(this, null));
    }

    /** Keeps the bridge working under the app's own client: the app's client gets every event through ours. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new BridgeWebViewClient(this, client));
    }

    /** The Java handler the page reaches with callHandler(name, ...). */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        // In this stub a null handler removes the name, while the library skips a null handler and
        // keeps the one already registered under that name.
        if (handler == null) {
            handlers.remove(handlerName);
        } else {
            handlers.put(handlerName, handler);
        }
    }

    /** Handler for the page's messages that name no registered handler. */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /** Calls the page's handler registered under handlerName; its answer comes to callBack (may be null). */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data == null ? JSONObject.NULL : data);
            if (callBack != null) {
                String callbackId = "java_cb_" + (++callbackSeq) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        dispatchToPage(message);
    }

    /**
     * One message from the page (JSON text). An answer ({responseId, responseData}) goes to the Java
     * caller waiting for it; a call ({handlerName, data, callbackId}) goes to the named handler, or to
     * the default handler, with a function that sends the handler's answer back to the page.
     * Runs on the calling thread (the page's messages are posted to the main thread first).
     */
    public void handleMessage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.w(TAG, "bad bridge message: " + json);
            return;
        }
        String responseId = stringOrNull(message, "responseId");
        if (responseId != null) {
            CallBackFunction waiting = responseCallbacks.remove(responseId);
            if (waiting != null) {
                waiting.onCallBack(stringOrNull(message, "responseData"));
            }
            return;
        }
        final String callbackId = stringOrNull(message, "callbackId");
        CallBackFunction respond = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return; // the page is not waiting for an answer
                }
                JSONObject answer = new JSONObject();
                try {
                    answer.put("responseId", callbackId);
                    answer.put("responseData", data == null ? JSONObject.NULL : data);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                dispatchToPage(answer);
            }
        };
        String handlerName = stringOrNull(message, "handlerName");
        BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(stringOrNull(message, "data"), respond);
        } else {
            Log.w(TAG, "no handler for bridge message: " + json);
        }
    }

    /** A page began loading: its script is gone until it finishes, so new messages wait. */
    void onPageLoading() {
        if (startupQueue == null) {
            startupQueue = new ArrayList<>();
        }
    }

    /** A page finished loading: define the page side, then send what waited. */
    void onPageReady() {
        evaluateJavascript(JS_SHIM, null);
        List<String> waiting = startupQueue;
        startupQueue = null;
        if (waiting != null) {
            for (String script : waiting) {
                evaluateJavascript(script, null);
            }
        }
    }

    private void dispatchToPage(JSONObject message) {
        // U+2028/2029 are legal in JSON but end a line in a JS string literal.
        String json = message.toString()
                .replace(String.valueOf((char) 0x2028), "\\u2028")
                .replace(String.valueOf((char) 0x2029), "\\u2029");
        final String script = "WebViewJavascriptBridge._handleMessageFromNative(" + json + ");";
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendOrQueue(script);
                }
            });
        } else {
            sendOrQueue(script);
        }
    }

    private void sendOrQueue(String script) {
        if (startupQueue != null) {
            startupQueue.add(script);
        } else {
            evaluateJavascript(script, null);
        }
    }

    private static String stringOrNull(JSONObject o, String key) {
        if (!o.has(key) || o.isNull(key)) {
            return null;
        }
        return String.valueOf(o.opt(key));
    }

    /** The object the page's script posts to; the browser calls it on its own thread. */
    private final class NativeEndpoint {
        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessage(json);
                }
            });
        }
    }
}
