/*
 * Guides the user through six cascading pickers (city, area, xiaoqu, ld, md, fh), then either
 * submits a key request with an authorization code or shares a request link over WeChat. Each pick
 * dialog reads a list filled earlier by an asynchronous Globle_Wy query. It stores the chosen id,
 * resets every lower level through initSelectView, advances the step bar through setStep and
 * starts the query that fills the next level's list. The six id fields and six lists are the
 * shared state, so a level's dialog can only offer items once the query started by the level above
 * has returned. Submission is gated by isConformLimit, and the share path also needs the share
 * bean fetched at startup.
 */
package org.linphone.activity.unlocking;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.base.BaseActivity;
import org.linphone.beans.oa.AreaBean;
import org.linphone.beans.unlocking.UnlockingShareBean;
import org.linphone.beans.unlocking.XiaoquBean;
import org.linphone.event.UpdateUnlockingListEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Wy;
import org.linphone.ui.stepview.HorizontalStepView;
import org.linphone.ui.stepview.StepBean;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class ApplyKeyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Arrow icons beside each level: grey while the level is locked, red when it is the next to
     * pick, and the plain down arrow once it is picked.
     */
    private ImageView mImgCity, mImgArea, mImgXiaoqu, mImgLd, mImgMd, mImgFh;
    private EditText mEditCode, mEditName;
    private TextView mTextCity, mTextArea, mTextXiaoqu, mTextLd, mTextMd, mTextFh;
    private LinearLayout mLayoutCity, mLayoutArea, mLayoutXiaoqu, mLayoutLd, mLayoutMd, mLayoutFh;
    private TextView mBtnSubmit;
    private RadioButton mRbCode, mRbShare;
    private HorizontalStepView mStepView;

    /**
     * Six StepBean entries, one per level in picker order. setStep rewrites their states and
     * passes the same list back to mStepView.
     */
    private List<StepBean> stepList = new ArrayList<>();
    /**
     * Option lists for the dialogs. Each is replaced wholesale in the onSuccess of its query, and
     * a dialog's which index maps straight into its list because the labels are built in list
     * order.
     */
    private List<AreaBean> cityList = new ArrayList<>();
    private List<AreaBean> areaList = new ArrayList<>();
    private List<XiaoquBean> xiaoquList = new ArrayList<>();
    private List<XiaoquBean> ldList = new ArrayList<>();
    private List<XiaoquBean> mdList = new ArrayList<>();
    private List<XiaoquBean> fhList = new ArrayList<>();
    /**
     * Filled once by fkfx_data at startup. Its getCodefx() is the base of the shared link, so the
     * share path relies on that fetch having succeeded.
     */
    private UnlockingShareBean mShareBean;

    /**
     * Ids of the current selection at each level. They are null before the first pick and reset to
     * an empty string by initSelectView when a higher level changes. TextUtils.isEmpty in
     * isConformLimit treats both the same as unselected.
     */
    private String cid;
    private String did;
    private String xqid;
    private String ldid;
    private String mdid;
    private String fh;
    /**
     * True when submitting sends the typed authorization code. The initial true is overwritten to
     * false by mRbShare.setChecked(true) in initView, so share mode is the mode the screen
     * actually starts in.
     */
    private boolean isAuthCode = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_key;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("添加钥匙");
        // EventBus refuses to register a class with no @Subscribe method, which is why the empty
        // onEvent handler exists; onDestroy undoes this registration.
        EventBus.getDefault().register(this);
        initView();
        // Starts the city and share-data queries. Their results land only in cityList and
        // mShareBean; no view is refreshed when they arrive.
        initEvent();
    }

    @Override
    public void initView() {
        mImgCity = findViewById(R.id.activity_apply_key_img_arrow_city);
        mImgArea = findViewById(R.id.activity_apply_key_img_arrow_area);
        mImgXiaoqu = findViewById(R.id.activity_apply_key_img_arrow_xiaoqu);
        mImgLd = findViewById(R.id.activity_apply_key_img_arrow_ld);
        mImgMd = findViewById(R.id.activity_apply_key_img_arrow_md);
        mImgFh = findViewById(R.id.activity_apply_key_img_arrow_fh);
        mEditCode = findViewById(R.id.activity_apply_key_edit_auth);
        mEditName = findViewById(R.id.activity_apply_key_edit_name);
        mTextCity = findViewById(R.id.activity_apply_key_btn_city);
        mTextArea = findViewById(R.id.activity_apply_key_btn_area);
        mTextXiaoqu = findViewById(R.id.activity_apply_key_btn_xiaoqu);
        mTextLd = findViewById(R.id.activity_apply_key_btn_ld);
        mTextMd = findViewById(R.id.activity_apply_key_btn_md);
        mTextFh = findViewById(R.id.activity_apply_key_btn_fh);

        mLayoutCity = findViewById(R.id.activity_apply_key_layout_city);
        mLayoutCity.setOnClickListener(this);
        mLayoutArea = findViewById(R.id.activity_apply_key_layout_area);
        mLayoutArea.setOnClickListener(this);
        mLayoutXiaoqu = findViewById(R.id.activity_apply_key_layout_xiaoqu);
        mLayoutXiaoqu.setOnClickListener(this);
        mLayoutLd = findViewById(R.id.activity_apply_key_layout_ld);
        mLayoutLd.setOnClickListener(this);
        mLayoutMd = findViewById(R.id.activity_apply_key_layout_md);
        mLayoutMd.setOnClickListener(this);
        mLayoutFh = findViewById(R.id.activity_apply_key_layout_fh);
        mLayoutFh.setOnClickListener(this);

        mBtnSubmit = findViewById(R.id.activity_apply_key_btn_submit);
        mBtnSubmit.setOnClickListener(this);


        // These calls come after setOnClickListener because that call makes a view clickable
        // again. The lower rows stay locked until the level above is picked, because each pick
        // dialog unlocks only the row directly below it.
        mLayoutArea.setClickable(false);
        mLayoutXiaoqu.setClickable(false);
        mLayoutLd.setClickable(false);
        mLayoutMd.setClickable(false);
        mLayoutFh.setClickable(false);

        mEditName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-reads the whole field rather than the changed slice. getFilterString keeps
                // the text only if every character is in the CJK range, so typing a single
                // non-matching character clears the entire name.
                String content = mEditName.getText().toString();
                String afterContent = getFilterString(content);
                // This check stops recursion: setText fires the watcher again, but on that pass
                // the empty text maps to empty, so nothing further is set.
                if (!content.equals(afterContent)) {
                    mEditName.setText(afterContent);
                    // Puts the cursor at the end after the replacement.
                    mEditName.setSelection(afterContent.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRbCode = findViewById(R.id.activity_apply_key_rb_code);
        // The two radio buttons uncheck each other by hand. Each listener acts only on a check, so
        // the setChecked(false) it issues on the other button triggers nothing more.
        mRbCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isAuthCode=true;
                    mEditCode.setVisibility(View.VISIBLE);
                    mBtnSubmit.setText("立即添加");
                    mRbShare.setChecked(false);
                }
            }
        });

        mRbShare = findViewById(R.id.activity_apply_key_rb_share);
        mRbShare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isAuthCode=false;
                    mEditCode.setVisibility(View.INVISIBLE);
                    // Clears any typed code when switching to share mode. isConformLimit also
                    // skips the code check in this mode.
                    mEditCode.setText("");
                    mBtnSubmit.setText("通过微信发送");
                    mRbCode.setChecked(false);

                }
            }
        });
        // Runs after both listeners and both fields are assigned, so the share listener fires and
        // sets share mode, its button label and the hidden code field as the starting state.
        mRbShare.setChecked(true);

        mStepView = findViewById(R.id.activity_apply_key_stepview);
        // The second argument is the step state as setStep assigns it: 1 for steps before the
        // current one, 0 for the current step, -1 for steps after it. Only the city step starts as
        // current.
        StepBean stepBean0 = new StepBean("城市", 0);
        StepBean stepBean1 = new StepBean("区域", -1);
        StepBean stepBean2 = new StepBean("小区", -1);
        StepBean stepBean3 = new StepBean("楼栋", -1);
        StepBean stepBean4 = new StepBean("门道", -1);
        StepBean stepBean5 = new StepBean("房号", -1);

        stepList.add(stepBean0);
        stepList.add(stepBean1);
        stepList.add(stepBean2);
        stepList.add(stepBean3);
        stepList.add(stepBean4);
        stepList.add(stepBean5);

        // Completed and uncompleted lines and texts get separate colours and icons, and the view
        // picks among them by each StepBean's state.
        mStepView.setStepViewTexts(stepList)
                .setTextSize(12)//set textSize
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(getApplicationContext(), R.color.uncompleted_text_color))
                .setStepViewComplectedTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(getApplicationContext(), R.color.uncompleted_text_color))
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_stepview_complted))
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_stepview_default_icon))
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_stepview_attention));
    }

    @Override
    public void initEvent() {
        // The two queries are independent. wy_city only toasts when getUser_2() is null, while
        // fkfx_data closes the screen on a server error.
        wy_city();
        fkfx_data();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_apply_key_layout_city:
                showCityDialog();
                break;
            case R.id.activity_apply_key_layout_area:
                showAreaDialog();
                break;
            case R.id.activity_apply_key_layout_xiaoqu:
                showXiaoquDialog();
                break;
            case R.id.activity_apply_key_layout_ld:
                showLdDialog();
                break;
            case R.id.activity_apply_key_layout_md:
                showMdDialog();
                break;
            case R.id.activity_apply_key_layout_fh:
                showFhDialog();
                break;
            case R.id.activity_apply_key_btn_submit:
                // Both submit paths need every id from area to fh plus a name. The code field is
                // demanded only in code mode.
                if (isConformLimit()) {
                    if (isAuthCode) {
                        // Sends the typed name and code with the md id and fh. fh holds the chosen
                        // item's id, not the label shown in mTextFh.
                        wy_yz_add(mEditName.getText().toString(), mEditCode.getText().toString(), mdid, fh);
                    }else {
                        // Builds the link by plain string concatenation: the share bean's base URL
                        // plus mdid, fh, the typed name as xm, and getUsername() as query
                        // parameters. For example, base B, mdid 7, fh 12 and name N give
                        // B?mdid=7&fh=12&xm=N&username= followed by the user name.
                        String url=mShareBean.getCodefx()+"?mdid="+mdid+"&fh="+fh+"&xm="+mEditName.getText().toString()+"&username="+getUsername();
                        // The title puts the selected xiaoqu label in square brackets ahead of a
                        // fixed suffix.
                        String title="["+mTextXiaoqu.getText().toString()+"] 手机开门申请";
                        String desc="管理人员授权手，方可使用";
                        wechatShare(url,title,desc);


                    }
                }
                break;
        }
    }

    /**
     * 微信分享
     *
     * @param url
     * @param title
     * @param desc
     */
    private void wechatShare(String url, String title, String desc) {
        // The first ShareAction only opens a share board limited to WeChat. The actual share is a
        // second ShareAction built in the board's click callback, aimed at whichever platform the
        // user tapped.
        new ShareAction(ApplyKeyActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);//标题
                        // Uses the app launcher icon as the link thumbnail.
                        web.setThumb(new UMImage(ApplyKeyActivity.this, R.mipmap.ic_launcher));  //缩略图
                        web.setDescription(desc);//描述
                        new ShareAction(ApplyKeyActivity.this).withMedia(web)
                                .setPlatform(share_media)
                                .share();
                    }
                }).open();
    }

    /**
     * 查询城市
     */
    private void wy_city() {
        // Needs a logged-in user and a connection. Either failure only shows a toast and leaves
        // cityList empty, so the city dialog then lists nothing.
        if (getUser_2() != null) {
            if (NetUtils.isConnected(getApplicationContext())) {
                Globle_Wy.wy_city(getApplicationContext(), new NormalDataCallbackListener<List<AreaBean>>() {
                    @Override
                    public void onSuccess(String data, List<AreaBean> bean) {
                        // Clearing before adding means a repeated call never duplicates cities.
                        // The list is read the next time the city dialog opens.
                        cityList.clear();
                        cityList.addAll(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getApplicationContext(), msg);
                            }
                        });
                    }
                });
            } else {
                ToastUtils.showNetBreakToast(getApplicationContext());
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), "用户未登录，请登录以后重试");
        }

    }

    /**
     * 显示城市的Dialog
     */
    private void showCityDialog() {
        // Labels are built in cityList order so that the dialog's which index picks the matching
        // AreaBean.
        List<String> cityNameList = new ArrayList<>();
        for (AreaBean bean : cityList) {
            cityNameList.add(bean.getCityName());
        }
        new MaterialDialog.Builder(this)
                .title("选择城市")
                .iconRes(R.drawable.ic_location_city)
                .items(cityNameList)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Order in this callback: store the id, restyle this row as picked, mark
                        // the area row as next and unlock it, move the step bar, reset everything
                        // below the city, then load the areas for the new cid.
                        cid = cityList.get(which).getCityID();
                        //更改城市选择
                        mTextCity.setText(cityList.get(which).getCityName());
                        mTextCity.setTextColor(Color.BLACK);
                        mImgCity.setImageResource(R.drawable.ic_arrow_down);
                        //区域字体颜色变化
                        mTextArea.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.darkred));
                        mImgArea.setImageResource(R.drawable.ic_arrow_down_red);
                        mLayoutArea.setClickable(true);
                        //步数变化
                        setStep(1);
                        //初始化子项
                        initSelectView(0);
                        //加载区域列表
                        china_dis(cid);
                        return true;
                    }
                })
                .show();
    }

    /**
     * 查询区域
     *
     * @param cid
     */
    private void china_dis(String cid) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Wy.china_dis(getApplicationContext(), cid, new NormalDataCallbackListener<List<AreaBean>>() {
                @Override
                public void onSuccess(String data, List<AreaBean> bean) {
                    areaList.clear();
                    areaList.addAll(bean);
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Empties the list on failure, so the area dialog shows nothing rather
                            // than areas loaded for an earlier city.
                            areaList.clear();
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 显示区域的Dialog
     */
    private void showAreaDialog() {
        List<String> areaNameList = new ArrayList<>();
        for (AreaBean bean : areaList) {
            areaNameList.add(bean.getDistrictName());
        }
        new MaterialDialog.Builder(this)
                .title("选择区域")
                .items(areaNameList)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The district id is turned into a string so that did matches the string
                        // form of the other ids.
                        did = String.valueOf(areaList.get(which).getDistrictID());
                        //更改区域选择文本
                        mTextArea.setText(areaList.get(which).getDistrictName());
                        mTextArea.setTextColor(Color.BLACK);
                        mImgArea.setImageResource(R.drawable.ic_arrow_down);
                        //小区字体颜色变化
                        mTextXiaoqu.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.darkred));
                        mImgXiaoqu.setImageResource(R.drawable.ic_arrow_down_red);
                        // The area callback follows the same order as the city one, one level
                        // lower.
                        mLayoutXiaoqu.setClickable(true);
                        //步数变化
                        setStep(2);
                        //初始化子项
                        initSelectView(1);
                        //加载小区列表
                        wy_xq_lst2(did, "");
                        return true;
                    }
                })
                .show();
    }

    /**
     * 小区查询
     *
     * @param did
     * @param xqm
     */
    private void wy_xq_lst2(String did, String xqm) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Wy.wy_xq_lst2(getApplicationContext(), did, xqm, new NormalDataCallbackListener<List<XiaoquBean>>() {
                @Override
                public void onSuccess(String data, List<XiaoquBean> bean) {
                    xiaoquList.clear();
                    xiaoquList.addAll(bean);
                }

                @Override
                public void onError(String msg) {
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 显示小区的Dialog
     */
    private void showXiaoquDialog() {
        List<String> xqmList = new ArrayList<>();
        for (XiaoquBean bean : xiaoquList) {
            xqmList.add(bean.getXqm());
        }
        new MaterialDialog.Builder(this)
                .title("选择小区")
                .items(xqmList)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // xqid takes the item's id while the row shows getXqm(). Only the id is
                        // used later, by wy_ld_lst.
                        xqid = String.valueOf(xiaoquList.get(which).getId());
                        //更改小区选择文本
                        mTextXiaoqu.setText(xiaoquList.get(which).getXqm());
                        mTextXiaoqu.setTextColor(Color.BLACK);
                        mImgXiaoqu.setImageResource(R.drawable.ic_arrow_down);
                        //楼栋字体颜色变化
                        mTextLd.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.darkred));
                        mImgLd.setImageResource(R.drawable.ic_arrow_down_red);
                        mLayoutLd.setClickable(true);
                        //步数变化
                        setStep(3);
                        //初始化子项
                        initSelectView(2);
                        //加载楼栋列表
                        wy_ld_lst(xqid);
                        return true;
                    }
                })
                .show();
    }

    /**
     * 楼栋查询
     *
     * @param xqid
     */
    private void wy_ld_lst(String xqid) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Wy.wy_ld_lst(getApplicationContext(), xqid, new NormalDataCallbackListener<List<XiaoquBean>>() {
                @Override
                public void onSuccess(String data, List<XiaoquBean> bean) {
                    ldList.clear();
                    ldList.addAll(bean);
                }

                @Override
                public void onError(String msg) {
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 显示楼栋的Dialog
     */
    private void showLdDialog() {
        List<String> ldmList = new ArrayList<>();
        for (XiaoquBean bean : ldList) {
            ldmList.add(bean.getLdm());
        }
        new MaterialDialog.Builder(this)
                .title("选择楼栋")
                .items(ldmList)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // ldid takes the item's id and is passed to wy_md_lst to load the md list.
                        ldid = String.valueOf(ldList.get(which).getId());
                        //更改楼栋选择文本
                        mTextLd.setText(ldList.get(which).getLdm());
                        mTextLd.setTextColor(Color.BLACK);
                        mImgLd.setImageResource(R.drawable.ic_arrow_down);
                        //门道字体颜色变化
                        mTextMd.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.darkred));
                        mImgMd.setImageResource(R.drawable.ic_arrow_down_red);
                        mLayoutMd.setClickable(true);
                        //步数变化
                        setStep(4);
                        //初始化子项
                        initSelectView(3);
                        //加载门道
                        wy_md_lst(ldid);
                        return true;
                    }
                })
                .show();
    }

    /**
     * 门道查询
     *
     * @param ldid
     */
    private void wy_md_lst(String ldid) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Wy.wy_md_lst(getApplicationContext(), ldid, new NormalDataCallbackListener<List<XiaoquBean>>() {
                @Override
                public void onSuccess(String data, List<XiaoquBean> bean) {
                    mdList.clear();
                    mdList.addAll(bean);
                }

                @Override
                public void onError(String msg) {
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 显示门道的Dialog
     */
    private void showMdDialog() {
        List<String> mdmList = new ArrayList<>();
        for (XiaoquBean bean : mdList) {
            mdmList.add(bean.getMdm());
        }
        new MaterialDialog.Builder(this)
                .title("选择门道")
                .items(mdmList)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // mdid is the value sent both by wy_yz_add and in the share link, and it
                        // is also used to load the fh list.
                        mdid = String.valueOf(mdList.get(which).getId());
                        //更改门道选择文本
                        mTextMd.setText(mdList.get(which).getMdm());
                        mTextMd.setTextColor(Color.BLACK);
                        mImgMd.setImageResource(R.drawable.ic_arrow_down);
                        //房号字体颜色变化
                        mTextFh.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.darkred));
                        mImgFh.setImageResource(R.drawable.ic_arrow_down_red);
                        mLayoutFh.setClickable(true);
                        //步数变化
                        setStep(5);
                        //初始化子项
                        initSelectView(4);
                        //加载房号列表
                        wy_fh_lst(mdid);
                        return true;
                    }
                })
                .show();
    }


    /**
     * 房号查询
     *
     * @param mdid
     */
    private void wy_fh_lst(String mdid) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Wy.wy_fh_lst(getApplicationContext(), mdid, new NormalDataCallbackListener<List<XiaoquBean>>() {
                @Override
                public void onSuccess(String data, List<XiaoquBean> bean) {
                    fhList.clear();
                    fhList.addAll(bean);
                }

                @Override
                public void onError(String msg) {
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 显示房号的Dialog
     */
    private void showFhDialog() {
        List<String> fhmList = new ArrayList<>();
        for (XiaoquBean bean : fhList) {
            fhmList.add(bean.getFh());
        }
        new MaterialDialog.Builder(this)
                .title("选择房号")
                .items(fhmList)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // fh keeps the item's id, not the getFh() text shown. That id is what
                        // wy_yz_add and the share link send.
                        fh = String.valueOf(fhList.get(which).getId());
                        //更改房号选择文本
                        mTextFh.setText(fhList.get(which).getFh());
                        mTextFh.setTextColor(Color.BLACK);
                        mImgFh.setImageResource(R.drawable.ic_arrow_down);
                        //步数变化
                        setStep(6);
                        return true;
                    }
                })
                .show();
    }

    /**
     * 申请钥匙
     *
     * @param yhm
     * @param yzm
     * @param mdid
     * @param fh
     */
    private void wy_yz_add(String yhm, String yzm, String mdid, String fh) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Wy.wy_yz_add(getApplicationContext(), yhm, yzm, mdid, fh, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String data, Object bean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posts the refresh event first so that subscribers can reload their
                            // unlocking list, then shows the server's message from data, then
                            // closes this screen.
                            EventBus.getDefault().post(new UpdateUnlockingListEvent());
                            ToastUtils.showToast(getApplicationContext(), data);
                            finish();
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }


    }

    /**
     * 获取分享数据
     */
    private void fkfx_data() {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Wy.fkfx_data(getApplicationContext(), new NormalDataCallbackListener<UnlockingShareBean>() {
                @Override
                public void onSuccess(String data, UnlockingShareBean bean) {
                    // Stores the bean for later use by the share path; nothing else is refreshed.
                    mShareBean=bean;
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), msg);
                            // A server error closes the screen, since the share link is built from
                            // this data. A missing connection only shows a toast.
                            finish();
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }


    /**
     * 保证输入为中文汉字
     *
     * @param ChString
     * @return
     */
    private String getFilterString(String ChString) {

        if (ChString == null) {//判断传递的参数是否为null
            return "";
        }

        String regEx = "[\u4e00-\u9fa5]+"; //利用unicode码，对中文进行判断
        // The + quantifier needs at least one character, so empty input does not match and maps to
        // empty as well. matches() requires the whole string to fit, so two Han characters pass
        // but a Han character followed by a digit returns empty.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(ChString);

        if (m.matches()) {//判断传递的参数是否为中文
            return ChString;
        } else {
            return "";
        }
    }

    /**
     * 初始化子项
     *
     * @param position
     */
    private void initSelectView(int position) {
        // Each case resets the ids and labels strictly below the given level. It marks the row
        // directly below as next in red, and greys and locks the rows further down. The row
        // directly below keeps the clickable state the calling dialog has just set.
        switch (position) {
            // Also clears did, because the area row itself sits below the city.
            case 0: //除城市以下所有
                xqid = "";
                did = "";
                ldid = "";
                mdid = "";
                fh = "";
                //禁用小区，楼栋，门道，房号
                mLayoutXiaoqu.setClickable(false);
                mLayoutLd.setClickable(false);
                mLayoutMd.setClickable(false);
                mLayoutFh.setClickable(false);
                //请选择区域
                mTextArea.setText("请选择");
                mTextArea.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.darkred));
                mImgArea.setImageResource(R.drawable.ic_arrow_down_red);
                //请选择小区
                mTextXiaoqu.setTextColor(Color.GRAY);
                mTextXiaoqu.setText("请选择");
                mImgXiaoqu.setImageResource(R.drawable.ic_arrow_down_grey);
                //请选择楼栋
                mTextLd.setTextColor(Color.GRAY);
                mTextLd.setText("请选择");
                mImgLd.setImageResource(R.drawable.ic_arrow_down_grey);
                //请选择门道
                mTextMd.setTextColor(Color.GRAY);
                mTextMd.setText("请选择");
                mImgMd.setImageResource(R.drawable.ic_arrow_down_grey);
                //请选择房号
                mTextFh.setTextColor(Color.GRAY);
                mTextFh.setText("请选择");
                mImgFh.setImageResource(R.drawable.ic_arrow_down_grey);
                break;
            // Keeps did, since the area was just picked. Resets xqid and everything under it.
            case 1: //除区域以下所有
                xqid = "";
                ldid = "";
                mdid = "";
                fh = "";
                //禁用楼栋，门道，房号
                mLayoutLd.setClickable(false);
                mLayoutMd.setClickable(false);
                mLayoutFh.setClickable(false);
                //请选择小区
                mTextXiaoqu.setText("请选择");
                mTextXiaoqu.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.darkred));
                mImgXiaoqu.setImageResource(R.drawable.ic_arrow_down_red);
                //请选择楼栋
                mTextLd.setTextColor(Color.GRAY);
                mTextLd.setText("请选择");
                mImgLd.setImageResource(R.drawable.ic_arrow_down_grey);
                //请选择门道
                mTextMd.setTextColor(Color.GRAY);
                mTextMd.setText("请选择");
                mImgMd.setImageResource(R.drawable.ic_arrow_down_grey);
                //请选择房号
                mTextFh.setTextColor(Color.GRAY);
                mTextFh.setText("请选择");
                mImgFh.setImageResource(R.drawable.ic_arrow_down_grey);
                break;
            // The ld row was unlocked by showXiaoquDialog before this call, so only md and fh are
            // locked here.
            case 2: //除小区以下所有
                ldid = "";
                mdid = "";
                fh = "";
                //禁用门道，房号
                mLayoutMd.setClickable(false);
                mLayoutFh.setClickable(false);
                //请选择楼栋
                mTextLd.setText("请选择");
                mTextLd.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.darkred));
                mImgLd.setImageResource(R.drawable.ic_arrow_down_red);
                //请选择门道
                mTextMd.setTextColor(Color.GRAY);
                mTextMd.setText("请选择");
                mImgMd.setImageResource(R.drawable.ic_arrow_down_grey);
                //请选择房号
                mTextFh.setTextColor(Color.GRAY);
                mTextFh.setText("请选择");
                mImgFh.setImageResource(R.drawable.ic_arrow_down_grey);
                break;
            case 3: //除楼栋以下所有
                mdid = "";
                fh = "";
                //禁用房号
                mLayoutFh.setClickable(false);
                //请选择门道
                mTextMd.setText("请选择");
                mTextMd.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.darkred));
                mImgMd.setImageResource(R.drawable.ic_arrow_down_red);
                //请选择房号
                mTextFh.setTextColor(Color.GRAY);
                mTextFh.setText("请选择");
                mImgFh.setImageResource(R.drawable.ic_arrow_down_grey);
                break;
            // Only fh lies below md. Its row was unlocked by showMdDialog just before this call,
            // so it is not locked here.
            case 4: //除门道以下所有
                fh = "";
                //请选择房号
                mTextFh.setText("请选择");
                mTextFh.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.darkred));
                mImgFh.setImageResource(R.drawable.ic_arrow_down_red);
                break;
        }
    }

    /**
     * 改变步骤条
     */
    private void setStep(int position) {
        // Earlier steps get 1, this step 0 and later steps -1. For example, setStep(2) on six
        // steps sets indices 0 and 1 to 1, index 2 to 0, and indices 3 to 5 to -1. A position
        // equal to the size marks every step completed, and a larger one changes no state but
        // still re-sets the texts.
        if (position < stepList.size()) {
            for (int i = 0; i < position; i++) {
                stepList.get(i).setState(1);
            }
            for (int i = position + 1; i < stepList.size(); i++) {
                stepList.get(i).setState(-1);
            }
            stepList.get(position).setState(0);
        } else if (position == stepList.size()) {
            for (StepBean bean : stepList) {
                bean.setState(1);
            }
        }
        // Passes the same list back so the view redraws with the updated states.
        mStepView.setStepViewTexts(stepList);
    }

    /**
     * 判断是否符合限制
     *
     * @return
     */
    private boolean isConformLimit() {
        // Collects every failed rule instead of stopping at the first one. Each message ends with
        // a newline.
        StringBuilder msg = new StringBuilder();
        boolean state = true;
        if (TextUtils.isEmpty(did) || TextUtils.isEmpty(xqid) || TextUtils.isEmpty(ldid) || TextUtils.isEmpty(mdid) || TextUtils.isEmpty(fh)) {
            msg.append("数据不完整");
            msg.append("\n");
            state = false;
        }
        if (mEditName.getText().toString().trim().isEmpty()) {
            msg.append("姓名不能为空");
            msg.append("\n");
            state = false;
        }
        if (isAuthCode&&mEditCode.getText().toString().trim().isEmpty()) {
            msg.append("授权码不能为空");
            msg.append("\n");
            state = false;
        }
        if (!state) {
            // Removes the trailing newline. msg is non-empty whenever state is false, so the end
            // index never drops below zero. For example, an empty name and an empty code in code
            // mode produce a two-line toast.
            String content = msg.toString().substring(0, msg.length() - 1);
            ToastUtils.showLongToast(getApplicationContext(), content);
        }
        return state;
    }

    /**
     * 关闭软键盘
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard when a touch lands outside the focused EditText, by testing the raw
        // touch coordinates against the view's global visible rectangle.
        View v = getCurrentFocus();
        if (v != null && v instanceof EditText) {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            // 点击位置不在输入框内时，清除焦点并收起软键盘
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // Always forwards the event, so the tapped view still receives its touch after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so this activity stops receiving events once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Event Bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateUnlockingListEvent event) {

    }
}
