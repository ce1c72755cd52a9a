package cn.dralaria.carsdaq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.reactnaitve.original.ReactNativeActivity;
import cn.dralaria.carsdaq.reactnaitve.original.ReactNativeHomeActivity;
import cn.dralaria.carsdaq.workbench.AvailableFundsWebViewActivity;
import cn.dralaria.carsdaq.workbench.PlanDetailActivity;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Deep links on the app's scheme, with the React Native home running or not, and the calendar screen. */
@RunWith(RobolectricTestRunner.class)
public class SchemeCenterActivityTest {

    /**
     * The target URL has its own query, so the test checks that the whole of webviewurl, including
     * "?b=1", reaches the url extra.
     */
    private static final String WEB_LINK = "carsdaq://insideweb/?webviewurl=https://example.org/a?b=1";
    /**
     * id goes on as the string extra order_id; node_type and order_type go on as int extras.
     */
    private static final String ORDER_LINK = "carsdaq://order_detail?id=1001&node_type=4&order_type=1";

    @Before
    public void signIn() throws Exception {
        TestApp.startBackend();
        TestApp.signIn("13800000001");
    }

    @After
    public void stopBackend() {
        TestApp.backend.stop();
    }

    @Test
    public void linksOpenTheirScreensWhileTheHomeRuns() {
        homeRunning();
        assertEquals("https://example.org/a?b=1", open(WEB_LINK, WebViewActivity.class).getStringExtra("url"));
        Intent order = open(ORDER_LINK, PlanDetailActivity.class);
        assertEquals("1001", order.getStringExtra("order_id"));
        assertEquals(4, order.getIntExtra("order_node_type", 0));
        assertEquals(1, order.getIntExtra("order_type", 0));
        // TestApp points all three stored addresses at the backend, so the expected URL is its
        // address plus /available.
        assertEquals(TestApp.backend.url() + "/available", open("carsdaq://available_funds", AvailableFundsWebViewActivity.class).getStringExtra("url"));
        open("carsdaq://collection_calendar", ReactNativeActivity.class);
        assertEquals(TestApp.backend.url() + "/clue", open("carsdaq://clue_list", WebViewActivity.class).getStringExtra("url"));
        // Opening the clue list also makes the app set that notice's status on the backend to 2.
        TestApp.idleUntil(() -> clueNoticeStatus() == 2);
    }

    @Test
    public void linksStackTheirScreensOnTheHomeWhenItIsNotRunning() {
        String[] links = {WEB_LINK, ORDER_LINK, "carsdaq://available_funds", "carsdaq://collection_calendar", "carsdaq://clue_list"};
        Class<?>[] screens = {WebViewActivity.class, PlanDetailActivity.class, AvailableFundsWebViewActivity.class, ReactNativeActivity.class, WebViewActivity.class};
        for (int i = 0; i < links.length; i++) {
            SchemeCenterActivity center = link(links[i]);
            // The last started comes first: the screen, then the home under it.
            assertEquals(links[i], screens[i].getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
            Intent home = shadowOf(center).getNextStartedActivity();
            assertEquals(ReactNativeHomeActivity.class.getName(), home.getComponent().getClassName());
            // The flags must be exactly CLEAR_TOP, with no other bit set.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        }
        TestApp.idleUntil(() -> clueNoticeStatus() == 2);
    }

    @Test
    public void linkWithoutSessionOpensTheSplash() {
        ((AppApplication) TestApp.context()).clearGlobalVariable();
        Intent next = shadowOf(link(ORDER_LINK)).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash is started like a launcher launch, with the LAUNCHER category.
        assertTrue(next.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void calendarShowsItsComponentAsJavaScriptsCurrentScreen() {
        homeRunning();
        Intent intent = open("carsdaq://collection_calendar", ReactNativeActivity.class);
        // The calendar link opens ReactNativeActivity with pageName CalendarInfo in its PageData
        // bundle.
        assertEquals("CalendarInfo", intent.getBundleExtra("PageData").getString("pageName"));
        ReactNativeActivity calendar = Robolectric.buildActivity(ReactNativeActivity.class, intent).setup().get();
        ReactContext rc = ((ReactApplication) TestApp.context()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // Once set up, the calendar screen is the React context's current activity.
        assertEquals(calendar, rc.getCurrentActivity());
        assertTrue(((ViewGroup) calendar.findViewById(android.R.id.content)).getChildAt(0) instanceof ReactRootView);
        // A pageFinish call from JavaScript with RNCalendar closes that screen.
        TestApp.bridge().pageFinish("RNCalendar");
        assertTrue(calendar.isFinishing());
    }

    /** The system reports a task with the React Native home in it. */
    private static void homeRunning() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(TestApp.context(), ReactNativeHomeActivity.class);
        ActivityManager am = (ActivityManager) TestApp.context().getSystemService(Context.ACTIVITY_SERVICE);
        // A single reported task is enough for the app to treat the home as running.
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    private static SchemeCenterActivity link(String uri) {
        // Only create() is run, since the activity finishes in onCreate and must not go on to
        // start or resume.
        SchemeCenterActivity center = Robolectric.buildActivity(SchemeCenterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).create().get();
        assertTrue(center.isFinishing());
        return center;
    }

    /** Follows the link and answers the one activity it started, checked for its class. */
    private static Intent open(String uri, Class<?> screen) {
        SchemeCenterActivity center = link(uri);
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // A second started activity would be a stray extra screen.
        assertEquals(null, shadowOf(center).getNextStartedActivity());
        return next;
    }

    /** notice_status of the signed-in company's clue notice (tag 15) on the backend. */
    private static int clueNoticeStatus() {
        for (JsonElement n : TestApp.backend.data().getAsJsonArray("notices")) {
            if (n.getAsJsonObject().getAsJsonObject("notice").get("notice_tag").getAsInt() == 15) {
                return n.getAsJsonObject().get("notice_status").getAsInt();
            }
        }
        // Answers 0 when no notice carries tag 15.
        return 0;
    }
}
