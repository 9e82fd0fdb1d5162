/*
 * Reports usage to Google Analytics through a supplied Tracker. Button clicks go out as events in
 * the INTERACTION category. Device facts go out as DATA events whose action names the fact, with
 * the boolean encoded as label YES or NO and value 1 or 0. Each public method ends by asking
 * GoogleAnalytics to dispatch locally queued hits at once, instead of waiting for the periodic
 * dispatch.
 */
package net.dalsalix.tools.nfccheck.service;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsService {

    private static final String CATEGORY_NAME__INTERACTION = "INTERACTION";
    private static final String CATEGORY_NAME__DATA = "DATA";
    private static final String NAME_NFC_SUPPORT = "NFC Support";
    private static final String NAME_NFC_ENABLED_STARTUP = "NFC Enabled on Startup";
    private static final String NAME_BEAM_ENABLED_STARTUP = "BEAM Enabled on Startup";
    private static final String NAME_HCE_SUPPORT = "HCE Support";
    private static final String NAME_AAR_SUPPORT = "AAR Support";
    private static final String NAME_MIFARE_SUPPORT = "MIFARE Support";
    private static final String NAME_RIGHT_ANDROID_VERSION = "Right Android Version";
    private static final String NAME_NFC_ENABLED_DURING = "NFC Enabled during App";
    private static final String NAME_BEAM_ENABLED_DURING = "BEAM Enabled during App";
    private static final String NAME_EXCEPTION_OCCURRED = "Exception occurred";

    private final Tracker tracker;
    private final GoogleAnalytics googleAnalytics;

    /**
     * Both objects come from the caller, which owns the tracking configuration.
     */
    public GoogleAnalyticsService(GoogleAnalytics googleAnalytics, Tracker tracker) {
        this.googleAnalytics = googleAnalytics;
        this.tracker = tracker;
    }

    /**
     * Carries no label or value; only the click itself is counted.
     */
    public void clickedTapkeyInfo() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_NAME__INTERACTION)
                .setAction("Clicked Tapkey Info Button")
                .build());
        googleAnalytics.dispatchLocalHits();
    }

    public void clickedTapkeyDiscountedShop() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_NAME__INTERACTION)
                .setAction("Clicked Shop Discount Button")
                .build());
        googleAnalytics.dispatchLocalHits();
    }

    public void sendNFCSupport(boolean val) {
        sendTrackerBooleanData(NAME_NFC_SUPPORT, val);
    }

    public void sendNFCEnabledStartup(boolean val) {
        sendTrackerBooleanData(NAME_NFC_ENABLED_STARTUP, val);
    }

    public void sendBeamEnabledStartup(boolean val) {
        sendTrackerBooleanData(NAME_BEAM_ENABLED_STARTUP, val);
    }

    public void sendHCESupport(boolean val) {
        sendTrackerBooleanData(NAME_HCE_SUPPORT, val);
    }

    public void sendAARSupport(boolean val) {
        sendTrackerBooleanData(NAME_AAR_SUPPORT, val);
    }

    public void sendMifareSupport(boolean val) {
        sendTrackerBooleanData(NAME_MIFARE_SUPPORT, val);
    }

    public void sendRightAndroidVersion(boolean val) {
        sendTrackerBooleanData(NAME_RIGHT_ANDROID_VERSION, val);
    }

    /**
     * Always sends YES, so only the occurrence is recorded and never a NO.
     */
    public void sendNFCEnabledDuringApp() {
        sendTrackerBooleanData(NAME_NFC_ENABLED_DURING, true);
    }

    public void sendBeamEnabledDuringApp() {
        sendTrackerBooleanData(NAME_BEAM_ENABLED_DURING, true);
    }

    /**
     * Sends two hits: a DATA event with YES, then a non-fatal exception hit carrying the
     * throwable's message. Dispatch therefore runs twice, once inside sendTrackerBooleanData and
     * once here.
     */
    public void sendExceptionFlag(Throwable throwable) {
        sendTrackerBooleanData(NAME_EXCEPTION_OCCURRED, true);
        tracker.send(new HitBuilders.ExceptionBuilder()
                .setDescription(throwable.getMessage())
                .setFatal(false).build());
        googleAnalytics.dispatchLocalHits();
    }

    /**
     * For example, sendHCESupport(false) sends category DATA, action HCE Support, label NO and
     * value 0.
     */
    private void sendTrackerBooleanData(String name, boolean val) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_NAME__DATA)
                .setAction(name)
                .setLabel(val ? "YES" : "NO")
                .setValue(val ? 1 : 0)
                .build());
        googleAnalytics.dispatchLocalHits();
    }

}
