package com.galvovex.pgcm.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Links (schemes, file types), text checks and a few window settings.
 */
public class UrlUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /** The url's scheme in lower case ("" when it has none). */
    public static String getScheme(String url) {
        if (StringUtils.isBlank(url)) {
            return "";
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return scheme == null ? "" : scheme.toLowerCase(Locale.ROOT);
    }

    /** A scheme that another app handles (not a web, file or script page, nor one of the app's own links). */
    public static boolean isExternalScheme(String scheme) {
        return !StringUtils.isEmpty(scheme) && !Arrays.asList("http", "https", "file", "about", "javascript", "data", "xkyapp",
                "goappreciate", "xkyvote", "checkuserlogin", "jointopicdiscuss", "gohomenews", "goshareinvitecode", "sendwxsubmsg").contains(scheme);
    }

    /** The file suffix of the url's path, lower case without the dot ("" when it has none). */
    public static String getFileSuffix(String url) {
        String path = Uri.parse(StringUtils.safe(url)).getPath();
        if (path == null || !path.contains(".") || path.endsWith("/")) {
            return "";
        }
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    /** A downloadable document or archive rather than a page or a picture. */
    public static boolean isFileSuffix(String suffix) {
        return Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "zip", "rar", "apk", "mp3", "mp4").contains(suffix);
    }

    /** URL-decoded text (the text as it is when it cannot be decoded). */
    public static String decode(String text) {
        try {
            return URLDecoder.decode(StringUtils.safe(text), "UTF-8");
        } catch (Exception e) {
            return StringUtils.safe(text);
        }
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /** A mainland mobile number (11 digits starting with 1). */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    /** The system is in dark (night) mode. */
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * True the first time this is asked after an install; mark records the launch so the next
     * call gives false.
     */
    public static boolean isFirstLaunch(Context context, boolean mark) {
        SharedPreferences prefs = context.getSharedPreferences("pgcm_preferences", Context.MODE_PRIVATE);
        boolean first = !prefs.getBoolean("launched", false);
        if (first && mark) {
            prefs.edit().putBoolean("launched", true).apply();
        }
        return first;
    }

    /** Dark (true) or light status bar icons. */
    public static void setStatusBarDarkMode(Activity activity, boolean darkIcons) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Shows or hides the status and navigation bars. */
    public static void setSystemBarVisible(Activity activity, boolean visible) {
        if (visible) {
            StatusBarUtils2.showSystemUI(activity.getWindow().getDecorView());
        } else {
            StatusBarUtils2.hideSystemUI(activity.getWindow().getDecorView());
        }
    }
}
