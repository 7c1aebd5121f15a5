package com.zennetia.s22.util;

import java.security.SecureRandom;

/**
 * 工具类
 */
public class Tools {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * a / b rounded up, e.g. 9 topics at 4 a page give 3 pages; b must not be 0.
     */
    public static Integer divideRoundUp(int a, int b) {
        return (a + b - 1) / b;
    }

    /**
     * null becomes "", anything else is returned as it is.
     */
    public static String emptyNotNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * A random string of length letters and digits, used as a message's local send id.
     */
    public static String getRandomChar(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
