package com.evlezo.aidadha.blogsway.utils;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for the post screens.
 */
public class Utils {
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"]",
            Pattern.CASE_INSENSITIVE);

    public static void forceRTLIfSupported(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Layout direction exists only from API 17, so on older devices the layout stays left
            // to right.
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /** The text of the HTML without its tags and images, cut to max characters. */
    public static String getSummaryFromHTML(String html, int max) {
        // fromHtml leaves U+FFFC in place of each image; turning it into a space keeps images out
        // of the summary.
        String text = Html.fromHtml(html).toString().replace('\uFFFC', ' ').trim();
        return text.length() > max ? text.substring(0, max) : text;
    }

    /** The src of the first img in the HTML, or null; a thumbnail takes Blogger's 72px size. */
    public static String getFirstImage(String html, boolean thumbnail) {
        Matcher m = IMG_SRC.matcher(html);
        if (!m.find()) {
            return null;
        }
        String src = m.group(1);
        // For example, .../s1600/pic.jpg becomes .../s72-c/pic.jpg, and a src with no /sNNN/ part
        // comes back unchanged.
        return thumbnail ? src.replaceFirst("/s\\d+(-c)?/", "/s72-c/") : src;
    }

    public static String join(List<String> items, String separator) {
        return items == null ? "" : TextUtils.join(separator, items);
    }
}
