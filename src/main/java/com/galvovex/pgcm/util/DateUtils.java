package com.galvovex.pgcm.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the server sends them ("yyyy-MM-dd HH:mm:ss") and as the pages show them.
 */
public class DateUtils {

    public static final String FULL = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** null when the text does not fit the pattern. */
    public static Date parseDate(String time, String pattern) {
        if (StringUtils.isBlank(time)) {
            return null;
        }
        try {
            return format(pattern).parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static Date parseAny(String time) {
        for (String pattern : new String[]{FULL, "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"}) {
            Date date = parseDate(time, pattern);
            if (date != null) {
                return date;
            }
        }
        if (StringUtils.isNumeric(time)) {
            long value = Long.parseLong(time.trim());
            return new Date(value < 100000000000L ? value * 1000 : value);
        }
        return null;
    }

    public static String getCurrentTime() {
        return getCurrentTime(FULL);
    }

    public static String getCurrentTime(String pattern) {
        return format(pattern).format(new Date());
    }

    /**
     * A publish time for lists: "刚刚" within a minute, "n分钟前", "n小时前" the same day, "昨天 HH:mm",
     * "MM-dd HH:mm" this year, else "yyyy-MM-dd". Text that is not a time is returned as it is.
     */
    public static String formatTime(String time) {
        Date date = parseAny(time);
        if (date == null) {
            return StringUtils.safe(time);
        }
        long diff = System.currentTimeMillis() - date.getTime();
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        boolean sameDay = sameYear && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff >= 0 && sameDay) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + format("HH:mm").format(date);
        }
        return format(sameYear ? "MM-dd HH:mm" : "yyyy-MM-dd").format(date);
    }

    /** The time in the given pattern (the text as it is when it is not a time). */
    public static String formatTime(String time, String pattern) {
        Date date = parseAny(time);
        if (date == null || StringUtils.isBlank(pattern)) {
            return StringUtils.safe(time);
        }
        return format(pattern).format(date);
    }

    public static String convertFormat(String time, String fromPattern, String toPattern) {
        Date date = parseDate(time, fromPattern);
        return date == null ? StringUtils.safe(time) : format(toPattern).format(date);
    }

    /**
     * A live broadcast's start or end time: in liveDateStyle 1 an end on the same day as now shows
     * only its time; otherwise the pattern is used.
     */
    public static String formatLiveDate(Date date, String pattern, boolean isEnd, int liveDateStyle) {
        if (date == null) {
            return "";
        }
        if (liveDateStyle == 1 && isEnd) {
            Calendar now = Calendar.getInstance();
            Calendar then = Calendar.getInstance();
            then.setTime(date);
            if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
                return format("HH:mm").format(date);
            }
        }
        return format(pattern).format(date);
    }

    /** The time between two dates as "x天x小时x分钟" (whole minutes, largest unit first). */
    public static String getTimeDiff(Date from, Date to) {
        if (from == null || to == null) {
            return "";
        }
        long minutes = Math.abs(to.getTime() - from.getTime()) / (60 * 1000L);
        long days = minutes / (24 * 60);
        long hours = (minutes % (24 * 60)) / 60;
        long mins = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (mins > 0 || sb.length() == 0) {
            sb.append(mins).append("分钟");
        }
        return sb.toString();
    }

    /** Whole seconds from start to end (milliseconds). */
    public static int getDurationBetween(long startMillis, long endMillis) {
        return (int) Math.max(0, (endMillis - startMillis) / 1000);
    }

    /** "mm:ss" (or "h:mm:ss") of a length in seconds. */
    public static String formatDuration(long seconds) {
        long s = Math.max(0, seconds);
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, (s % 3600) / 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static int daysBetween(Date from, Date to) {
        if (from == null || to == null) {
            return 0;
        }
        return (int) ((to.getTime() - from.getTime()) / (24 * 60 * 60 * 1000L));
    }

    /** null when the text is not a time. */
    public static Timestamp toTimestamp(String time) {
        Date date = parseAny(time);
        return date == null ? null : new Timestamp(date.getTime());
    }

    /** Milliseconds of the time (0 when it does not fit the pattern). */
    public static long toMillis(String time, String pattern) {
        Date date = parseDate(time, pattern);
        return date == null ? 0 : date.getTime();
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String convertTimestamp(String millis) {
        if (!StringUtils.isNumeric(millis)) {
            return "";
        }
        return format(FULL).format(new Date(Long.parseLong(millis.trim())));
    }
}
