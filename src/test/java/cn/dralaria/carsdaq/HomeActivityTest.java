/*
 * Robolectric tests of HomeActivity's bottom tabs, badge counts and quit confirmation. Before each
 * test a fresh backend starts, a user signs in, and the home opens on the workbench page through
 * its index extra. tearDown cancels the requests still pending before stopping the backend, so no
 * answer reaches a later test.
 */
package cn.dralaria.carsdaq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.dralaria.carsdaq.mine.MineFragment;
import cn.dralaria.carsdaq.tradingfloor.TradingFloorFragment;
import cn.dralaria.carsdaq.workbench.WorkbenchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
        TestApp.signIn("13800000001");
        // The index extra picks the first page, checked in the first test.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra(HomeActivity.INTENT_KEY_INDEX, HomeActivity.INDEX_HOME_WORKBENCH)).setup().get();
    }

    @After
    public void tearDown() {
        TestApp.stopBackend();
    }

    private int iconRes(int id) {
        // getCreatedFromResId reports the drawable resource the ImageView was given, so a tab's
        // selected or normal state is checked by resource id.
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theIndexExtraAndTheTabsSwitchPages() {
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertEquals(HomeActivity.INDEX_HOME_WORKBENCH, pager.getCurrentItem());
        assertEquals(R.drawable.img_tab_workbench_p, iconRes(R.id.tab_home_workbench_iv));
        // Each row holds the tab layout to click, the page index it should show, the fragment
        // class at that index, the tab's icon view, and that icon's selected drawable. The rows
        // start away from the workbench and end on messages, so the workbench icon can be checked
        // as unselected afterwards.
        Object[][] tabs = {{R.id.tabs_home_trading_floor_ll, 1, TradingFloorFragment.class, R.id.tab_home_trading_floor_iv, R.drawable.img_tab_trading_floor_p},
                {R.id.tabs_home_mine_ll, 3, MineFragment.class, R.id.tab_home_mine_iv, R.drawable.img_tab_mine_p},
                {R.id.tabs_home_workbench_ll, 2, WorkbenchFragment.class, R.id.tab_home_workbench_iv, R.drawable.img_tab_workbench_p},
                {R.id.tabs_home_message_ll, 0, cn.dralaria.carsdaq.message.MessagesFragment.class, R.id.tab_home_message_iv, R.drawable.img_tab_home_p}};
        for (Object[] tab : tabs) {
            home.findViewById((int) tab[0]).performClick();
            assertEquals(tab[1], pager.getCurrentItem());
            // Checks the adapter's item for the current page, not just the index.
            assertTrue(((Class<?>) tab[2]).isInstance(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())));
            assertEquals(tab[4], iconRes((int) tab[3]));
        }
        assertEquals(R.drawable.img_tab_workbench_n, iconRes(R.id.tab_home_workbench_iv));
        // A later intent carrying the index extra switches the page without recreating the
        // activity.
        home.onNewIntent(new Intent().putExtra(HomeActivity.INTENT_KEY_INDEX, HomeActivity.INDEX_HOME_MINE));
        assertEquals(HomeActivity.INDEX_HOME_MINE, pager.getCurrentItem());
    }

    @Test
    public void badgesShowTheWorkbenchToDoAndOtherCompaniesUnread() {
        // Seed: company 1 has three orders waiting (stages 2, 4 and 5); company 2 one unread notice.
        TestApp.idleUntil(() -> home.getWorkbenchCountBadge().getBadgeNumber() == 3);
        // Both badges are awaited because they fill in from separate backend answers.
        TestApp.idleUntil(() -> home.getCompanyMsgCountBadge().getBadgeNumber() == 1);
    }

    @Test
    public void backAsksBeforeQuitting() {
        // Back does not finish the activity at once; it shows a confirm dialog.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出车达客吗？", ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
        dialog.findViewById(R.id.cancel_tv).performClick();
        // Cancel only hides the dialog, and the activity keeps running.
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // The second back shows the same dialog object again.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirm_tv).performClick();
        // Only confirm finishes the activity.
        assertTrue(home.isFinishing());
    }
}
