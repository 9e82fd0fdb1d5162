package net.dalsalix.tools.nfccheck;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNfcAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The test device: Robolectric's phone has no NFC until it is given an adapter here.
 */
public class TestApp {

    /**
     * Gives the phone an NFC adapter, switched on or off, and the features named, then starts the
     * app again on it.
     */
    public static void startWithNfc(boolean enabled, String... features) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        for (String feature : features) {
            shadowOf(app.getPackageManager()).setSystemFeature(feature, true);
        }
        // The context holds an NfcManager made before the hardware existed.
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService(Context.NFC_SERVICE, new NfcManager(app));
        // After the new NfcManager, since the adapter switched here is the one reached through it.
        setNfcEnabled(enabled);
        // Last, so the app's detection sees the adapter, its state and the features.
        app.onCreate();
    }

    /**
     * Needs the adapter from startWithNfc; without it getDefaultAdapter gives null and this
     * throws.
     */
    public static void setNfcEnabled(boolean enabled) {
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(enabled);
    }

    /**
     * How many analytics hits with this action were sent.
     */
    public static long events(String action) {
        // The "," or "}" after the name keeps an action from matching a longer one it begins:
        // "action=NFC Enabled" followed by "," or "}" is found in neither "action=NFC Enabled on
        // Startup," nor "action=NFC Enabled during App}".
        return ShadowLog.getLogsForTag("Tracker").stream()
                .filter(log -> log.msg.contains("action=" + action + ",") || log.msg.endsWith("action=" + action + "}"))
                .count();
    }

    /**
     * Takes the intent off the queue, so each start is seen once; null when no activity was
     * started.
     */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A click on the view opens the link in a browser.
     */
    public static void assertOpens(Activity activity, int view, int href) {
        activity.findViewById(view).performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(activity.getString(href)), browser.getData());
    }
}
