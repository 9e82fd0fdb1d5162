/*
 * Runs the app outside a test suite. main starts the local table service and runs this class
 * through JUnit, printing each failure's trace. It then waits for the upload row, stops the
 * service and exits with the JUnit outcome. The single test takes the package's launch intent,
 * builds that activity through Robolectric's full setup, and passes the window's decor view to
 * print, which walks the visible tree depth-first.
 */
package net.dalsalix.tools.nfccheck;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import tableservice.TableService;

/**
 * Starts the app in its host, Robolectric, beside the table service stand-in: Robolectric creates
 * NFCCheckApplication from the manifest, the manifest's launcher activity starts, and what its
 * screen shows is printed. Exits 0 when the screen came up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) throws Exception {
        // The service has to be listening before runClasses, because the app's start, which sends
        // the upload, happens inside the Robolectric run.
        TableService tableService = TableService.start();
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The upload runs off the main thread; the service prints the row when it arrives.
        for (int i = 0; i < 100 && tableService.rows("Data").isEmpty(); i++) {
            // 100 rounds of 100 ms cap the wait at about ten seconds; a row that never arrives
            // does not change the exit code.
            Thread.sleep(100);
        }
        tableService.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // getLaunchIntentForPackage gives null when the manifest names no launcher activity, so
        // the next line then throws and the test fails.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Screen of " + launcher.getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        // TextView is tested first, so a button prints its label; a text view with empty text
        // prints nothing, since it is neither an image nor a group.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text:  " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // getCreatedFromResId is 0 when the drawable was not loaded from a resource, and then
            // "?" is printed.
            int resId = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            System.out.println("  image: " + (resId == 0 ? "?" : view.getResources().getResourceEntryName(resId)));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
