// Stand-in for the zxing scanner's ScannerView. There is no camera: while resumed, images given
// to scanImage take the place of preview frames and are decoded with ZXing core in the formats
// of the scan mode; each decoded code goes to the listener with its parsed form and the image.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public class ScannerView extends FrameLayout {

    private ScannerOptions mScannerOptions = new ScannerOptions.Builder().build();
    private OnScannerCompletionListener mListener;
    private boolean mResumed;

    public ScannerView(Context context) {
        super(context);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScannerOptions(ScannerOptions scannerOptions) {
        mScannerOptions = scannerOptions;
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        mListener = listener;
    }

    public void onResume() {
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    /** Frames keep coming here, so there is no stopped preview to restart. */
    public void restartPreviewAfterDelay(long delayMS) {
    }

    /**
     * Decodes the image as a camera frame. Returns whether a code was found and reported; nothing
     * is decoded while paused.
     */
    public boolean scanImage(Bitmap bitmap) {
        if (!mResumed) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (mScannerOptions.getScanMode() != null && mScannerOptions.getScanMode().length > 0) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(mScannerOptions.getScanMode()));
        }
        Result result;
        try {
            result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (ReaderException e) {
            return false;
        }
        if (mListener != null) {
            mListener.onScannerCompletion(result, ResultParser.parseResult(result), bitmap);
        }
        return true;
    }
}
