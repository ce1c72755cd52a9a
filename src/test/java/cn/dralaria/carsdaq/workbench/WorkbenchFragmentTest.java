/*
 * Tests the workbench tiles that HomeActivity shows at INDEX_HOME_WORKBENCH, under Robolectric and
 * against the backend that TestApp starts before each test and stops after it. A test may first
 * edit the backend's seed data, then calls open to sign in and build the activity, then clicks
 * tiles and checks the intent recorded by shadowOf. open fills the shared home, view and token
 * fields, so badge and click only work after it. Edits to the seed data must come before open,
 * since the sign-in and the screen's first requests read that data.
 */
package cn.dralaria.carsdaq.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.dralaria.carsdaq.HomeActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.TestApp;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.QrCodeScannerActivity;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.login.QrCodeLoginActivity;
import cn.dralaria.carsdaq.tradingfloor.SupplyListActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import q.rorbin.badgeview.QBadgeView;

@RunWith(RobolectricTestRunner.class)
public class WorkbenchFragmentTest {

    private HomeActivity home;
    private View view;
    private String token;

    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
    }

    @After
    public void tearDown() {
        TestApp.stopBackend();
    }

    /**
     * Signs in first because building the activity starts requests that need the session, and
     * keeps the token for later API posts.
     */
    private void open(String phone) throws Exception {
        token = TestApp.signIn(phone);
        home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("index", HomeActivity.INDEX_HOME_WORKBENCH)).setup().get();
        // Searches every attached fragment for the workbench one; only its root view is kept, and
        // the tile ids are looked up in it.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkbenchFragment) view = f.getView();
        }
    }

    private JsonObject user(int index) {
        return TestApp.backend.data().getAsJsonArray("users").get(index).getAsJsonObject();
    }

    private int badge(int tile) {
        // The badge is taken to be the second child of the tile's parent, beside the tile itself.
        return ((QBadgeView) ((ViewGroup) view.findViewById(tile).getParent()).getChildAt(1)).getBadgeNumber();
    }

    /** Clicks a tile and returns the intent it started. */
    private Intent click(int tile) {
        view.findViewById(tile).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void stageTilesCountWaitingOrdersAndOpenTheirLists() throws Exception {
        open("13800000001");
        // Badge counts arrive from an asynchronous request, so this waits on one badge. The others
        // are then read without waiting, so they must be set in the same pass.
        TestApp.idleUntil(() -> badge(R.id.project_ll) == 1);
        assertEquals(1, badge(R.id.risk_control_ll));
        assertEquals(1, badge(R.id.contract_amendment_ll));
        assertEquals(0, badge(R.id.plan_ll));
        // The array order is the stage order: index i is expected to send node_type i + 1, so
        // risk_control_ll at index 1 sends 2 and interest_ll at index 13 sends 14.
        int[] tiles = {R.id.plan_ll, R.id.risk_control_ll, R.id.measure_ll, R.id.project_ll, R.id.contract_amendment_ll, R.id.contract_sign_ll,
                R.id.collection_ll, R.id.payment_ll, R.id.shipment_ll, R.id.delivery_ll, R.id.receivable_ll, R.id.entry_invoice_ll,
                R.id.sales_invoice_ll, R.id.interest_ll};
        for (int i = 0; i < tiles.length; i++) {
            Intent list = click(tiles[i]);
            assertEquals(PlanListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(i + 1, list.getIntExtra("node_type", 0));
            assertEquals(1, list.getIntExtra("order_model", 0));
        }
        // The red-dot broadcast recounts: the order at risk control (stage 2) has passed.
        TestApp.post("/api/order/audit", "order_id=1003", token);
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastWorkbenchRedDotRefreshFun();
        TestApp.idleUntil(() -> badge(R.id.risk_control_ll) == 0 && badge(R.id.measure_ll) == 1);
    }

    @Test
    public void statusTilesOpenListsByOrderType() throws Exception {
        open("13800000001");
        // Each pair is a tile id and the order_type its list must receive.
        int[][] tiles = {{R.id.on_draft_ll, 4}, {R.id.on_going_ll, 1}, {R.id.terminated_ll, 3}, {R.id.archived_ll, 2}};
        for (int[] tile : tiles) {
            Intent list = click(tile[0]);
            assertEquals(PlanListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(tile[1], list.getIntExtra("order_type", 0));
            assertTrue(list.getBooleanExtra("from_order_type", false));
        }
        assertEquals(SearchPlanActivity.class.getName(), click(R.id.search_ll).getComponent().getClassName());
        // This user's seeded ranks show neither the shelf tiles nor the create-plan tile; the
        // ranks test below shows which ranks turn them on.
        assertEquals(View.GONE, view.findViewById(R.id.shelf_manage_ll).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.create_plan_ll).getVisibility());
    }

    @Test
    public void aThirdPartyCompanySeesOnlyTheThirdPartyTiles() throws Exception {
        // Moves the first seeded user to company 2 before sign-in, which swaps the self-support
        // block for the third-party block, whose lists use order_model 2.
        user(0).addProperty("company_id", "2");
        open("13800000001");
        assertEquals(View.GONE, view.findViewById(R.id.self_support_ll).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.third_party_ll).getVisibility());
        int[][] tiles = {{R.id.third_party_on_going_ll, 1}, {R.id.third_party_completed_ll, 2}, {R.id.third_party_cancelled_ll, 3}};
        for (int[] tile : tiles) {
            Intent list = click(tile[0]);
            assertEquals(tile[1], list.getIntExtra("order_type", 0));
            assertEquals(2, list.getIntExtra("order_model", 0));
        }
    }

    @Test
    public void shelfAndPlanTilesFollowTheRanks() throws Exception {
        // Rank 3 (shelf management) is seeded for this user; rank 2 (create plan) is added.
        user(1).getAsJsonArray("rank").add(JsonParser.parseString("{\"id\": \"2\", \"name\": \"计划员\"}"));
        open("13800000002");
        assertEquals(View.VISIBLE, view.findViewById(R.id.shelf_manage_ll).getVisibility());
        // The create-plan tile passes the backend URL with /plan appended as the url extra.
        assertEquals(TestApp.backend.url() + "/plan", click(R.id.create_plan_ll).getStringExtra("url"));
        Intent shelve = click(R.id.shelve_ll);
        assertEquals(WebViewActivity.class.getName(), shelve.getComponent().getClassName());
        assertEquals(TestApp.backend.url() + "/vehicle?type=trading", shelve.getStringExtra("url"));
        int[][] tiles = {{R.id.shelving_ll, 1}, {R.id.shelf_off_ll, 2}, {R.id.sold_out_ll, 3}};
        for (int[] tile : tiles) {
            Intent list = click(tile[0]);
            assertEquals(SupplyListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(tile[1], list.getIntExtra("status", 0));
        }
    }

    @Test
    public void theQrTileScansWithCameraPermissionAndOpensTheLogin() throws Exception {
        open("13800000001");
        // The QR tile is taken to be the first child of option_ll.
        View qr = ((ViewGroup) view.findViewById(R.id.option_ll)).getChildAt(0);
        qr.performClick();
        // The first tap only asks for the camera; the answer opens nothing, the next tap scans.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric records the request but never answers it, so the grant and the callback are
        // delivered by hand.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The permission request is itself recorded as a started activity, so it is taken off the
        // queue first. The null that follows shows that the grant started nothing.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        qr.performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(QrCodeScannerActivity.class.getName(), scan.getComponent().getClassName());
        // Returns RESULT_OK with a scanned text, as the scanner would. The login screen must
        // receive that text unchanged as its url extra.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scanner_result", "https://example.test/qr?nonce=1"));
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(QrCodeLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("https://example.test/qr?nonce=1", login.getStringExtra("url"));
    }
}
