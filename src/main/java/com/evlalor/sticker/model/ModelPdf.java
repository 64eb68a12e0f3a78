package com.evlalor.sticker.model;

import java.io.File;

/**
 * A local document found on the device: title is the file name, imgLink its absolute path.
 */
public class ModelPdf {
    String title, imgLink;
    File link, file;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public File getLink() {
        return link;
    }

    public void setLink(File link) {
        this.link = link;
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
