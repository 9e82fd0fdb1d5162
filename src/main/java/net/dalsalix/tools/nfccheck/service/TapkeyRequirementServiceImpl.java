/*
 * Answers the requirement questions from the running device: hardware features come from
 * PackageManager, switch states from the default NfcAdapter, and versions from Build. The two goto
 * methods open system settings screens through the held Context with FLAG_ACTIVITY_NEW_TASK, which
 * Android requires when an activity is started from a non-Activity context. The URL getters only
 * read string resources. The version checks go through getAndroidVersion, so a subclass can change
 * them, while supportHCE and isBeamEnabled read SDK_INT directly.
 */
package net.dalsalix.tools.nfccheck.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Build;

import net.dalsalix.tools.nfccheck.R;

public class TapkeyRequirementServiceImpl implements TapkeyRequirementService {

    private static final int TAPKEY_REQUIRED_API_LEVEL = Build.VERSION_CODES.KITKAT;
    private final PackageManager packageManager;
    private final Context context;

    public TapkeyRequirementServiceImpl(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    @Override
    public boolean supportHCE() {
        // The API check comes first, so devices below KitKat report false without querying the HCE
        // feature.
        return Build.VERSION.SDK_INT >= TAPKEY_REQUIRED_API_LEVEL && packageManager.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    }

    @Override
    public boolean supportNFC() {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    @Override
    public boolean supportAAR() {
        // AAR needs API 14; for example, API 16 gives true.
        return getAndroidVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    @Override
    public boolean supportMifare() {
        // Asks the package manager for the com.nxp.mifare system feature name rather than for a
        // platform constant.
        return context.getPackageManager().hasSystemFeature("com.nxp.mifare");
    }

    @Override
    public boolean isBeamEnabled() {
        if (this.supportNFC()) {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
            // The checks short-circuit in order: a missing adapter gives false, and
            // isNdefPushEnabled is called only from Jelly Bean on, where it exists.
            return nfcAdapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && nfcAdapter.isNdefPushEnabled();
        } else {
            return false;
        }
    }

    @Override
    public void gotoPushSettings() {
        Intent myIntent = new Intent("android.settings.NFCSHARING_SETTINGS");
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);
    }

    @Override
    public boolean isNFCEnabled() {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        // getDefaultAdapter returns null on devices without NFC, which yields false here.
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

    @Override
    public void gotoNfcSettings() {
        Intent myIntent;
        // The dedicated NFC settings action is used from Jelly Bean on, and older releases fall
        // back to the wireless settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            myIntent = new Intent("android.settings.NFC_SETTINGS");
        } else {
            myIntent = new Intent("android.settings.WIRELESS_SETTINGS");
        }
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);
    }

    @Override
    public boolean hasRightAndroidVersion() {
        // Uses the same threshold as TAPKEY_REQUIRED_API_LEVEL (KitKat, API 19), but reads the
        // version through getAndroidVersion. API 18 gives false, and 19 or above gives true.
        return getAndroidVersion() >= Build.VERSION_CODES.KITKAT;
    }

    @Override
    public String getReleaseVersion() {
        String version = Build.VERSION.RELEASE;
        if (version == null) {
            version = "N.A.";
        }
        return version;
    }

    @Override
    public int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getTapkeyUrl() {
        return context.getResources().getString(R.string.tapkey_ad_button_learn_more_href);
    }

    @Override
    public String getDiscountedTapkeyShopUrl() {
        return context.getResources().getString(R.string.tapkey_ad_button_15_off_href);
    }

    @Override
    public String getHceUrl() {
        return context.getResources().getString(R.string.detail_hce_href);
    }

    @Override
    public String getAarUrl() {
        return context.getResources().getString(R.string.detail_aar_href);
    }

    @Override
    public String getBeamUrl() {
        return context.getResources().getString(R.string.detail_beam_href);
    }

    @Override
    public String getMifareUrl() {
        return context.getResources().getString(R.string.detail_mifare_href);
    }

}
