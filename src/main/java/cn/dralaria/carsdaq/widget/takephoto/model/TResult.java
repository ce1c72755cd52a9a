/*
 * Wraps the image list given to the listener. The list is held as given, not copied, and it may be
 * null.
 */
package cn.dralaria.carsdaq.widget.takephoto.model;

import java.util.ArrayList;

/**
 * The images one take-photo request produced.
 */
public class TResult {

    private final ArrayList<TImage> images;

    public TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
