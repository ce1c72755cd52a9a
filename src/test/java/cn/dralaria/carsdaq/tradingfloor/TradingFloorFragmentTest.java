/*
 * Exercises the trading-floor tab of the home screen: the first page of on-sale car sources,
 * opening a source's detail, paging on scroll, a refresh broadcast and the empty state. The
 * backend is started and signed into before each test and stopped after it. open builds the home
 * activity on that tab and stores the fragment's root view and list in fields. The helpers and
 * waits read those fields, so open must run first. loaded takes the swipe-refresh spinner stopping
 * as the end of a load, so assertions never run mid-request.
 */
package cn.dralaria.carsdaq.tradingfloor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dralaria.carsdaq.HomeActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.TestApp;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradingFloorFragmentTest {

    private HomeActivity home;
    private View view;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
        TestApp.signIn("13800000001");
    }

    @After
    public void tearDown() {
        TestApp.stopBackend();
    }

    private void open() {
        home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("index", HomeActivity.INDEX_HOME_TRADING_FLOOR)).setup().get();
        // Scans every attached fragment and keeps the trading-floor one's view; if none is
        // attached, view stays null and the next line throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TradingFloorFragment) view = f.getView();
        }
        list = view.findViewById(R.id.list_view);
    }

    private boolean loaded() {
        return !((SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout)).isRefreshing();
    }

    /** A finger drag on the view, from one height to another. */
    private static void drag(View v, float fromY, float toY) {
        // All events share down time t, moves are 50 ms apart and the up comes at t+600. For
        // example, dragging from 300 to 20, the fifth move lands at 300 + (20-300)*5/10 = 160.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void carSourcesOnSaleListAndOpenTheirDetail() {
        open();
        // One on-sale source in the backend's data gives one row, and waiting on loaded too keeps
        // the spinner from still being up.
        TestApp.idleUntil(() -> list.getAdapter().getCount() == 1 && loaded());
        assertEquals(View.GONE, view.findViewById(R.id.no_data_ll).getVisibility());
        assertEquals("25.5万", ((TextView) list.getChildAt(0).findViewById(R.id.car_price_tv)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(TestApp.backend.url() + "/sourceDetail?type=order&csid=1", detail.getStringExtra("url"));
        assertEquals(1, detail.getIntExtra("back_mode", 0));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndARefreshReloadsTheFirst() {
        JsonArray sources = TestApp.backend.data().getAsJsonArray("car_sources");
        // Adds 25 copies of the first source with ids 100 to 124, giving 26 on-sale sources. The
        // first page stops at 20, and the next page brings the total to 26.
        for (int i = 0; i < 25; i++) {
            JsonObject copy = sources.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", String.valueOf(100 + i));
            sources.add(copy);
        }
        open();
        TestApp.idleUntil(() -> list.getAdapter().getCount() == 20 && loaded());
        List<Request<?>> sent = new ArrayList<>();
        // The listener is added after the first page loads, so it records only requests caused by
        // the drags below.
        VolleyRequestQueueManager.getInstance().getVolleyRequestQueue(TestApp.context()).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(request);
        });
        // a drag that stops short of the end asks for nothing
        drag(list, 300, 20);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, sent.size());
        // Moving the selection to the last of the 20 rows puts the list at its end, so the same
        // drag now asks for the next page.
        list.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        drag(list, 300, 20);
        TestApp.idleUntil(() -> list.getAdapter().getCount() == 26);
        // The refresh broadcast (sent on a company switch) reloads the first page.
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastTradingFloorRefreshFun();
        // The refresh replaces the 26 rows with the first page again rather than appending to
        // them.
        TestApp.idleUntil(() -> list.getAdapter().getCount() == 20 && loaded());
    }

    @Test
    public void noCarSourcesShowsTheEmptyView() {
        // Replacing car_sources with an empty array before open makes the very first load come
        // back empty.
        TestApp.backend.data().add("car_sources", new JsonArray());
        open();
        TestApp.idleUntil(() -> view.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);
        assertFalse(list.getAdapter().getCount() > 0);
    }
}
