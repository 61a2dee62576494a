/* Stand-in for the parkingwang vehicle plate keyboard (not the library's code): a key pad shown at the bottom of the
 * activity while a field of the attached InputView is selected; its keys fill the fields (see engine.KeyboardEngine). */
package com.parkingwang.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import com.parkingwang.keyboard.engine.KeyboardEngine;
import com.parkingwang.keyboard.view.InputView;

import java.util.List;

public class PopupKeyboard {
    private final Context mContext;
    private final KeyboardEngine mEngine = new KeyboardEngine();
    private final GridLayout mKeyPad;
    private KeyboardInputController mController;
    private InputView mInputView;

    public PopupKeyboard(Context context) {
        mContext = context;
        mKeyPad = new GridLayout(context);
        mKeyPad.setColumnCount(10);
        mKeyPad.setBackgroundColor(Color.LTGRAY);
    }

    public void attach(InputView inputView, Activity activity) {
        mInputView = inputView;
        mController = new KeyboardInputController(inputView, () -> show(activity));
    }

    public KeyboardInputController getController() {
        return mController;
    }

    public KeyboardEngine getKeyboardEngine() {
        return mEngine;
    }

    private void show(Activity activity) {
        fillKeys();
        if (mKeyPad.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mKeyPad, lp);
        }
    }

    /**
     * Each key is a plain Button, ten to a row, and the whole pad is rebuilt from the engine after
     * every press. The library's keyboard instead draws its own keyboard view.
     */
    private void fillKeys() {
        mKeyPad.removeAllViews();
        List<String> keys = mEngine.keys(mInputView.getSelectedIndex());
        keys.add("删除");
        for (String key : keys) {
            Button button = new Button(mContext);
            button.setText(key);
            button.setMinWidth(0);
            button.setMinimumWidth(0);
            button.setOnClickListener(v -> {
                mController.onKey("删除".equals(key) ? null : key);
                if (mKeyPad.getParent() != null) fillKeys();
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            mKeyPad.addView(button, lp);
        }
    }

    public void dismiss(Activity activity) {
        if (mKeyPad.getParent() != null) ((ViewGroup) mKeyPad.getParent()).removeView(mKeyPad);
    }
}
