package com.evlalor.sticker.model;

/**
 * A local document offered on the Doc Upload screen: title is the file name, link and imgLink its absolute path.
 */
public class ModelDocs {
    String title, link, imgLink;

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

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }
}
