/*
 * Exercises the upload-list screens against the test backend: picking from the gallery, the file
 * chooser or the camera, uploading, and handing stored files back to the caller. It also covers
 * the attachment lists that preview, download and share stored files. Before each test the backend
 * is started, a phone number is signed in, camera and storage permissions are granted, and
 * file-provider roots and the public storage folder are reset; tearDown stops the backend. Pickers
 * are answered through answer, and rows are read straight from the list adapter. Server-side state
 * is checked in the backend's JSON arrays such as order_files and cs_files, which seed can also
 * fill directly.
 */
package cn.dralaria.carsdaq.common.uploadlist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.TestApp;
import cn.dralaria.carsdaq.beans.OrderUploadDataBean;
import cn.dralaria.carsdaq.beans.UploadDataBean;
import cn.dralaria.carsdaq.beans.UploadListItemBean;
import cn.dralaria.carsdaq.widget.share.WXShareFileActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UploadListTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
        TestApp.signIn("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestApp.clearFileProviderRoots();
        // On a device the public folders (DCIM, Download) lie under the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @After
    public void tearDown() {
        TestApp.backend.stop();
    }

    @Test
    public void picksPhotosUploadsThemAndHandsTheStoredFilesBack() throws Exception {
        // The identification extra must come back unchanged in the result intent, which is checked
        // after confirm.
        UploadListActivity a = Robolectric.buildActivity(UploadListActivity.class,
                new Intent().putExtra(UploadListActivity.INTENT_KEY_IDENTIFICATION, "car")).setup().get();
        a.findViewById(R.id.photo_ll).performClick();
        File png = image("car.png");
        Intent picked = new Intent();
        // The photo pick is answered with ClipData, the multi-select form, while the file picks
        // below answer with setData, so both result shapes are covered.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(png)));
        answer(a, Intent.ACTION_GET_CONTENT, picked);

        ListView list = a.findViewById(R.id.list_view);
        // An upload is finished when the row's operation label switches to the delete label; the
        // row's progress is then 100.
        TestApp.idleUntil(() -> list.getCount() == 1 && "删除".equals(row(list, R.id.operation_tv)));
        assertEquals(100, ((UploadListItemBean) list.getAdapter().getItem(0)).getProgressInt());

        a.findViewById(R.id.confirm_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("car", shadowOf(a).getResultIntent().getStringExtra(UploadListActivity.INTENT_KEY_IDENTIFICATION));
        ArrayList<UploadDataBean> files = (ArrayList<UploadDataBean>) shadowOf(a).getResultIntent().getSerializableExtra(UploadListActivity.INTENT_KEY_RESULT_DATA_FILES);
        assertEquals(1, files.size());
        // The returned URL is fetched and its bytes compared with the picked file, so the stored
        // copy must match byte for byte.
        try (InputStream in = new URL(files.get(0).getUrl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void failedUploadOffersRetryAndBlocksConfirm() throws Exception {
        UploadListActivity a = Robolectric.buildActivity(UploadListActivity.class).setup().get();
        // Stopping the backend after setup makes the upload fail. The row then offers the retry
        // label, and confirm must leave the activity open.
        TestApp.backend.stop();
        a.findViewById(R.id.file_ll).performClick();
        answer(a, Intent.ACTION_GET_CONTENT, new Intent().setData(Uri.fromFile(image("car.png"))));

        ListView list = a.findViewById(R.id.list_view);
        TestApp.idleUntil(() -> "重新上传".equals(row(list, R.id.operation_tv)));
        a.findViewById(R.id.confirm_tv).performClick();
        assertFalse(a.isFinishing());
    }

    @Test
    public void orderFileIsUploadedListedOnReturnAndDeleted() throws Exception {
        Intent open = new Intent().putExtra(OrderUploadListActivity.INTENT_KEY_ORDER_ID, "1")
                .putExtra(OrderUploadListActivity.INTENT_KEY_ORDER_NODE_TYPE, "3")
                .putExtra(OrderUploadListActivity.INTENT_KEY_ORDER_COMPANY_ID, "1");
        OrderUploadListActivity a = Robolectric.buildActivity(OrderUploadListActivity.class, open).setup().get();
        a.findViewById(R.id.file_ll).performClick();
        // image() is only used here to get a fresh folder outside the app's own folders, and the
        // PDF is written beside the PNG.
        File pdf = new File(image("car.png").getParentFile(), "contract.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        answer(a, Intent.ACTION_GET_CONTENT, new Intent().setData(Uri.fromFile(pdf)));
        ListView list = a.findViewById(R.id.list_view);
        TestApp.idleUntil(() -> list.getCount() == 1 && "删除".equals(row(list, R.id.operation_tv)));
        // On this screen Back, not confirm, sets RESULT_OK, and the result lists the uploaded
        // files by name.
        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        ArrayList<OrderUploadDataBean> files = (ArrayList<OrderUploadDataBean>) shadowOf(a).getResultIntent().getSerializableExtra(OrderUploadListActivity.INTENT_KEY_RESULT_DATA_FILES);
        assertEquals("contract.pdf", files.get(0).getFileName());

        // A second activity for the same order loads the stored file from the backend. Deleting it
        // goes through a confirmation dialog, and must then empty both the list and the backend's
        // order_files array.
        OrderUploadListActivity again = Robolectric.buildActivity(OrderUploadListActivity.class, open).setup().get();
        ListView stored = again.findViewById(R.id.list_view);
        TestApp.idleUntil(() -> stored.getCount() == 1);
        assertEquals("contract.pdf", row(stored, R.id.file_name_tv));
        list(stored).findViewById(R.id.operation_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        TestApp.idleUntil(() -> stored.getCount() == 0);
        assertEquals(0, TestApp.backend.data().getAsJsonArray("order_files").size());
    }

    @Test
    public void carSourcePhotoFromCameraIsUploaded() throws Exception {
        CarSourceUploadListActivity a = Robolectric.buildActivity(CarSourceUploadListActivity.class,
                new Intent().putExtra(CarSourceUploadListActivity.INTENT_KEY_CS_ID, "5")).setup().get();
        a.findViewById(R.id.camera_ll).performClick();
        // The camera intent must carry EXTRA_OUTPUT. write fills that URI as a camera app would,
        // and the result data is null because the picture already sits at that URI.
        ShadowActivity.IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        write(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, null);

        ListView list = a.findViewById(R.id.list_view);
        TestApp.idleUntil(() -> list.getCount() == 1 && "删除".equals(row(list, R.id.operation_tv)));
        // The stored record carries the car source id taken from the intent extra, 5 here.
        JsonObject stored = TestApp.backend.data().getAsJsonArray("cs_files").get(0).getAsJsonObject();
        assertEquals("5", stored.get("cs_id").getAsString());
        a.findViewById(R.id.confirm_tv).performClick();
        assertEquals(1, ((ArrayList<?>) shadowOf(a).getResultIntent().getSerializableExtra(CarSourceUploadListActivity.INTENT_KEY_RESULT_DATA_FILES)).size());
    }

    @Test
    public void orderAttachmentsAreListedPreviewedAndDownloaded() {
        // seed puts one record straight into the backend, so the list shows it without any upload.
        seed("order_files", "order_id", "1", "photo.jpg");
        OrderAttachmentListActivity a = Robolectric.buildActivity(OrderAttachmentListActivity.class,
                new Intent().putExtra(OrderAttachmentListActivity.INTENT_KEY_ORDER_ID, "1")).setup().get();
        ListView list = a.findViewById(R.id.list_view);
        TestApp.idleUntil(() -> list.getCount() == 1);
        View row = list(list);
        row.findViewById(R.id.preview_ll).performClick();
        // Previewing a .jpg opens PreviewImageActivity with the record's file_url as image_path.
        assertEquals(TestApp.backend.url() + "/files/upload/photo.jpg", TestApp.next(a, PreviewImageActivity.class).getIntent().getStringExtra("image_path"));

        row.findViewById(R.id.download_ll).performClick();
        // Confirming the download dialog queues a DownloadManager request, and the query returns
        // it with the file URL as its URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        Cursor c = ((DownloadManager) TestApp.context().getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        assertEquals(TestApp.backend.url() + "/files/upload/photo.jpg", c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
    }

    @Test
    public void carSourceAttachmentsAreListedPreviewedAndShared() {
        seed("cs_files", "cs_id", "5", "report.pdf");
        CarSourceAttachmentListActivity a = Robolectric.buildActivity(CarSourceAttachmentListActivity.class,
                new Intent().putExtra(CarSourceAttachmentListActivity.INTENT_KEY_CS_ID, "5")).setup().get();
        ListView list = a.findViewById(R.id.list_view);
        TestApp.idleUntil(() -> list.getCount() == 1);
        View row = list(list);
        row.findViewById(R.id.preview_ll).performClick();
        // A .pdf attachment previews in PreviewFileActivity rather than the image viewer.
        assertEquals(PreviewFileActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        row.findViewById(R.id.share_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        // After its dialog, sharing starts WXShareFileActivity with the file URL and the file name
        // as extras.
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(WXShareFileActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(TestApp.backend.url() + "/files/upload/report.pdf", share.getStringExtra("share_file_path"));
        assertEquals("report.pdf", share.getStringExtra("share_file_name"));
    }

    /** A stored attachment as the upload endpoints keep it. */
    private static void seed(String table, String owner, String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", "1");
        o.addProperty(owner, id);
        o.addProperty("file_name", name);
        // The postfix is everything after the first dot: photo.jpg gives jpg, and a.b.pdf would
        // give b.pdf. With no dot, indexOf returns -1 and the whole name is used.
        o.addProperty("file_postfix", name.substring(name.indexOf('.') + 1));
        o.addProperty("file_url", TestApp.backend.url() + "/files/upload/" + name);
        o.addProperty("file_size", "2048");
        TestApp.backend.data().getAsJsonArray(table).add(o);
    }

    /** Answers the picker the activity started, as the system would. */
    private static void answer(Activity a, String action, Intent data) {
        // Fails if the activity started a different action, then delivers RESULT_OK with the given
        // data to its onActivityResult.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(action, pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, data);
    }

    private static View list(ListView list) {
        // populateItems builds the ListView's child views, so getChildAt(0) returns a real first
        // row with its click listeners attached.
        shadowOf(list).populateItems();
        return list.getChildAt(0);
    }

    private static String row(ListView list, int id) {
        // Asks the adapter for a fresh view of row 0, so the text reflects the latest data without
        // waiting for layout.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    /** Writes a picture where a camera app is asked to. */
    private static void write(Uri out) throws Exception {
        try (OutputStream o = TestApp.context().getContentResolver().openOutputStream(out)) {
            // The PNG is read from the source tree by a relative path, so tests must run with the
            // module root as the working directory.
            o.write(Files.readAllBytes(Paths.get("src/main/res/drawable/ic_pdf.png")));
        }
    }

    /** A small real PNG outside the app's own folders, as a gallery would hold it. */
    private static File image(String name) throws Exception {
        // Each call makes a new temporary folder, so repeated names such as car.png never clash.
        File f = new File(Files.createTempDirectory("gallery").toFile(), name);
        Files.copy(Paths.get("src/main/res/drawable/ic_pdf.png"), f.toPath());
        return f;
    }
}
