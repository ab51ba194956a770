// Stand-in for TakePhoto's compress settings (no registry serves TakePhoto): kept, not applied.
package com.jph.takephoto.compress;

public class CompressConfig {
    private final int maxSize;
    private final int maxPixel;

    private CompressConfig(int maxSize, int maxPixel) {
        this.maxSize = maxSize;
        this.maxPixel = maxPixel;
    }

    public static class Builder {
        /**
         * Unset fields stay 0 here, unlike TakePhoto, whose config starts from nonzero defaults.
         */
        private int maxSize;
        private int maxPixel;

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            this.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(maxSize, maxPixel);
        }
    }
}
