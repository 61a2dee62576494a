/*
 * Edits one existing shop goods item identified by the "spid" intent extra. initEvent starts a
 * chain of requests: splx_lst loads the goods type tree into the two spinners, then calls
 * spxx_load, which fills the form and the two picture grids from the loaded goods. In the grids,
 * pictures loaded from the server carry flag 1, and pictures the user picks and crops in
 * onActivityResult carry flag 0. On submit, isConformLimit validates the form and spxx_Upd sends
 * only the flag-0 pictures. After a successful update, any loaded picture that is no longer in
 * showList or msList is removed through images_del, and the activity finishes. The spinner
 * positions, lx, sffx and yf are kept in fields that the listeners set up in initView and read
 * later on submit.
 */
package org.linphone.activity.shop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.PhotoActivity;
import org.linphone.adapter.EditGoodsPicsAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.PicsBean;
import org.linphone.beans.UserBean;
import org.linphone.beans.shop.GoodTypeBean;
import org.linphone.beans.shop.GoodsBean;
import org.linphone.event.UpdateGoodsPicsEvent;
import org.linphone.event.UpdateWebViewEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Screen for changing a goods item's texts, type, stock, price, distribution switch, shipping
 * option, carousel pictures and description pictures, and for saving those changes.
 */
public class EditGoodsActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Request codes for UCrop results. They differ from the picker codes 1 and 2, so
     * onActivityResult can tell the picking stage from the cropping stage.
     */
    private static final int CROP_SHOW_REQUEST = 111;
    private static final int CROP_MS_REQUEST = 112;
    private AppCompatSpinner mSpinner;
    private AppCompatSpinner mSpinnerChild;
    private TextView mBtnSubmit;
    private List<String> mItems;
    private List<String> mItemsChild;
    private MaterialDialog dialog;
    private MaterialDialog mFirstLoadDialog;
    private EditText mEditMc;
    private EditText mEditKc;
    private EditText mEditJg;
    private EditText mEditDescribe;
    private EditText mEditTitle;
    private SwitchCompat mSwitch;
    private LinearLayout mLayoutFx;
    private EditText mEditFxbl;

    private TextView mTextFxms;
    private RecyclerView mRecyclerShow;
    private EditGoodsPicsAdapter mShowAdapter;
    private RecyclerView mRecyclerDescribe;
    private EditGoodsPicsAdapter mMsAdapter;
    /**
     * Upper limit for each picture list. It is checked only when the add tile is tapped, so
     * pictures loaded from the server are not limited by it.
     */
    private final int IMAGE_COUNT = 5;
    /**
     * Request codes for the single-image picker. Each code decides which list the cropped picture
     * is added to.
     */
    private final int REQUEST_IMAGE_SHOW = 1;
    private final int REQUEST_IMAGE_MS = 2;
    /**
     * Goods id taken from the intent. It is used by both spxx_load and spxx_Upd.
     */
    private String spid;
    /**
     * Index into typeList of the selected parent type, and index into that type's arr of the
     * selected child. lx is derived from both.
     */
    private int typePosition;
    private int typeChildPosition;
    private ArrayAdapter<String> sAdapter;
    private ArrayAdapter<String> sAdapterChild;
    /**
     * Parent types with their child arrays. It starts empty, is filled only in splx_lst, and its
     * order matches the entries of mItems and the parent spinner.
     */
    private List<GoodTypeBean> typeList = new ArrayList<>();
    /**
     * Carousel pictures shown by mShowAdapter. Entries with flag 1 hold a server id and thumbnail.
     * Entries with flag 0 hold the absolute path of a local cropped file.
     */
    private ArrayList<PicsBean> showList = new ArrayList<>();
    /**
     * Description pictures shown by mMsAdapter. Its entries follow the same flag convention as
     * showList.
     */
    private ArrayList<PicsBean> msList = new ArrayList<>();
    /**
     * Both lists are cleared and rebuilt on each submit from the flag-0 entries of msList and
     * showList respectively.
     */
    private ArrayList<String> imgms = new ArrayList<>();
    private ArrayList<String> base64 = new ArrayList<>();
    private UserBean ub;
    /**
     * Id of the selected child type, sent as the goods type. Only the child spinner's listener
     * sets it.
     */
    private int lx;
    /**
     * Goods as returned by spxx_load. It is left unchanged afterwards, so after an update its
     * picture lists still describe the pictures the server had and can be compared with what
     * remains on screen.
     */
    private GoodsBean gb;
    /**
     * Distribution flag sent on update: 1 when the switch is on and 0 when it is off. Only the
     * switch listener sets it, so it starts at 0.
     */
    private int sffx;
    private RadioGroup mRadioYf;
    /**
     * Shipping option sent on update. It is the label text of the checked radio button and stays
     * null until a button is checked.
     */
    private String yf;
    private RadioButton mRadioBtnBaoyou;
    private RadioButton mRadioBtnDaofu;

    /**
     * True until the parent spinner's first selection. The first selection comes right after
     * splx_lst has already built the child adapter for index 0.
     */
    private boolean isFirst = true;
    /**
     * Crop destination files. Each is created just before UCrop starts and is checked for
     * existence when the crop result returns.
     */
    private File showFile;
    private File msFile;


    /**
     * Reads spid before initEvent so that spxx_load has an id. Registers with EventBus so that
     * UpdateGoodsPicsEvent posts from the preview screen reach this activity. Builds the views
     * before initEvent because the request callbacks write into them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spid = getIntent().getStringExtra("spid");
        EventBus.getDefault().register(this);
        initBar();
        initView();
        initEvent();
    }

    /**
     * Adds a text button to the toolbar that opens the package management screen for this goods
     * item.
     */
    private void initBar() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        TextView textView = new TextView(this);
        textView.setLayoutParams(layoutParams);
        // Holds 8 dp converted to pixels. This gives 8 dp of horizontal padding and 4 dp of
        // vertical padding.
        int px16 = DimenUtils.dp2px(getApplicationContext(), 8);
        textView.setPadding(px16, px16 / 2, px16, px16 / 2);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorA));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setBackgroundResource(R.drawable.btn_trans_selector);
        textView.setText("套餐管理");

        // The click reads gb, which is set only after spxx_load succeeds. The id passed on is the
        // loaded goods' own id.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditGoodsActivity.this, ShopSptcManageActivity.class);
                intent.putExtra("spid", gb.getId());
                startActivity(intent);
            }
        });
        getToolBar().setTitle("编辑商品").setCustomView(textView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_goods;
    }


    @Override
    public void initView() {
        // Blocks the screen until the loaded goods have been applied. It is dismissed only at the
        // end of spxx_load's success path; the failure paths finish the activity instead.
        mFirstLoadDialog = new MaterialDialog.Builder(this).title("加载中").content("请稍候...").progress(true, 0).canceledOnTouchOutside(false).build();
        mFirstLoadDialog.show();
        mEditTitle = this.findViewById(R.id.activity_edit_goods_edit_title);
        mEditMc = this.findViewById(R.id.activity_edit_goods_edit_mc);
        mEditKc = this.findViewById(R.id.activity_edit_goods_edit_kc);
        mEditJg = this.findViewById(R.id.activity_edit_goods_edit_jg);
        mEditDescribe = this.findViewById(R.id.activity_edit_goods_edit_describe);
        mSpinner = this.findViewById(R.id.activity_edit_goods_spinner_type);
        mSpinnerChild = this.findViewById(R.id.activity_edit_goods_spinner_type_child);
        mSwitch = this.findViewById(R.id.activity_edit_goods_switch);
        mLayoutFx = this.findViewById(R.id.activity_edit_goods_layout_fx);
        mEditFxbl = this.findViewById(R.id.activity_edit_goods_edit_fxbl);
        mRadioYf = this.findViewById(R.id.activity_edit_goods_radio_yf);
        mRadioBtnBaoyou = this.findViewById(R.id.activity_edit_goods_radio_btn_baoyou);
        mRadioBtnDaofu = this.findViewById(R.id.activity_edit_goods_radio_btn_daofu);

        mTextFxms = this.findViewById(R.id.activity_edit_goods_text_fxms);
        mBtnSubmit = this.findViewById(R.id.activity_edit_goods_btn_submit);

        mRecyclerShow = this.findViewById(R.id.activity_edit_goods_recycler_show);
        mRecyclerDescribe = this.findViewById(R.id.activity_edit_goods_recycler_describe);

        // The local user supplies the two description texts shown next to the distribution switch.
        // When ub is null, the switch listener and the sffx branch in spxx_load do nothing.
        ub = Globle_Mode.getLocalUser(getApplicationContext());
        if (ub != null) {
            mTextFxms.setText(ub.getBfxms());
        }
        mBtnSubmit.setOnClickListener(this);
        //轮播图

        GridLayoutManager glm1 = new GridLayoutManager(this, 4) {
            // Turns off the grid's own vertical scrolling. The grid uses four columns per row.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerShow.setLayoutManager(glm1);
        mShowAdapter = new EditGoodsPicsAdapter(this, R.layout.photo_picker_recycler_item, showList);
        // The inflated add tile is the adapter's header, laid out as a grid cell in front of the
        // pictures. Tapping it starts the add flow.
        mShowAdapter.setHeaderViewAsFlow(true);
        View view = LayoutInflater.from(this).inflate(R.layout.ic_add_layout, null);
        mShowAdapter.setHeaderView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the current size before adding. With five pictures present a toast is
                // shown and the picker does not open. The picker opens only when
                // Globle_Mode.hasPermissions reports both permissions granted.
                if (showList.size() < IMAGE_COUNT) {
                    String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (Globle_Mode.hasPermissions(EditGoodsActivity.this, perms)) {
                        //可以进行下面逻辑
                        MultiImageSelector selector = MultiImageSelector.create().showCamera(true);
                        // Picks one image with the camera allowed. The result comes back to
                        // onActivityResult under REQUEST_IMAGE_SHOW, which then starts cropping.
                        selector.single().start(EditGoodsActivity.this, REQUEST_IMAGE_SHOW);
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), "最多只能选择" + IMAGE_COUNT + "张");
                }
            }
        });
        mRecyclerShow.setAdapter(mShowAdapter);
        // position is used as an index into showList. The remove button deletes that entry, and
        // the image opens a full-screen preview at that page.
        mShowAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.photo_picker_recycler_item_btn_remove:
                        // Removing a flag-1 entry deletes nothing on the server right away. The
                        // picture is found missing and passed to images_del only after the next
                        // successful update.
                        showList.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.photo_picker_recycler_item_img:
                        Intent intent = new Intent(EditGoodsActivity.this, PhotoActivity.class);
                        intent.putExtra("page", position);
                        ArrayList<ImgsBean> imgs = new ArrayList<>();
                        for (PicsBean pb : showList) {
                            ImgsBean ib = new ImgsBean();
                            ib.setImg(pb.getPic());
                            ib.setId(pb.getId());
                            // The flag is passed on as the picture type, so the preview can tell
                            // server pictures from local files.
                            ib.setPictype(String.valueOf(pb.getFlag()));
                            imgs.add(ib);
                        }
                        intent.putParcelableArrayListExtra("imgs", imgs);
                        intent.putExtra("flag", 1);
                        // Type 11 marks the carousel list. onEvent maps an UpdateGoodsPicsEvent of
                        // type 11 back to showList.
                        intent.putExtra("type", 11);
                        startActivity(intent);
                        break;

                }

            }
        });
        //描述
        GridLayoutManager glm2 = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerDescribe.setLayoutManager(glm2);
        mMsAdapter = new EditGoodsPicsAdapter(this, R.layout.photo_picker_recycler_item, msList);
        mMsAdapter.setHeaderViewAsFlow(true);
        View view2 = LayoutInflater.from(this).inflate(R.layout.ic_add_layout, null);
        mMsAdapter.addHeaderView(view2);
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same limit and permission check as the carousel add tile. Here the picker result
                // is routed to the description list.
                if (msList.size() < IMAGE_COUNT) {
                    String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (Globle_Mode.hasPermissions(EditGoodsActivity.this, perms)) {
                        //可以进行下面逻辑
                        MultiImageSelector selector = MultiImageSelector.create().showCamera(true);
                        selector.single().start(EditGoodsActivity.this, REQUEST_IMAGE_MS);
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), "最多只能选择" + IMAGE_COUNT + "张");
                }
            }
        });
        mRecyclerDescribe.setAdapter(mMsAdapter);
        mMsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.photo_picker_recycler_item_btn_remove:
                        // As with the carousel, a removed flag-1 description picture is deleted on
                        // the server only after the next successful update.
                        msList.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.photo_picker_recycler_item_img:
                        Intent intent = new Intent(EditGoodsActivity.this, PhotoActivity.class);
                        intent.putExtra("page", position);
                        ArrayList<ImgsBean> imgs = new ArrayList<>();
                        for (PicsBean pb : msList) {
                            ImgsBean ib = new ImgsBean();
                            ib.setImg(pb.getPic());
                            ib.setId(pb.getId());
                            ib.setPictype(String.valueOf(pb.getFlag()));
                            imgs.add(ib);
                        }
                        intent.putParcelableArrayListExtra("imgs", imgs);
                        intent.putExtra("flag", 1);
                        // Type 12 marks the description list, matching onEvent's branch for
                        // msList.
                        intent.putExtra("type", 12);
                        startActivity(intent);
                        break;
                }

            }
        });

        // Refills the child names in place from the selected parent's arr. This relies on splx_lst
        // having created mItemsChild and sAdapterChild before the first selection arrives.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                typePosition = position;
                mItemsChild.clear();
                for (GoodTypeBean.ArrBean ab : typeList.get(position).getArr()) {
                    mItemsChild.add(ab.getMc());
                }
                // On the first call, sAdapterChild already wraps mItemsChild, so a refresh is
                // enough. Later calls install a new adapter and reset the child to index 0. For
                // example, switching from parent 0 to parent 2 fills the list with parent 2's
                // child names and selects its first child, which updates lx.
                if (!isFirst) {
                    sAdapterChild = new ArrayAdapter<String>(EditGoodsActivity.this, cn.nodemedia.R.layout.support_simple_spinner_dropdown_item, mItemsChild);
                    mSpinnerChild.setAdapter(sAdapterChild);
                    mSpinnerChild.setSelection(0);
                } else {
                    sAdapterChild.notifyDataSetChanged();
                    isFirst = false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Example: with typePosition 1 and child position 3, lx becomes the id of
        // typeList[1].arr[3]. Because the parent is read from typePosition, the parent listener
        // must have run first.
        mSpinnerChild.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                typeChildPosition = position;
                lx = typeList.get(typePosition).getArr().get(typeChildPosition).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Keeps the price to one decimal point with at most two decimals, by rewriting the text
        // while it is typed. Each setText triggers this watcher again, and it stops once the text
        // passes all checks.
        mEditJg.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Moves the cursor to the end of the text as it is before any rewrite below.
                mEditJg.setSelection(text.length());
                // Examples: "." becomes empty; "05" becomes "0"; "0." is kept because it ends with
                // the point.
                if (text.equals(".")) {
                    mEditJg.setText("");
                } else if (text.length() == 2 && text.substring(0, 1).equals("0") && !text.endsWith(".")) {
                    mEditJg.setText("0");
                } else {
                    // Trailing empty parts are dropped by split, so "1." gives one part and is
                    // kept. "1.234" gives a fraction "234" and becomes "1.23". "1.2.3" gives three
                    // parts and becomes "12", dropping the part after the second point.
                    String[] split = text.split("\\.");
                    if (split.length > 2) {
                        mEditJg.setText(split[0] + split[1]);
                    } else if (split.length >= 2) {
                        if (split[1].length() > 2) {
                            mEditJg.setText(split[0] + "." + split[1].substring(0, 2));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Switching on sets sffx to 1, shows the user's fxms text and shows the ratio field.
        // Switching off reverses all three. With no local user, nothing here runs and sffx keeps
        // its previous value.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (ub != null) {
                    if (isChecked) {
                        sffx = 1;
                        mTextFxms.setText(ub.getFxms());
                        mLayoutFx.setVisibility(View.VISIBLE);
                    } else {
                        sffx = 0;
                        mTextFxms.setText(ub.getBfxms());
                        mLayoutFx.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Stores the label of the checked button as yf. The label is read through the group's
        // checked id.
        mRadioYf.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int rid = group.getCheckedRadioButtonId();
                RadioButton rb = EditGoodsActivity.this.findViewById(rid);
                yf = rb.getText().toString();
            }
        });
    }

    /**
     * Starts the load chain; the goods themselves are loaded only after the type list arrives.
     */
    @Override
    public void initEvent() {
        splx_lst();
    }

    /**
     * Only the submit button is handled. Nothing is sent unless isConformLimit passes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_edit_goods_btn_submit:
                if (isConformLimit()) {
                    String mc = mEditMc.getText().toString();
                    String title = mEditTitle.getText().toString();
                    String kc = mEditKc.getText().toString();
                    String describe = mEditDescribe.getText().toString();
                    String jg = mEditJg.getText().toString();
                    // The ratio is parsed only when the switch is on; isConformLimit has already
                    // required the field to be non-empty in that case. With the switch off, 0 is
                    // sent.
                    int fxbl = mSwitch.isChecked() ? Integer.valueOf(mEditFxbl.getText().toString()) : 0;

                    // Only flag-0 entries are collected. Pictures already on the server are not
                    // sent again, and their removal is handled after the update succeeds.
                    base64.clear();
                    imgms.clear();
                    for (PicsBean pb : showList) {
                        if (pb.getFlag() == 0) {
                            base64.add(pb.getPic());
                        }
                    }
                    for (PicsBean pb : msList) {
                        if (pb.getFlag() == 0) {
                            imgms.add(pb.getPic());
                        }
                    }
                    // The two trailing option values are always sent as 0.
                    spxx_Upd(spid, lx, mc, title, imgms, describe, kc, jg, base64, sffx, fxbl, 0, 0);
                }
                break;
        }
    }

    /**
     * Requests the goods type tree. On success it fills both spinners and then loads the goods. On
     * a failure result, network error or timeout it shows a toast and finishes, because the form
     * cannot be shown without types.
     */
    private void splx_lst() {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.splx_lst(getApplicationContext(), new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean isOk, String msg) {

                    if (isOk) {
                        Gson gson = new Gson();
                        List<GoodTypeBean> list = gson.fromJson(msg, new TypeToken<List<GoodTypeBean>>() {
                        }.getType());
                        // Appends to typeList. It is filled only here, and splx_lst is called once
                        // from initEvent.
                        typeList.addAll(list);
                        // This block and the UI block of spxx_load both go through runOnUiThread.
                        // This block is queued first, so the spinners exist before the loaded
                        // goods select entries in them.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mItems = new ArrayList<>();
                                for (int i = 0; i < typeList.size(); i++) {
                                    mItems.add(typeList.get(i).getMc());
                                }
                                sAdapter = new ArrayAdapter<String>(EditGoodsActivity.this, cn.nodemedia.R.layout.support_simple_spinner_dropdown_item, mItems);
                                mSpinner.setAdapter(sAdapter);

                                mItemsChild = new ArrayList<>();
                                // Starts the child list with parent 0's children, matching the
                                // parent spinner's default selection. This assumes at least one
                                // parent type was returned.
                                for (int i = 0; i < typeList.get(0).getArr().size(); i++) {
                                    mItemsChild.add(typeList.get(0).getArr().get(i).getMc());
                                }
                                sAdapterChild = new ArrayAdapter<String>(EditGoodsActivity.this, cn.nodemedia.R.layout.support_simple_spinner_dropdown_item, mItemsChild);
                                mSpinnerChild.setAdapter(sAdapterChild);
                            }
                        });
                        // Called from the callback itself rather than from the UI block above.
                        spxx_load(spid);
                    } else {
                        // A failure result for the type list ends the screen with the same message
                        // as a network error or timeout.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EditGoodsActivity.this.finish();
                                ToastUtils.showToast(getApplicationContext(), "请求商品类型失败");
                            }
                        });

                    }
                }

                @Override
                public void networkError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EditGoodsActivity.this.finish();
                            ToastUtils.showToast(getApplicationContext(), "请求商品类型失败");
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EditGoodsActivity.this.finish();
                            ToastUtils.showToast(getApplicationContext(), "请求商品类型失败");
                        }
                    });
                }
            });
        } else {
            // When offline, only the network toast is shown and no request is made.
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Loads the goods by id and copies every field into the form. It converts the server's picture
     * lists into flag-1 PicsBean entries and sets the distribution switch and the shipping option.
     */
    private void spxx_load(String spid) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.spxx_load(getApplicationContext(), spid, new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean isOk, String msg) {
                    if (isOk) {
                        Gson gson = new Gson();
                        // Parsed on the callback thread and kept for the rest of the screen's
                        // life. It is later compared with showList and msList to find deleted
                        // pictures.
                        gb = gson.fromJson(msg, GoodsBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mEditTitle.setText((gb.getTitle()));
                                mEditMc.setText((gb.getMc()));
                                mEditKc.setText((gb.getKc()));
                                mEditJg.setText((gb.getJg()));
                                mEditDescribe.setText((gb.getWbms()));
                                // Matches the parent type by comparing its id string with the
                                // goods' fid. The selection fires the parent listener, which
                                // rebuilds the child list. If nothing matches, typePosition keeps
                                // its earlier value.
                                for (int i = 0; i < typeList.size(); i++) {
                                    if (typeList.get(i).getId().equals(String.valueOf(gb.getFid()))) {
                                        typePosition = i;
                                        mSpinner.setSelection(typePosition);
                                    }
                                }
                                // Created on the UI thread inside this runnable, so the delayed
                                // child selection also runs on the UI thread.
                                Handler handler = new Handler();
                                // select the child type after the type spinner has refreshed its child list
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        for (int i = 0; i < typeList.get(typePosition).getArr().size(); i++) {
                                            // Selects the child whose numeric id equals the goods'
                                            // lx. The child listener then stores that id back into
                                            // lx.
                                            if (typeList.get(typePosition).getArr().get(i).getId() == gb.getLx()) {
                                                typeChildPosition = i;
                                                Logger.v("child  i:" + gb.getLx());
                                                mSpinnerChild.setSelection(typeChildPosition);
                                            }
                                        }
                                    }
                                }, 200);
                                // "1" checks the switch; the switch listener then sets sffx and
                                // shows the ratio field. "0" unchecks it. Any other value leaves
                                // the switch as it is.
                                if (ub != null) {
                                    if (gb.getSffx().equals("1")) {
                                        mSwitch.setChecked(true);
                                        mEditFxbl.setText(String.valueOf(gb.getFxbl()));
                                        mTextFxms.setText(ub.getFxms());
                                    } else if (gb.getSffx().equals("0")) {
                                        mSwitch.setChecked(false);
                                        mTextFxms.setText(ub.getBfxms());
                                    }
                                }
                                // Existing pictures get their server id, the sl1 image as the
                                // displayed picture, and flag 1. This lets the update step tell
                                // them apart from new local files.
                                for (GoodsBean.Base64Bean b64b : gb.getBase64()) {
                                    PicsBean pb = new PicsBean();
                                    pb.setId(b64b.getId());
                                    pb.setPic(b64b.getSl1());
                                    pb.setFlag(1);
                                    showList.add(pb);
                                }
                                mShowAdapter.notifyDataSetChanged();
                                for (GoodsBean.ImgmsBean ib : gb.getImgms()) {
                                    PicsBean pb = new PicsBean();
                                    pb.setId(ib.getId());
                                    pb.setPic(ib.getSl1());
                                    pb.setFlag(1);
                                    msList.add(pb);
                                }
                                mMsAdapter.notifyDataSetChanged();
                                // "包邮" and "到付" select their own buttons, and any other non-null
                                // value falls back to the first. A null value leaves both buttons
                                // unchecked and yf null.
                                if (gb.getYf() != null) {
                                    switch (gb.getYf()) {
                                        case "包邮":
                                            mRadioBtnBaoyou.setChecked(true);
                                            yf = mRadioBtnBaoyou.getText().toString();
                                            break;
                                        case "到付":
                                            mRadioBtnDaofu.setChecked(true);
                                            yf = mRadioBtnDaofu.getText().toString();
                                            break;
                                        default:
                                            mRadioBtnBaoyou.setChecked(true);
                                            yf = mRadioBtnBaoyou.getText().toString();
                                            break;
                                    }
                                }

                                // Closing the dialog here is what unblocks the form once
                                // everything is filled in.
                                mFirstLoadDialog.dismiss();
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EditGoodsActivity.this.finish();
                                // The failure toast includes the server message.
                                ToastUtils.showToast(getApplicationContext(), "获取商品信息失败1" + msg);
                            }
                        });

                    }
                }

                @Override
                public void networkError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EditGoodsActivity.this.finish();
                            ToastUtils.showToast(getApplicationContext(), "获取商品信息失败2");
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EditGoodsActivity.this.finish();
                            ToastUtils.showToast(getApplicationContext(), "获取商品信息失败3");
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Sends the edited goods with the logged-in user's credentials and the current yf. On success
     * it works out which loaded pictures were removed and deletes them before finishing. On a
     * failure result the screen stays open so the user can retry.
     */
    private void spxx_Upd(String spid, int lx, String mc, String title, ArrayList<String> imgms,
                          String describe, String kc, String jg, ArrayList<String> base64, int sffx, int fxbl, int option1, int option2) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // This dialog is shared with images_del, which dismisses it when the deletion
            // finishes.
            dialog = new MaterialDialog.Builder(this).title("修改中").content("请稍候...").canceledOnTouchOutside(false).progress(true, 0).build();
            dialog.show();

            Globle_Mode.spxx_Upd(getApplicationContext(), spid, getUser_2().getUsername(), getUser_2().getPassword(), lx,
                    mc, title, imgms, describe, kc, jg, base64, sffx, fxbl, option1, option2, yf, new BaseDataCallbackListener() {

                        @Override
                        public void callBack(boolean isOk, String msg) {
                            // The deleted ids are the loaded pictures whose id is no longer among
                            // the flag-1 entries of the matching list. Carousel ids and
                            // description ids are gathered into one comma-separated string.
                            if (isOk) {
                                //判断是否删除了商品主页图或详情图
                                StringBuilder delImgIds = new StringBuilder();
                                boolean isDelImgs = false;
                                //如果存在删除的key先查出所有被删除图片id
                                List<Integer> tempShowFlag = new ArrayList<>();
                                for (PicsBean s : showList) {
                                    if (s.getFlag() == 1) {
                                        tempShowFlag.add(s.getId());
                                    }
                                }
                                // Example: carousel ids 5 and 6 were loaded and only 5 is left.
                                // Then 6 is added to the string.
                                for (GoodsBean.Base64Bean ib : gb.getBase64()) {
                                    if (!tempShowFlag.contains(ib.getId())) {
                                        delImgIds.append(ib.getId());
                                        delImgIds.append(",");
                                        isDelImgs = true;
                                    }
                                }
                                List<Integer> tempMsFlag = new ArrayList<>();
                                for (PicsBean s : msList) {
                                    if (s.getFlag() == 1) {
                                        tempMsFlag.add(s.getId());
                                    }
                                }
                                for (GoodsBean.ImgmsBean ib : gb.getImgms()) {
                                    if (!tempMsFlag.contains(ib.getId())) {
                                        delImgIds.append(ib.getId());
                                        delImgIds.append(",");
                                        isDelImgs = true;
                                    }
                                }
                                // Example: the builder holds "6,9," and the trailing comma is cut
                                // off, so images_del receives "6,9".
                                if (isDelImgs) {
                                    if (delImgIds.length() > 0) {
                                        images_del(delImgIds.substring(0, delImgIds.length() - 1));
                                    }
                                } else {
                                    // With no removed pictures the update is complete, so the
                                    // dialog closes and the screen finishes.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(getApplicationContext(), "修改成功");
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            EditGoodsActivity.this.finish();
                                        }
                                    });
                                }
                            } else {
                                // A failure result keeps all entered data and the picture lists,
                                // so pressing submit again resends them.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        ToastUtils.showToast(getApplicationContext(), "修改失败,请重试");
                                    }
                                });

                            }
                        }

                        @Override
                        public void networkError() {
                            // A network error or timeout finishes the screen, and the update
                            // outcome is left unknown.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EditGoodsActivity.this.finish();
                                    ToastUtils.showToast(getApplicationContext(), "商品编辑失败");
                                }
                            });
                        }

                        @Override
                        public void networkConttionTimeOut() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EditGoodsActivity.this.finish();
                                    ToastUtils.showToast(getApplicationContext(), "商品编辑失败");
                                }
                            });
                        }
                    });
        } else {
            // When offline, no dialog is shown and nothing is sent.
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }


    /**
     * Deletes server pictures given as a comma-separated id string under the "wshop" group. Every
     * outcome closes the update dialog and finishes the screen, because the goods update itself
     * has already succeeded.
     */
    private void images_del(String del_id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.images_del(getApplicationContext(), del_id, "wshop", new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean isOk, String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isOk) {
                                ToastUtils.showToast(getApplicationContext(), "修改成功");
                            } else {
                                ToastUtils.showToast(getApplicationContext(), "图片删除失败");
                            }
                            // Runs for both success and failure, so a failed image deletion still
                            // ends the screen after its toast.
                            dialog.dismiss();
                            EditGoodsActivity.this.finish();
                        }
                    });
                }

                @Override
                public void networkError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            EditGoodsActivity.this.finish();
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            EditGoodsActivity.this.finish();
                        }
                    });
                }
            });
        } else {
            // When offline, the screen still closes, because the update has already been saved.
            ToastUtils.showNetBreakToast(getApplicationContext());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    EditGoodsActivity.this.finish();
                }
            });
        }

    }

    /**
     * Pictures are added in two stages. A picker result starts a UCrop session into a new cache
     * file, and the crop result adds that file to its list with flag 0. Results other than
     * RESULT_OK are ignored, so a cancelled crop adds nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_SHOW:
                    // The picker runs in single mode, so only the first path of the result list is
                    // used.
                    List<String> path = data.getStringArrayListExtra("select_result");
                    Uri uri = Uri.fromFile(new File(path.get(0)));
                    // The file name comes from the current time in milliseconds, so each crop gets
                    // its own file in the cache directory.
                    showFile = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
                    Uri dest = Uri.fromFile(showFile);
                    UCrop.Options options = new UCrop.Options();
                    options.setDimmedLayerColor(ContextCompat.getColor(this, R.color.transparent));
                    // Carousel crops are square and no larger than 400 by 400 pixels.
                    UCrop.of(uri, dest).withAspectRatio(1, 1).withMaxResultSize(400, 400).withOptions(options).start(this, CROP_SHOW_REQUEST);
                    break;
                case REQUEST_IMAGE_MS:
                    List<String> mspath = data.getStringArrayListExtra("select_result");
                    Uri msuri = Uri.fromFile(new File(mspath.get(0)));
                    msFile = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
                    Uri msdest = Uri.fromFile(msFile);
                    UCrop.Options msoptions = new UCrop.Options();
                    msoptions.setDimmedLayerColor(ContextCompat.getColor(this, R.color.transparent));
                    // Description crops set the square ratio through the options and have no size
                    // cap.
                    msoptions.withAspectRatio(1, 1);
                    UCrop.of(msuri, msdest).withOptions(msoptions).start(this, CROP_MS_REQUEST);
                    break;
                // The picture is added only if the crop destination file exists.
                case CROP_MS_REQUEST:
                    if (msFile != null) {
                        if (msFile.exists()) {
                            PicsBean pb = new PicsBean();
                            pb.setFlag(0);
                            pb.setPic(msFile.getAbsolutePath());
                            msList.add(pb);
                            mMsAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case CROP_SHOW_REQUEST:
                    if (showFile != null) {
                        if (showFile.exists()) {
                            PicsBean pb = new PicsBean();
                            pb.setFlag(0);
                            pb.setPic(showFile.getAbsolutePath());
                            showList.add(pb);
                            mShowAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Collects one message for each failed rule and shows them together in a single long toast.
     * Title and name are trimmed before the empty check; stock and price are not. The ratio is
     * required only when the switch is on, and at least one carousel picture is required.
     * Description pictures and the description text are optional.
     */
    private boolean isConformLimit() {
        StringBuilder sb = new StringBuilder();
        boolean isOk = true;
        if (mEditTitle.getText().toString().trim().isEmpty()) {
            sb.append("标题不能为空");
            sb.append("\n");
            isOk = false;
        }
        if (mEditMc.getText().toString().trim().isEmpty()) {
            sb.append("名称不能为空");
            sb.append("\n");
            isOk = false;
        }
        if (mEditKc.getText().toString().isEmpty()) {
            sb.append("库存不能为空");
            sb.append("\n");
            isOk = false;
        }
        if (mEditJg.getText().toString().isEmpty()) {
            sb.append("价格不能为空");
            sb.append("\n");
            isOk = false;
        }
        if (mSwitch.isChecked() && mEditFxbl.getText().toString().isEmpty()) {
            sb.append("分销商利润不能为空");
            sb.append("\n");
            isOk = false;
        }
        if (showList.size() == 0) {
            sb.append("至少添加一张轮播图片");
            sb.append("\n");
            isOk = false;
        }

        if (!isOk) {
            // Each message ends with a newline, and the last one is cut off. For example, an empty
            // title and no carousel pictures show "标题不能为空\n至少添加一张轮播图片".
            ToastUtils.showLongToast(getApplicationContext(), sb.toString().substring(0, sb.length() - 1));
        }
        return isOk;
    }

    /**
     * Runs whether or not the edit was saved.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Other UpdateWebViewEvent subscribers are notified each time this screen closes. The
        // event is posted before unregistering, so this instance's own empty handler receives it
        // too.
        EventBus.getDefault().post(new UpdateWebViewEvent());
        EventBus.getDefault().unregister(this);
    }

    /**
     * The body is empty, so receiving UpdateWebViewEvent here has no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateWebViewEvent event) {

    }

    /**
     * Removes the picture at the given position from the list chosen by the event type: 11 for the
     * carousel and 12 for the description, the same values sent to the preview. A removed flag-1
     * picture is deleted on the server after the next successful update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateGoodsPicsEvent event) {
        if (event.getType() == 11) {
            showList.remove(event.getPosition());
            mShowAdapter.notifyDataSetChanged();
        }
        if (event.getType() == 12) {
            msList.remove(event.getPosition());
            mMsAdapter.notifyDataSetChanged();
        }
    }
}
