/*
 * Lazily created singleton over the default SharedPreferences that stores colour settings as
 * strings under the public key constants. The static getStringInfo and setStringInfo create the
 * instance on first use, which reads App.getContext, so App.onCreate must have run first.
 */
package com.evvalio.clockor.icon.FloatWindow.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evvalio.clockor.icon.App;

public class settingInfo {

    public static final String textColor="textColor";
    public static final String bgColor="bgColor";
    public static final String textColorList="textColorList";
    public static final String bgColorList="bgColorList";

    private static settingInfo mSettingInfo;
    private SharedPreferences pref;

    private SharedPreferences.Editor editor;

    private settingInfo() {
        pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        editor = pref.edit();
    }

    private static settingInfo getInstance() {
        if (mSettingInfo == null) {
            synchronized (settingInfo.class) {
                if (mSettingInfo == null) {
                    mSettingInfo = new settingInfo();
                }
            }
        }
        return mSettingInfo;
    }

    private String getString(String key){
        switch (key){
            // An unset text colour falls back to black "#000000" and an unset background to white
            // "#ffffff"; any other key, such as the colour lists, falls back to "".
            case textColor:return pref.getString(textColor,"#000000");
            case bgColor:return pref.getString(bgColor,"#ffffff");
            default:return pref.getString(key,"");
        }
    }

    private void setString(String key,String value){
        editor.putString(key,value);
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so a
        // following getStringInfo sees the new value.
        editor.apply();
    }

    public static String getStringInfo(String key){
        return getInstance().getString(key);
    }

    public static void setStringInfo(String key,String value){
        getInstance().setString(key,value);
    }
}
