package org.linphone.ui.park;

/**
 * Told which button of the date dialog was pressed.
 */
public interface OnSubmitCallbackListener {
    void onSubmit(int which);
}
