/*
 * Runs a listing form through two loads and then one or two saves. initEvent fetches the choice
 * lists for the district, layout, price unit and decoration spinners and, when editing, the stored
 * listing; showChoices and showStored fill these in whichever order the answers arrive. submit
 * checks the required fields, then calls fyfbadd for a new listing or fyedit for an existing one.
 * If photos were picked, upload runs next with the new or existing id, and done closes the screen
 * only after that succeeds. failed enables the submit button again so the user can retry.
 */
package org.linphone.activity.fcw;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw.CzCsDetailsBean;
import org.linphone.beans.fcw.JianSuoConfigBean;
import org.linphone.beans.fcw.UserFangYuanBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Publishes a sale ("fylb" = "cs") or rent ("cz") listing, or edits one when the caller passes the
 * listing under the UserFangYuanBean key; the listing's other stored fields come from AqfyDetail.
 * Area, layout, price unit and decoration choices come from SearchJgHx; the estate is picked on
 * AddressSelectActivity; chosen photos are uploaded after the listing is stored. Returns
 * RESULT_OK once the server has stored it.
 */
public class IssueSaleRentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the UserFangYuanBean being edited; when it is absent, a new listing is
     * created.
     */
    public static final String BEAN_KEY = "com.example.linphone.beans.fcw.UserFangYuanBean";
    private static final int REQUEST_XQ = 1;
    private static final int REQUEST_IMG = 2;

    /**
     * Listing kind passed to every Globle_Fcw call; the title treats any value other than "cs" as
     * rent.
     */
    private String mLb;
    private UserFangYuanBean mBean;
    /**
     * Estate name from AddressSelectActivity or from the stored listing; empty until one of them
     * sets it.
     */
    private String mXq = "";
    /**
     * Local paths of the chosen photos; handed back to the selector as its preselection and
     * uploaded after the save.
     */
    private ArrayList<String> mImgs = new ArrayList<>();

    private EditText mEditTitle, mEditLd, mEditFh, mEditZcc, mEditMj, mEditJg, mEditLxr, mEditPhone, mEditMemo;
    private Spinner mSpCity, mSpQy, mSpHx, mSpSzc, mSpJgdw, mSpZxbz, mSpLx;
    private TextView mTextXq, mBtnImg, mBtnSubmit;
    private RadioGroup mRgTg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLb = getIntent().getStringExtra("fylb");
        mBean = (UserFangYuanBean) getIntent().getSerializableExtra(BEAN_KEY);
        // e.g. mBean null and mLb "cs" give 发布出售信息; editing a rent listing gives 修改出租信息.
        getToolBar().setTitle((mBean == null ? "发布" : "修改") + ("cs".equals(mLb) ? "出售信息" : "出租信息"));
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_issue_sale_rent;
    }

    @Override
    public void initView() {
        mEditTitle = findViewById(R.id.activity_issue_sale_rent_edit_title);
        mSpCity = findViewById(R.id.activity_issue_sale_rent_sp_city);
        mSpQy = findViewById(R.id.activity_issue_sale_rent_sp_qy);
        mTextXq = findViewById(R.id.activity_issue_sale_rent_text_xq);
        mTextXq.setOnClickListener(this);
        mEditLd = findViewById(R.id.activity_issue_sale_rent_edit_ld);
        mEditFh = findViewById(R.id.activity_issue_sale_rent_edit_fh);
        mSpHx = findViewById(R.id.activity_issue_sale_rent_sp_hx);
        mEditZcc = findViewById(R.id.activity_issue_sale_rent_edit_zcc);
        mSpSzc = findViewById(R.id.activity_issue_sale_rent_sp_szc);
        mEditMj = findViewById(R.id.activity_issue_sale_rent_edit_mj);
        mEditJg = findViewById(R.id.activity_issue_sale_rent_edit_jg);
        mSpJgdw = findViewById(R.id.activity_issue_sale_rent_sp_jgdw);
        mSpZxbz = findViewById(R.id.activity_issue_sale_rent_sp_zxbz);
        mSpLx = findViewById(R.id.activity_issue_sale_rent_sp_lx);
        mEditLxr = findViewById(R.id.activity_issue_sale_rent_edit_lxr);
        mEditPhone = findViewById(R.id.activity_issue_to_edit_phone);
        mEditMemo = findViewById(R.id.activity_issue_sale_rent_edit_memo);
        mBtnImg = findViewById(R.id.activity_issue_sale_rent_btn_img);
        mBtnImg.setOnClickListener(this);
        mRgTg = findViewById(R.id.activity_issue_to_rg);
        mBtnSubmit = findViewById(R.id.activity_issue_to_btn_submit);
        mBtnSubmit.setOnClickListener(this);

        // The city spinner holds a single entry, the locally stored city string, so
        // chosen(mSpCity) sends that value.
        mSpCity.setAdapter(Globle_Fcw.getSpinnerJgdwList(this, new String[]{Globle_Fcw.getLocalCityStrs(this)}));
        mSpSzc.setAdapter(Globle_Fcw.getSpinnerLcList(this));
        // Position 0 is 个人 and position 1 is 经纪人; submit and showStored convert between these
        // positions and the lx codes.
        mSpLx.setAdapter(Globle_Fcw.getSpinnerJgdwList(this, new String[]{"个人", "经纪人"}));
        // Only the fields the listing row carries are filled here; the rest wait for AqfyDetail in
        // showStored.
        if (mBean != null) {
            mEditTitle.setText(mBean.getTitle());
            mEditMj.setText(mBean.getMj());
            // A null jg shows as an empty field instead of the text "null".
            mEditJg.setText(mBean.getJg() == null ? "" : String.valueOf(mBean.getJg()));
        }
    }

    @Override
    public void initEvent() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        // The choice lists depend on listing kind and city, so they come from the server here.
        Globle_Fcw.SearchJgHx(getApplicationContext(), mLb, Globle_Fcw.getLocalCityStrs(this), new NormalDataCallbackListener<JianSuoConfigBean>() {
            @Override
            public void onSuccess(String message, final JianSuoConfigBean bean) {
                runOnUiThread(() -> showChoices(bean));
            }

            @Override
            public void onError(final String msg) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }
        });
        if (mBean != null) {
            Globle_Fcw.AqfyDetail(getApplicationContext(), mLb, String.valueOf(mBean.getId()), new NormalDataCallbackListener<CzCsDetailsBean>() {
                @Override
                public void onSuccess(String message, final CzCsDetailsBean bean) {
                    runOnUiThread(() -> showStored(bean));
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
                }
            });
        }
    }

    /** Fills in what the listing row lacks, so an edit sends the stored values back. */
    private void showStored(CzCsDetailsBean bean) {
        // A null estate becomes "", so submit's check and the value it sends never hold null.
        mXq = bean.getXq() == null ? "" : bean.getXq();
        mTextXq.setText(mXq);
        mEditLd.setText(bean.getLd());
        mEditFh.setText(bean.getFh());
        mEditZcc.setText(bean.getZcc());
        Globle_Fcw.SetValue(mSpSzc, bean.getSzc());
        // lx "0" selects 经纪人 at position 1 and any other value selects 个人, the reverse of the
        // mapping in submit.
        mSpLx.setSelection("0".equals(bean.getLx()) ? 1 : 0);
        mEditLxr.setText(bean.getName());
        mEditPhone.setText(bean.getPhone());
        mEditMemo.setText(bean.getMeno());
        // tg "1" checks yes; anything else, null included, checks no.
        mRgTg.check("1".equals(bean.getTg()) ? R.id.activity_issue_to_rb_yes : R.id.activity_issue_to_rb_no);
    }

    private void showChoices(JianSuoConfigBean bean) {
        List<String> qys = new ArrayList<>();
        // A missing district list gives an empty spinner instead of a null dereference.
        if (bean.getQy() != null) {
            for (JianSuoConfigBean.QyBean qy : bean.getQy()) {
                qys.add(qy.getDistrictName());
            }
        }
        mSpQy.setAdapter(Globle_Fcw.getSpinnerAdapterStyleNormal(this, qys.toArray(new String[0])));
        // The other lists arrive as comma-separated strings, e.g. "一室,两室" becomes two entries.
        mSpHx.setAdapter(Globle_Fcw.getSpinnerAdapterStyleNormal(this, split(bean.getHx())));
        mSpJgdw.setAdapter(Globle_Fcw.getSpinnerJgdwList(this, split(bean.getJgdw())));
        mSpZxbz.setAdapter(Globle_Fcw.getSpinnerAdapterStyleNormal(this, split(bean.getZxbz())));
        // Runs after the adapters above are set, because the edit values are applied to those
        // spinners.
        if (mBean != null) {
            Globle_Fcw.SetValue(mSpQy, mBean.getFw());
            Globle_Fcw.SetValue(mSpHx, mBean.getTx());
            Globle_Fcw.SetValue(mSpJgdw, mBean.getJgdw());
            Globle_Fcw.SetValue(mSpZxbz, mBean.getZhb());
        }
    }

    private static String[] split(String list) {
        // Empty or null input yields no entries instead of one empty entry.
        return TextUtils.isEmpty(list) ? new String[0] : list.split(",");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_issue_sale_rent_text_xq:
                startActivityForResult(new Intent(this, AddressSelectActivity.class), REQUEST_XQ);
                break;
            case R.id.activity_issue_sale_rent_btn_img:
                // Allows up to 9 photos plus a camera option; origin(mImgs) reopens the picker
                // with the current selection, and onActivityResult replaces the whole list with
                // the result.
                MultiImageSelector.create().showCamera(true).count(9).multi().origin(mImgs).start(this, REQUEST_IMG);
                break;
            case R.id.activity_issue_to_btn_submit:
                submit();
                break;
        }
    }

    /**
     * Returns "" when nothing is selected or when the selected text equals the R.string.qingxuanze
     * prompt, so a prompt row counts as unset.
     */
    private String chosen(Spinner spinner) {
        Object item = spinner.getSelectedItem();
        String text = item == null ? "" : item.toString();
        return text.equals(getString(R.string.qingxuanze)) ? "" : text;
    }

    private void submit() {
        String title = mEditTitle.getText().toString().trim();
        String qy = chosen(mSpQy);
        String hx = chosen(mSpHx);
        String mj = mEditMj.getText().toString().trim();
        String jg = mEditJg.getText().toString().trim();
        String phone = mEditPhone.getText().toString().trim();
        // The first missing field decides the message, in the order title, district, estate,
        // layout, area, price, phone. The estate is required only for a new listing, because an
        // edit can keep the stored one. E.g. a new listing with a title and district but no estate
        // gives 请选择小区.
        String prompt = TextUtils.isEmpty(title) ? "请填写房源标题" : TextUtils.isEmpty(qy) ? "请选择区域"
                : TextUtils.isEmpty(mXq) && mBean == null ? "请选择小区" : TextUtils.isEmpty(hx) ? "请选择户型"
                : TextUtils.isEmpty(mj) ? "请填写面积" : TextUtils.isEmpty(jg) ? "请填写价格" : TextUtils.isEmpty(phone) ? "请填写联系电话" : null;
        if (prompt != null) {
            ToastUtils.showToast(getApplicationContext(), prompt);
            return;
        }
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        // Position 0 (个人) is sent as "1" and 经纪人 as "0".
        String lx = mSpLx.getSelectedItemPosition() == 0 ? "1" : "0";
        // If any button other than yes is checked, or none is, tg "0" is sent.
        String tg = mRgTg.getCheckedRadioButtonId() == R.id.activity_issue_to_rb_yes ? "1" : "0";
        // Stays disabled until done closes the screen or failed enables it again, so one press
        // sends one save.
        mBtnSubmit.setEnabled(false);
        if (mBean == null) {
            // The arguments are positional, and the empty strings fill fields this form does not
            // collect. fyedit below takes the listing id in place of the city and has one fewer
            // empty string before tg, so keep both calls aligned when a field is added.
            Globle_Fcw.fyfbadd(getApplicationContext(), chosen(mSpCity), mLb, lx, getUsername(), qy, mXq,
                    mEditLd.getText().toString(), mEditFh.getText().toString(), hx, mEditZcc.getText().toString(), chosen(mSpSzc),
                    mj, jg, chosen(mSpJgdw), chosen(mSpZxbz), "", mEditLxr.getText().toString(), phone,
                    mEditMemo.getText().toString(), "", "", "", title, "", "", "", tg, new NormalDataCallbackListener<String>() {
                        @Override
                        public void onSuccess(String msg, String id) {
                            if (mImgs.isEmpty()) {
                                done(msg);
                            } else {
                                upload(id, msg);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            failed(msg);
                        }
                    });
        } else {
            Globle_Fcw.fyedit(getApplicationContext(), String.valueOf(mBean.getId()), mLb, lx, getUsername(), qy, mXq,
                    mEditLd.getText().toString(), mEditFh.getText().toString(), hx, mEditZcc.getText().toString(), chosen(mSpSzc),
                    mj, jg, chosen(mSpJgdw), chosen(mSpZxbz), "", mEditLxr.getText().toString(), phone,
                    mEditMemo.getText().toString(), "", "", "", title, "", "", tg, new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(String msg, Object data) {
                            if (mImgs.isEmpty()) {
                                done(msg);
                            } else {
                                // An edit uploads under the existing id; the save message is kept
                                // for the final toast.
                                upload(String.valueOf(mBean.getId()), msg);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            failed(msg);
                        }
                    });
        }
    }

    /**
     * msg is the save message shown on success; the upload's own message is used only when it
     * fails.
     */
    private void upload(String id, final String msg) {
        Globle_Fcw.fyfbupload(getApplicationContext(), mLb, id, mImgs, new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String uploadMsg, Object data) {
                done(msg);
            }

            @Override
            public void onError(String uploadMsg) {
                failed(uploadMsg);
            }
        });
    }

    private void done(final String msg) {
        // Callbacks may arrive off the main thread, so the result and finish are posted to it.
        runOnUiThread(() -> {
            ToastUtils.showToast(getApplicationContext(), msg);
            setResult(RESULT_OK);
            finish();
        });
    }

    private void failed(final String msg) {
        runOnUiThread(() -> {
            mBtnSubmit.setEnabled(true);
            ToastUtils.showToast(getApplicationContext(), msg);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both requests ignore cancels and empty results, which keeps the previous estate and
        // photos.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_XQ) {
            // The estate name comes in the "key" extra. The district in "qy" is selected only when
            // it is present and the district list has already loaded.
            mXq = data.getStringExtra("key");
            mTextXq.setText(mXq);
            String qy = data.getStringExtra("qy");
            if (!TextUtils.isEmpty(qy) && mSpQy.getAdapter() != null) {
                Globle_Fcw.SetValue(mSpQy, qy);
            }
        } else if (requestCode == REQUEST_IMG) {
            // The selector returns the full selection, so it replaces the list rather than adding
            // to it; the button shows the count, e.g. 添加图片(3).
            mImgs = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
            mBtnImg.setText("添加图片(" + mImgs.size() + ")");
        }
    }
}
