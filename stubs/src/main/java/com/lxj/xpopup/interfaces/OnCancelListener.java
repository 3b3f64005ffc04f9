// Stand-in for the XPopup library: the cancel button listener.
package com.lxj.xpopup.interfaces;

/**
 * Called when the cancel button is pressed.
 */
public interface OnCancelListener {
    void onCancel();
}
