/*
 * A mutable record that moves through the picking steps. copy or capture sets originalPath, a crop
 * replaces it with the cropped file, and compress fills compressPath and compressed. Being
 * Serializable lets the list of pending images survive in saved state.
 */
package cn.dralaria.carsdaq.widget.takephoto.model;

import java.io.Serializable;

/**
 * One picked or captured image: the file taken (after any crop) and, once compressed, the
 * compressed file.
 */
public class TImage implements Serializable {

    private String originalPath;
    private String compressPath;
    /**
     * Stays false unless compress finished for this image, including when its compression threw.
     */
    private boolean compressed;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
