/*
 * Summarises NFC state as one icon, one message and two optional links, drawn from the
 * application's shared model. After inflation it registers an anonymous listener that redraws on
 * every model notification, keeps that listener so it can be unregistered on detach, and looks up
 * its child views. Nothing is drawn until the first notification, and without a model the view
 * never registers.
 */
package net.dalsalix.tools.nfccheck.gui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import net.dalsalix.tools.nfccheck.NFCCheckApplication;
import net.dalsalix.tools.nfccheck.R;
import net.dalsalix.tools.nfccheck.gui.model.ModelUpdateListener;
import net.dalsalix.tools.nfccheck.gui.model.OverviewModel;

public class OverviewView extends ScrollView {

    private ImageView icon;
    private TextView text;
    private TextView moreDetails;
    private TextView toggleNFC;
    private OverviewModel model;
    private ModelUpdateListener listener;

    public OverviewView(Context context) {
        super(context);
    }

    public OverviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        model = NFCCheckApplication.getModel();
        if (model != null) {
            // The listener is kept so that it is removed again when the view leaves its window.
            listener = new ModelUpdateListener() {
                @Override
                public void onModelUpdate() {
                    refreshView();
                }
            };
            model.addListener(listener);
        }
        text = (TextView) findViewById(R.id.overview_text);
        moreDetails = (TextView) findViewById(R.id.overview_moreDetails);
        toggleNFC = (TextView) findViewById(R.id.overview_toggleNFC);
        icon = (ImageView) findViewById(R.id.overview_icon);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The screen is gone; the shared model outlives it and must not hold it.
        if (model != null) {
            // listener is set together with model in onFinishInflate, so it is non-null whenever
            // this branch runs.
            model.removeListener(listener);
        }
    }

    /**
     * Picks one of three states, checked in order: missing NFC hardware support wins over
     * everything, then NFC switched off, then NFC on. For example, nfcSupport true and nfcEnabled
     * false shows the alert icon with both the details link and the toggle link visible.
     */
    private void refreshView() {
        // scenario no support for the NFC feature
        if (!model.isNfcSupport()) {
            setNoNFCSupport();
        } else if (!model.isNfcEnabled()) {
            setNFCDisabled();
        } else {
            setNFCEnabled();
        }
    }

    private void setNoNFCSupport() {
        toggleNFC.setVisibility(GONE);
        moreDetails.setVisibility(GONE);
        text.setText(R.string.overview_text_nfc_no);
        icon.setImageResource(R.drawable.ic_close_red_16dp);
    }

    /**
     * NFC is already on, so only the details link stays and the toggle link is hidden.
     */
    private void setNFCEnabled() {
        moreDetails.setVisibility(VISIBLE);
        toggleNFC.setVisibility(GONE);
        text.setText(R.string.overview_text_nfc_en);
        icon.setImageResource(R.drawable.ic_done_green_24dp);
    }

    private void setNFCDisabled() {
        moreDetails.setVisibility(VISIBLE);
        toggleNFC.setVisibility(VISIBLE);
        text.setText(R.string.overview_text_nfc_dis);
        icon.setImageResource(R.drawable.ic_alert_circled_accent_24dp);
    }

}
