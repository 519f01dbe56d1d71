/*
 * Reads and writes app settings in one private preferences file: the bookmarks JSON, caller-keyed
 * counters, and the premium flag. getShowAds, getAllowDownload and getSpeakEnabled are all derived
 * from that flag. Writes use apply, so the next read sees the new value at once while the disk
 * write happens later.
 */
package com.peldario.gateapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsManager {

    private static final String PREFS_NAME = "GateAppPrefs";
    private static final String BOOKMARKS = "bookmarks";
    private static final String PREMIUM_USER = "premiumUser";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // The bookmarked chapters as a JSON list; an empty list until the first bookmark.
    public static String getBookmark(Context context) {
        return getPrefs(context).getString(BOOKMARKS, "[]");
    }

    public static void setBookmark(Context context, String bookmarksJson) {
        getPrefs(context).edit().putString(BOOKMARKS, bookmarksJson).apply();
    }

    /**
     * Takes any key the caller chooses; a key that was never set reads as 0.
     */
    public static int getTime(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    public static void setTime(Context context, String key, int times) {
        getPrefs(context).edit().putInt(key, times).apply();
    }

    // Set by BillingManager once the remove-ads purchase is completed.
    public static void setIsPremiumUser(Context context, boolean isPremiumUser) {
        getPrefs(context).edit().putBoolean(PREMIUM_USER, isPremiumUser).apply();
    }

    public static boolean getIsPremiumUser(Context context) {
        return getPrefs(context).getBoolean(PREMIUM_USER, false);
    }

    /**
     * Ads show exactly when the user is not premium; downloads and speech below follow the flag
     * directly.
     */
    public static boolean getShowAds(Context context) {
        return !getIsPremiumUser(context);
    }

    public static boolean getAllowDownload(Context context) {
        return getIsPremiumUser(context);
    }

    public static boolean getSpeakEnabled(Context context) {
        return getIsPremiumUser(context);
    }
}
