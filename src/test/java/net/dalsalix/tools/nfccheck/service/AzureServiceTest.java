/*
 * Checks the upload sent at start. With the local table service listening, success must be logged
 * and one Data row must mirror the model and the package's name and version. With no service, the
 * failure is logged and the model is still filled. Both tests wait on the shadow log because the
 * upload finishes on another thread.
 */
package net.dalsalix.tools.nfccheck.service;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.dalsalix.tools.nfccheck.NFCCheckApplication;
import net.dalsalix.tools.nfccheck.gui.model.OverviewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import tableservice.TableService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AzureServiceTest {

    @Test
    public void startDeliversOneRowOfTheModel() throws Exception {
        // The service binds a fixed port, so stopping it in finally keeps a later start in this
        // JVM from failing with the port in use.
        TableService tableService = TableService.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Robolectric started the app before the service was up; calling onCreate again runs
            // the start while the service listens.
            app.onCreate();
            assertTrue(waitUntilLogged("Data send to Azure"));

            List<String> rows = tableService.rows("Data");
            assertEquals(1, rows.size());
            JsonObject row = JsonParser.parseString(rows.get(0)).getAsJsonObject();
            OverviewModel model = NFCCheckApplication.getModel();
            // The id is added by the service on insert, so it only has to be non-empty.
            assertFalse(row.get("id").getAsString().isEmpty());
            assertEquals(model.isNfcSupport(), row.get("nfcSupport").getAsBoolean());
            assertEquals(model.isNfcEnabled(), row.get("nfcEnabledStartup").getAsBoolean());
            assertEquals(model.isPushEnabled(), row.get("beamEnabledStartup").getAsBoolean());
            assertEquals(model.isHceSupport(), row.get("hceSupport").getAsBoolean());
            assertEquals(model.isAarSupport(), row.get("aarSupport").getAsBoolean());
            assertEquals(model.isMifareSupport(), row.get("mifareSupport").getAsBoolean());
            assertEquals(app.getPackageName(), row.get("packageName").getAsString());
            assertEquals("1.0", row.get("versionName").getAsString());
            assertEquals("1", row.get("versionCode").getAsString());
            assertEquals("N.A.", row.get("deviceId").getAsString());
        } finally {
            tableService.stop();
        }
    }

    @Test
    public void failedUploadIsLoggedAndTheAppGoesOn() throws Exception {
        // No table service is up: the upload of the start fails.
        assertTrue(waitUntilLogged("Can't send Data to Azure"));
        assertTrue(NFCCheckApplication.getModel().isAarSupport());
    }

    /**
     * The upload runs off the main thread: waits up to ten seconds for its message.
     */
    private static boolean waitUntilLogged(String message) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // getLogs holds the logs of every tag, and the message must equal the logged text
            // exactly, not just appear in it.
            if (ShadowLog.getLogs().stream().anyMatch(log -> message.equals(log.msg))) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
