/*
 * Tests desktop QR-code login: scanning starts from the React bridge, a scanned link opens a
 * confirmation screen, and confirming records a login on the backend. setUp keeps the backend's
 * qr_logins array and signs in a user. Each test then judges confirmations by what that array
 * holds. Codes that are not links, links without a qr nonce, and cancelled confirmations must
 * record nothing.
 */
package cn.dralaria.carsdaq.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.TestApp;
import cn.dralaria.carsdaq.common.ApiAddressUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mylhyl.zxing.scanner.ScannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrCodeLoginTest {

    private JsonArray qrLogins;

    @Before
    public void setUp() throws Exception {
        // The array is kept as a live reference, so later reads see whatever the backend adds
        // during the test.
        qrLogins = TestApp.startBackend().data().getAsJsonArray("qr_logins");
        TestApp.signIn("13800000001");
    }

    @Test
    public void scannedDesktopCodeIsConfirmedAtSaasAddress() throws Exception {
        // Only the SaaS address answers, so the confirmation must go there.
        ApiAddressUtils.getInstance().setApiAddress(TestApp.context(), "http://127.0.0.1:9");
        // Camera permission is granted before the bridge starts the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestApp.bridge().startQrCodeScannerLoginActivity();
        // The bridge starts the scanner from the application context, so the intent is taken from
        // the application's shadow and then built into a real activity.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QrCodeScannerLoginActivity scanner = Robolectric.buildActivity(QrCodeScannerLoginActivity.class, start).setup().get();
        ScannerView view = scanner.findViewById(R.id.scanner_view);

        // A code that isn't a link is read and ignored; scanning goes on.
        assertTrue(view.scanImage(TestApp.qrCode("not a login code")));
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertFalse(scanner.isFinishing());

        // A link code finishes the scanner and opens QrCodeLoginActivity.
        assertTrue(view.scanImage(TestApp.qrCode("http://web.test/login?qr=n1")));
        assertTrue(scanner.isFinishing());
        QrCodeLoginActivity confirm = TestApp.next(scanner, QrCodeLoginActivity.class);
        confirm.findViewById(R.id.login_tv).performClick();
        TestApp.idleUntil(confirm::isFinishing);
        // The record holds the nonce from the qr parameter, n1 here, together with the signed-in
        // user's id.
        JsonObject done = qrLogins.get(0).getAsJsonObject();
        assertEquals("n1", done.get("nonce").getAsString());
        assertEquals("1", done.get("user_id").getAsString());
    }

    @Test
    public void linkWithoutNonceOrCancelConfirmsNothing() {
        // A link with no qr parameter finishes the screen at once with the failure toast.
        QrCodeLoginActivity foreign = open(TestApp.backend.url() + "/page?id=1");
        assertTrue(foreign.isFinishing());
        assertEquals("登录失败，请重新登录！", ShadowToast.getTextOfLatestToast());

        QrCodeLoginActivity cancelled = open(TestApp.backend.url() + "/login?qr=n2");
        assertFalse(cancelled.isFinishing());
        cancelled.findViewById(R.id.cancel_tv).performClick();
        assertTrue(cancelled.isFinishing());
        // Cancelling finishes the screen without confirming, so qr_logins stays empty.
        assertEquals(0, qrLogins.size());
    }

    private static QrCodeLoginActivity open(String url) {
        // Opens the confirmation screen directly with the link in the URL extra, skipping the
        // scanner.
        Intent i = new Intent(TestApp.context(), QrCodeLoginActivity.class).putExtra(QrCodeLoginActivity.INTENT_KEY_URL, url);
        return Robolectric.buildActivity(QrCodeLoginActivity.class, i).setup().get();
    }
}
