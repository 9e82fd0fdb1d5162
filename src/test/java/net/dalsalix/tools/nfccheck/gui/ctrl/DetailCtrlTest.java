/*
 * Drives DetailCtrl under Robolectric and checks four things. Its frame must end with a DetailView
 * whose text views all use the application's font. Its info links and buttons must start the
 * expected intents. An NFC switch made while the screen was paused must give one analytics event.
 * Started intents are read back in start order through TestApp.nextStarted.
 */
package net.dalsalix.tools.nfccheck.gui.ctrl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dalsalix.tools.nfccheck.NFCCheckApplication;
import net.dalsalix.tools.nfccheck.R;
import net.dalsalix.tools.nfccheck.TestApp;
import net.dalsalix.tools.nfccheck.gui.view.DetailView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DetailCtrlTest {

    @Test
    public void showsTheRowsInTheFrameInTheAppFont() {
        DetailCtrl detail = Robolectric.setupActivity(DetailCtrl.class);

        ViewGroup frame = (ViewGroup) detail.findViewById(R.id.main_root);
        assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof DetailView);
        // Robolectric's default phone has no adapter, and the NFC row then shows the disabled
        // text.
        assertEquals(detail.getString(R.string.detail_nfc_disabled),
                ((TextView) detail.findViewById(R.id.details_nfc_text)).getText().toString());
        assertNotNull(NFCCheckApplication.getFont());
        assertFonts(frame);
    }

    @Test
    public void handlersOpenTheirPagesAndSettings() {
        DetailCtrl detail = Robolectric.setupActivity(DetailCtrl.class);

        TestApp.assertOpens(detail, R.id.details_hce_info, R.string.detail_hce_href);
        TestApp.assertOpens(detail, R.id.details_aar_info, R.string.detail_aar_href);
        TestApp.assertOpens(detail, R.id.details_beam_info, R.string.detail_beam_href);
        TestApp.assertOpens(detail, R.id.details_mifare_info, R.string.detail_mifare_href);

        detail.findViewById(R.id.details_beam_enable).performClick();
        // nextStarted removes the oldest started intent from the queue, so each check sees only
        // the intent its own click started.
        assertEquals("android.settings.NFCSHARING_SETTINGS", TestApp.nextStarted().getAction());
        ArrayList<View> nfcSettings = new ArrayList<>();
        // The NFC settings button is found by its label; get(0) throws if no view carries that
        // text, failing the test.
        detail.getWindow().getDecorView().findViewsWithText(nfcSettings, detail.getString(R.string.nfc_settings), View.FIND_VIEWS_WITH_TEXT);
        nfcSettings.get(0).performClick();
        assertEquals("android.settings.NFC_SETTINGS", TestApp.nextStarted().getAction());
    }

    @Test
    public void nfcSwitchedOnWhileAwayIsReportedOnceOnResume() {
        TestApp.startWithNfc(false);
        ActivityController<DetailCtrl> controller = Robolectric.buildActivity(DetailCtrl.class).setup();

        TestApp.setNfcEnabled(true);
        // The first resume after the switch must send one event and update the model; the second,
        // with nothing changed, must send none.
        controller.pause().resume();
        assertEquals(1, TestApp.events("NFC Enabled during App"));
        assertTrue(NFCCheckApplication.getModel().isNfcEnabled());

        controller.pause().resume();
        assertEquals(1, TestApp.events("NFC Enabled during App"));
    }

    /**
     * Only leaf text views are checked, and assertSame demands the very Typeface object the
     * application holds, not an equal one.
     */
    private static void assertFonts(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertFonts(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            assertSame(NFCCheckApplication.getFont(), ((TextView) view).getTypeface());
        }
    }
}
