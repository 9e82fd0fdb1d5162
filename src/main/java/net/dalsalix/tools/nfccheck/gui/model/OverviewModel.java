/*
 * Holds the NFC-related state of one device check in plain fields and notifies the registered
 * listeners synchronously, on the caller's thread, after most setters store a new value. Views
 * read the fields back through the getters inside their callback, so a listener sees every value
 * set before the notifying call.
 */
package net.dalsalix.tools.nfccheck.gui.model;

import java.util.ArrayList;

public class OverviewModel {

    /**
     * Listeners are kept in registration order until removed; adding the same one twice makes it
     * fire twice per update.
     */
    private final ArrayList<ModelUpdateListener> listener = new ArrayList<>();

    /**
     * -1 means no version has been set yet; no getter reads it back, and it only appears in
     * toString.
     */
    private int androidVersion = -1;
    private boolean nfcEnabled = false;
    private boolean rightVersion = false;
    private boolean nfcSupport = false;
    private boolean hceSupport = false;
    private boolean aarSupport = false;
    private boolean mifareSupport = false;
    /**
     * Shown as the release text until setRelease replaces it.
     */
    private String release = "n.a.";
    private boolean pushEnabled = false;

    public void addListener(ModelUpdateListener listener) {
        this.listener.add(listener);
    }

    public void removeListener(ModelUpdateListener listener) {
        this.listener.remove(listener);
    }

    /**
     * Calls each listener in registration order and returns only after all have run; a listener
     * that throws stops the loop for the listeners after it.
     */
    private void informListener() {
        for (ModelUpdateListener listener : this.listener) {
            listener.onModelUpdate();
        }
    }

    public boolean isAarSupport() {
        return aarSupport;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
        informListener();
    }

    /**
     * Stores without notifying; listeners pick up the value only at the next call of a notifying
     * setter.
     */
    public void setAarSupport(boolean aarSupport) {
        this.aarSupport = aarSupport;
    }

    public boolean isRightVersion() {
        return rightVersion;
    }

    public void setRightVersion(boolean rightVersion) {
        this.rightVersion = rightVersion;
        informListener();
    }

    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
        informListener();
    }

    public boolean isNfcSupport() {
        return nfcSupport;
    }

    public void setNfcSupport(boolean nfcSupport) {
        this.nfcSupport = nfcSupport;
        informListener();
    }

    public boolean isHceSupport() {
        return hceSupport;
    }

    public void setHceSupport(boolean hceSupport) {
        this.hceSupport = hceSupport;
        informListener();
    }

    public boolean isNfcEnabled() {
        return nfcEnabled;
    }

    public void setNfcEnabled(boolean nfcEnabled) {
        this.nfcEnabled = nfcEnabled;
        informListener();
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
        informListener();
    }

    public boolean isMifareSupport() {
        return mifareSupport;
    }

    /**
     * Like setAarSupport, this stores without notifying, so the new value reaches views only with
     * a later notification.
     */
    public void setMifareSupport(boolean mifareSupport) {
        this.mifareSupport = mifareSupport;
    }

    /**
     * Lists only six of the nine fields; AAR, MIFARE and push state are left out.
     */
    @Override
    public String toString() {
        return "OverviewModel{" +
                "androidVersion=" + androidVersion +
                ", rightVersion=" + rightVersion +
                ", nfcSupport=" + nfcSupport +
                ", hceSupport=" + hceSupport +
                ", nfcEnabled=" + nfcEnabled +
                ", release='" + release + '\'' +
                '}';
    }
}
