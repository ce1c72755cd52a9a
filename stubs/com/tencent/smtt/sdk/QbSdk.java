// Stand-in for TBS's QbSdk. The X5 core is never downloaded here: initX5Environment reports the
// core set up and the X5 view not loaded, so web views stay on the system WebView; it counts its
// calls (a test hook).
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    private static int sInits;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void setDownloadWithoutWifi(boolean enabled) {
    }

    public static void setTbsListener(TbsListener listener) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        sInits++;
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }

    /** Test hook: how many times initX5Environment has run. */
    public static int initCount() {
        return sInits;
    }
}
