package com.zennetia.s22.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a joined picture string into its list of URLs.
 */
public class PicString2ListUtil {

    /**
     * Splits s at separator (taken literally), trims each part and drops the empty ones, e.g.
     * "a.jpg, b.jpg," with "," gives [a.jpg, b.jpg]. An empty s gives an empty list.
     */
    public static List<String> transfer(String s, String separator) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(s)) {
            return list;
        }
        if (TextUtils.isEmpty(separator)) {
            list.add(s.trim());
            return list;
        }
        int start = 0;
        while (start <= s.length()) {
            int end = s.indexOf(separator, start);
            if (end < 0) {
                end = s.length();
            }
            String part = s.substring(start, end).trim();
            if (!part.isEmpty()) {
                list.add(part);
            }
            start = end + separator.length();
        }
        return list;
    }
}
