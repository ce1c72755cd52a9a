/*
 * Robolectric tests of the launcher splash and of the connect-address screen, run against
 * TestApp's backend or against no backend at all. Each test stores an API address and launches
 * MainActivity. It then idles the main looper through TestApp.idleUntil until the next started
 * activity or the upgrade dialog appears, so the assertions wait for Volley's answers rather than
 * for a fixed time. The backend's first versions entry answers the version check, and upgradeType
 * rewrites its upgrade_type.
 */
package cn.dralaria.carsdaq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.mine.SetConnectAddressActivity;
import cn.dralaria.carsdaq.reactnaitve.original.ReactNativeHomeActivity;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesReactNativeHomeWhenNoBackendAnswers() {
        // Nothing listens on this port: the version check fails and the splash goes on.
        ApiAddressUtils.getInstance().setApiAddress(TestApp.context(), "http://127.0.0.1:9");
        // nextScreen keeps idling for up to 10 s. It fails the test if the splash never starts
        // another activity.
        assertEquals(ReactNativeHomeActivity.class.getName(), nextScreen(launch()));
    }

    @Test
    public void versionCheckAnsweredWithAnEmptyBodyGoesOn() throws IOException {
        // Port 0 lets the system pick a free loopback port, which is read back below.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            // A length of -1 sends the 200 status with no body at all.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        ApiAddressUtils.getInstance().setApiAddress(TestApp.context(), "http://127.0.0.1:" + empty.getAddress().getPort());
        assertEquals(ReactNativeHomeActivity.class.getName(), nextScreen(launch()));
        empty.stop(0);
    }

    @Test
    public void versionCheckWithoutUpgradeOpensReactNativeHome() throws IOException {
        TestApp.startBackend();
        // Type 1 is the no-upgrade answer, so the splash moves straight on.
        upgradeType(1);
        assertEquals(ReactNativeHomeActivity.class.getName(), nextScreen(launch()));
    }

    @Test
    public void suggestedUpgradeShowsTheDialogWhoseCloseGoesOn() throws IOException {
        TestApp.startBackend();
        // No upgradeType call: the backend's seeded version stands, and its dialog shows 2.0.0.
        MainActivity splash = launch();
        Dialog dialog = upgradeDialog();
        assertEquals("2.0.0", ((TextView) dialog.findViewById(R.id.version_code_tv)).getText().toString());
        assertTrue(dialog.findViewById(R.id.version_info_tv).isShown());
        dialog.findViewById(R.id.close_iv).performClick();
        assertEquals(ReactNativeHomeActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void forcedUpgradeClearsTheStoredSessionAndCannotBeClosed() throws IOException {
        TestApp.startBackend();
        // A session is stored first, so the empty token and user name below show that the forced
        // upgrade cleared them.
        TestApp.signIn("13800000001");
        upgradeType(3);
        launch();
        // With close gone, the dialog can't be dismissed to reach the next screen.
        assertEquals(View.GONE, upgradeDialog().findViewById(R.id.close_iv).getVisibility());
        assertEquals("", SharedPreferencesManager.getInstance().getApiToken(TestApp.context()));
        assertEquals("", SharedPreferencesManager.getInstance().getUserName(TestApp.context()));
    }

    @Test
    public void setConnectAddressLogsOutAndStoresTheAddressesTheNextRequestUses() throws IOException {
        BackendServer old = TestApp.startBackend();
        String token = TestApp.signIn("13800000001");
        BackendServer other = new BackendServer(0).start();
        setConnectAddress(old, other);
        // Code 40001 from the old backend shows the token was logged out there before the address
        // changed.
        assertTrue(TestApp.post("/api/auth/information", "", token).contains("\"code\":40001"));
        assertEquals("", SharedPreferencesManager.getInstance().getApiToken(TestApp.context()));
        // The old backend is gone: only the new address can answer the splash's version check.
        old.stop();
        launch();
        // The dialog can only have come from the new backend, so the splash used the stored
        // address.
        assertEquals("2.0.0", ((TextView) upgradeDialog().findViewById(R.id.version_code_tv)).getText().toString());

        // signed out now: the logout still succeeds and the addresses are stored
        BackendServer third = new BackendServer(0).start();
        setConnectAddress(other, third);
        assertEquals(third.url(), ApiAddressUtils.getInstance().getApiAddress(TestApp.context()));

        // the stored server no longer answers: the logout fails, and the addresses are stored all the same
        third.stop();
        setConnectAddress(third, other);
        assertEquals(other.url(), ApiAddressUtils.getInstance().getApiAddress(TestApp.context()));
        other.stop();
    }

    private static void setConnectAddress(BackendServer from, BackendServer to) {
        SetConnectAddressActivity screen = Robolectric.buildActivity(SetConnectAddressActivity.class).setup().get();
        EditText api = screen.findViewById(R.id.api_address_et);
        // The screen is pre-filled with the stored API address, so from must be the backend the
        // app points at now.
        assertEquals(from.url(), api.getText().toString());
        api.setText(to.url());
        ((EditText) screen.findViewById(R.id.web_address_et)).setText(to.url());
        ((EditText) screen.findViewById(R.id.saasapi_address_et)).setText(to.url());
        // The API, web and SaaS fields all get the same URL.
        screen.findViewById(R.id.confirm_tv).performClick();
        // Confirming ends on the React Native home whether or not the logout succeeded.
        assertEquals(ReactNativeHomeActivity.class.getName(), nextScreen(screen));
    }

    private static MainActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private static void upgradeType(int type) {
        // Edits the shared backend data in place. Only the first version's upgrade_type changes,
        // and later requests in the same test see the new value.
        TestApp.backend.data().getAsJsonArray("versions").get(0).getAsJsonObject().addProperty("upgrade_type", type);
    }

    /** The class of the activity that the given one starts next. */
    private static String nextScreen(Activity from) {
        // A one-element array lets the lambda hand back the Intent, since locals captured by a
        // lambda must be effectively final.
        Intent[] next = new Intent[1];
        TestApp.idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    private static Dialog upgradeDialog() {
        // Waiting for a dialog that has version_code_tv keeps any other dialog from satisfying the
        // condition.
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.version_code_tv) != null);
        return ShadowDialog.getLatestDialog();
    }
}
