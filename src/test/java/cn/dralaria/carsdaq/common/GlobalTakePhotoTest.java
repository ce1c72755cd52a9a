/*
 * Drives the photo screens end to end: GlobalTakePhotoActivity for pick and crop, and
 * GlobalTakePhotoAndUploadForRnActivity for capture or pick followed by upload. Each test clicks a
 * source button, lets answer() play the gallery, camera or crop screen the activity launched, then
 * waits until the activity finishes. The upload screen reports its image key both in its result
 * intent and through a local broadcast. The receiver registered in setUp collects that broadcast
 * into keys, and tearDown removes it so one test's broadcasts cannot reach the next.
 */
package cn.dralaria.carsdaq.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.TestApp;
import cn.dralaria.carsdaq.reactnaitve.GlobalTakePhotoAndUploadForRnActivity;
import cn.dralaria.carsdaq.widget.takephoto.model.TImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // a real BitmapFactory, which rejects a file that isn't an image
public class GlobalTakePhotoTest {
    /**
     * A real PNG from the app's resources, used as gallery image and as camera or crop output;
     * byte comparisons against it show a returned file is unchanged.
     */
    private static final String PNG = "src/main/res/drawable/ic_pdf.png";
    /**
     * Broadcast keys in arrival order; a failed upload contributes an empty string.
     */
    private final List<String> keys = new ArrayList<>();
    private final BroadcastReceiver rn = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Collects only the image-key extra of each upload-result broadcast.
            keys.add(intent.getStringExtra(AppLocalBroadcastManager.APP_BROADCAST_RN_CHOOSED_IMAGE_AND_UPLOAD_RESULT_INTENT_IMAGE_KEY));
        }
    };

    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
        // Uploads need a signed-in user. CAMERA is granted up front so take_photo_tv goes straight
        // to the capture intent.
        TestApp.signIn("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestApp.clearFileProviderRoots();
        LocalBroadcastManager.getInstance(TestApp.context()).registerReceiver(rn, new IntentFilter(AppLocalBroadcastManager.APP_BROADCAST_RN_CHOOSED_IMAGE_AND_UPLOAD_RESULT));
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(TestApp.context()).unregisterReceiver(rn);
        TestApp.backend.stop();
    }

    @Test
    public void picksAPhotoCropsItAndReturnsIt() throws Exception {
        // With the crop extra set, picking an image also launches the crop screen, which answer()
        // fills by writing the PNG to its output URI.
        GlobalTakePhotoActivity a = Robolectric.buildActivity(GlobalTakePhotoActivity.class,
                new Intent().putExtra(GlobalTakePhotoActivity.INTENT_KEY_CROP, true)).setup().get();
        a.findViewById(R.id.select_photo_tv).performClick();
        answer(a, Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(gallery("me.png"))));
        answer(a, "com.android.camera.action.CROP", null);

        // idleUntil keeps running the loopers until the activity finishes.
        TestApp.idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result holds TImage entries, and the first one's compressed file must equal the PNG
        // byte for byte.
        ArrayList<TImage> images = (ArrayList<TImage>) shadowOf(a).getResultIntent().getSerializableExtra(GlobalTakePhotoActivity.INTENT_KEY_RESULT_DATA_IMAGES);
        assertArrayEquals(Files.readAllBytes(Paths.get(PNG)), Files.readAllBytes(Paths.get(images.get(0).getCompressPath())));
    }

    @Test
    public void takesACroppedPhotoUploadsItAndReturnsItsKey() throws Exception {
        // Capture and then crop; answer() writes the PNG into both outputs.
        GlobalTakePhotoAndUploadForRnActivity a = rn(true);
        a.findViewById(R.id.take_photo_tv).performClick();
        answer(a, MediaStore.ACTION_IMAGE_CAPTURE, null);
        answer(a, "com.android.camera.action.CROP", null);

        TestApp.idleUntil(a::isFinishing);
        String key = shadowOf(a).getResultIntent().getStringExtra("image_key");
        // The key in the result intent must be the single broadcast key. Fetching /files/<key>
        // from the backend must then return the original bytes.
        assertEquals(List.of(key), keys);
        try (InputStream in = new URL(TestApp.backend.url() + "/files/" + key).openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get(PNG)), in.readAllBytes());
        }
    }

    @Test
    public void failedUploadAnswersAnEmptyKey() throws Exception {
        GlobalTakePhotoAndUploadForRnActivity a = rn(false);
        // Stopping the backend before the pick makes the upload fail. The activity still finishes
        // with RESULT_OK, broadcasting an empty key and showing the failure toast.
        TestApp.backend.stop();
        a.findViewById(R.id.select_photo_tv).performClick();
        answer(a, Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(gallery("car.png"))));

        TestApp.idleUntil(a::isFinishing);
        assertEquals(List.of(""), keys);
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void pickedFileThatIsNoImageIsNotUploaded() throws Exception {
        GlobalTakePhotoAndUploadForRnActivity a = rn(false);
        a.findViewById(R.id.select_photo_tv).performClick();
        File text = gallery("notes.jpg");
        // Text saved under an image name: the real BitmapFactory rejects it, so nothing is
        // broadcast and the result is RESULT_CANCELED.
        Files.write(text.toPath(), "not a picture".getBytes());
        answer(a, Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(text)));

        TestApp.idleUntil(a::isFinishing);
        assertTrue(keys.isEmpty());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    /**
     * Builds the upload screen with cropping switched on or off through its crop extra.
     */
    private static GlobalTakePhotoAndUploadForRnActivity rn(boolean crop) {
        return Robolectric.buildActivity(GlobalTakePhotoAndUploadForRnActivity.class,
                new Intent().putExtra(GlobalTakePhotoAndUploadForRnActivity.INTENT_KEY_CROP, crop)).setup().get();
    }

    /** Answers the screen the activity started; a camera or crop screen first writes a picture where it is asked to. */
    private static void answer(Activity a, String action, Intent data) throws Exception {
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        // Fails fast if the activity launched a different screen, such as crop where a pick was
        // expected.
        assertEquals(action, next.intent.getAction());
        // Null data stands for a screen that writes into the URI the activity gave in
        // EXTRA_OUTPUT; a pick instead returns its URI as data.
        if (data == null) {
            try (OutputStream out = a.getContentResolver().openOutputStream(next.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                out.write(Files.readAllBytes(Paths.get(PNG)));
            }
        }
        // receiveResult looks up the request code from the launched intent, so the activity gets
        // the code it started with.
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, data);
    }

    /** A small real PNG outside the app's own folders, as a gallery would hold it. */
    private static File gallery(String name) throws Exception {
        // A new temp directory per call keeps names from clashing and places the file outside the
        // app's own folders.
        File f = new File(Files.createTempDirectory("gallery").toFile(), name);
        Files.copy(Paths.get(PNG), f.toPath());
        return f;
    }
}
