/*
 * Mutable holder of four strings for one image result: a title, a link, an image id and a name.
 * Each has a getter and setter, and none is checked.
 */
package com.evlalor.sticker.model;

public class ImageSearchModel {
    String title, link, imgId, name;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
