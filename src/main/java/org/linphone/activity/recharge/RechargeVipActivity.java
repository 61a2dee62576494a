/*
 * Shows the purchased items passed in the "data" extra as a stack of cards, each tinted with a
 * colour from TEST_DATAS. initData copies the list and assigns colours before initView builds the
 * CardStackView and its adapter. initEvent then shows an empty message when nothing was passed and
 * hands the list to the adapter after a 200 ms delay.
 */
package org.linphone.activity.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.example.ltlinphone.R;
import com.loopeer.cardstack.CardStackView;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.CardStackAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.unlocking.RechargeVipBean;

public class RechargeVipActivity
        extends BaseActivity
        implements CardStackView.ItemExpendListener {

    /**
     * Card colours cycle by index modulo the array length: with four entries, the fifth card
     * (index 4) gets R.color.colorB again.
     */
    public static Integer[] TEST_DATAS = new Integer[]{
            R.color.colorB,
            R.color.teal,
            R.color.colorK,
            R.color.colorD
    };

    private CardStackView mStackView;
    private CardStackAdapter mStackAdapter;
    private List<RechargeVipBean> mVipsList = new ArrayList<>();
    private TextView mTextNone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_vip;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("已购");
        initData();
        initView();
        initEvent();
    }

    // 将解析后的数据集合转换为StackView的样式
    private void initData() {
        List<RechargeVipBean> rechargeVipBeans = getIntent().getParcelableArrayListExtra("data");
        // A missing or empty extra leaves mVipsList empty, which later triggers the empty view.
        if (rechargeVipBeans != null && rechargeVipBeans.size() > 0) {
            mVipsList.addAll(rechargeVipBeans);
        }
        for (int i = 0; i < mVipsList.size(); i++) {
            RechargeVipBean bean = mVipsList.get(i);
            bean.setColor(TEST_DATAS[i % TEST_DATAS.length]);
        }
    }

    @Override
    public void initView() {
        mTextNone = findViewById(R.id.activity_recharge_vip_text_none);
        mStackView = findViewById(R.id.activity_recharge_vip_csv);
        mStackView.setItemExpendListener(this);
        mStackAdapter = new CardStackAdapter(this);
        mStackView.setAdapter(mStackAdapter);
    }

    @Override
    public void initEvent() {
        if (mVipsList.size() == 0) showEmptyView();
        // The adapter is filled on the main thread 200 ms after creation; this runs even for an
        // empty list, which simply gives the hidden stack no cards.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mStackAdapter.updateData(mVipsList);
            }
        }, 200);
    }

    @Override
    public void onItemExpend(boolean expend) {

    }

    private void showEmptyView() {
        mTextNone.setVisibility(View.VISIBLE);
        mStackView.setVisibility(View.GONE);
    }
}
