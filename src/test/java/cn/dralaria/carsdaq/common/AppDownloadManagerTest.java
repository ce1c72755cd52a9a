/*
 * Checks AppDownloadManager against Robolectric's DownloadManager shadow. Each test starts a
 * download, reads the single queued request for its notification visibility and destination, lets
 * TestApp.runDownloads finish it, and compares what the shared listener recorded. The listener
 * appends one "failed" or "done" line per callback, so comparing whole lists checks both which
 * callbacks ran and their order. setUp runs in a fixed order: it empties the singleton first, so
 * earlier tests' downloads cannot report into this test, then points the public directory at
 * external storage before any download path is built. The last test reaches the same manager
 * through MainActivity's dialog and follows the finished file into the install intent.
 */
package cn.dralaria.carsdaq.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.OpenableColumns;

import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.MainActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.TestApp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadManagerTest {

    /**
     * Filled in callback order by the listener; tests compare the whole list, so a missing or
     * extra callback fails.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * onSuccessful wraps the path in a File, so the string matches "done " plus the File the test
     * expects, even if the separators differ.
     */
    private final AppDownloadManager.OnFileDownloadListener listener = new AppDownloadManager.OnFileDownloadListener() {
        @Override
        public void onFailed(String url, String fileName) {
            results.add("failed " + fileName);
        }

        @Override
        public void onSuccessful(String url, String fileLocalPath, String fileName) {
            results.add("done " + new File(fileLocalPath));
        }
    };
    /**
     * Rebuilt in setUp from the backend URL, because each test starts the backend anew.
     */
    private String apk;

    @Before
    public void startBackend() throws IOException {
        // The singleton outlives each test's application: drop what earlier tests left tracked.
        AppDownloadManager.getInstance().destroy();
        // As on a device, the public directories (Download) lie in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The failing-download test derives its unknown URL from this one by replacing the file
        // name.
        apk = TestApp.startBackend().url() + "/files/app-release.apk";
    }

    @Test
    public void aPublicDownloadNotifiesAndReportsTheFileInDownloads() throws IOException {
        // With false and an explicit name, the request is visible only on completion and targets
        // Download/CarSdaq/update.apk under public storage.
        AppDownloadManager.getInstance().startDownload(apk, false, "update.apk", listener);
        ShadowDownloadManager.ShadowRequest request = shadowOf(lastRequest());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CarSdaq/update.apk");
        assertEquals(file, new File(request.getDestination().getPath()));

        // runDownloads completes the queued request, and the saved bytes must equal what the
        // backend served for this path.
        TestApp.runDownloads();
        assertEquals(List.of("done " + file), results);
        assertEquals("stand-in APK", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void aHiddenDownloadGoesIntoTheAppCacheWithoutNotification() throws IOException {
        // With true and a null name, the file goes to the app's external "temp" folder and takes
        // its name from the URL's last segment, app-release.apk, with no notification.
        AppDownloadManager.getInstance().startDownload(apk, true, null, listener);
        ShadowDownloadManager.ShadowRequest request = shadowOf(lastRequest());
        assertEquals(DownloadManager.Request.VISIBILITY_HIDDEN, request.getNotificationVisibility());
        File file = new File(TestApp.context().getExternalFilesDir("temp"), "app-release.apk");
        assertEquals(file, new File(request.getDestination().getPath()));

        TestApp.runDownloads();
        assertEquals(List.of("done " + file), results);
    }

    @Test
    public void aDownloadTheServerCannotAnswerFailsWithAToast() throws IOException {
        // The replacement gives /files/missing.apk, which the server cannot serve. The listener
        // gets onFailed with the given name, and the manager shows its failure toast.
        AppDownloadManager.getInstance().startDownload(apk.replace("app-release", "missing"), false, "missing.apk", listener);
        TestApp.runDownloads();
        assertEquals(List.of("failed missing.apk"), results);
        assertEquals("文件下载失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoDownloadsAtOnceEachReportWhenItsOwnCompletes() throws IOException {
        // The query string only makes the second URL differ; both downloads carry explicit names.
        AppDownloadManager.getInstance().startDownload(apk, true, "first.apk", listener);
        AppDownloadManager.getInstance().startDownload(apk + "?copy=2", true, "second.apk", listener);
        // The second request (index 1) is held RUNNING so the first runDownloads completes only
        // the first. This shows each completion is matched to its own request and file name.
        ShadowDownloadManager.ShadowRequest second = shadowOf(shadowOf(TestApp.context().getSystemService(DownloadManager.class)).getRequest(1));
        second.setStatus(DownloadManager.STATUS_RUNNING);
        File dir = TestApp.context().getExternalFilesDir("temp");

        TestApp.runDownloads();
        assertEquals(List.of("done " + new File(dir, "first.apk")), results);
        // Setting it back to PENDING lets the next runDownloads finish it, so results then hold
        // first and then second.
        second.setStatus(DownloadManager.STATUS_PENDING);
        TestApp.runDownloads();
        assertEquals(List.of("done " + new File(dir, "first.apk"), "done " + new File(dir, "second.apk")), results);
    }

    @Test
    public void trimMemoryDropsTheDownloadsListeners() throws IOException {
        AppDownloadManager.getInstance().startDownload(apk, false, "update.apk", listener);
        ((AppApplication) TestApp.context()).onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        TestApp.runDownloads();
        assertEquals(List.of(), results);
    }

    @Test
    public void theUpgradeDialogDownloadsTheNamedApkAndHandsItToTheInstallerThroughTheFileProvider() throws IOException {
        // Launched as from the launcher; idleUntil runs the loopers until the dialog appears.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        TestApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        // Confirming must queue exactly one request, and that request must be for the backend's
        // APK URL.
        assertEquals(apk, shadowOf(lastRequest()).getUri().toString());
        // Drops the activities started so far, so getNextStartedActivity afterwards returns the
        // install intent.
        shadowOf((AppApplication) TestApp.context()).clearNextStartedActivities();

        TestApp.runDownloads();
        Intent install = shadowOf((AppApplication) TestApp.context()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at the app's FileProvider authority with the APK MIME type,
        // not at a file: URI.
        assertEquals("cn.dralaria.carsdaq.fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The provider resolves the URI to the downloaded file.
        try (Cursor file = TestApp.context().getContentResolver().query(install.getData(), null, null, null, null)) {
            // DISPLAY_NAME and SIZE come from the provider's query of the URI. SIZE must equal the
            // length of the served content, 12 bytes.
            assertTrue(file.moveToFirst());
            assertEquals("app-release.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals("stand-in APK".length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /**
     * Asserting a count of exactly one also catches a duplicate enqueue before the first request
     * is returned.
     */
    private static DownloadManager.Request lastRequest() {
        ShadowDownloadManager dm = shadowOf((DownloadManager) TestApp.context().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        return dm.getRequest(0);
    }
}
