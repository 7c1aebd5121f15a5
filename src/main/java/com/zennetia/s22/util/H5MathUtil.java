package com.zennetia.s22.util;

import android.text.TextUtils;

/**
 * Prepares HTML fragments for a WebView.
 */
public class H5MathUtil {

    /**
     * Wraps an article's rich text in a page sized for the phone: the viewport follows the device
     * width, pictures and videos shrink to the screen width keeping their ratio, and long words or
     * links wrap instead of widening the page. A body that already is a whole page (it has an
     * &lt;html&gt; tag) only gets the style added to its head. null gives an empty page.
     */
    public static String dealStartRichText(String html) {
        String body = TextUtils.isEmpty(html) ? "" : html;
        String head = "<meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=no\">"
                + "<style>"
                + "body{margin:0;padding:0 4px;word-wrap:break-word;word-break:break-all;}"
                + "img,video,iframe{max-width:100%!important;height:auto!important;}"
                + "table{max-width:100%!important;}"
                + "</style>";
        String lower = body.toLowerCase();
        int headIndex = lower.indexOf("<head>");
        if (lower.contains("<html")) {
            if (headIndex >= 0) {
                return body.substring(0, headIndex + "<head>".length()) + head
                        + body.substring(headIndex + "<head>".length());
            }
            // A page without a head: the style goes right after the opening html tag.
            int htmlEnd = lower.indexOf('>', lower.indexOf("<html"));
            return body.substring(0, htmlEnd + 1) + "<head>" + head + "</head>" + body.substring(htmlEnd + 1);
        }
        return "<!DOCTYPE html><html><head>" + head + "</head><body>" + body + "</body></html>";
    }
}
