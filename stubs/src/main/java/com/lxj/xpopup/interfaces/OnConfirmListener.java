// Stand-in for the XPopup library: the confirm button listener.
package com.lxj.xpopup.interfaces;

/**
 * Called when the confirm button is pressed.
 */
public interface OnConfirmListener {
    void onConfirm();
}
