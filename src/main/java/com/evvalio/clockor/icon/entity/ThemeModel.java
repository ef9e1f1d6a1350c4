/*
 * Describes a theme folder by its name and absolute path, built either by scanning the theme cache
 * folder or from a parent path and a name. It travels in Intents and Bundles as a Parcelable that
 * writes and reads the same two strings in the same order.
 */
package com.evvalio.clockor.icon.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvalio.clockor.icon.App;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A saved theme: a folder named after the theme under App.getCacheThemeFile().
 */
public class ThemeModel implements Parcelable {
    private final String name;
    private final String path;

    public ThemeModel(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * Every folder under the cache theme folder, in name order.
     */
    public static ArrayList<ThemeModel> loadModels() {
        ArrayList<ThemeModel> list = new ArrayList<>();
        File[] files = App.getContext().getCacheThemeFile().listFiles();
        // listFiles gives null when the folder is missing or unreadable, which yields an empty
        // list, and plain files are skipped.
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    list.add(new ThemeModel(file.getName(), file.getAbsolutePath()));
                }
            }
        }
        return list;
    }

    public static ThemeModel getModel(String parentPath, String name) {
        // Joins the path with a slash without touching the disk, so the folder need not exist yet.
        return new ThemeModel(name, parentPath + "/" + name);
    }

    protected ThemeModel(Parcel in) {
        // Reads in the order writeToParcel writes, name then path; changing the order on one side
        // alone would swap the two fields.
        name = in.readString();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThemeModel> CREATOR = new Creator<ThemeModel>() {
        @Override
        public ThemeModel createFromParcel(Parcel in) {
            return new ThemeModel(in);
        }

        @Override
        public ThemeModel[] newArray(int size) {
            return new ThemeModel[size];
        }
    };
}
