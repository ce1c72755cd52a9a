/*
 * Drives the messages tab of HomeActivity under Robolectric, against a test backend that is
 * started and signed into before each test and stopped after it. open builds the home screen and
 * stores the MessagesFragment view and its list in fields that the helpers share. Tests click
 * rows, swipe-menu items, the company chooser or retry, then check both the views and the notice
 * records held in TestApp.backend. The read-notice screen is built by hand from the Intent the
 * home screen started, and its result goes back through shadowOf(home).receiveResult so the home
 * list reloads.
 */
package cn.dralaria.carsdaq.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.dralaria.carsdaq.HomeActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.TestApp;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.workbench.PlanDetailActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagesFragmentTest {

    /**
     * Set by open(); every helper that reads home, view or list needs open to have run first.
     */
    private HomeActivity home;
    private View view;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
        // Every test uses this account, so the expected counts below (four groups, notice count 3,
        // two messages in the first group) come from the backend's data for it.
        TestApp.signIn("13800000001");
    }

    @After
    public void tearDown() {
        TestApp.stopBackend();
    }

    /** Opens the home on the messages tab. */
    private void open() {
        // setup() takes the activity through create, start and resume, so its fragments already
        // have views when the loop below looks for them.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("index", 0)).setup().get();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // If no MessagesFragment is found, view stays null and the next line throws
            // NullPointerException.
            if (f instanceof MessagesFragment) view = f.getView();
        }
        list = view.findViewById(R.id.list_view);
    }

    /** Opens the messages tab and waits for the given number of notice groups. */
    private void open(int groups) {
        open();
        // Both conditions must hold, because the row count alone can match while the swipe-refresh
        // spinner is still running.
        TestApp.idleUntil(() -> rows() == groups && !((SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    private int rows() {
        // The list has a header, so its adapter is a HeaderViewListAdapter, and the count is taken
        // from the wrapped adapter to leave the header out.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The notice-group row at the given data position (the list has a header). */
    private View row(ListView lv, int position) {
        // Turns a data position into a child index, for example header count 1 and first visible 0
        // give child 1 for data position 0; a row scrolled out of view gives null.
        return lv.getChildAt(position + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
    }

    private static void clickMenu(View row, String title) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the title, ignoring case, so
        // several views can match.
        row.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // The last match is clicked, which is the one laid out after any others with the same
        // text; with no match get(-1) throws.
        found.get(found.size() - 1).performClick();
    }

    private static String noticeStatus(String id) {
        for (JsonElement n : TestApp.backend.data().getAsJsonArray("notices")) {
            // Looks up the stored notice by id; in these tests "1" is the untouched status and "2"
            // the status after a notice is read or cleared.
            if (n.getAsJsonObject().get("id").getAsString().equals(id)) return n.getAsJsonObject().get("notice_status").getAsString();
        }
        // An unknown id fails the test rather than returning null.
        throw new AssertionError(id);
    }

    /** Taps the first group (tag 4, notices 1 and 4) and builds the read-notice list it opens. */
    private Intent openFirstGroup() {
        // Adapter position 1 is passed because the header takes position 0, so data row 0 sits at
        // adapter position 1.
        list.performItemClick(row(list, 0), 1, list.getAdapter().getItemId(1));
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the Intent it polls for;
        // getNextStartedActivity consumes each Intent it returns.
        TestApp.idleUntil(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void noticesAndToDoBannerLoadAndTheCardOpensTheOrderDetail() {
        open(4);
        assertEquals("3", ((TextView) view.findViewById(R.id.notice_count_tv)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.know_def_rl).getVisibility());
        assertEquals("2 条消息", ((TextView) row(list, 0).findViewById(R.id.msg_count_tv)).getText().toString());
        ViewPager banner = view.findViewById(R.id.banner_view);
        // The banner pages may not exist yet, so the test waits for a command_tv before clicking
        // the one on the first page.
        TestApp.idleUntil(() -> banner.findViewById(R.id.command_tv) != null);
        banner.getChildAt(0).findViewById(R.id.command_tv).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(PlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("order_id"));
        assertEquals(4, detail.getIntExtra("order_node_type", 0));
    }

    @Test
    public void viewingANoticeMarksItAndTheGroupCountFollows() {
        open(4);
        Intent started = openFirstGroup();
        // Robolectric does not launch started activities itself, so the read-notice screen is
        // built from the captured Intent.
        MessageKnowListActivity known = Robolectric.buildActivity(MessageKnowListActivity.class, started).setup().get();
        ListView knownList = known.findViewById(R.id.list_view);
        // The footer is subtracted so that only the group's two notices are counted.
        assertEquals(2, knownList.getAdapter().getCount() - knownList.getFooterViewsCount());
        knownList.performItemClick(knownList.getChildAt(0), 0, 0);
        Intent detail = shadowOf(known).getNextStartedActivity();
        assertEquals(PlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("order_id"));
        assertTrue(known.isFinishing());
        // Opening the notice also marks it on the backend, moving notice 1 from status "1" to "2".
        TestApp.idleUntil(() -> noticeStatus("1").equals("2"));
        // Handing the result back to home makes the first row drop from "2 条消息" to "1 条消息".
        shadowOf(home).receiveResult(started, shadowOf(known).getResultCode(), shadowOf(known).getResultIntent());
        TestApp.idleUntil(() -> "1 条消息".equals(((TextView) row(list, 0).findViewById(R.id.msg_count_tv)).getText().toString()));
    }

    @Test
    public void swipeDeleteInTheReadListDeletesOneNotice() {
        open(4);
        MessageKnowListActivity known = Robolectric.buildActivity(MessageKnowListActivity.class, openFirstGroup()).setup().get();
        ListView knownList = known.findViewById(R.id.list_view);
        // Child 1 is the group's second notice; its "清除" menu item clears only that notice, so
        // notice 4 becomes "2", notice 1 stays "1" and the screen stays open.
        clickMenu(knownList.getChildAt(1), "清除");
        TestApp.idleUntil(() -> knownList.getAdapter().getCount() - knownList.getFooterViewsCount() == 1);
        assertEquals("2", noticeStatus("4"));
        assertEquals("1", noticeStatus("1"));
        assertFalse(known.isFinishing());
    }

    @Test
    public void clearAllInTheReadListDeletesTheGroupAndItsRow() {
        open(4);
        Intent started = openFirstGroup();
        MessageKnowListActivity known = Robolectric.buildActivity(MessageKnowListActivity.class, started).setup().get();
        // clear_tv clears the whole group: both notices get status "2" and the screen finishes,
        // and once home gets the result it drops from four rows to three.
        known.findViewById(R.id.clear_tv).performClick();
        TestApp.idleUntil(known::isFinishing);
        assertEquals("2", noticeStatus("1"));
        assertEquals("2", noticeStatus("4"));
        shadowOf(home).receiveResult(started, shadowOf(known).getResultCode(), shadowOf(known).getResultIntent());
        TestApp.idleUntil(() -> rows() == 3);
    }

    @Test
    public void clearingAGroupFromTheSwipeMenuDeletesItsNotices() {
        open(4);
        clickMenu(row(list, 0), "清除");
        TestApp.idleUntil(() -> rows() == 3);
        assertEquals("2", noticeStatus("1"));
        assertEquals("2", noticeStatus("4"));
        // Notice 2 belongs to another group, so clearing the first row leaves it at "1".
        assertEquals("1", noticeStatus("2"));
    }

    @Test
    public void switchingCompanyReloadsForTheChosenOneAndTheChosenOneIsLeftAlone() {
        open(4);
        View chooser = view.findViewById(R.id.choose_company_ll);
        // The chooser can start hidden, so the test waits until it is VISIBLE before clicking it.
        TestApp.idleUntil(() -> chooser.getVisibility() == View.VISIBLE);
        chooser.performClick();
        TestApp.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        companyRow(popup, "示例汽车贸易有限公司").performClick();
        // Runs the main looper's pending tasks so the following check sees any effect of clicking
        // the company already chosen, which should leave the popup open.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        companyRow(popup, "示例三方车源有限公司").performClick();
        // Choosing the other company stores id "2" and type 2 and closes the popup.
        TestApp.idleUntil(() -> "2".equals(SharedPreferencesManager.getInstance().getCurrentCompanyId(home)));
        assertFalse(popup.isShowing());
        assertEquals(2, SharedPreferencesManager.getInstance().getCurrentCompanyType(home));
        // The refresh broadcasts reload the tabs: company 2 has one notice group, one order waiting.
        TestApp.idleUntil(() -> rows() == 1);
        TestApp.idleUntil(() -> home.getWorkbenchCountBadge().getBadgeNumber() == 1);
        TestApp.idleUntil(() -> "示例三方车源有限公司".equals(((TextView) home.findViewById(R.id.company_tv)).getText().toString()));
    }

    /**
     * Finds a popup row by its company_name_tv text and fails with the company name when no row
     * matches.
     */
    private static View companyRow(PopupWindow popup, String name) {
        ViewGroup rowsLL = popup.getContentView().findViewById(R.id.choose_companys_root_ll);
        for (int i = 0; i < rowsLL.getChildCount(); i++) {
            if (name.equals(((TextView) rowsLL.getChildAt(i).findViewById(R.id.company_name_tv)).getText().toString())) return rowsLL.getChildAt(i);
        }
        throw new AssertionError(name);
    }

    @Test
    public void emptiedListsShowTheirPlaceholdersOnReload() {
        open(4);
        // JsonObject.add replaces the existing notices and orders arrays with empty ones.
        TestApp.backend.data().add("notices", new JsonArray());
        TestApp.backend.data().add("orders", new JsonArray());
        // The refresh broadcast makes the fragment reload without being reopened.
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastMessagesListRefreshFun();
        TestApp.idleUntil(() -> rows() == 0 && view.findViewById(R.id.know_def_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view.findViewById(R.id.notice_def_rl).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.banner_rl).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.notice_count_ll).getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheRetryViewAndRetryLoads() {
        // Keeps the working address so that it can be put back before the retry.
        String api = ApiAddressUtils.getInstance().getApiAddress(TestApp.context());
        // Nothing listens on this port.
        ApiAddressUtils.getInstance().setApiAddress(TestApp.context(), "http://127.0.0.1:9");
        open();
        TestApp.idleUntil(() -> view.findViewById(R.id.failed_retry_tv) != null);
        ApiAddressUtils.getInstance().setApiAddress(TestApp.context(), api);
        view.findViewById(R.id.failed_retry_tv).performClick();
        TestApp.idleUntil(() -> rows() == 4);
        // The retry view is removed from the hierarchy once a load succeeds, so findViewById
        // returns null.
        assertNull(view.findViewById(R.id.failed_retry_tv));
    }
}
