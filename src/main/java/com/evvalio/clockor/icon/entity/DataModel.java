/*
 * Plain holder filled through its setters; of its four values only img can be read back here, and
 * any field never set stays null.
 */
package com.evvalio.clockor.icon.entity;

/**
 * A row of data.db: datamodel fills title, img and content; bizhimodel fills img and classify.
 */
public class DataModel {
    private String title;
    private String img;
    private String content;
    private String classify;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }
}
