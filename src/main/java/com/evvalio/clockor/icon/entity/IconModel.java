/*
 * Pairs a zip entry name and its display title with a decoded image; name and title are fixed at
 * construction, while setIcon can replace the image and keep the same slot.
 */
package com.evvalio.clockor.icon.entity;

import android.graphics.Bitmap;

/**
 * One image of a theme's icons zip: the entry name, the title shown under it and the image read
 * from the zip.
 */
public class IconModel {
    private final String name;
    private final String title;
    private Bitmap icon;

    public IconModel(String name, String title, Bitmap icon) {
        this.name = name;
        this.title = title;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
