package net.dalsalix.tools.nfccheck.gui.ctrl;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import net.dalsalix.tools.nfccheck.R;

/**
 * This Controller shows the detail view of the frame.
 */
public class DetailCtrl extends BasicCtrl {

    /**
     * Inflated once and reused on later calls to getContent.
     */
    private View content;

    @Override
    protected View getContent() {
        if (content == null)
            content = View.inflate(this, R.layout.details, null);

        return content;
    }

    /**
     * Each click handler opens the service's link in a browser; a malformed URL fails in
     * startActivity, not here.
     */
    public void clickHCE(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(service.getHceUrl()));
        startActivity(browserIntent);
    }

    public void clickAAR(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(service.getAarUrl()));
        startActivity(browserIntent);
    }

    /**
     * Click event, necessary to get information about android beam.
     * Open a new site.
     */
    public void clickPush(View view) {
        // Logs only; the link opening follows.
        Log.d("DetailCtrl", "Clocked Push");
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(service.getBeamUrl()));
        startActivity(browserIntent);
    }

    /**
     * Click event, which opens the push settings.
     */
    public void tooglePush(View view) {
        // Leaves the app for the system settings; the new state is read on the next resume.
        service.gotoPushSettings();
    }

    public void clickMifare(View view) {
        Log.d("DetailCtrl", "Clicked Mifare");
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(service.getMifareUrl()));
        startActivity(browserIntent);
    }
}
