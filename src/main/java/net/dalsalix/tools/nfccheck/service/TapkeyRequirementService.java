package net.dalsalix.tools.nfccheck.service;

/**
 * Device capability checks and the settings and link targets used by the NFC check screens.
 */
public interface TapkeyRequirementService {

    // HCE support
    public boolean supportHCE();

    // NFC support
    public boolean supportNFC();

    // AAR support needs Android 4.0 (API level 14)
    public boolean supportAAR();

    // MIFARE support
    public boolean supportMifare();

    // BEAM enabled?
    public boolean isBeamEnabled();

    // Goto push settings
    public void gotoPushSettings();

    // NFC enabled?
    public boolean isNFCEnabled();

    // Goto NFC settings
    public void gotoNfcSettings();

    // right Android version?
    public boolean hasRightAndroidVersion();

    // Android version
    public int getAndroidVersion();

    // Android release version
    public String getReleaseVersion();

    /**
     * The URL getters return values from string resources.
     */
    public String getTapkeyUrl();

    public String getDiscountedTapkeyShopUrl();

    public String getHceUrl();

    public String getAarUrl();

    public String getBeamUrl();

    public String getMifareUrl();

}
