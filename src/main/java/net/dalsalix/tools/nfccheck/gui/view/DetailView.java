/*
 * Shows one status row per NFC feature, plus the Android release text, drawn from the
 * application's shared model. After inflation the view registers itself as a model listener and
 * looks up its child views. Every model notification then redraws all rows at once from the
 * current getters, and detaching from the window unregisters the view. Nothing is drawn at
 * inflation, so the rows keep their layout contents until the first notification arrives. When the
 * application returns no model, the view never registers and never redraws.
 */
package net.dalsalix.tools.nfccheck.gui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dalsalix.tools.nfccheck.NFCCheckApplication;
import net.dalsalix.tools.nfccheck.R;
import net.dalsalix.tools.nfccheck.gui.model.ModelUpdateListener;
import net.dalsalix.tools.nfccheck.gui.model.OverviewModel;

public class DetailView extends LinearLayout implements ModelUpdateListener {

    private TextView nfcText;
    private TextView hceText;
    private TextView aarText;
    private TextView mifareText;
    private TextView avValue;
    private TextView beamText;
    private Button beamEnable;
    private ImageView nfcIcon;
    private ImageView hceIcon;
    private ImageView aarIcon;
    private ImageView mifareIcon;
    private ImageView beamIcon;
    private ImageView beamInfo;
    private OverviewModel model;

    public DetailView(Context context) {
        super(context);
    }

    public DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // refreshView uses the child fields that are set below, so it works only once this method
        // has finished the lookups.
        model = NFCCheckApplication.getModel();
        if (model != null) {
            model.addListener(this);
        }
        nfcText = (TextView) findViewById(R.id.details_nfc_text);
        hceText = (TextView) findViewById(R.id.details_hce_text);
        aarText = (TextView) findViewById(R.id.details_aar_text);
        mifareText = (TextView) findViewById(R.id.details_mifare_text);
        avValue = (TextView) findViewById(R.id.details_av_value);
        beamText = (TextView) findViewById(R.id.details_beam_text);
        beamEnable = (Button) findViewById(R.id.details_beam_enable);
        nfcIcon = (ImageView) findViewById(R.id.details_nfc_status);
        hceIcon = (ImageView) findViewById(R.id.details_hce_status);
        aarIcon = (ImageView) findViewById(R.id.details_aar_status);
        mifareIcon = (ImageView) findViewById(R.id.details_mifare_status);
        beamIcon = (ImageView) findViewById(R.id.details_beam_status);
        beamInfo = (ImageView) findViewById(R.id.details_beam_info);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The screen is gone; the shared model outlives it and must not hold it.
        if (model != null) {
            model.removeListener(this);
        }
    }

    /**
     * Every row is a two-way choice on one getter: a green check icon and positive text when true,
     * a red cross and negative text when false. Each call sets every row again, so the result
     * depends only on the model's current state and not on earlier updates.
     */
    private void refreshView() {

        // NFC
        if (model.isNfcEnabled()) {
            nfcIcon.setImageResource(R.drawable.ic_done_green_24dp);
            nfcText.setText(R.string.detail_nfc_enabled);
        } else {
            nfcIcon.setImageResource(R.drawable.ic_close_red_16dp);
            nfcText.setText(R.string.detail_nfc_disabled);
        }

        // HCE
        if (model.isHceSupport()) {
            hceIcon.setImageResource(R.drawable.ic_done_green_24dp);
            hceText.setText(R.string.detail_hce_yes);
        } else {
            hceIcon.setImageResource(R.drawable.ic_close_red_16dp);
            hceText.setText(R.string.detail_hce_no);
        }

        // AAR
        if (model.isAarSupport()) {
            aarIcon.setImageResource(R.drawable.ic_done_green_24dp);
            aarText.setText(R.string.detail_aar_yes);
        } else {
            aarIcon.setImageResource(R.drawable.ic_close_red_16dp);
            aarText.setText(R.string.detail_aar_no);
        }

        // BEAM
        if (model.isPushEnabled()) {
            beamIcon.setImageResource(R.drawable.ic_done_green_24dp);
            beamText.setText(R.string.detail_beam_enabled);
            // With Beam already on, the enable button is hidden and the info icon takes its place.
            beamEnable.setVisibility(GONE);
            beamInfo.setVisibility(VISIBLE);
        } else {
            beamIcon.setImageResource(R.drawable.ic_close_red_16dp);
            beamText.setText(R.string.detail_beam_disabled);
            // The enable button is offered only when Beam is off but NFC is on. For example,
            // pushEnabled false with nfcEnabled true shows the button, while both false hides both
            // the button and the info icon.
            if (model.isNfcEnabled()) {
                beamEnable.setVisibility(VISIBLE);
                beamInfo.setVisibility(GONE);
            } else {
                beamEnable.setVisibility(GONE);
                beamInfo.setVisibility(GONE);
            }
        }

        // MIFARE
        if (model.isMifareSupport()) {
            mifareIcon.setImageResource(R.drawable.ic_done_green_24dp);
            mifareText.setText(R.string.detail_mifare_yes);
        } else {
            mifareIcon.setImageResource(R.drawable.ic_close_red_16dp);
            mifareText.setText(R.string.detail_mifare_no);
        }

        // The release text comes straight from the model, which holds n.a. until setRelease runs.
        avValue.setText(model.getRelease());
    }

    @Override
    public void onModelUpdate() {
        // Runs refreshView on the thread that called the model's setter. Android allows view
        // changes only on the thread that created the view hierarchy, so the setters must be
        // called there.
        refreshView();
    }
}
