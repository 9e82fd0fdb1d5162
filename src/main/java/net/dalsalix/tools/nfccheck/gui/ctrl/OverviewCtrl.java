/*
 * Runs the main screen: it shows the overview layout and lets an expandable details section open
 * and close. Taps on its links become browser intents or jumps to the system NFC and Beam
 * settings. The shared model, service and analytics wrapper come from the application's static
 * getters in onCreate. The NFC and Beam flags in the model are refreshed at every resume and, from
 * API 18 on, whenever the adapter state broadcast arrives; each switch from off to on is reported
 * once to analytics. The receiver is registered in onCreate and unregistered in onDestroy under
 * the same API check, so the two calls stay paired.
 */
package net.dalsalix.tools.nfccheck.gui.ctrl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import net.cachapa.expandablelayout.ExpandableLayout;
import net.dalsalix.tools.nfccheck.NFCCheckApplication;
import net.dalsalix.tools.nfccheck.R;
import net.dalsalix.tools.nfccheck.gui.model.OverviewModel;
import net.dalsalix.tools.nfccheck.service.GoogleAnalyticsService;
import net.dalsalix.tools.nfccheck.service.TapkeyRequirementService;

public class OverviewCtrl extends AppCompatActivity implements View.OnClickListener {
    private OverviewModel model;
    private GoogleAnalyticsService googleAnalyticsService;
    private TapkeyRequirementService service;
    private View content;
    private ExpandableLayout detailsLayout;
    private TextView moreDetailsTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        service = NFCCheckApplication.getService();
        googleAnalyticsService = NFCCheckApplication.getGoogleAnalyticsService();
        model = NFCCheckApplication.getModel();

        if (content == null)
            content = View.inflate(this, R.layout.overview, null);

        setContentView(content);

        detailsLayout = (ExpandableLayout) findViewById(R.id.details_view);
        moreDetailsTextView = (TextView) findViewById(R.id.overview_moreDetails);

        // The five detail views share this activity as their listener, and onClick tells them
        // apart by id.
        detailsLayout.findViewById(R.id.details_beam_enable).setOnClickListener(this);
        detailsLayout.findViewById(R.id.details_beam_info).setOnClickListener(this);
        detailsLayout.findViewById(R.id.details_hce_info).setOnClickListener(this);
        detailsLayout.findViewById(R.id.details_aar_info).setOnClickListener(this);
        detailsLayout.findViewById(R.id.details_mifare_info).setOnClickListener(this);

        // the adapter state broadcast is only available from API 18 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sends the event only when the service now reports on while the model still says off, so
        // it fires on a change and not on every resume. For example, model false with NFC on gives
        // one event and sets the model true; the next resume finds both true and sends nothing.
        if (service.isNFCEnabled() && !model.isNfcEnabled()) {
            googleAnalyticsService.sendNFCEnabledDuringApp();
        }

        model.setNfcEnabled(service.isNFCEnabled());

        if (service.isBeamEnabled() && !model.isPushEnabled()) {
            googleAnalyticsService.sendBeamEnabledDuringApp();
        }

        model.setPushEnabled(service.isBeamEnabled());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Uses the same API check as onCreate, since unregistering a receiver that was never
        // registered throws an IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            unregisterReceiver(receiver);
        }
    }

    // keeps the model in sync while the nfc state is switched, either in app or by another app.
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an action is ignored, because a switch on a null string would
            // throw a NullPointerException.
            if (intent == null || intent.getAction() == null) return;
            switch (intent.getAction()) {
                case NfcAdapter.ACTION_ADAPTER_STATE_CHANGED:
                    // Reports a switch to on as onResume does before updating the model, so a change
                    // that arrived here is reported once and not again by onResume.
                    if (service.isNFCEnabled() && !model.isNfcEnabled()) {
                        googleAnalyticsService.sendNFCEnabledDuringApp();
                    }
                    model.setNfcEnabled(service.isNFCEnabled());
                    if (service.isBeamEnabled() && !model.isPushEnabled()) {
                        googleAnalyticsService.sendBeamEnabledDuringApp();
                    }
                    model.setPushEnabled(service.isBeamEnabled());
                    break;
            }
        }
    };

    /**
     * Reads the current state first, so one handler toggles both ways. When expanded, it collapses
     * and shows the more-details label with a down arrow; otherwise it expands and shows the
     * less-details label with an up arrow.
     */
    public void moreDetails(View view) {
        if (detailsLayout.isExpanded()) {
            moreDetailsTextView.setText(R.string.more_details);
            moreDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_down_16dp, null), null);
            detailsLayout.collapse();

        } else {
            moreDetailsTextView.setText(R.string.less_details);
            moreDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_up_16dp, null), null);
            detailsLayout.expand();
        }
    }

    /**
     * Logs the click to analytics, then opens the info link returned by the service in whatever
     * app handles ACTION_VIEW for that URI.
     */
    public void tapkeyInfo(View view) {
        NFCCheckApplication.getGoogleAnalyticsService().clickedTapkeyInfo();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(service.getTapkeyUrl()));
        startActivity(browserIntent);
    }

    public void tapkeyDiscountedShop(View view) {
        NFCCheckApplication.getGoogleAnalyticsService().clickedTapkeyDiscountedShop();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(service.getDiscountedTapkeyShopUrl()));
        startActivity(browserIntent);
    }

    public void toggleNfc(View view) {
        service.gotoNfcSettings();
    }

    @Override
    public void onClick(View v) {
        // Ids other than the five registered in onCreate fall through and do nothing. Settings are
        // opened through the service, while the info entries build ACTION_VIEW intents from URLs
        // the service supplies.
        switch (v.getId()) {
            case R.id.details_beam_enable:
                service.gotoPushSettings();
                break;
            case R.id.details_beam_info:
                Intent beamIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(service.getBeamUrl()));
                startActivity(beamIntent);
                break;
            case R.id.details_hce_info:
                Intent hceIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(service.getHceUrl()));
                startActivity(hceIntent);
                break;
            case R.id.details_aar_info:
                Intent aarIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(service.getAarUrl()));
                startActivity(aarIntent);
                break;
            case R.id.details_mifare_info:
                Intent mifareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(service.getMifareUrl()));
                startActivity(mifareIntent);
                break;
        }
    }

}
