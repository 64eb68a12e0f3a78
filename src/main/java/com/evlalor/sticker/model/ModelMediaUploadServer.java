/*
 * Mutable holder of one path string with a getter and setter.
 */
package com.evlalor.sticker.model;

public class ModelMediaUploadServer {
    String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
