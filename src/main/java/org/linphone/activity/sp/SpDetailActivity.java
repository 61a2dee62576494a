/*
 * Shows one approval item read-only, passed in as the Parcelable "bean" extra; nothing here uses
 * the network. onCreate checks the extra, initView binds the TextViews and sets up a three-step
 * approver indicator, and initEvent copies the bean's fields into the views. Both init methods run
 * only when the bean is present.
 */
package org.linphone.activity.sp;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.ltlinphone.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.sp.SpItemBean;
import org.linphone.ui.stepview.HorizontalStepView;
import org.linphone.ui.stepview.StepBean;
import org.linphone.utils.LtBaseUtils;

/** 审批详情界面 **/

public class SpDetailActivity extends BaseActivity {

    private TextView mTextName,mTextSpdlx,mTextSpxlx,mTextDept,mTextBmjl,
            mTextMoney,mTextSl,mTextSfgm,mTextKpqk,mTextSfqs,mTextSkdw,mTextTime;

    private HorizontalStepView mStepView;
    /**
     * Step beans in display order, given to mStepView in initView.
     */
    private List<StepBean> stepList = new ArrayList<>();

    private SpItemBean mBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("审批详情");
        mBean = getIntent().getParcelableExtra("bean");
        // Without a bean the activity finishes before any view is bound or filled in.
        if(mBean == null){
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
        } else {
            initView();
            initEvent();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_sp_detail;
    }

    @Override
    public void initView() {
        mTextName = findViewById(R.id.activity_sp_detail_text_name);
        mTextSpdlx = findViewById(R.id.activity_sp_detail_text_spdlx);
        mTextSpxlx = findViewById(R.id.activity_sp_detail_text_spxlx);
        mTextDept = findViewById(R.id.activity_sp_detail_text_dept);
        mTextBmjl = findViewById(R.id.activity_sp_detail_text_bmjl);
        mTextMoney = findViewById(R.id.activity_sp_detail_text_money);
        mTextSl = findViewById(R.id.activity_sp_detail_text_sl);
        mTextSfgm = findViewById(R.id.activity_sp_detail_text_sfgm);
        mTextKpqk = findViewById(R.id.activity_sp_detail_text_kpqk);
        mTextSfqs = findViewById(R.id.activity_sp_detail_text_sfqs);
        mTextSkdw = findViewById(R.id.activity_sp_detail_text_skdw2);
        mTextTime = findViewById(R.id.activity_sp_detail_text_fromtime);
        mStepView = findViewById(R.id.activity_sp_detail_stepview);

        //设置步骤view数据
        StepBean stepBean0 = new StepBean("部门经理", 0);
        StepBean stepBean1 = new StepBean("财务经理", -1);
        StepBean stepBean2 = new StepBean("总经理", -1);
        stepList.add(stepBean0);
        stepList.add(stepBean1);
        stepList.add(stepBean2);

        // Each setter returns the view, so the step list, text size, colours and icons are all set
        // in one chain.
        mStepView
                .setStepViewTexts(stepList)//总步骤
                .setTextSize(12)//set textSize
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(getApplicationContext(), R.color.white))//设置StepsViewIndicator完成线的颜色
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(getApplicationContext(), R.color.uncompleted_text_color))//设置StepsViewIndicator未完成线的颜色
                .setStepViewComplectedTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white))//设置StepsView text完成的颜色
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(getApplicationContext(), R.color.uncompleted_text_color))//设置StepsView text未完成的颜色
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_stepview_complted))//设置StepsViewIndicator CompleteIcon
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_stepview_default_icon))//设置StepsViewIndicator DefaultIcon
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_stepview_attention));//设置StepsViewIndicator AttentionIcon

    }

    @Override
    public void initEvent() {

        mTextName.setText(mBean.getName());
        mTextSpdlx.setText(mBean.getSpdlx());
        mTextSpxlx.setText(mBean.getSpxlx());
        mTextDept.setText(mBean.getDept());
        mTextBmjl.setText(mBean.getBmjl());
        // The "0.00" pattern always prints two decimals without grouping, so 1234.5 shows as
        // "1234.50元" and 3 as "3.00元".
        DecimalFormat df = new DecimalFormat("0.00");
        mTextMoney.setText(df.format(mBean.getMoney())+"元");
        // Joining with "" makes the value a String, so a numeric count is shown as text;
        // TextView.setText(int) would treat a number as a resource id.
        mTextSl.setText(mBean.getSl()+"");
        mTextSfgm.setText(mBean.getSfgm());
        mTextKpqk.setText(mBean.getKpqk());
        mTextSfqs.setText(mBean.getSfqs());
        mTextSkdw.setText(mBean.getSkdw2());
        mTextTime.setText(mBean.getFromtime());
    }
}
