/*
 * Checks the sold-out supply list end to end. The screen opens through the workbench page bridge,
 * shows one sold-out car source with its badge, and on tap starts its detail page with the source
 * and model ids in the URL. The backend's data is then edited in place, and a company switch
 * forces a reload that has to reflect that edit. The backend is started inside the test and
 * stopped after it.
 */
package cn.dralaria.carsdaq.tradingfloor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.TestApp;
import cn.dralaria.carsdaq.workbench.WorkbenchListsTest;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupplyListActivityTest {

    @After
    public void stopBackend() {
        TestApp.backend.stop();
    }

    @Test
    public void soldOutCarSourcesOpenTheirDetailAndReloadOnCompanySwitch() throws Exception {
        TestApp.startBackend();
        String token = TestApp.signIn("13800000001");
        SupplyListActivity screen = WorkbenchListsTest.open(js -> js.startSupplyListActivity("已售罄", 3), SupplyListActivity.class);
        ListView lv = screen.findViewById(R.id.list_view);
        // The list view's count includes two rows that are not car sources, so one data row gives
        // a count of 3.
        assertEquals(1, lv.getCount() - 2);
        View car = WorkbenchListsTest.row(lv, 0);
        assertEquals("车系C1 2024款 进口版", ((TextView) car.findViewById(R.id.car_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, car.findViewById(R.id.sellout_iv).getVisibility());
        WorkbenchListsTest.tap(lv, 0);
        assertEquals(TestApp.backend.url() + "/importDetails?type=source&csid=4&model_id=31",
                shadowOf(screen).getNextStartedActivity().getStringExtra("url"));

        // Back on sale: the reload after a company switch leaves the sold-out list empty.
        JsonObject source = TestApp.backend.data().getAsJsonArray("car_sources").get(3).getAsJsonObject();
        // The edit goes into the backend's live data, so the reload after the switch sees it
        // without restarting the backend.
        source.addProperty("status", 1);
        WorkbenchListsTest.switchCompany(token, "2");
        // A count of 2 is just the two non-data rows, meaning the reload returned no sold-out
        // sources.
        TestApp.idleUntil(() -> lv.getCount() == 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data_ll).getVisibility());
        assertEquals("已售罄，敬请关注", ((TextView) screen.findViewById(R.id.no_data_tv)).getText().toString());
    }
}
