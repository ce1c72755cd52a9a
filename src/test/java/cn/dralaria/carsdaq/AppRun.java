package cn.dralaria.carsdaq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program (not a test: surefire's naming leaves it out of `mvn test`): the stand-in
 * backend, then the app under Robolectric from its launcher activity, printing each screen and
 * dialog it reaches. A suggested-upgrade dialog is closed, as a user would, so the app goes on.
 * -Dupgrade=1|2|3 sets the backend's upgrade type (none, suggested, forced).
 * Run it with scripts/start.sh.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        BackendServer backend = TestApp.startBackend();
        JsonObject version = backend.data().getAsJsonArray("versions").get(0).getAsJsonObject();
        if (System.getProperty("upgrade") != null) version.addProperty("upgrade_type", Integer.parseInt(System.getProperty("upgrade")));
        System.out.println("Backend stand-in at " + backend.url() + " (API, web and SaaS addresses); its version check answers upgrade_type "
                + version.get("upgrade_type").getAsString() + ", version " + version.get("version_code").getAsString());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        show(Robolectric.buildActivity(MainActivity.class, launch).setup().get());
        Dialog shown = null;
        // Runs the main looper until nothing new happens for 3 s.
        for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < 3000; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (next != null && next.getComponent() != null) {
                show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
            } else if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
                View close = dialog.findViewById(R.id.close_iv);
                if (close != null && close.isShown()) {
                    System.out.println("  (closing it)");
                    close.performClick();
                }
            } else {
                continue;
            }
            quiet = System.currentTimeMillis();
        }
        System.out.println("Nothing more happens without a tap.");
        backend.stop();
    }

    private static void show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName() + " " + texts(activity.getWindow().getDecorView(), new ArrayList<>())
                + (activity.getIntent().getExtras() != null ? " extras " + activity.getIntent().getExtras() : ""));
    }

    /** The texts of the shown TextViews under the view, in tree order. */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString().replace("\n", " "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }
}
