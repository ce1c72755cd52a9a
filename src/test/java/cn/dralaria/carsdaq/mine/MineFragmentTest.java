/*
 * Exercises the mine tab of HomeActivity and the screens it opens, under Robolectric, with a test
 * backend that is started and signed into before each test. open builds the home screen on that
 * tab, keeps the MineFragment view and waits until the profile name has loaded; tests then click
 * rows and fetch each started screen with TestApp.next, or build GlobalTakePhotoActivity and
 * AboutUsActivity directly. answer stands in for the camera and crop screens by writing a picture
 * where their output Uri points and returning RESULT_OK. Checks compare the text shown on screen
 * with the first user record in the backend data.
 */
package cn.dralaria.carsdaq.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.HomeActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.TestApp;
import cn.dralaria.carsdaq.common.GlobalTakePhotoActivity;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.login.LoginActivity;
import cn.dralaria.carsdaq.widget.takephoto.model.TImage;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private HomeActivity home;
    private View view;

    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
        TestApp.signIn("13800000001");
        TestApp.clearFileProviderRoots();
    }

    @After
    public void tearDown() {
        TestApp.stopBackend();
    }

    private void open() {
        // INDEX_HOME_MINE selects the mine tab; setup() resumes the activity so the fragment has a
        // view.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("index", HomeActivity.INDEX_HOME_MINE)).setup().get();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) view = f.getView();
        }
        // Waiting for the loaded name makes every test start after the profile request has filled
        // the fragment.
        TestApp.idleUntil(() -> "张三".equals(text(view, R.id.user_name_tv)));
    }

    /**
     * There are two overloads because View and Activity each have findViewById but share no common
     * type for it.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The first entry of the backend's users array is taken as the signed-in user and read again
     * on each call, so it reflects later saves.
     */
    private JsonObject me() {
        return TestApp.backend.data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void theProfileShowsTheSignedInUser() {
        open();
        // The phone number is shown split into groups of 3, 4 and 4 digits.
        assertEquals("138 0000 0001", text(view, R.id.user_phone_tv));
        assertEquals("交易员/合规", text(view, R.id.user_ranks_tv));
        assertEquals("示例汽车贸易有限公司", text(view, R.id.company_tv));
        assertTrue(((Switch) view.findViewById(R.id.operation_remind_switch)).isChecked());
    }

    @Test
    public void theCompanyInvoiceAndAccountScreensShowTheProfilesCompany() {
        open();
        view.findViewById(R.id.company_info_ll).performClick();
        // Each row click is followed by TestApp.next, which returns the screen started by that
        // click, so the clicks and the fetches stay paired in order.
        MineCompanyInfoActivity company = TestApp.next(home, MineCompanyInfoActivity.class);
        assertEquals("91000000000000001A", text(company, R.id.credit_code_tv));
        assertEquals("赵一", text(company, R.id.legal_tv));
        assertTrue(text(company, R.id.address_tv).endsWith("示例市示例路1号"));
        view.findViewById(R.id.invoice_info_ll).performClick();
        MineInvoiceInfoActivity invoice = TestApp.next(home, MineInvoiceInfoActivity.class);
        assertEquals("示例银行", text(invoice, R.id.bank_tv));
        assertEquals("6200000000000001", text(invoice, R.id.account_tv));
        view.findViewById(R.id.account_info_ll).performClick();
        MineAccountActivity account = TestApp.next(home, MineAccountActivity.class);
        assertEquals("示例支行", text(account, R.id.bank_tv));
        assertEquals("100000000001", text(account, R.id.bank_code_tv));
    }

    @Test
    public void aReminderSwitchIsSavedAndReloaded() {
        open();
        Switch operation = view.findViewById(R.id.operation_remind_switch);
        // Tapping the row, not the switch, toggles it; the backend then holds handle_notice "2"
        // while inform_notice stays "1".
        view.findViewById(R.id.operation_remind_rl).performClick();
        TestApp.idleUntil(() -> !operation.isChecked());
        assertEquals("2", me().get("handle_notice").getAsString());
        assertEquals("1", me().get("inform_notice").getAsString());
        // With system notifications off a tap only offers the system settings.
        shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        view.findViewById(R.id.know_remind_rl).performClick();
        // Only the dialog is checked here, not the state of the know-remind switch.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void versionNotesShowTheServersUpgradeInfo() {
        open();
        view.findViewById(R.id.version_info_rl).performClick();
        VersionInfoActivity version = TestApp.next(home, VersionInfoActivity.class);
        // The notes are filled in after the screen is built, so the test polls until the text is
        // not empty.
        TestApp.idleUntil(() -> !text(version, R.id.update_detail_tv).isEmpty());
        assertEquals("1. 优化订单详情\n2. 修复已知问题", text(version, R.id.update_detail_tv));
        assertEquals("2024-05-01", text(version, R.id.update_time_tv));
    }

    @Test
    public void logoutAsksThenEndsTheSession() {
        open();
        view.findViewById(R.id.logout_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_tv).performClick();
        // Confirming finishes home, starts LoginActivity and leaves an empty api token.
        TestApp.idleUntil(home::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedPreferencesManager.getInstance().getApiToken(home));
    }

    @Test
    public void aPickedPhotoIsCroppedUploadedAndSavedAsTheAvatar() throws Exception {
        open();
        view.findViewById(R.id.avatar_rl).performClick();
        MineInfoActivity info = TestApp.next(home, MineInfoActivity.class);
        assertEquals("张三", text(info, R.id.user_name_tv));
        info.findViewById(R.id.avatar_rl).performClick();
        // The avatar row on MineInfoActivity starts GlobalTakePhotoActivity; the same Intent is
        // later used to give its result back to info.
        Intent take = shadowOf(info).getNextStartedActivity();
        GlobalTakePhotoActivity photo = Robolectric.buildActivity(GlobalTakePhotoActivity.class, take).setup().get();
        photo.findViewById(R.id.select_photo_tv).performClick();
        Intent pick = shadowOf(photo).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The path is relative to the working directory, so the test has to run from the module
        // directory.
        File picked = new File("src/main/res/drawable/img_default_avatar.png");
        // The picker's result is a file Uri to that drawable; the next started activity is then
        // the crop screen.
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked.getAbsoluteFile())));
        // The crop output is written under the app's default cache image path.
        answer(photo, shadowOf(photo).getNextStartedActivity(), new File(((AppApplication) photo.getApplication()).getAppDefaultCacheImagePath()));
        TestApp.idleUntil(photo::isFinishing);
        // Once info gets the photo screen's result it uploads the image, which the backend then
        // records on the user as header_pic_url and an "upload/" header_pic.
        shadowOf(info).receiveResult(take, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        TestApp.idleUntil(() -> me().has("header_pic_url") && !me().get("header_pic_url").getAsString().isEmpty());
        assertTrue(me().get("header_pic").getAsString().startsWith("upload/"));
    }

    @Test
    public void takingAPhotoAsksForTheCameraThenCropsTheShot() throws Exception {
        // As MineInfoActivity asks for it.
        GlobalTakePhotoActivity photo = Robolectric.buildActivity(GlobalTakePhotoActivity.class, new Intent().putExtra("is_crop", true)).setup().get();
        photo.findViewById(R.id.take_photo_tv).performClick();
        // Clicking take photo first asks for CAMERA; Robolectric shows no system dialog, so the
        // test grants it and calls onRequestPermissionsResult itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(photo).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(photo.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        photo.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(photo).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera output is written into the external cache takephoto directory, and the crop
        // output that follows goes into the default cache image path.
        answer(photo, capture, new File(photo.getExternalCacheDir(), "takephoto"));
        answer(photo, shadowOf(photo).getNextStartedActivity(), new File(((AppApplication) photo.getApplication()).getAppDefaultCacheImagePath()));
        TestApp.idleUntil(photo::isFinishing);
        // The images extra holds the results; a single shot gives one TImage whose compressed copy
        // sits under the cache image path.
        ArrayList<TImage> images = (ArrayList<TImage>) shadowOf(photo).getResultIntent().getSerializableExtra("images");
        assertEquals(1, images.size());
        assertTrue(images.get(0).getCompressPath().startsWith(((AppApplication) photo.getApplication()).getAppDefaultCacheImagePath()));
    }

    /** Plays the camera or crop screen: writes a picture to the file its output Uri names in dir. */
    private static void answer(Activity from, Intent screen, File dir) throws Exception {
        // Only the Uri's last path segment is used and is joined to dir, so dir has to be the
        // directory the screen's Uri points into.
        Uri output = screen.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Files.copy throws if the target file already exists.
        Files.copy(new File("src/main/res/drawable/img_default_avatar.png").toPath(), new File(dir, output.getLastPathSegment()).toPath());
        // The empty result Intent is enough, because the picture is already at the requested
        // output location.
        shadowOf(from).receiveResult(screen, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void aboutUsOpensTheVersionLogAndTheAgreement() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.version_info_rl).performClick();
        Intent log = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), log.getComponent().getClassName());
        // The version log opens in WebViewActivity at the backend address plus "/versionLog"; for
        // the agreement only the address prefix is checked.
        assertEquals(TestApp.backend.url() + "/versionLog", log.getStringExtra("url"));
        about.findViewById(R.id.agreement_rl).performClick();
        assertTrue(shadowOf(about).getNextStartedActivity().getStringExtra("url").startsWith(TestApp.backend.url() + "/"));
    }
}
