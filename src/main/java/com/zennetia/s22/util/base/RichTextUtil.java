/*
 * Appends each segment's text in list order and spans only that segment's range with its own
 * colour and relative size.
 */
package com.zennetia.s22.util.base;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.util.HashMap;
import java.util.List;

/**
 * Joins text segments into one styled string. Each map is a segment: "string" (the text),
 * "color" (Integer, ARGB) and "relativesize" (Float, scale against the view's text size); a
 * missing color or size leaves that style off.
 */
public class RichTextUtil {

    public static SpannableStringBuilder getSpannableStringFromList(List<HashMap<String, Object>> list) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null list gives an empty builder rather than null.
        if (list == null) {
            return builder;
        }
        for (HashMap<String, Object> item : list) {
            if (item == null) {
                continue;
            }
            Object text = item.get("string");
            // A null text adds nothing, rather than the word "null".
            if (text == null) {
                continue;
            }
            String str = text.toString();
            // start and end bracket only the text just appended, e.g. after "ab", appending "cde"
            // gives 2..5, so styles never spill onto neighbouring segments.
            int start = builder.length();
            builder.append(str);
            int end = builder.length();
            // An empty text has no range, so its color and size are ignored.
            if (start == end) {
                continue;
            }
            Object color = item.get("color");
            if (color instanceof Integer) {
                // EXCLUSIVE_EXCLUSIVE keeps text appended later at either edge out of this span.
                builder.setSpan(new ForegroundColorSpan((Integer) color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            Object size = item.get("relativesize");
            // Any Number is accepted here, e.g. a Double 1.5 as well as a Float; a value that is
            // not a number is ignored.
            if (size instanceof Number) {
                builder.setSpan(new RelativeSizeSpan(((Number) size).floatValue()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
