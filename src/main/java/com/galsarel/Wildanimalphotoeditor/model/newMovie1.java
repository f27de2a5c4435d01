package com.galsarel.Wildanimalphotoeditor.model;

/** A sticker to pick: the drawable it adds, and the one the list shows for it. */
public class newMovie1 {
    private final int image;
    private final int thumbnail;

    /**
     * Index and label are not kept; only the two drawables are stored.
     */
    public newMovie1(int index, String label, int image, int thumbnail) {
        this.image = image;
        this.thumbnail = thumbnail;
    }

    public int getImage() {
        return image;
    }

    public int getThumbnail() {
        return thumbnail;
    }
}
