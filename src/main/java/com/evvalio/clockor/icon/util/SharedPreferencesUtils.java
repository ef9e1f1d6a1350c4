/*
 * Wraps one named, app-private SharedPreferences file in typed get and put overloads. Each call
 * looks the file up again from the held Context and name, so no SharedPreferences object is
 * cached. Writes open a fresh editor and commit it with apply(), which returns before the change
 * reaches disk. Reads return the caller's default when the key is missing.
 */
package com.evvalio.clockor.icon.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences工具类
 */
public class SharedPreferencesUtils {
    private final Context mContext;
    private final String mName;

    /**
     * name picks the preferences file, so two instances with the same name read and write the same
     * data.
     */
    public SharedPreferencesUtils(Context context, String name) {
        mContext = context;
        mName = name;
    }

    /**
     * apply() updates memory at once and writes to disk in the background; no result is reported.
     */
    public void putValue(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    /**
     * A key that holds a different type makes SharedPreferences throw ClassCastException rather
     * than return defValue.
     */
    public String getValue(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    public void putValue(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public int getValue(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    public void putValue(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public boolean getValue(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public void putValue(String key, float value) {
        getEditor().putFloat(key, value).apply();
    }

    public float getValue(String key, float defValue) {
        return getSharedPreferences().getFloat(key, defValue);
    }

    public long getValue(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    public void putValue(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Stores the Set under id; the key parameter is named differently here but works like key in
     * the other overloads.
     */
    public void putValue(String id, Set<String> value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putStringSet(id, value);
        editor.apply();
    }


    public Set<String> getValue(String key, Set<String> defValue) {
        return getSharedPreferences().getStringSet(key, defValue);
    }

    public void remove(String key) {
        getEditor().remove(key).apply();
    }

    /**
     * Removes every key in this named file, not only the keys written through this instance.
     */
    public void clear() {
        getEditor().clear().apply();
    }

    public boolean contains(String key) {
        return getSharedPreferences().contains(key);
    }

    /**
     * Returns all stored entries with their runtime types; the map must not be changed.
     */
    public Map<String, ?> getAll() {
        return getSharedPreferences().getAll();
    }

    /**
     * MODE_PRIVATE limits access to this app's own user ID.
     */
    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }
}
