/*
 * Holds the bounds that TakePhotoImpl.compress reads: pixel width and height for the scaling loop,
 * and byte size for the quality loop. An instance comes either from ofLuban, which copies a
 * LubanOptions, or from Builder, because the constructor is private. Being Serializable lets it be
 * kept in TakePhotoImpl's saved state.
 */
package cn.dralaria.carsdaq.widget.takephoto.compress;

import cn.dralaria.carsdaq.widget.takephoto.model.LubanOptions;

import java.io.Serializable;

/**
 * Compression bounds: max width and height in pixels (0: no bound), max file size in bytes
 * (0: no bound). enableReserveRaw keeps the original file; otherwise the compressed image
 * replaces it.
 */
public class CompressConfig implements Serializable {

    private int maxWidth;
    private int maxHeight;
    private int maxSize;
    private boolean enableReserveRaw;

    private CompressConfig() {
    }

    /**
     * Copies all three bounds. Reserve raw stays false unless enableReserveRaw is called
     * afterwards.
     */
    public static CompressConfig ofLuban(LubanOptions options) {
        CompressConfig config = new CompressConfig();
        config.maxWidth = options.getMaxWidth();
        config.maxHeight = options.getMaxHeight();
        config.maxSize = options.getMaxSize();
        return config;
    }

    /**
     * Changes the instance in place. A TakePhotoImpl holding this same instance sees the change on
     * its next compression.
     */
    public void enableReserveRaw(boolean enableReserveRaw) {
        this.enableReserveRaw = enableReserveRaw;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }

    public static class Builder {
        /**
         * Every setter writes into this one instance, and create returns it. Setters called after
         * create still change the config that was already returned.
         */
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        /**
         * Bound for the longer side.
         */
        public Builder setMaxPixel(int maxPixel) {
            // Setting the same bound on both sides limits whichever side is longer. Example: 1280
            // scales 4000x3000 down to 1000x750.
            config.maxWidth = maxPixel;
            config.maxHeight = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean enableReserveRaw) {
            config.enableReserveRaw = enableReserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
