/*
 * Holds compression bounds set one by one through Builder. CompressConfig.ofLuban reads them and
 * copies all three values. Fields left unset stay 0, which compress treats as no bound. Since
 * CompressConfig copies the values, this class is not needed in saved state.
 */
package cn.dralaria.carsdaq.widget.takephoto.model;

/**
 * Bounds for compression given per side: max width and height in pixels, max size in bytes.
 */
public class LubanOptions {

    private int maxWidth;
    private int maxHeight;
    private int maxSize;

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {
        /**
         * Setters write into this one instance, and create returns it without copying.
         */
        private final LubanOptions options = new LubanOptions();

        public Builder setMaxHeight(int maxHeight) {
            options.maxHeight = maxHeight;
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            options.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            options.maxSize = maxSize;
            return this;
        }

        public LubanOptions create() {
            return options;
        }
    }
}
