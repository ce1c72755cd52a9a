package cn.dralaria.carsdaq;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.reactnaitve.original.BridgeManager;
import cn.dralaria.carsdaq.reactnaitve.original.ReactNativeHomeActivity;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import com.google.gson.JsonParser;

/**
 * Test support: the stand-in backend on a free port with the app's API, web and SaaS addresses
 * pointing at it, a session signed in the way the React Native login hands it to the app, and a
 * main-looper wait for Volley's answers.
 */
public final class TestApp {

    public static BackendServer backend;

    private TestApp() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts a new backend and points the app at it. */
    public static BackendServer startBackend() throws IOException {
        backend = new BackendServer(0).start();
        ApiAddressUtils.getInstance().setApiAddress(context(), backend.url());
        ApiAddressUtils.getInstance().setWebAddress(context(), backend.url());
        ApiAddressUtils.getInstance().setSaasApiAddress(context(), backend.url());
        return backend;
    }

    /** A form POST straight to the backend, as JavaScript would send it; answers the JSON text. */
    public static String post(String path, String form, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) c.setRequestProperty("Authorization", "bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Opens the React Native home, as the launcher does, and answers its running BridgeManager. */
    public static BridgeManager bridge() {
        ReactContext rc = ((ReactApplication) context()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        if (rc == null || rc.getCurrentActivity() == null) {
            Robolectric.buildActivity(ReactNativeHomeActivity.class).setup();
            rc = ((ReactApplication) context()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        }
        return rc.getNativeModule(BridgeManager.class);
    }

    /** Logs in on the backend as JavaScript does, then hands the answer to BridgeManager.setLoginInfo. */
    public static String signIn(String phone) throws IOException {
        String sent = post("/api/auth/send_code", "phone=" + phone, null);
        String code = JsonParser.parseString(sent).getAsJsonObject().getAsJsonObject("data").get("code").getAsString();
        String login = post("/api/auth/login", "phone=" + phone + "&code=" + code, null);
        assertTrue(bridge().setLoginInfo(login));
        return JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("data").get("access_token").getAsString();
    }

    /**
     * Runs the main looper until the condition holds (Volley answers on it), for at most 10 s. The
     * condition is tested while the backend's state is locked, so it may read data().
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!holds(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean holds(BooleanSupplier condition) {
        synchronized (backend == null ? TestApp.class : backend.data()) {
            return condition.getAsBoolean();
        }
    }

    /** The activity that the given one started last, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        android.content.Intent i = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", i != null);
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** A QR code of the text, drawn black on white, as a camera frame for ScannerView.scanImage. */
    public static android.graphics.Bitmap qrCode(String text) throws com.google.zxing.WriterException {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        return b;
    }

    /** Runs the action, then the main looper until the requests the app sends meanwhile (at least one) are answered. */
    public static void answered(Runnable action) {
        com.android.volley.RequestQueue q = cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager.getInstance().getVolleyRequestQueue(context());
        java.util.Set<Object> open = java.util.concurrent.ConcurrentHashMap.newKeySet();
        java.util.concurrent.atomic.AtomicBoolean sent = new java.util.concurrent.atomic.AtomicBoolean();
        com.android.volley.RequestQueue.RequestEventListener l = (request, event) -> {
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED) {
                open.add(request);
                sent.set(true);
            } else if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED) {
                open.remove(request);
            }
        };
        q.addRequestEventListener(l);
        try {
            action.run();
            idleUntil(() -> sent.get() && open.isEmpty());
        } finally {
            q.removeRequestEventListener(l);
        }
    }

    /**
     * Plays the system download service, which Robolectric lacks: each queued request not yet
     * under way (a test may mark one running to hold it back) is fetched over HTTP into its
     * destination (404 marks it failed), then the completion broadcast is sent.
     */
    public static void runDownloads() throws IOException {
        android.app.DownloadManager dm = context().getSystemService(android.app.DownloadManager.class);
        android.database.Cursor c = dm.query(new android.app.DownloadManager.Query());
        while (c.moveToNext()) {
            org.robolectric.shadows.ShadowDownloadManager.ShadowRequest r = shadowOf(shadowOf(dm).getRequest(c.getLong(c.getColumnIndex("_id"))));
            if (r.getStatus() > android.app.DownloadManager.STATUS_PENDING) continue;
            HttpURLConnection h = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
            if (h.getResponseCode() == 200) {
                java.io.File f = new java.io.File(r.getDestination().getPath());
                f.getParentFile().mkdirs();
                try (InputStream in = h.getInputStream()) {
                    java.nio.file.Files.write(f.toPath(), in.readAllBytes());
                }
            }
            r.setStatus(h.getResponseCode() == 200 ? android.app.DownloadManager.STATUS_SUCCESSFUL : android.app.DownloadManager.STATUS_FAILED);
        }
        c.close();
        context().sendBroadcast(new android.content.Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends a test: cancels the app's pending requests, so none answers in a later test, and stops the backend. */
    public static void stopBackend() {
        cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager.getInstance().getVolleyRequestQueue(context()).cancelAll(request -> true);
        backend.stop();
    }

    /** androidx FileProvider keeps its roots in a static cache, while each test has new app folders. */
    public static void clearFileProviderRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }
}
