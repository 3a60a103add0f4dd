/*
 * Static helpers that share no state: version lookup, text checks and masking, number and time
 * formatting, the clipboard, launching another app, and a blurred picture effect. The text helpers
 * return null or short input unchanged, or return false. copyText and launchApp use their context
 * directly, so it must not be null.
 */
package com.sy277.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    public static int getVersionCode(Context context) {
        // A null context and a missing package both give 0, so a caller cannot tell which
        // happened.
        if (context == null) return 0;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Whether text holds a Chinese (CJK unified) character. */
    public static boolean containsChinese(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each UTF-16 char is tested against this range on its own. "abc中" gives true, while
            // punctuation such as '。' and characters stored as surrogate pairs never match.
            if (c >= '\u4e00' && c <= '\u9fa5') return true;
        }
        return false;
    }

    /** ms (epoch milliseconds) as pattern says, in China's locale and the device's time zone. */
    public static String formatTime(long ms, String pattern) {
        // A new SimpleDateFormat is made on every call, so no formatter is shared between calls. A
        // malformed pattern throws IllegalArgumentException.
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).format(new java.util.Date(ms));
    }

    /** A name with all but its first character as '*': "张三丰" gives "张**". */
    public static String maskName(String name) {
        // Null, empty and one-character names come back as given; "李四" gives "李*".
        if (name == null || name.length() < 2) return name;
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) sb.append('*');
        return sb.toString();
    }

    /** An ID card number with all but its first 4 and last 4 characters as '*'. */
    public static String maskIdCard(String idCard) {
        // Input of 8 characters or fewer comes back unmasked. An 18-character number keeps 4 + 4
        // characters and gets 10 '*'.
        if (idCard == null || idCard.length() <= 8) return idCard;
        StringBuilder sb = new StringBuilder(idCard.substring(0, 4));
        for (int i = 4; i < idCard.length() - 4; i++) sb.append('*');
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }

    /** An 11-digit mobile with its middle four digits as '*': "13800001234" gives "138****1234". */
    public static String formatMobile(String mobile) {
        // Only the length is checked, so any 11 characters are masked and every other length comes
        // back as given.
        if (mobile == null || mobile.length() != 11) return mobile;
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** Puts text on the clipboard; false when there is no clipboard. */
    public static boolean copyText(Context context, String text) {
        android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) return false;
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("text", text));
        return true;
    }

    /** copyText under the name the contact centre calls it by. */
    public static boolean copyString(Context context, String text) {
        return copyText(context, text);
    }

    /** Starts the app packageName's launcher activity; false when it is not installed or cannot start. */
    public static boolean launchApp(Context context, String packageName) {
        // This is null when the package is missing or has no launcher activity.
        android.content.Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return false;
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the app. A failed start,
            // such as ActivityNotFoundException, is caught and gives false.
            context.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** A count for display: under 10000 as it is, else in 万 with one decimal ("12345" gives "1.2万"). */
    public static String formatCount(long count) {
        if (count < 10000) return String.valueOf(count);
        // Divides as a float and rounds to one decimal: 10000 gives "1.0万" and 19999 gives "2.0万".
        return String.format(java.util.Locale.CHINA, "%.1f万", count / 10000f);
    }

    /** The same as formatCount. */
    public static String formatNumber(long count) {
        return formatCount(count);
    }

    /** Whether url is an http or https address with a host. */
    public static boolean isValidUrl(String url) {
        if (url == null) return false;
        // The input is trimmed first, so surrounding spaces are allowed. A bare host without a
        // scheme gives false, and so do "ftp" and an "http:" with no host.
        android.net.Uri uri = android.net.Uri.parse(url.trim());
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !android.text.TextUtils.isEmpty(uri.getHost());
    }

    /** Shows bitmap blurred and darkened as the view's background picture. */
    public static void setBackgroundBitmap(android.widget.ImageView view, android.graphics.Bitmap bitmap) {
        if (view == null || bitmap == null) return;
        // Shrinking to an eighth and scaling back up with filtering blurs the picture: 800x600
        // goes to 100x75 and back. max(1, ...) keeps a side under 8 px from becoming 0.
        int w = Math.max(1, bitmap.getWidth() / 8), h = Math.max(1, bitmap.getHeight() / 8);
        android.graphics.Bitmap small = android.graphics.Bitmap.createScaledBitmap(bitmap, w, h, true);
        android.graphics.Bitmap blurred = android.graphics.Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
        view.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        // This replaces the view's image content, not its background drawable. The colour filter
        // stays on the view for any later image.
        view.setImageBitmap(blurred);
        view.setColorFilter(0x66000000);
    }
}
