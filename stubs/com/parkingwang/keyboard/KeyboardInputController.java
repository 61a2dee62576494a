/* Stand-in for the parkingwang vehicle plate keyboard (not the library's code): reports the InputView's changes to the
 * listeners and switches between normal and new-energy plates through the lock-type button. */
package com.parkingwang.keyboard;

import android.view.View;
import android.widget.TextView;

import com.parkingwang.keyboard.view.InputView;

import java.util.ArrayList;
import java.util.List;

public class KeyboardInputController {
    private final InputView mInputView;
    private final List<OnInputChangedListener> mListeners = new ArrayList<>();
    private boolean mDebug;

    KeyboardInputController(InputView inputView, Runnable onSelect) {
        mInputView = inputView;
        inputView.setListeners(() -> changed(), () -> completed(true), onSelect);
    }

    public KeyboardInputController setDebugEnabled(boolean debug) {
        mDebug = debug;
        return this;
    }

    public KeyboardInputController bindLockTypeProxy(ButtonProxyImpl proxy) {
        proxy.mButton.setOnClickListener(v -> {
            mInputView.setNewEnergy(!mInputView.isNewEnergy());
            proxy.onNumberTypeChanged(mInputView.isNewEnergy());
            changed();
        });
        proxy.onNumberTypeChanged(mInputView.isNewEnergy());
        return this;
    }

    public KeyboardInputController addOnInputChangedListener(OnInputChangedListener listener) {
        mListeners.add(listener);
        return this;
    }

    /** A key of the keyboard was pressed (null for delete). */
    void onKey(String key) {
        boolean wasCompleted = mInputView.isCompleted();
        if (key == null) mInputView.delete();
        else mInputView.input(key);
        if (key != null && !wasCompleted && mInputView.isCompleted()) completed(false);
    }

    private void changed() {
        if (mDebug) android.util.Log.d("KeyboardInputController", "number " + mInputView.getNumber());
        for (OnInputChangedListener l : mListeners) l.onChanged(mInputView.getNumber(), mInputView.isCompleted());
    }

    private void completed(boolean auto) {
        for (OnInputChangedListener l : mListeners) l.onCompleted(mInputView.getNumber(), auto);
    }

    /** The button that switches the plate type; told the new type (true: new-energy). */
    public static class ButtonProxyImpl {
        final View mButton;

        public ButtonProxyImpl(View button) {
            mButton = button;
        }

        public void onNumberTypeChanged(boolean numberType) {
            if (mButton instanceof TextView) ((TextView) mButton).setText(numberType ? "新能源" : "普通车牌");
        }
    }
}
