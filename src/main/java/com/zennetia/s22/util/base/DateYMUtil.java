package com.zennetia.s22.util.base;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts for lists and chats. Times are milliseconds unless a method says seconds.
 */
public class DateYMUtil {

    /** Messages further apart than this get their own time header in a chat. */
    public static final long CHAT_TIME_GAP = 5 * 60 * 1000L;

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * True when a chat message at curMs needs a time header after (or before) the message at
     * prevMs: they are more than five minutes apart. With no previous message (0) it is always true.
     */
    public static boolean compareDateToShowLong(long prevMs, long curMs) {
        if (prevMs <= 0) {
            return true;
        }
        return Math.abs(curMs - prevMs) > CHAT_TIME_GAP;
    }

    /** Full date and minute, e.g. "2024-03-08 14:05". */
    public static String getChat(long ms) {
        return format(ms, "yyyy-MM-dd HH:mm");
    }

    /** Full date and time with year, e.g. "2024-03-08 14:05:09". */
    public static String tranYearToLong(long ms) {
        return format(ms, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Short time for a list line: "14:05" today, "昨天 14:05", "03-08 14:05" this year, else
     * "2023-03-08".
     */
    public static String getChatLine(long ms) {
        Calendar now = Calendar.getInstance();
        Calendar then = calendar(ms);
        int days = daysBetween(then, now);
        if (days == 0) {
            return format(ms, "HH:mm");
        } else if (days == 1) {
            return "昨天 " + format(ms, "HH:mm");
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format(ms, "MM-dd HH:mm");
        }
        return format(ms, "yyyy-MM-dd");
    }

    /**
     * Day-relative text: "今天"/"昨天"/"前天", the weekday within the last week, "M月d日" this year,
     * else "yyyy年M月d日". Today's date is only the time. With mustIncludeTime the time follows
     * the date; with timeWithSegmentStr it is given as "上午/下午 h:mm" instead of "HH:mm".
     */
    public static String getTimeStringAutoShort2(Date srcDate, boolean mustIncludeTime, boolean timeWithSegmentStr) {
        if (srcDate == null) {
            return "";
        }
        long ms = srcDate.getTime();
        Calendar now = Calendar.getInstance();
        Calendar then = calendar(ms);
        String time = timeWithSegmentStr
                ? (then.get(Calendar.AM_PM) == Calendar.AM ? "上午 " : "下午 ") + format(ms, "h:mm")
                : format(ms, "HH:mm");
        int days = daysBetween(then, now);
        String date;
        if (days == 0) {
            return time;
        } else if (days == 1) {
            date = "昨天";
        } else if (days == 2) {
            date = "前天";
        } else if (days > 2 && days < 7) {
            date = WEEK_DAYS[then.get(Calendar.DAY_OF_WEEK) - 1];
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            date = format(ms, "M月d日");
        } else {
            date = format(ms, "yyyy年M月d日");
        }
        return mustIncludeTime ? date + " " + time : date;
    }

    /**
     * Age of a post given its time in seconds: "刚刚", "N分钟前", "N小时前", "N天前" within a week,
     * else the date "yyyy-MM-dd".
     */
    public static String convertCommunityTime(long seconds) {
        long ms = seconds * 1000L;
        long diff = System.currentTimeMillis() - ms;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        return format(ms, "yyyy-MM-dd");
    }

    /** As convertCommunityTime(long) for a time in seconds given as text; other text is returned as it is. */
    public static String convertCommunityTime(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        try {
            return convertCommunityTime(Long.parseLong(seconds.trim()));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    private static String format(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    private static Calendar calendar(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c;
    }

    /** Whole calendar days from then to now (0 = same day; negative when then is later). */
    private static int daysBetween(Calendar then, Calendar now) {
        Calendar a = (Calendar) then.clone();
        Calendar b = (Calendar) now.clone();
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (double) DAY);
    }
}
