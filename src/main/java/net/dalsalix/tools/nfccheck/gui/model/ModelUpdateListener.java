/*
 * Callback that the model invokes after a notifying setter stores a value.
 */
package net.dalsalix.tools.nfccheck.gui.model;

public interface ModelUpdateListener {

    public void onModelUpdate();

}
