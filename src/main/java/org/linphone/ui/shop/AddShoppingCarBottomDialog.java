package org.linphone.ui.shop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.beans.shop.ShopSptcBean;
import org.linphone.ui.AddReduceCountLayout;
import org.linphone.utils.LtBaseUtils;

/**
 * Bottom sheet of the goods detail for "加入购物车" and "购买": the goods picture, name and price,
 * the sets (套餐) to choose from when the goods has any, and the quantity. Its one button reports
 * onNormalClick without sets, or onTcClick with the id of the chosen set.
 */
public class AddShoppingCarBottomDialog extends Dialog {

    private final ImageView mImg;
    private final TextView mTextTitle;
    private final TextView mTextJg;
    private final RadioGroup mGroupTc;
    private final AddReduceCountLayout mCount;
    private final List<ShopSptcBean> mSets = new ArrayList<>();
    private OnItemClickListener mListener;

    public AddShoppingCarBottomDialog(Context context) {
        super(context, R.style.BottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_shopping_car, null);
        setContentView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(params);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        mImg = view.findViewById(R.id.dialog_add_shopping_car_img);
        mTextTitle = view.findViewById(R.id.dialog_add_shopping_car_text_title);
        mTextJg = view.findViewById(R.id.dialog_add_shopping_car_text_jg);
        mGroupTc = view.findViewById(R.id.dialog_add_shopping_car_radio_group);
        mCount = view.findViewById(R.id.dialog_add_shopping_car_count);
        mCount.setOnCountClickListener((v, count) -> {
        });
        mGroupTc.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId >= 0 && checkedId < mSets.size()) {
                mTextJg.setText("￥" + LtBaseUtils.formatMoney(mSets.get(checkedId).getTcjg()));
            }
        });
        view.findViewById(R.id.dialog_add_shopping_car_btn_buy).setOnClickListener(v -> {
            if (mListener == null) return;
            int checked = mGroupTc.getCheckedRadioButtonId();
            if (mSets.isEmpty()) {
                mListener.onNormalClick(this, v);
            } else if (checked >= 0 && checked < mSets.size()) {
                mListener.onTcClick(this, v, mSets.get(checked).getId());
            }
        });
    }

    /** Goods without sets: one price. */
    public void setData(String mc, double jg, int sl, String img) {
        mSets.clear();
        mGroupTc.removeAllViews();
        mGroupTc.setVisibility(View.GONE);
        mTextTitle.setText(mc);
        mTextJg.setText("￥" + LtBaseUtils.formatMoney(jg));
        mCount.setCount(sl);
        Glide.with(getContext()).load(img).into(mImg);
    }

    /** Goods with sets: one choice per set, the one at selected checked. */
    public void setTcData(String mc, int sl, String img, ArrayList<ShopSptcBean> sets, int selected) {
        mSets.clear();
        mSets.addAll(sets);
        mGroupTc.clearCheck();
        mGroupTc.removeAllViews();
        mGroupTc.setVisibility(View.VISIBLE);
        for (int i = 0; i < sets.size(); i++) {
            RadioButton rb = new RadioButton(getContext());
            // The button's id is its index in the sets, as the checked-change listener reads it.
            rb.setId(i);
            rb.setText(sets.get(i).getTcmc());
            mGroupTc.addView(rb);
        }
        mTextTitle.setText(mc);
        mCount.setCount(sl);
        Glide.with(getContext()).load(img).into(mImg);
        mGroupTc.check(selected);
    }

    /** The quantity chosen (at least 1). */
    public int getSl() {
        return mCount.getCount();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onNormalClick(AddShoppingCarBottomDialog dialog, View v);

        void onTcClick(AddShoppingCarBottomDialog dialog, View v, int which);
    }
}
