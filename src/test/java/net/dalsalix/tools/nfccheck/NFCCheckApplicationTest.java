/*
 * Checks what the application's start leaves behind: the shared OverviewModel, the analytics hits
 * in the "Tracker" log and the default crash handler. The first two tests see Robolectric's
 * default phone, which has no NFC adapter; the last gives it one through TestApp and starts the
 * app again.
 */
package net.dalsalix.tools.nfccheck;

import android.content.pm.PackageManager;
import android.os.Build;

import net.dalsalix.tools.nfccheck.gui.model.OverviewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NFCCheckApplicationTest {

    @Test
    public void startFillsTheModelAndSendsTheSevenStartupEvents() {
        OverviewModel model = NFCCheckApplication.getModel();
        assertFalse(model.isNfcSupport());
        assertTrue(model.isAarSupport());
        assertTrue(model.isRightVersion());
        assertEquals(Build.VERSION.RELEASE, model.getRelease());

        // Each of these seven actions must appear exactly once; the action is also the assertion
        // message, so a failure names it.
        String[] startup = {"NFC Support", "NFC Enabled on Startup", "BEAM Enabled on Startup", "HCE Support",
                "AAR Support", "Right Android Version", "MIFARE Support"};
        for (String action : startup) {
            assertEquals(action, 1, TestApp.events(action));
        }
    }

    @Test
    public void startInstallsTheCrashHandler() {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
    }

    @Test
    public void detectionFollowsTheFeaturesOfThePhone() {
        // Adds an enabled adapter, HCE and the given feature name, then runs the start again so
        // the model is refilled.
        TestApp.startWithNfc(true, PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, "com.nxp.mifare");

        OverviewModel model = NFCCheckApplication.getModel();
        assertTrue(model.isNfcSupport());
        assertTrue(model.isNfcEnabled());
        assertTrue(model.isHceSupport());
        assertTrue(model.isMifareSupport());
        // Beam is gone from SDK 35 on.
        assertFalse(model.isPushEnabled());
    }
}
