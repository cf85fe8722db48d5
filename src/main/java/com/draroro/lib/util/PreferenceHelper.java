/*
 * Reads and writes SharedPreferences, either a named private file opened on each call or the app's
 * default file. The default file's SharedPreferences and Editor are cached in static fields on
 * first use. Every write is committed right after the value is set.
 */
package com.draroro.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class PreferenceHelper {
    /**
     * Cached editor of the default SharedPreferences.
     */
    private static Editor editor = null;

    /**
     * Caches the editor obtained from the first context passed in. Later calls reuse it whatever
     * context they pass.
     */
    private static Editor getDefaultEditor(Context context) {
        if (editor == null) {
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        }

        return editor;
    }
    
    private static Editor getEditor(Context context, String name) {
        return getPreferences(context, name).edit();
    }

    public static Boolean getBoolean(Context context, String file, String param, boolean def) {
        return getPreferences(context, file).getBoolean(param, def);
    }
    
    public static String getDefaultString(Context context, String param, String def) {
        return getDefaultPreferences(context).getString(param, def);
    }

    public static String getString(Context context, String file, String param, String def) {
        return getPreferences(context, file).getString(param, def);
    }
    
    /**
     * Stores the value according to its runtime type: Integer, Long, Boolean, String or Float. A
     * null key or value does nothing. Any other type, such as Double, sets nothing but still
     * commits an empty edit.
     */
    public static void put(Context context, String file, String key, Object value) {
        if (null == key || null == value) {
            return;
        }
        
        SharedPreferences.Editor preferenceEditor = getEditor(context, file);
        // Each value is parsed back from its string form, for example Integer 42 becomes "42" and
        // then 42 again.
        if (value instanceof Integer) {
            preferenceEditor.putInt(key, Integer.parseInt(value.toString()));
        } else if (value instanceof Long) {
            preferenceEditor.putLong(key, Long.parseLong(value.toString()));
        } else if (value instanceof Boolean) {
            preferenceEditor.putBoolean(key, Boolean.parseBoolean(value.toString()));
        } else if (value instanceof String) {
            preferenceEditor.putString(key, value.toString());
        } else if (value instanceof Float) {
            preferenceEditor.putFloat(key, Float.parseFloat(value.toString()));
        }

        // commit writes synchronously and blocks the calling thread until the file is saved,
        // unlike apply.
        preferenceEditor.commit();
    }
    
    /**
     * Cached default SharedPreferences instance.
     */
    private static SharedPreferences preferences = null;

    /**
     * Gets the preferences.
     * 
     * @param context
     *            the context
     * @return a SharedPreferences reference.
     */
    private static SharedPreferences getDefaultPreferences(Context context) {
        // Like the editor, this instance comes from the first context given and is kept in a
        // static field from then on.
        if (preferences == null)
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences;
    }
    
    private static SharedPreferences getPreferences(Context context, String name) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
    
    /**
     * Put Default string.
     * 
     * @param context
     *            the context
     * @param key
     *            the key
     * @param value
     *            the value
     */
    public static void putDefaultString(Context context, String key, String value) {
        getDefaultEditor(context).putString(key, value).commit();
    }
}
