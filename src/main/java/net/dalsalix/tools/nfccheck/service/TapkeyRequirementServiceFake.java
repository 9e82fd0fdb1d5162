/*
 * Variant of the real service that keeps its URLs and settings screens but fixes HCE, NFC and
 * MIFARE support to true and the Android version to JELLY_BEAN (API 16). The inherited supportAAR
 * and hasRightAndroidVersion call the overridden getAndroidVersion, so they see 16: AAR support
 * comes out true and the right-version check false.
 */
package net.dalsalix.tools.nfccheck.service;

import android.content.Context;
import android.os.Build;

public class TapkeyRequirementServiceFake extends TapkeyRequirementServiceImpl implements TapkeyRequirementService {

    private final boolean hce = true;
    private final boolean nfc = true;

    private boolean enabled = true;
    private boolean pushEnabled = true;
    private final boolean mifare = true;
    private final int av = Build.VERSION_CODES.JELLY_BEAN;

    public TapkeyRequirementServiceFake(Context context) {
        super(context);
    }

    @Override
    public boolean supportHCE() {
        return hce;
    }

    @Override
    public boolean supportNFC() {
        return nfc;
    }

    @Override
    public boolean supportMifare() {
        return mifare;
    }

    @Override
    public boolean isBeamEnabled() {
        return pushEnabled;
    }

    @Override
    public boolean isNFCEnabled() {
        return enabled;
    }

    @Override
    public void gotoNfcSettings() {
        // Flips the reported state on each call, then still opens the real settings screen, so
        // every call toggles isNFCEnabled whatever the user does there.
        enabled = !enabled;
        super.gotoNfcSettings();
    }

    @Override
    public void gotoPushSettings() {
        pushEnabled = !pushEnabled;
        super.gotoPushSettings();
    }

    @Override
    public String getReleaseVersion() {
        // Yields 16 fake from the fixed version.
        return getAndroidVersion() + " fake";
    }

    @Override
    public int getAndroidVersion() {
        return av;
    }
}
