/*
 * Tests the order lists, order search and clue screens, each opened through the BridgeManager
 * method that JavaScript calls, against the backend that TestApp runs. Before each test the
 * backend starts and the first seeded user signs in; tests then change backend data so the server
 * answers differently. TestApp.answered runs an action and returns once the requests it caused are
 * answered, and open wraps start in it so a screen's first load is done. The list helpers read
 * rows through the adapter and shift positions past any header views, so index 0 always means the
 * first data row.
 */
package cn.dralaria.carsdaq.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.TestApp;
import cn.dralaria.carsdaq.beans.OrderListBean;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.reactnaitve.original.BridgeManager;

import com.facebook.react.ReactApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Order lists, order search and the clue screens, as JavaScript opens them, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchListsTest {
    /**
     * Kept for switchCompany and other API posts that need the signed-in session.
     */
    private String token;

    @Before
    public void signIn() throws Exception {
        TestApp.startBackend();
        token = TestApp.signIn("13800000001");
    }

    @After
    public void stopBackend() {
        TestApp.backend.stop();
    }

    @Test
    public void planListShowsTheStageOpensAnOrderAndReloadsOnCompanySwitch() throws Exception {
        // The 4 given here comes back as order_node_type on the detail intent, and the first row
        // shows order 1001.
        PlanListActivity list = open(js -> js.startPlanListActivity("立项", 4, 1, 1), PlanListActivity.class);
        ListView lv = list.findViewById(R.id.list_view);
        assertEquals(List.of("1001"), ids(lv));
        assertEquals("张三 - 采购业务(2台)", text(row(lv, 0), R.id.title_tv));

        tap(lv, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("order_id"));
        assertEquals(4, detail.getIntExtra("order_node_type", -1));

        // Company 2 has no order at this stage: the refresh broadcast empties the list.
        switchCompany(token, "2");
        // The company switch refreshes the list through a broadcast and a new request, so this
        // waits instead of asserting at once.
        TestApp.idleUntil(() -> ids(lv).isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_ll).getVisibility());
    }

    @Test
    public void planListPagesOnScrollAndAPagePastTheEndAddsNothing() throws Exception {
        JsonArray orders = TestApp.backend.data().getAsJsonArray("orders");
        // Appends 20 copies of the second order with ids 3000 to 3019. Together with the seeded
        // matches that makes 24 rows, which the list shows as a first page of 20 and a second page
        // of 4, ending at 3019.
        for (int i = 0; i < 20; i++) {
            JsonObject copy = orders.get(1).getAsJsonObject().deepCopy();
            copy.addProperty("id", String.valueOf(3000 + i));
            orders.add(copy);
        }
        PlanListActivity list = open(js -> js.startPlanListActivity("进行中", -1, 1, 1), PlanListActivity.class);
        ListView lv = list.findViewById(R.id.list_view);
        assertEquals(20, ids(lv).size());
        TestApp.answered(() -> scrollToEnd(lv));
        assertEquals(24, ids(lv).size());
        assertEquals("3019", ids(lv).get(23));

        // A pull goes back to page 1; then five orders go away, so page 2 is past the end.
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipeRefreshLayout);
        TestApp.answered(() -> pull(swipe));
        assertEquals(20, ids(lv).size());
        // Drops 3015 to 3019, leaving 19 matching orders. Page 2 then starts past the end, so
        // scrolling adds nothing (still 20), and the next pull shows the 19.
        for (int i = 0; i < 5; i++) orders.remove(orders.size() - 1);
        TestApp.answered(() -> scrollToEnd(lv));
        assertEquals(20, ids(lv).size());
        TestApp.answered(() -> pull(swipe));
        assertEquals(19, ids(lv).size());
        // The pull's answer must also hide the spinner that pull turned on.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void completedListsAndTheArchiveOperation() {
        PlanListCompletedActivity screen = open(js -> js.startPlanListCompletedActivity(1, true), PlanListCompletedActivity.class);
        // The screen pages its lists by order type: tab 2 holds completed orders and tab 5
        // archived ones.
        ListView completed = tab(screen, 2).findViewById(R.id.list_view), archived = tab(screen, 5).findViewById(R.id.list_view);
        assertEquals(List.of("1005"), ids(completed));
        assertEquals(List.of("1008"), ids(archived));
        View archive = screen.findViewById(R.id.archive_operation_ll);
        assertEquals(View.GONE, archive.getVisibility());
        // The archive operation is hidden until the archived tab is chosen.
        screen.findViewById(R.id.archived_ll).performClick();
        assertEquals(View.VISIBLE, archive.getVisibility());

        archive.performClick();
        WebViewActivity page = TestApp.next(screen, WebViewActivity.class);
        assertEquals(TestApp.backend.url() + "/OrderArchive", page.getIntent().getStringExtra("url"));
        // The page archives order 1005, then closes with the archive list's refresh broadcast.
        JsonObject done = TestApp.backend.data().getAsJsonArray("orders").get(4).getAsJsonObject();
        done.addProperty("order_type", 5);
        // The page's close call names the broadcast to send; the archived tab reloads on it and
        // now lists 1005 before 1008.
        TestApp.answered(() -> web(page).goCloseFun("app_broadcast_archive_list_refresh"));
        assertEquals(List.of("1005", "1008"), ids(archived));

        tap(archived, 1);
        // An archived order opens a web page with its id in the query rather than the native
        // detail screen.
        assertEquals(TestApp.backend.url() + "/nonstandardDetails?order_id=1008", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void thirdPartyArchivedCarSourcesAndTheirSearch() throws Exception {
        // The switch comes before opening, because the screen loads company 2's third-party orders
        // when it is created.
        switchCompany(token, "2");
        PlanListThirdCompletedActivity screen = open(js -> js.startPlanListCompletedActivity(2, false), PlanListThirdCompletedActivity.class);
        View completed = tab(screen, 2), archived = tab(screen, 5);
        // Company 2 has no completed third-party order, so that tab shows its empty state.
        assertEquals(View.VISIBLE, completed.findViewById(R.id.no_data_ll).getVisibility());
        ListView lv = archived.findViewById(R.id.list_view);
        assertEquals(List.of("1010"), ids(lv));
        assertEquals("示例下游客户", text(row(lv, 0), R.id.upstream_name_tv));
        tap(lv, 0);
        assertEquals(TestApp.backend.url() + "/tripartiteDetails?id=1010", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));

        // "SF" is in both of company 2's order numbers; only 1010 is a third-party archive.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.search_ll).performClick();
        SearchPlanActivity search = TestApp.next(screen, SearchPlanActivity.class);
        ListView found = search.findViewById(R.id.list_view);
        // The keyword matches both of company 2's orders, yet the result must hold only 1010.
        TestApp.answered(() -> search(search, "SF"));
        assertEquals(List.of("1010"), ids(found));
        tap(found, 0);
        assertEquals(TestApp.backend.url() + "/tripartiteDetails?id=1010", shadowOf(search).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void searchAnimatesInFindsByKeywordAndOpensAResult() {
        // Uses start rather than open, so no requests are awaited before the checks.
        SearchPlanActivity search = start(BridgeManager::startSearchPlanActivity, SearchPlanActivity.class);
        // One second of main-looper time lets the entry animation finish before its end state is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, search.findViewById(R.id.actionbarView).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.input_dump_tv).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.input_rl).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.cancel_tv).getVisibility());

        ListView lv = search.findViewById(R.id.list_view);
        TestApp.answered(() -> search(search, "李四"));
        assertEquals(List.of("1003", "1006"), ids(lv));
        // The count label shows the number of results, here 2.
        assertEquals("2", text(search.findViewById(R.id.search_count_ll), R.id.search_count_tv));
        Spanned title = (Spanned) ((TextView) row(lv, 1).findViewById(R.id.title_tv)).getText();
        // The keyword is highlighted by a colour span, which must start at offset 0 of the second
        // result's title.
        assertEquals(0, title.getSpanStart(title.getSpans(0, title.length(), ForegroundColorSpan.class)[0]));
        tap(lv, 1);
        assertEquals("1006", shadowOf(search).getNextStartedActivity().getStringExtra("order_id"));

        // A keyword with no match empties the list and shows the empty state rather than keeping
        // the old results.
        TestApp.answered(() -> search(search, "不存在"));
        assertEquals(List.of(), ids(lv));
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_data_ll).getVisibility());
    }

    @Test
    public void clueStatisticsAndTheirClueList() {
        ClueDataActivity screen = open(BridgeManager::startClueDataActivity, ClueDataActivity.class);
        View v = screen.getWindow().getDecorView();
        // Amounts are shown with two decimals, while the count is shown as a plain integer.
        assertEquals("1200.00", text(v, R.id.clue_account_tv));
        assertEquals("5", text(v, R.id.clue_yesterday_count_tv));
        assertEquals("210.00", text(v, R.id.clue_week_deplete_tv));
        screen.findViewById(R.id.clue_yesterday_rl).performClick();
        // Tapping the yesterday figure opens the clue web page with quick_search=2.
        assertEquals(TestApp.backend.url() + "/clue?quick_search=2", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void clueSetupSwitchesASeriesOffAfterConfirmingAndOnAtOnce() {
        ClueSetupActivity screen = open(BridgeManager::startClueSetupActivity, ClueSetupActivity.class);
        ListView lv = screen.findViewById(R.id.list_view);
        JsonArray series = TestApp.backend.data().getAsJsonObject("thread_series").getAsJsonArray("series_list");
        assertTrue(switched(lv, 0));
        // Switching a series off first opens a dialog. The request goes out only when close_tv is
        // tapped, so that tap is the action that answered waits on.
        row(lv, 0).findViewById(R.id.switch_rl).performClick();
        TestApp.answered(() -> ShadowDialog.getLatestDialog().findViewById(R.id.close_tv).performClick());
        assertFalse(switched(lv, 0));
        assertEquals(0, series.get(0).getAsJsonObject().get("status").getAsInt());
        // The confirmation uses a toast with its own layout, so its text is read from msg_tv in
        // the toast's view.
        assertEquals("已关闭", text(ShadowToast.getLatestToast().getView(), R.id.msg_tv));

        assertFalse(switched(lv, 1));
        // Switching a series on needs no dialog: the tap alone sends the request and sets the
        // backend status to 1.
        TestApp.answered(() -> row(lv, 1).findViewById(R.id.switch_rl).performClick());
        assertTrue(switched(lv, 1));
        assertEquals(1, series.get(1).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void aRefusedSwitchStaysAsItWasAndTheScreenStillReloads() {
        ClueSetupActivity screen = open(BridgeManager::startClueSetupActivity, ClueSetupActivity.class);
        ListView lv = screen.findViewById(R.id.list_view);
        // Series 2 has gone on the server meanwhile: switching it on is refused.
        TestApp.backend.data().getAsJsonObject("thread_series").getAsJsonArray("series_list").remove(1);
        TestApp.answered(() -> row(lv, 1).findViewById(R.id.switch_rl).performClick());
        assertFalse(switched(lv, 1));
        // The refusal leaves the switch off and shows the server's message as a plain toast.
        assertEquals("记录不存在", ShadowToast.getTextOfLatestToast());
        TestApp.answered(() -> pull(screen.findViewById(R.id.swipeRefreshLayout)));
        // After the pull, the list holds what the server now returns.
        assertEquals(2, lv.getCount());
    }

    /**
     * Returns the ids of the data rows only, skipping header and footer views. Every item is cast
     * to OrderListDataBean, so it only suits order lists.
     */
    private static List<String> ids(ListView lv) {
        List<String> ids = new ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            ids.add(((OrderListBean.OrderListDataBean) lv.getItemAtPosition(i)).getId());
        }
        return ids;
    }

    /** Calls a BridgeManager method as JavaScript does and builds the activity it starts. */
    public static <T extends Activity> T start(Consumer<BridgeManager> js, Class<T> type) {
        BridgeManager bridge = TestApp.bridge();
        js.accept(bridge);
        return TestApp.next(((ReactApplication) TestApp.context()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getCurrentActivity(), type);
    }

    /** As start, then waits for the screen's first requests. */
    public static <T extends Activity> T open(Consumer<BridgeManager> js, Class<T> type) {
        List<T> opened = new ArrayList<>();
        TestApp.answered(() -> opened.add(start(js, type)));
        return opened.get(0);
    }

    private static boolean switched(ListView lv, int i) {
        return ((Switch) row(lv, i).findViewById(R.id.switch_view)).isChecked();
    }

    /** Switches the signed-in user's company as the JavaScript company picker does. */
    public static void switchCompany(String token, String id) throws Exception {
        assertTrue(TestApp.bridge().setChoosedCompanyInfo(TestApp.post("/api/company_choose/set", "company_id=" + id, token)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the pager's fragment for that order type. */
    private static View tab(FragmentActivity screen, int orderType) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("order_type") == orderType) return f.getView();
        }
        throw new AssertionError("no tab " + orderType);
    }

    /**
     * Fetches the object the page registered for its JavaScript, so the test can call it as the
     * page's script would.
     */
    private static WebViewActivity.AndroidJsBridge web(WebViewActivity page) {
        return (WebViewActivity.AndroidJsBridge) shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("androidJsBridge");
    }

    /** Types the keyword and presses the keyboard's search key. */
    private static void search(SearchPlanActivity screen, String keyword) {
        EditText input = screen.findViewById(R.id.input_et);
        input.setText(keyword);
        // Calls the editor-action handling directly with the search action, the path the
        // keyboard's search key takes.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Builds a new row view from the adapter instead of reading the one on screen, with i counted
     * from the first data row.
     */
    public static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static void tap(ListView lv, int i) {
        int p = i + lv.getHeaderViewsCount();
        // No row view is passed; the listener gets the adapter position and item id.
        lv.performItemClick(null, p, lv.getItemIdAtPosition(p));
    }

    /** Scrolls the list to its footer and lets it come to rest. */
    private static void scrollToEnd(ListView lv) {
        AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
        // Reports that the whole list, footer included, is visible and then that scrolling has
        // stopped, which is the state the paging listener reacts to.
        l.onScroll(lv, 0, lv.getCount(), lv.getCount());
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * A pull on the list: the spinner shows and the screen's refresh listener runs. (Robolectric
     * draws no frames, so the spinner's own animation never gets to call it.)
     */
    private static void pull(SwipeRefreshLayout layout) {
        try {
            // The refresh listener is kept in a private field, so reflection is the only way to
            // reach it.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            // The spinner is shown first, as a real pull would do, so a test can later check that
            // the answer hid it.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
