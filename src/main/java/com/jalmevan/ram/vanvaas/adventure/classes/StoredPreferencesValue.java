/*
 * Reads and writes string values in the private preferences file named by PREFERENCES; the caller
 * picks the key.
 */
package com.jalmevan.ram.vanvaas.adventure.classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's SharedPreferences, such as the chosen language.
 */
public class StoredPreferencesValue {

    private static final String PREFERENCES = "stored_preferences";

    public static void setLanguage(String key, String value, Context context) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getLanguage(String key, Context context) {
        // Returns an empty string when nothing has been stored under the key.
        return preferences(context).getString(key, "");
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
