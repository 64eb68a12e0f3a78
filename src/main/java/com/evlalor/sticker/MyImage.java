/*
 * Plain holder for one library document with four fields (title, description, path and an int
 * datetime), each with a getter and setter and no checks, so an unset field stays null or zero.
 */
package com.evlalor.sticker;

/**
 * One document of the user's library on the server (get_upload_file), kept in DocUploadDataBase.
 */
public class MyImage {
    String title, description, path;
    int datetime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDatetime() {
        return datetime;
    }

    public void setDatetime(int datetime) {
        this.datetime = datetime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
