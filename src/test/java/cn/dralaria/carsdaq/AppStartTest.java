package cn.dralaria.carsdaq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.reactnaitve.original.ReactNativeHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesReactNativeHomeWhenNoBackendAnswers() {
        // Nothing listens on this port: the version check fails and the splash goes on.
        ApiAddressUtils.getInstance().setApiAddress(TestApp.context(), "http://127.0.0.1:9");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent[] next = new Intent[1];
        TestApp.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(ReactNativeHomeActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
