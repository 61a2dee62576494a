/* Stand-in for the parkingwang vehicle plate keyboard (not the library's code): told of each change of the plate. */
package com.parkingwang.keyboard;

public interface OnInputChangedListener {
    void onChanged(String number, boolean isCompleted);

    /** All fields are filled: by the keyboard (isAutoCompleted false) or by InputView.updateNumber (true). */
    void onCompleted(String number, boolean isAutoCompleted);
}
