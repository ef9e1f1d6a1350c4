/*
 * Typed get and put access to one SharedPreferences file chosen by name and opened in private
 * mode. Every read and write fetches the file again through getSharedPreferences, so the instance
 * holds only the Context and the name. Setters commit through apply(), which changes memory at
 * once and writes to disk later. Getters give back defValue for a key that is absent.
 */
package com.evvalio.clockor.icon.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences工具类
 */
public class SpUtils {
    private final Context mContext;
    private final String mName;

    /**
     * Instances built with the same name share one underlying preferences file.
     */
    public SpUtils(Context context, String name) {
        mContext = context;
        mName = name;
    }

    public void putValue(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    /**
     * Reading a key stored as another type throws ClassCastException instead of falling back to
     * defValue.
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

    /**
     * Uses an explicit editor variable, but the effect is the same single-key apply as the other
     * setters.
     */
    public void putValue(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putValue(String id, Set<String> value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putStringSet(id, value);
        editor.apply();
    }


    /**
     * A missing key returns defValue itself, which may be null.
     */
    public Set<String> getValue(String key, Set<String> defValue) {
        return getSharedPreferences().getStringSet(key, defValue);
    }

    public void remove(String key) {
        getEditor().remove(key).apply();
    }

    /**
     * clear() wipes the whole named file, including keys written by other code.
     */
    public void clear() {
        getEditor().clear().apply();
    }

    /**
     * True for any stored key, whatever its value type.
     */
    public boolean contains(String key) {
        return getSharedPreferences().contains(key);
    }

    public Map<String, ?> getAll() {
        return getSharedPreferences().getAll();
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    /**
     * Each call creates a new editor, so each setter commits only its own change.
     */
    private SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }
}
