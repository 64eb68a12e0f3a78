package com.evlalor.sticker.model;

/**
 * Saved position, size and rotation of one image sticker on a vision board (MyDatabase). Location,
 * size and degree come from BubblePropertyModel.
 */
public class StickerPropertyModel extends BubblePropertyModel {
    private String stickerId;
    private String path;

    public String getStickerId() {
        return stickerId;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
