/*
 * Builds the shared objects the screens read through static getters, once per process start: the
 * typeface, the analytics wrapper, the device-check service, and a model filled with the device's
 * NFC and Android version results. It then reports those startup results as analytics events and
 * hands the whole model to the Azure service. The platform runs Application.onCreate before any
 * activity is created, so activities can rely on these getters being set. Before it runs, they
 * return null.
 */
package net.dalsalix.tools.nfccheck;

import android.app.Application;
import android.graphics.Typeface;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import net.dalsalix.tools.nfccheck.gui.model.OverviewModel;
import net.dalsalix.tools.nfccheck.service.AzureService;
import net.dalsalix.tools.nfccheck.service.GoogleAnalyticsService;
import net.dalsalix.tools.nfccheck.service.TapkeyRequirementService;
import net.dalsalix.tools.nfccheck.service.TapkeyRequirementServiceImpl;

/**
 * This class is here to start the android application.
 * Starts objects which should exist for the hole lifecycle of the app.
 */
public class NFCCheckApplication extends Application {

    private static final boolean DEBUG = false;
    private static final String GOOGLE_ANALYTICS_TRACKER_ID = "UA-00000000-0";

    /**
     * One model serves the whole app, and activities read and update this same object, so a change
     * made by one screen is seen by the others.
     */
    private static OverviewModel model;
    private static TapkeyRequirementService service;
    private static GoogleAnalyticsService googleAnalyticsService;
    /**
     * The font of every text on the screens, made once from the assets.
     */
    private static Typeface font;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("NFCCheckApplication", "Application starts");

        font = Typeface.createFromAsset(getAssets(), "fonts/DejaVuSans.ttf");

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.enableAutoActivityReports(this);
        Tracker tracker = analytics.newTracker(GOOGLE_ANALYTICS_TRACKER_ID);
        // Asks Google Analytics to anonymize the sender's IP address on hits sent through this
        // tracker.
        tracker.setAnonymizeIp(true);

        service = new TapkeyRequirementServiceImpl(getApplicationContext());
        googleAnalyticsService = new GoogleAnalyticsService(analytics, tracker);
        // The handler is installed only after the analytics wrapper exists, because it reports
        // through it; an exception thrown earlier in this method still reaches the previous
        // default handler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(googleAnalyticsService, tracker, this));
        AzureService azureService = new AzureService(this);

        model = new OverviewModel();
        model.setAndroidVersion(service.getAndroidVersion());
        model.setRelease(service.getReleaseVersion());
        model.setRightVersion(service.hasRightAndroidVersion());
        model.setHceSupport(service.supportHCE());
        model.setNfcSupport(service.supportNFC());
        model.setNfcEnabled(service.isNFCEnabled());
        model.setAarSupport(service.supportAAR());
        model.setPushEnabled(service.isBeamEnabled());
        model.setMifareSupport(service.supportMifare());

        // These events record the state at startup only; the screens send a later switch of NFC or
        // Beam to on as a separate event.
        googleAnalyticsService.sendNFCSupport(model.isNfcSupport());
        googleAnalyticsService.sendNFCEnabledStartup(model.isNfcEnabled());
        googleAnalyticsService.sendBeamEnabledStartup(model.isPushEnabled());
        googleAnalyticsService.sendHCESupport(model.isHceSupport());
        googleAnalyticsService.sendAARSupport(model.isAarSupport());
        googleAnalyticsService.sendRightAndroidVersion(model.isRightVersion());
        googleAnalyticsService.sendMifareSupport(model.isMifareSupport());

        azureService.sendData(model);
    }

    public static GoogleAnalyticsService getGoogleAnalyticsService() {
        return googleAnalyticsService;
    }

    public static TapkeyRequirementService getService() {
        return service;
    }

    public static OverviewModel getModel() {
        return model;
    }

    public static Typeface getFont() {
        return font;
    }
}
