package org.linphone.ui.park;

import android.widget.TextView;

import java.util.Calendar;

/**
 * Tells the user, in the picker's message text, that a picked time was held at its lower or upper
 * limit.
 */
public interface OnControlMessage {
    void controlMin(TextView messText, Calendar min);

    void controlMax(TextView messText, Calendar max);
}
