/*
 * Scans two generated QR images in QrCodeScannerActivity opened with a URL tip. Plain text is
 * decoded but leaves the screen open; a link finishes it with RESULT_OK and returns the link as
 * the scanner-result extra.
 */
package cn.dralaria.carsdaq.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.TestApp;

import com.mylhyl.zxing.scanner.ScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeScannerActivityTest {

    @Test
    public void returnsTheLinkItReadAndSkipsOtherCodes() throws Exception {
        Intent i = new Intent(TestApp.context(), QrCodeScannerActivity.class)
                .putExtra(QrCodeScannerActivity.INTENT_KEY_TIP_TEXT, TestApp.context().getString(R.string.qr_code_url));
        QrCodeScannerActivity scanner = Robolectric.buildActivity(QrCodeScannerActivity.class, i).setup().get();
        ScannerView view = scanner.findViewById(R.id.scanner_view);

        // scanImage returns true whenever a code is decoded, even when the activity ignores its
        // text.
        assertTrue(view.scanImage(TestApp.qrCode("plain text")));
        assertFalse(scanner.isFinishing());

        String link = "http://web.test/login?qr=n3";
        // The same view reused for the second scan shows a rejected code does not stop later
        // scans.
        assertTrue(view.scanImage(TestApp.qrCode(link)));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals(link, shadowOf(scanner).getResultIntent().getStringExtra(QrCodeScannerActivity.INTENT_KEY_RESULT_SCANNER_RESULT));
    }
}
