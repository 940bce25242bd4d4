/*
 * Reads, writes and removes string values by key. Writes use apply, which updates the in-memory
 * copy at once and saves to disk in the background, so a read right after a put already sees the
 * new value.
 */
package com.eltetor.maintenance.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in one private preferences file.
 */
public final class PreferenceUtils {
    private static final String FILE_NAME = "maintenance";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
