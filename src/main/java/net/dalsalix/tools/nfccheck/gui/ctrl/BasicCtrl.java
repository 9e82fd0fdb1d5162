package net.dalsalix.tools.nfccheck.gui.ctrl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dalsalix.tools.nfccheck.NFCCheckApplication;
import net.dalsalix.tools.nfccheck.R;
import net.dalsalix.tools.nfccheck.gui.model.OverviewModel;
import net.dalsalix.tools.nfccheck.gui.view.MainView;
import net.dalsalix.tools.nfccheck.service.GoogleAnalyticsService;
import net.dalsalix.tools.nfccheck.service.TapkeyRequirementService;

/**
 * This abstract class is the main class of each controller.
 * It defines the look of each site.
 */
public abstract class BasicCtrl extends Activity {

    protected OverviewModel model;
    protected GoogleAnalyticsService googleAnalyticsService;
    protected TapkeyRequirementService service;

    /**
     * Inflates the main frame, inserts the content of the site and sets the font of all items.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These come from the application statics, so the application's onCreate must have run
        // first.
        service = NFCCheckApplication.getService();
        googleAnalyticsService = NFCCheckApplication.getGoogleAnalyticsService();
        model = NFCCheckApplication.getModel();

        // The inflated root must be a MainView or the cast throws.
        MainView mainView = (MainView) View.inflate(this, R.layout.main, null);
        mainView.setContent(getContent());
        // Fonts are set after the content is inserted, so the content's text views get them too.
        setAllTypeface(mainView);
        setContentView(mainView);
    }

    /**
     * updates the buttons and text's status on the site.
     * Follows changes of the settings done by the user.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The check runs before the model is updated; reversing the order would hide every change
        // made while the app was in the background.
        if (service.isNFCEnabled() && !model.isNfcEnabled()) {
            googleAnalyticsService.sendNFCEnabledDuringApp();
        }

        // Written back on each resume so the next resume compares against the latest state.
        model.setNfcEnabled(service.isNFCEnabled());


        // Same rule as for NFC: an event only for a switch from off to on.
        if (service.isBeamEnabled() && !model.isPushEnabled()) {
            googleAnalyticsService.sendBeamEnabledDuringApp();
        }

        model.setPushEnabled(service.isBeamEnabled());
    }

    /**
     * Click event, which leads to the android settings to enable the NFC chip.
     */
    public void toogleNFC(View view) {
        service.gotoNfcSettings();
    }

    /**
     * sets the font of all items on the screen.
     */
    private void setAllTypeface(View view) {
        // Recurses only into groups with children; an empty group is neither a TextView nor
        // descended into.
        if((view instanceof ViewGroup) && (((ViewGroup)view).getChildCount() != 0)) {
            for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                setAllTypeface(((ViewGroup) view).getChildAt(i));
            }
            return;
        }

        if((view instanceof TextView ))
            ((TextView) view).setTypeface(NFCCheckApplication.getFont());
    }

    /**
     * Each subclass supplies the view placed inside the main frame.
     */
    protected abstract View getContent();
}
