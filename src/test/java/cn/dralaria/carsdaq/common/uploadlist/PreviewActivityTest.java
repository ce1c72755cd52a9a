/*
 * Drives the file and image preview activities against the local test backend, which is started
 * before each test and stopped after. Files reach the reader either from a web page's JavaScript
 * bridge, which starts PreviewFileActivity and a download, or as a local path. A local type the
 * reader does not show is handed to an outside ACTION_VIEW through the app's FileProvider, and a
 * missing file only raises a toast. Images are loaded into the photo view both from a backend URL
 * and from a local file.
 */
package cn.dralaria.carsdaq.common.uploadlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.TestApp;
import cn.dralaria.carsdaq.common.WebViewActivity;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** File preview (TBS reader stand-in) and image preview. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
    }

    @After
    public void tearDown() {
        TestApp.backend.stop();
    }

    /**
     * Starts the activity with one string extra (url, file_path or image_path) and takes it
     * through setup, that is create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> type, String key, String path) {
        return Robolectric.buildActivity(type, new Intent(TestApp.context(), type).putExtra(key, path)).setup().get();
    }

    @Test
    public void fileFromPageDownloadsThenOpensInReader() throws Exception {
        // Both storage permissions are granted before the page asks for a preview.
        shadowOf((Application) TestApp.context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestApp.backend.files().put("k/terms.pdf", "PDF".getBytes());
        WebViewActivity page = open(WebViewActivity.class, "url", TestApp.backend.url() + "/order");
        ((WebViewActivity.AndroidJsBridge) shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("androidJsBridge"))
                .goPreviewFileFun(TestApp.backend.url() + "/files/k/terms.pdf");
        // TestApp.next fetches the activity the page started, and the reader is only inspected
        // after the queued downloads are run.
        PreviewFileActivity preview = TestApp.next(page, PreviewFileActivity.class);
        TestApp.runDownloads();
        // The reader view is the first child of root_rl, and its own first child is a TextView
        // showing the downloaded file's name.
        TbsReaderView reader = (TbsReaderView) ((ViewGroup) preview.findViewById(R.id.root_rl)).getChildAt(0);
        assertEquals("terms.pdf", ((TextView) reader.getChildAt(0)).getText().toString());
    }

    @Test
    public void localFileOfOtherTypeOpensOutsideAndMissingFileSaysSo() throws Exception {
        File zip = new File(TestApp.context().getExternalFilesDir(null), "photos.zip");
        Files.write(zip.toPath(), new byte[]{1, 2});
        PreviewFileActivity outside = open(PreviewFileActivity.class, "file_path", zip.getPath());
        // A .zip is not shown in-app: the activity starts ACTION_VIEW with a URI under the app's
        // FileProvider authority and finishes itself.
        Intent view = shadowOf(outside).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("cn.dralaria.carsdaq.fileprovider", view.getData().getAuthority());
        assertTrue(outside.isFinishing());

        // A path that does not exist gives the failure toast and leaves the activity open.
        PreviewFileActivity missing = open(PreviewFileActivity.class, "file_path", new File(zip.getParent(), "gone.pdf").getPath());
        assertEquals("文件无法打开！", ShadowToast.getTextOfLatestToast());
        assertFalse(missing.isFinishing());
    }

    @Test
    public void imageLoadsFromServerAndFromLocalFile() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 ARGB bitmap compressed to PNG gives real image bytes, which both the backend and
        // the local file serve.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        TestApp.backend.files().put("img/car.png", png.toByteArray());
        ImageView remote = open(PreviewImageActivity.class, "image_path", TestApp.backend.url() + "/files/img/car.png").findViewById(R.id.photo_view);
        // Loading is asynchronous, so the test idles until the ImageView has a drawable instead of
        // asserting at once.
        TestApp.idleUntil(() -> remote.getDrawable() != null);

        File local = new File(TestApp.context().getExternalFilesDir(null), "car.png");
        Files.write(local.toPath(), png.toByteArray());
        ImageView fromFile = open(PreviewImageActivity.class, "image_path", local.getPath()).findViewById(R.id.photo_view);
        TestApp.idleUntil(() -> fromFile.getDrawable() != null);
    }
}
