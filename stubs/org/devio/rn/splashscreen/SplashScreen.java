// Stand-in for react-native-splash-screen: JavaScript would hide the splash, and none runs, so
// show does nothing.
package org.devio.rn.splashscreen;

import android.app.Activity;

public class SplashScreen {
    public static void show(Activity activity, int themeResId, boolean fullScreen) {
    }
}
