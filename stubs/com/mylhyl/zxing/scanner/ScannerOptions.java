// Stand-in for the zxing scanner's ScannerOptions. Only the scan mode (the barcode formats to
// decode) matters without a camera view; the look settings are taken and not used.
package com.mylhyl.zxing.scanner;

import com.google.zxing.BarcodeFormat;

public class ScannerOptions {

    private BarcodeFormat[] mScanMode;

    /** The formats to decode; null or empty means every format ZXing knows. */
    public BarcodeFormat[] getScanMode() {
        return mScanMode;
    }

    public static class Builder {
        private final ScannerOptions mOptions = new ScannerOptions();

        public Builder setScanMode(BarcodeFormat... scanMode) {
            mOptions.mScanMode = scanMode;
            return this;
        }

        public Builder setLaserLineColor(int color) {
            return this;
        }

        public Builder setFrameStrokeColor(int color) {
            return this;
        }

        public Builder setFrameCornerColor(int color) {
            return this;
        }

        public Builder setTipTextSize(int size) {
            return this;
        }

        public Builder setTipText(String text) {
            return this;
        }

        public ScannerOptions build() {
            return mOptions;
        }
    }
}
