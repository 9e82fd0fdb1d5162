/*
 * Checks the fake requirement service. Once built, it claims every capability and both NFC and
 * Beam on, while its version 16 fails the version check. Each goto call then turns its own flag
 * off and starts the matching settings screen.
 */
package net.dalsalix.tools.nfccheck.service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.dalsalix.tools.nfccheck.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TapkeyRequirementServiceFakeTest {

    @Test
    public void everyCapabilityAtApi16AndEachGotoFlipsItsFlag() {
        TapkeyRequirementService fake = new TapkeyRequirementServiceFake(RuntimeEnvironment.getApplication());
        assertTrue(fake.supportNFC() && fake.supportHCE() && fake.supportAAR() && fake.supportMifare());
        assertTrue(fake.isNFCEnabled() && fake.isBeamEnabled());
        assertEquals(16, fake.getAndroidVersion());
        assertEquals("16 fake", fake.getReleaseVersion());
        assertFalse(fake.hasRightAndroidVersion());

        fake.gotoNfcSettings();
        assertFalse(fake.isNFCEnabled());
        // nextStarted takes each intent off the queue, so the check after gotoPushSettings sees
        // only its own intent.
        assertEquals("android.settings.NFC_SETTINGS", TestApp.nextStarted().getAction());

        fake.gotoPushSettings();
        assertFalse(fake.isBeamEnabled());
        assertEquals("android.settings.NFCSHARING_SETTINGS", TestApp.nextStarted().getAction());
    }
}
