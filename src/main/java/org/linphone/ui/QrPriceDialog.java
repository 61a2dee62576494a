/*
 * Builds a scrollable form in code: a message, a package spinner, a block of per-package rows and
 * cancel/confirm buttons. setPrefill fills the package spinner and creates one row per package, at
 * most five, each with a sale price field, a share field and a fee spinner. Three parallel lists
 * hold these widgets by row index, while mTcList and mYfList keep the beans so spinner positions
 * can be turned back into values on submit. setPrefill must come before setEditEnabled, which only
 * reaches rows that already exist.
 */
package org.linphone.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.linphone.beans.qr.QrTcValueBean;
import org.linphone.beans.rcw.NormalValueBean;

/**
 * Sets the prices of the chosen QR codes: the package (year) they are sold with and, for each of up
 * to five packages, the sale price, the second-level share and the fee. 确定 hands the year and the
 * five (price, share) pairs and five fees to the listener, "" where a package has none.
 */
public class QrPriceDialog extends Dialog {
    private static final int ROWS = 5;
    private final TextView mTextContent;
    private final Spinner mSpinnerTc;
    private final LinearLayout mLayoutRows;
    private final List<EditText> mEditXsj = new ArrayList<>();
    private final List<EditText> mEditEjfc = new ArrayList<>();
    private final List<Spinner> mSpinnerYf = new ArrayList<>();
    private List<QrTcValueBean> mTcList = new ArrayList<>();
    private List<NormalValueBean> mYfList = new ArrayList<>();
    private OnSubmitClick mListener;

    public QrPriceDialog(Context context) {
        super(context);
        setTitle("设置价格");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mTextContent = new TextView(context);
        root.addView(mTextContent);
        mSpinnerTc = new Spinner(context);
        root.addView(mSpinnerTc);
        mLayoutRows = new LinearLayout(context);
        mLayoutRows.setOrientation(LinearLayout.VERTICAL);
        root.addView(mLayoutRows);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        buttons.addView(cancel);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> submit());
        buttons.addView(ok);
        root.addView(buttons);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(root);
        setContentView(scroll);
    }

    public QrPriceDialog setContent(String content) {
        mTextContent.setText(content);
        return this;
    }

    /**
     * The packages offered (tcList, the one whose val is tc chosen first) and the fee choices; a
     * row of price, share and fee for each package.
     */
    public QrPriceDialog setPrefill(int count, String tc, List<QrTcValueBean> tcList, List<NormalValueBean> yfList) {
        setTitle("设置价格(共" + count + "个)");
        mTcList = tcList;
        mYfList = yfList;
        List<String> tcTexts = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < tcList.size(); i++) {
            tcTexts.add(tcList.get(i).getText());
            // Every match overwrites selected, so with duplicate vals the last one is chosen. With
            // no match, the first package (0) stays selected.
            if (tcList.get(i).getVal().equals(tc)) {
                selected = i;
            }
        }
        mSpinnerTc.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, tcTexts));
        mSpinnerTc.setSelection(selected);
        List<String> yfTexts = new ArrayList<>();
        for (NormalValueBean bean : yfList) {
            yfTexts.add(bean.getText());
        }
        // Clearing the views and all three lists together keeps row i the same row in each list,
        // so a second setPrefill leaves no stale rows.
        mLayoutRows.removeAllViews();
        mEditXsj.clear();
        mEditEjfc.clear();
        mSpinnerYf.clear();
        // Rows follow the first packages in list order. With 7 packages only the first 5 get rows;
        // with 2, only 2 rows exist.
        for (int i = 0; i < Math.min(ROWS, tcList.size()); i++) {
            TextView label = new TextView(getContext());
            label.setText(tcList.get(i).getText());
            mLayoutRows.addView(label);
            LinearLayout row = new LinearLayout(getContext());
            mEditXsj.add(edit(row, "销售价", "sdxsj" + (i + 1)));
            mEditEjfc.add(edit(row, "二级分成", "sdejfc" + (i + 1)));
            Spinner yf = new Spinner(getContext());
            yf.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, yfTexts));
            row.addView(yf);
            mSpinnerYf.add(yf);
            mLayoutRows.addView(row);
        }
        return this;
    }

    /** Which of sale price, second-level share and fee the user may change. */
    public QrPriceDialog setEditEnabled(boolean xsj, boolean ejfc, boolean yf) {
        // Rows built by a later setPrefill start enabled again, so this needs repeating after it.
        for (EditText e : mEditXsj) e.setEnabled(xsj);
        for (EditText e : mEditEjfc) e.setEnabled(ejfc);
        for (Spinner s : mSpinnerYf) s.setEnabled(yf);
        return this;
    }

    public QrPriceDialog setOnPriceListener(OnSubmitClick listener) {
        mListener = listener;
        return this;
    }

    private EditText edit(LinearLayout row, String hint, String tag) {
        EditText edit = new EditText(getContext());
        edit.setHint(hint);
        edit.setTag(tag);
        // Shows a numeric keypad with a decimal point; the text still arrives as a string and is
        // passed on as typed.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Width 0 with weight 1 splits the row's spare width evenly between the two fields, while
        // the fee spinner keeps its wrapped width.
        row.addView(edit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return edit;
    }

    private void submit() {
        // There are sixteen slots: 0 is the year, 1 to 10 hold the price and share pairs, and 11
        // to 15 hold the fees. All start as "", so missing rows pass empty strings.
        String[] v = new String[1 + 3 * ROWS];
        java.util.Arrays.fill(v, "");
        if (!mTcList.isEmpty()) {
            // Guarded because a spinner over an empty list has no selection to index.
            v[0] = mTcList.get(mSpinnerTc.getSelectedItemPosition()).getVal();
        }
        // Pair i goes to slots 1+2i and 2+2i, and its fee to 11+i. With three rows, i = 2 fills
        // slots 5, 6 and 13, while slots 7 to 10, 14 and 15 stay "".
        for (int i = 0; i < mEditXsj.size(); i++) {
            v[1 + 2 * i] = mEditXsj.get(i).getText().toString();
            v[2 + 2 * i] = mEditEjfc.get(i).getText().toString();
            int yf = mSpinnerYf.get(i).getSelectedItemPosition();
            // A fee spinner with no selection reports a negative position, which maps to "" rather
            // than an index error.
            v[1 + 2 * ROWS + i] = yf >= 0 && yf < mYfList.size() ? mYfList.get(yf).getVal() : "";
        }
        if (mListener != null) {
            mListener.onSubmit(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15]);
        }
        dismiss();
    }

    public interface OnSubmitClick {
        void onSubmit(String id, String ncz, String acz, String bcz, String ccz, String dcz, String price1, String price2,
                      String price3, String price4, String price5, String price6, String price7, String price8,
                      String price9, String price10);
    }
}
