/* Stand-in for the parkingwang vehicle plate keyboard (not the library's code): the plate's character fields in a row
 * (7, or 8 for a new-energy plate); tapping a field selects it for the PopupKeyboard. */
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputView extends LinearLayout {
    private final TextView[] mFields = new TextView[8];
    private int mSelected = -1;
    private Runnable mOnChange, mOnAutoComplete, mOnSelect;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < mFields.length; i++) {
            TextView field = new TextView(context);
            field.setGravity(Gravity.CENTER);
            field.setTextSize(18);
            field.setTextColor(Color.BLACK);
            final int index = i;
            field.setOnClickListener(v -> select(index));
            mFields[i] = field;
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(2, 0, 2, 0);
            addView(field, lp);
        }
        setNewEnergy(false);
    }

    /** Hooks for the keyboard: after any change, after updateNumber filled the plate, and when a field is selected. */
    public void setListeners(Runnable onChange, Runnable onAutoComplete, Runnable onSelect) {
        mOnChange = onChange;
        mOnAutoComplete = onAutoComplete;
        mOnSelect = onSelect;
    }

    public boolean isNewEnergy() {
        return mFields[7].getVisibility() == VISIBLE;
    }

    public void setNewEnergy(boolean newEnergy) {
        mFields[7].setVisibility(newEnergy ? VISIBLE : GONE);
        if (!newEnergy) mFields[7].setText("");
        if (mSelected >= fieldCount()) select(fieldCount() - 1);
        paint();
    }

    public int fieldCount() {
        return isNewEnergy() ? 8 : 7;
    }

    public int getSelectedIndex() {
        return mSelected;
    }

    public void select(int index) {
        mSelected = index;
        paint();
        if (mOnSelect != null) mOnSelect.run();
    }

    /** Puts a character in the selected field and selects the next one. */
    public void input(String key) {
        if (mSelected < 0) return;
        mFields[mSelected].setText(key);
        if (mSelected < fieldCount() - 1) mSelected++;
        paint();
        if (mOnChange != null) mOnChange.run();
    }

    /** Clears the selected field, or the one before it when it is empty. */
    public void delete() {
        if (mSelected < 0) return;
        if (mFields[mSelected].length() == 0 && mSelected > 0) mSelected--;
        mFields[mSelected].setText("");
        paint();
        if (mOnChange != null) mOnChange.run();
    }

    public boolean isCompleted() {
        for (int i = 0; i < fieldCount(); i++) if (mFields[i].length() == 0) return false;
        return true;
    }

    public String getNumber() {
        StringBuilder number = new StringBuilder();
        for (int i = 0; i < fieldCount(); i++) number.append(mFields[i].getText());
        return number.toString();
    }

    /** Shows the given plate; 8 characters make it a new-energy plate. */
    public void updateNumber(String number) {
        number = number == null ? "" : number;
        setNewEnergy(number.length() == 8);
        for (int i = 0; i < mFields.length; i++) mFields[i].setText(i < number.length() ? String.valueOf(number.charAt(i)) : "");
        paint();
        if (mOnChange != null) mOnChange.run();
        if (isCompleted() && mOnAutoComplete != null) mOnAutoComplete.run();
    }

    public void performFirstFieldView() {
        mFields[0].performClick();
    }

    private void paint() {
        for (int i = 0; i < mFields.length; i++) {
            GradientDrawable box = new GradientDrawable();
            box.setColor(Color.WHITE);
            box.setStroke(i == mSelected ? 4 : 2, i == mSelected ? 0xFF3296FA : Color.GRAY);
            mFields[i].setBackground(box);
        }
    }
}
