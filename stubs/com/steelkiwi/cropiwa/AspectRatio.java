/*
 * Stand-in for AspectRatio of the CropIwa library (com.steelkiwi:cropiwa), which no registry here
 * serves: a width and a height, and their ratio.
 */
package com.steelkiwi.cropiwa;

public class AspectRatio {
    private final int width;
    private final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getRatio() {
        return (float) width / height;
    }
}
