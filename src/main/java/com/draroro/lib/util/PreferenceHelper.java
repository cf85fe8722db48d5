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
     * Created once from the first context passed and reused by every later call, so later context
     * arguments are ignored.
     */
    private static Editor getDefaultEditor(Context context) {
        if (editor == null) {
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        }

        return editor;
    }
    
    /**
     * A fresh editor is made on every call, so each put commits only its own change.
     */
    private static Editor getEditor(Context context, String name) {
        return getPreferences(context, name).edit();
    }

    public static Boolean getBoolean2(Context context, String file, String param, boolean def) {
        return getPreferences(context, file).getBoolean(param, def);
    }
    
    public static String getString3(Context context, String param, String def) {
        return getDefaultPreferences(context).getString(param, def);
    }

    public static String getString2(Context context, String file, String param, String def) {
        return getPreferences(context, file).getString(param, def);
    }
    
    /**
     * A null key or value writes nothing. Only Integer, Long, Boolean, String and Float are
     * stored; any other type reaches commit with nothing staged.
     */
    public static void put(Context context, String file, String param, Object param2) {
        if (null == param || null == param2) {
            return;
        }
        
        SharedPreferences.Editor preferenceEditor = getEditor(context, file);
        if (param2 instanceof Integer) {
            preferenceEditor.putInt(param, Integer.parseInt(param2.toString()));
        } else if (param2 instanceof Long) {
            preferenceEditor.putLong(param, Long.parseLong(param2.toString()));
        } else if (param2 instanceof Boolean) {
            preferenceEditor.putBoolean(param, Boolean.parseBoolean(param2.toString()));
        } else if (param2 instanceof String) {
            preferenceEditor.putString(param, param2.toString());
        } else if (param2 instanceof Float) {
            preferenceEditor.putFloat(param, Float.parseFloat(param2.toString()));
        }

        // commit writes synchronously and blocks the calling thread until the file is saved.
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
        // Cached like the default editor, so only the first context is ever used.
        if (preferences == null)
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences;
    }
    
    private static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
    
    /**
     * Put Default string.
     * 
     * @param context
     *            the context
     * @param param
     *            the param
     * @param param2
     *            the param2
     */
    public static void putString2(Context context, String param, String param2) {
        getDefaultEditor(context).putString(param, param2).commit();
    }
}
