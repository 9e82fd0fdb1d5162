/*
 * Checks the OverviewCtrl screen against the shared OverviewModel on Robolectric's phone. Each of
 * the three NFC states (no adapter, adapter off, adapter on) sets a text, an icon and the
 * visibility of the toggle and more-details views. The details panel expands and collapses. Detail
 * rows and Beam views follow model changes made while the screen is up. Links, promotion and
 * settings buttons start their intents and events. An NFC switch seen on resume or through the
 * adapter broadcast is reported once, and a destroyed screen no longer follows the model.
 */
package net.dalsalix.tools.nfccheck.gui.ctrl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.cachapa.expandablelayout.ExpandableLayout;
import net.dalsalix.tools.nfccheck.NFCCheckApplication;
import net.dalsalix.tools.nfccheck.R;
import net.dalsalix.tools.nfccheck.TestApp;
import net.dalsalix.tools.nfccheck.gui.model.OverviewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverviewCtrlTest {

    @Test
    public void showsTheThreeStatesOfNfc() {
        // The three states map as: no adapter gives the red cross with toggle and more details
        // gone; adapter off gives the alert icon with both shown; adapter on gives the green tick
        // with only more details shown.
        assertScreen(R.string.overview_text_nfc_no, R.drawable.ic_close_red_16dp, View.GONE, View.GONE);

        // assertScreen sets up a new activity every time, so each state is read on a screen
        // created after startWithNfc refilled the model.
        TestApp.startWithNfc(false);
        assertScreen(R.string.overview_text_nfc_dis, R.drawable.ic_alert_circled_accent_24dp, View.VISIBLE, View.VISIBLE);

        TestApp.startWithNfc(true);
        assertScreen(R.string.overview_text_nfc_en, R.drawable.ic_done_green_24dp, View.GONE, View.VISIBLE);
    }

    @Test
    public void toggleNfcOpensTheNfcSettings() {
        TestApp.startWithNfc(false);
        Robolectric.setupActivity(OverviewCtrl.class).findViewById(R.id.overview_toggleNFC).performClick();

        assertEquals("android.settings.NFC_SETTINGS", TestApp.nextStarted().getAction());
    }

    @Test
    public void moreDetailsExpandsAndCollapsesTheDetails() {
        TestApp.startWithNfc(true);
        OverviewCtrl overview = Robolectric.setupActivity(OverviewCtrl.class);
        ExpandableLayout details = (ExpandableLayout) overview.findViewById(R.id.details_view);
        TextView moreDetails = (TextView) overview.findViewById(R.id.overview_moreDetails);
        assertFalse(details.isExpanded());

        moreDetails.performClick();
        assertTrue(details.isExpanded());
        assertEquals(overview.getString(R.string.less_details), moreDetails.getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable, the arrow that flips with
        // the expanded state.
        assertEquals(R.drawable.ic_arrow_up_16dp, shadowOf(moreDetails.getCompoundDrawables()[2]).getCreatedFromResId());

        moreDetails.performClick();
        assertFalse(details.isExpanded());
        assertEquals(overview.getString(R.string.more_details), moreDetails.getText().toString());
        assertEquals(R.drawable.ic_arrow_down_16dp, shadowOf(moreDetails.getCompoundDrawables()[2]).getCreatedFromResId());
    }

    @Test
    public void detailRowsShowTheModelAndTheBeamEnableRule() {
        // Only HCE is added, so the MIFARE row stays a red cross and the Beam row reads off.
        TestApp.startWithNfc(true, PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
        OverviewCtrl overview = Robolectric.setupActivity(OverviewCtrl.class);
        OverviewModel model = NFCCheckApplication.getModel();

        assertRow(overview, R.id.details_nfc_status, R.id.details_nfc_text, true, R.string.detail_nfc_enabled);
        assertRow(overview, R.id.details_hce_status, R.id.details_hce_text, true, R.string.detail_hce_yes);
        assertRow(overview, R.id.details_aar_status, R.id.details_aar_text, true, R.string.detail_aar_yes);
        assertRow(overview, R.id.details_mifare_status, R.id.details_mifare_text, false, R.string.detail_mifare_no);
        assertRow(overview, R.id.details_beam_status, R.id.details_beam_text, false, R.string.detail_beam_disabled);
        assertEquals(model.getRelease(), text(overview, R.id.details_av_value));
        // NFC on and Beam off: the enable button instead of the link.
        assertBeamViews(overview, View.VISIBLE, View.GONE);

        // The model changes while the screen is up, so the rows and Beam views must follow it
        // without the activity being recreated.
        model.setNfcEnabled(false);
        assertRow(overview, R.id.details_nfc_status, R.id.details_nfc_text, false, R.string.detail_nfc_disabled);
        // Beam views follow one rule: the enable button shows only with NFC on and Beam off, the
        // info link only with Beam on; NFC on/Beam off gives VISIBLE/GONE, off/off GONE/GONE,
        // off/on GONE/VISIBLE.
        assertBeamViews(overview, View.GONE, View.GONE);

        model.setPushEnabled(true);
        assertRow(overview, R.id.details_beam_status, R.id.details_beam_text, true, R.string.detail_beam_enabled);
        assertBeamViews(overview, View.GONE, View.VISIBLE);
    }

    @Test
    public void detailLinksOpenTheirPagesAndBeamEnableItsSettings() {
        TestApp.startWithNfc(true);
        OverviewCtrl overview = Robolectric.setupActivity(OverviewCtrl.class);

        TestApp.assertOpens(overview, R.id.details_hce_info, R.string.detail_hce_href);
        TestApp.assertOpens(overview, R.id.details_aar_info, R.string.detail_aar_href);
        TestApp.assertOpens(overview, R.id.details_beam_info, R.string.detail_beam_href);
        TestApp.assertOpens(overview, R.id.details_mifare_info, R.string.detail_mifare_href);

        // The four link checks each took their own intent off the queue, so nextStarted here sees
        // only the Beam settings intent.
        overview.findViewById(R.id.details_beam_enable).performClick();
        assertEquals("android.settings.NFCSHARING_SETTINGS", TestApp.nextStarted().getAction());
    }

    @Test
    public void promotionButtonsSendTheirEventThenOpenTheirPage() {
        // Promotion buttons are found by their label text, on the default phone without NFC.
        OverviewCtrl overview = Robolectric.setupActivity(OverviewCtrl.class);

        assertPromotion(overview, R.string.tapkey_ad_button_learn_more, "Clicked Tapkey Info Button",
                R.string.tapkey_ad_button_learn_more_href);
        assertPromotion(overview, R.string.tapkey_ad_button_15_off, "Clicked Shop Discount Button",
                R.string.tapkey_ad_button_15_off_href);
    }

    @Test
    public void nfcSwitchedOnWhileAwayIsReportedOnceOnResume() {
        TestApp.startWithNfc(false);
        ActivityController<OverviewCtrl> controller = Robolectric.buildActivity(OverviewCtrl.class).setup();

        // The adapter changes with no broadcast sent, so only the resume can notice it; the first
        // resume must report it once and update the model and the overview text, the second must
        // not report it again.
        TestApp.setNfcEnabled(true);
        controller.pause().resume();
        assertEquals(1, TestApp.events("NFC Enabled during App"));
        assertTrue(NFCCheckApplication.getModel().isNfcEnabled());
        assertEquals(controller.get().getString(R.string.overview_text_nfc_en), text(controller.get(), R.id.overview_text));

        controller.pause().resume();
        assertEquals(1, TestApp.events("NFC Enabled during App"));
    }

    @Test
    public void adapterBroadcastUpdatesModelAndScreen() {
        TestApp.startWithNfc(false);
        ActivityController<OverviewCtrl> controller = Robolectric.buildActivity(OverviewCtrl.class).setup();

        TestApp.setNfcEnabled(true);
        // sendBroadcast only queues delivery on the main looper; idle runs it, so the receiver has
        // run before the checks below.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(NFCCheckApplication.getModel().isNfcEnabled());
        assertEquals(controller.get().getString(R.string.overview_text_nfc_en), text(controller.get(), R.id.overview_text));
        // The receiver reports the switch once; the resume after it does not report it again.
        assertEquals(1, TestApp.events("NFC Enabled during App"));
        controller.pause().resume();
        assertEquals(1, TestApp.events("NFC Enabled during App"));
    }

    @Test
    public void aClosedScreenNoLongerFollowsTheModel() {
        TestApp.startWithNfc(true);
        ActivityController<OverviewCtrl> controller = Robolectric.buildActivity(OverviewCtrl.class).setup();
        OverviewCtrl overview = controller.get();
        // After destroy, a model change must leave the old screen's texts as they were, so the
        // screen is expected to stop following the model once destroyed.
        controller.pause().stop().destroy();

        NFCCheckApplication.getModel().setNfcEnabled(false);
        assertEquals(overview.getString(R.string.overview_text_nfc_en), text(overview, R.id.overview_text));
        assertEquals(overview.getString(R.string.detail_nfc_enabled), text(overview, R.id.details_nfc_text));
    }

    /**
     * toggleNfc and moreDetails are View visibility values such as VISIBLE or GONE.
     */
    private static void assertScreen(int text, int icon, int toggleNfc, int moreDetails) {
        OverviewCtrl overview = Robolectric.setupActivity(OverviewCtrl.class);
        assertEquals(overview.getString(text), text(overview, R.id.overview_text));
        assertEquals(icon, icon(overview, R.id.overview_icon));
        assertEquals(toggleNfc, overview.findViewById(R.id.overview_toggleNFC).getVisibility());
        assertEquals(moreDetails, overview.findViewById(R.id.overview_moreDetails).getVisibility());
    }

    private static void assertRow(OverviewCtrl overview, int status, int text, boolean yes, int message) {
        // A row shows the green tick when its check holds and the red cross otherwise.
        assertEquals(yes ? R.drawable.ic_done_green_24dp : R.drawable.ic_close_red_16dp, icon(overview, status));
        assertEquals(overview.getString(message), text(overview, text));
    }

    private static void assertBeamViews(OverviewCtrl overview, int enable, int info) {
        assertEquals(enable, overview.findViewById(R.id.details_beam_enable).getVisibility());
        assertEquals(info, overview.findViewById(R.id.details_beam_info).getVisibility());
    }

    private static void assertPromotion(OverviewCtrl overview, int label, String event, int href) {
        ArrayList<View> buttons = new ArrayList<>();
        overview.getWindow().getDecorView().findViewsWithText(buttons, overview.getString(label), View.FIND_VIEWS_WITH_TEXT);
        // Counting before and after the click proves the click sends exactly one hit with this
        // action.
        assertEquals(0, TestApp.events(event));
        buttons.get(0).performClick();
        assertEquals(1, TestApp.events(event));
        // Only the opened URI is compared, not the intent's action.
        assertEquals(Uri.parse(overview.getString(href)), TestApp.nextStarted().getData());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(Activity activity, int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, or 0 when it was
        // not loaded from one, which then matches no drawable id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
