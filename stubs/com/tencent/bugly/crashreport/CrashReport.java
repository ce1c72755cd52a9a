// Stand-in for Bugly's CrashReport: crash reporting is off here, so init only counts its calls
// (a test hook, as nothing is reported).
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static int sInits;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        sInits++;
    }

    /** Test hook: how many times initCrashReport has run. */
    public static int initCount() {
        return sInits;
    }
}
