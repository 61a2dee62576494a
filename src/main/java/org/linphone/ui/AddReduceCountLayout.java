/*
 * A counter view that inflates an edit box between add and reduce buttons. Each button press
 * rewrites the box and reports the new value to a registered OnCountClickListener. The reduce
 * button never takes the count below 1, and it is disabled and greyed whenever a press leaves the
 * value at 1. getCount and setCount read and write the box directly for callers.
 */
package org.linphone.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.ltlinphone.R;

public class AddReduceCountLayout extends LinearLayout implements View.OnClickListener {
    private View mView;

    //增减的Button
    private TextView mBtnAdd;
    private TextView mBtnReduce;
    //增减的编辑框
    private EditText mEditCount;

    private OnCountClickListener mListener;
    public AddReduceCountLayout(Context context) {
        this(context,null);
    }

    public AddReduceCountLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Every constructor chains here, so the child layout is inflated exactly once per instance.
     */
    public AddReduceCountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without a parent and then added below, so the inflated layout becomes this
        // LinearLayout's child.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.add_reduce_count,null);

        mEditCount = mView.findViewById(R.id.add_reduce_count_edit_count);
        mBtnAdd = mView.findViewById(R.id.add_reduce_count_btn_add);
        mBtnAdd.setOnClickListener(this);

        mBtnReduce = mView.findViewById(R.id.add_reduce_count_btn_reduce);
        mBtnReduce.setOnClickListener(this);

        addView(mView);
    }

    @Override
    public void onClick(View view) {
        int count;
        try {
            // A blank or non-numeric box is treated as 1, so add then shows 2 and reduce shows 1.
            count = Integer.valueOf(mEditCount.getText().toString());
        } catch (NumberFormatException e) {
            count = 1;
        }
        switch (view.getId()){
            case R.id.add_reduce_count_btn_add:
                count++;
                String now = String.valueOf(count);
                mEditCount.setText(now);
                // After an increase the value is at least 2, so reduce is re-enabled.
                setBtnReduceEnable(true);
                // The listener must be set before the first click; it receives the clicked button
                // and the new count.
                mListener.onCount(view,Integer.valueOf(now));

                break;
            case R.id.add_reduce_count_btn_reduce:
                // Clamped at 1: from 5 it becomes 4, while from 1 or an unparseable box it stays
                // 1.
                count = Math.max(count - 1, 1);
                now = String.valueOf(count);
                mEditCount.setText(now);
                if (count == 1){
                    setBtnReduceEnable(false);
                }
                mListener.onCount(view,Integer.valueOf(now));
                break;
        }
    }

    /**
     * Reading also refreshes state: an empty box or "1" is normalised to "1" with reduce disabled,
     * and any other text is parsed with reduce enabled.
     */
    public int getCount(){
        int count = 1;
        String c = mEditCount.getText().toString();
        if (TextUtils.isEmpty(c) || c.equals("1")){
            mEditCount.setText("1");
            count = 1;
            setBtnReduceEnable(false);
        }else {
            count = Integer.valueOf(c);
            setBtnReduceEnable(true);
        }
        return count;
    }

    /**
     * Only the text changes; button enablement stays as it was until getCount or a click.
     */
    public void setCount(int count) {
        String c = String.valueOf(count);
        mEditCount.setText(c);
    }

    /**
     * Enabled buttons use colorD and disabled ones colorE.
     */
    public void setBtnReduceEnable(boolean isEnable){
        mBtnReduce.setEnabled(isEnable);
        if(isEnable){
            mBtnReduce.setTextColor(ContextCompat.getColor(getContext(),R.color.colorD));
        }else {
            mBtnReduce.setTextColor(ContextCompat.getColor(getContext(),R.color.colorE));
        }
    }

    public void setBtnAddEnable(boolean isEnable){
        mBtnAdd.setEnabled(isEnable);
        if(isEnable){
            mBtnAdd.setTextColor(ContextCompat.getColor(getContext(),R.color.colorD));
        }else {
            mBtnAdd.setTextColor(ContextCompat.getColor(getContext(),R.color.colorE));
        }
    }

    public void clearEditFocus(){
        mEditCount.setSelected(false);
        mEditCount.clearFocus();
    }

    public void setOnCountClickListener(OnCountClickListener listener){
        this.mListener = listener;
    }

    public interface OnCountClickListener{
        void onCount(View view,int count);
    }
}
