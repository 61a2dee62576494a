/*
 * Builds a screen for adding a shop item, with text fields, a two-level item type chooser, a
 * delivery choice, a distribution switch and two image grids, then sends everything to the server
 * in one request. At start it fetches the type list, which fills both spinners; spinner choices
 * keep lx up to date. Images go from a single-image selector into a square crop, and each cropped
 * file's path is added to showList or msList. Those lists back the two grid adapters and are also
 * the lists that get uploaded. A photo viewer posts UpdateGoodsPicsEvent back through EventBus so
 * its removals reach the same lists.
 */
package org.linphone.activity.shop;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import org.linphone.adapter.AddGoodsPicsAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.UserBean;
import org.linphone.beans.shop.GoodTypeBean;
import org.linphone.event.UpdateGoodsPicsEvent;
import org.linphone.event.UpdateWebViewEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * The submit button uses this activity as its click listener; other views get lambda or anonymous
 * listeners inside initView.
 */
public class AddGoodsActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditTitle; //标题
    private EditText mEditMc; //名称
    private EditText mEditKc; //库存
    private EditText mEditJg; //价格
    private EditText mEditDescribe; //描述
    private AppCompatSpinner mSpinner; //商品类型
    private AppCompatSpinner mSpinnerChild; //商品子类型
    //配送方式
    private RadioGroup mRadioYf;
    private TextView mTextFxms; //分销模式说明
    private SwitchCompat mSwitch; //是否开启分销模式
    private LinearLayout mLayoutFx; //分销比例输入框
    private EditText mEditFxbl; //分销比例
    private TextView mBtnSubmit;  //提交按钮


    /**
     * Both image lists share this cap, and it is checked only when the add tile is tapped.
     */
    private final int IMAGE_COUNT  = 5;//最多选取5张
    /**
     * Request codes for the image selector; the crop step reports back under a separate pair of
     * codes so onActivityResult can tell the two stages apart.
     */
    private final int REQUEST_IMAGE_SHOW = 1;
    private final int REQUEST_IMAGE_MS   = 2;

    /**
     * Crop request codes, kept apart from 1 and 2 so that a crop result is never mistaken for a
     * selector result.
     */
    private static final int CROP_SHOW_REQUEST = 111;
    private static final int CROP_MS_REQUEST = 112;

    private RecyclerView mRecyclerShow;
    private RecyclerView mRecyclerDescribe;
    private AddGoodsPicsAdapter mShowAdapter;
    private AddGoodsPicsAdapter mDescribeAdapter;

    /**
     * Local user record, which supplies the two distribution texts; when it is null the switch no
     * longer changes sffx or the text.
     */
    private UserBean ub;

    /**
     * Server type tree: each entry holds a name and an arr of child types, and each child has a
     * name and an id.
     */
    private List<GoodTypeBean> typeList = new ArrayList<>();

    //商品的类型数据
    private List<String> mItems;
    /**
     * Feeds mSpinner with names from typeList in the same order, so a spinner position is also an
     * index into typeList.
     */
    private ArrayAdapter<String> sAdapter;

    /**
     * Names of the current parent type's children, cleared and refilled in place whenever the
     * parent changes, so sAdapterChild keeps pointing at the same list.
     */
    private List<String> mItemsChild;
    private ArrayAdapter<String> sAdapterChild;

    //商品的图片
    private ArrayList<String> showList = new ArrayList<>();
    /**
     * Absolute paths of cropped description images, uploaded as the msList argument of spxx_add.
     */
    private ArrayList<String> msList = new ArrayList<>();

    //商品总分类选中下标
    private int typePosition;

    //商品子分类选中下标
    private int typeChildPosition;

    /**
     * Target cache file for the crop that is in progress; it is read back when CROP_SHOW_REQUEST
     * returns.
     */
    private File showFile;

    private File msFile;

    /**
     * Set to 1 or 0 by mSwitch and passed to spxx_add in the zbsj position.
     */
    private int sffx = 0;   //上架后是否分销

    /**
     * Id of the selected child type, not its position; it is the value sent as lx.
     */
    private int lx; //商品子分类

    /**
     * Text of the checked delivery radio button, starting as the default shown here until the user
     * changes the choice.
     */
    private String yf = "包邮";  //配送方式


    /**
     * Progress dialog for the submit request; each callback path dismisses it.
     */
    private MaterialDialog dialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_goods;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("添加商品");
        EventBus.getDefault().register(this);
        initView();
        initEvent();
    }



    @Override
    public void initView() {
        mEditTitle = findViewById(R.id.activity_add_goods_edit_title);
        mEditMc = findViewById(R.id.activity_add_goods_edit_mc);
        mEditKc = findViewById(R.id.activity_add_goods_edit_kc);
        mEditJg = findViewById(R.id.activity_add_goods_edit_jg);
        mEditDescribe = findViewById(R.id.activity_add_goods_edit_describe);
        mSpinner = findViewById(R.id.activity_add_goods_spinner_type);
        mSpinnerChild = findViewById(R.id.activity_add_goods_spinner_type_child);
        mSwitch = findViewById(R.id.activity_add_goods_switch);
        mLayoutFx = findViewById(R.id.activity_add_goods_layout_fx);
        mEditFxbl = findViewById(R.id.activity_add_goods_edit_fxbl);
        mTextFxms = findViewById(R.id.activity_add_goods_text_fxms);
        mBtnSubmit = findViewById(R.id.activity_add_goods_btn_submit);
        mRecyclerShow = findViewById(R.id.activity_add_goods_recycler_show);
        mRecyclerDescribe = findViewById(R.id.activity_add_goods_recycler_describe);
        mRadioYf = findViewById(R.id.activity_add_goods_radio_yf);

        ub = Globle_Mode.getLocalUser(getApplicationContext());
        if(ub != null){
            // Shows the text for "no distribution" first, which matches the switch's off state.
            mTextFxms.setText(ub.getBfxms());
        }

        mBtnSubmit.setOnClickListener(this);


        // Picking a parent type rebuilds the child spinner from that type's arr and resets the
        // child choice to its first entry.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                typePosition = position;

                mItemsChild.clear();

                // The position can be used straight as an index into typeList because mItems was
                // built from it in the same order.
                for(GoodTypeBean.ArrBean bean : typeList.get(position).getArr()){
                    mItemsChild.add(bean.getMc());
                }
                sAdapterChild.notifyDataSetChanged();
                // Sets lx here as well as in the child listener, because the child spinner may not
                // fire a new selection when its position stays at 0.
                mSpinnerChild.setSelection(0);
                if(!mItemsChild.isEmpty()){
                    typeChildPosition = 0;
                    // When the chosen parent has no children, lx keeps whatever value it had
                    // before.
                    lx = typeList.get(position).getArr().get(0).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpinnerChild.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                typeChildPosition = position;

                // Example: parent position 2 and child position 1 give lx =
                // typeList.get(2).getArr().get(1).getId().
                lx = typeList.get(typePosition).getArr().get(typeChildPosition).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Limits the price to at most two decimal places; each setText starts this callback again,
        // so the text is cut down step by step.
        mEditJg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = s.toString();
                // Keeps the cursor at the end. A nested call made by setText moves it to the end
                // of the new, shorter text.
                mEditJg.setSelection(temp.length());

                // A lone "." is cleared, so the price can't begin with a point.
                if (temp.equals(".")) {
                    mEditJg.setText("");
                } else if (temp.length() == 2 && temp.substring(0, 1).equals("0") && !temp.endsWith(".")) {
                    // A leading zero followed by a digit, such as "05", is reduced to "0", while
                    // "0." is let through.
                    mEditJg.setText("0");
                } else {
                    String[] temps = temp.split("\\.");
                    // A second point, as in "1.2.3", splits into three parts, and only the first
                    // two are joined, giving "12".
                    if (temps.length > 2) {
                        mEditJg.setText(temps[0] + temps[1]);
                    } else if (temps.length >= 2 && temps[1].length() > 2) {
                        // Example: "3.456" becomes "3.45"; "3.4" stays as it is.
                        mEditJg.setText(temps[0] + "." + temps[1].substring(0, 2));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Turning the switch on sets sffx to 1, shows the ratio input and shows the user's
        // distribution text; turning it off undoes all three.
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(ub != null){
                if (isChecked) {
                    sffx = 1;
                    mTextFxms.setText(ub.getFxms());
                    mLayoutFx.setVisibility(View.VISIBLE);
                } else {
                    sffx = 0;
                    mLayoutFx.setVisibility(View.GONE);
                    mTextFxms.setText(ub.getBfxms());
                }
            }
        });

        // Four columns, and vertical scrolling is turned off so the grid does not scroll by
        // itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mRecyclerShow.setLayoutManager(gridLayoutManager);

        // The adapter wraps showList itself, so adding to or removing from the list and then
        // calling notifyDataSetChanged updates the grid.
        mShowAdapter = new AddGoodsPicsAdapter(this,R.layout.photo_picker_recycler_item,showList);
        mShowAdapter.setHeaderViewAsFlow(true);
        // The inflated add tile is set as the adapter header.
        View view = LayoutInflater.from(this).inflate(R.layout.ic_add_layout,null);
        mShowAdapter.setHeaderView(view);
        mRecyclerShow.setAdapter(mShowAdapter);
        view.setOnClickListener(view1 ->  {
            // The tile checks the count only when it is tapped. Each pick goes through single
            // mode, so a pick adds at most one image.
            if(showList.size() < IMAGE_COUNT){
                MultiImageSelector.create().showCamera(true).single().start(AddGoodsActivity.this, REQUEST_IMAGE_SHOW);
            }else{
                ToastUtils.showToast(getApplicationContext(),"最多只能选择"+ IMAGE_COUNT +"张");
            }
        });

        // Tapping a thumbnail opens PhotoActivity at that position; tapping its remove button
        // removes the path from showList.
        mShowAdapter.setOnItemChildClickListener((adapter, view12, position) -> {
            switch(view12.getId()){
                //点击图片
                case R.id.photo_picker_recycler_item_img:
                    Intent intent_photo = new Intent(AddGoodsActivity.this, PhotoActivity.class);
                    intent_photo.putExtra("page", position);

                    // The viewer receives the paths as a list of ImgsBean.
                    ArrayList<ImgsBean> list_imgs = new ArrayList<ImgsBean>();
                    for (String s : showList) {
                        ImgsBean bean = new ImgsBean();
                        bean.setImg(s);
                        list_imgs.add(bean);
                    }
                    intent_photo.putParcelableArrayListExtra("imgs",list_imgs);
                    intent_photo.putExtra("flag",1);
                    // Type 11 marks this as the display list; the viewer sends it back in
                    // UpdateGoodsPicsEvent so onEvent knows which list to change.
                    intent_photo.putExtra("type",11);

                    startActivity(intent_photo);
                    break;
                case R.id.photo_picker_recycler_item_btn_remove:
                    showList.remove(position);
                    adapter.notifyDataSetChanged();
                    break;

            }
        });



        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this,4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerDescribe.setLayoutManager(gridLayoutManager2);

        // Same layout as the display grid, but backed by msList and requested with
        // REQUEST_IMAGE_MS.
        mDescribeAdapter = new AddGoodsPicsAdapter(this,R.layout.photo_picker_recycler_item,msList);
        mDescribeAdapter.setHeaderViewAsFlow(true);
        View view2 = LayoutInflater.from(this).inflate(R.layout.ic_add_layout,null);
        mDescribeAdapter.setHeaderView(view2);
        mRecyclerDescribe.setAdapter(mDescribeAdapter);

        view2.setOnClickListener(view13 ->  {
            if(msList.size() < IMAGE_COUNT){
                MultiImageSelector.create().showCamera(true).single().start(AddGoodsActivity.this, REQUEST_IMAGE_MS);
            }else{
                ToastUtils.showToast(getApplicationContext(),"最多只能选择"+ IMAGE_COUNT +"张");
            }
        });

        mDescribeAdapter.setOnItemChildClickListener((adapter, view14, position) -> {
            switch(view14.getId()){
                //点击图片
                case R.id.photo_picker_recycler_item_img:
                    Intent intent_photo = new Intent(AddGoodsActivity.this, PhotoActivity.class);
                    intent_photo.putExtra("page", position);

                    ArrayList<ImgsBean> list_imgs = new ArrayList<ImgsBean>();
                    for (String s : msList) {
                        ImgsBean bean = new ImgsBean();
                        bean.setImg(s);
                        list_imgs.add(bean);
                    }
                    intent_photo.putParcelableArrayListExtra("imgs",list_imgs);
                    intent_photo.putExtra("flag",1);
                    // Type 12 sends viewer removals to msList.
                    intent_photo.putExtra("type",12);

                    startActivity(intent_photo);
                    break;
                case R.id.photo_picker_recycler_item_btn_remove:
                    mDescribeAdapter.remove(position);
                    adapter.notifyDataSetChanged();
                    break;

            }
        });


        // yf takes the label of the newly checked button, so the text on the buttons is what gets
        // sent as the delivery method.
        mRadioYf.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton rb = (RadioButton)findViewById(group.getCheckedRadioButtonId());
            yf = rb.getText().toString();
        });

    }

    @Override
    public void initEvent() {
        // Loads the type list that fills both spinners.
        splx_lst();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.activity_add_goods_btn_submit:

                // isConformLimit shows its own toast on failure, so nothing else is done here when
                // it returns false.
                if(isConformLimit()){
                    String mc = mEditMc.getText().toString();   //商品名称
                    String title = mEditTitle.getText().toString();   //商品标题
                    String count = mEditKc.getText().toString();   //商品库存
                    String describe = mEditDescribe.getText().toString();   //商品描述

                    String price = mEditJg.getText().toString();   //商品价格
                    int fxbl;
                    if(mSwitch.isChecked()){
                        // The ratio is read only while the switch is on, and isConformLimit has
                        // already checked that it is not empty in that case; when the switch is
                        // off, 0 is sent.
                        fxbl = Integer.valueOf(mEditFxbl.getText().toString()); //商品分销比例
                    }else{
                        fxbl = 0;
                    }
                    // The final two 0 arguments fill the ms and phzt parameters.
                    spxx_add(lx,mc,title,msList,describe,count,price, showList, sffx,fxbl,0,0);
                }

                break;
        }
    }


    /**
     * 商品类型列表
     */
    private void splx_lst(){
        // When offline, only a toast is shown and the screen stays open with empty spinners.
        if(NetUtils.isConnected(getApplicationContext())){
            Globle_Mode.splx_lst(getApplicationContext(), new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean status, String result) {
                    if(status){
                         // The JSON is parsed on the callback's thread, and the spinners are then
                         // filled through runOnUiThread.
                         List<GoodTypeBean> list = new Gson().fromJson(result,new TypeToken<List<GoodTypeBean>>(){}.getType());
                         // addAll appends, so the list holds exactly one response only when this
                         // request runs once.
                         typeList.addAll(list);

                         runOnUiThread(new Runnable() {
                             @Override
                             public void run() {
                                 // A new mItems list and sAdapter are created each time the
                                 // response is handled.
                                 mItems = new ArrayList<>();
                                 for(int i = 0; i < typeList.size(); i++){
                                     mItems.add(typeList.get(i).getMc());
                                 }

                                 sAdapter = new ArrayAdapter<String>(AddGoodsActivity.this,cn.nodemedia.R.layout.support_simple_spinner_dropdown_item,mItems);

                                 mSpinner.setAdapter(sAdapter);


                                 // Children of the first type are loaded up front to match the
                                 // parent spinner's first position.
                                 mItemsChild = new ArrayList<>();
                                 for(int i = 0; i < typeList.get(0).getArr().size(); i++){
                                     mItemsChild.add(typeList.get(0).getArr().get(i).getMc());
                                 }
                                 sAdapterChild = new ArrayAdapter<String>(AddGoodsActivity.this,cn.nodemedia.R.layout.support_simple_spinner_dropdown_item,mItemsChild);

                                 mSpinnerChild.setAdapter(sAdapterChild);

                             }
                         });


                    }else{
                        // A failed status, a network error and a timeout all close the screen with
                        // the same toast, since the form can't be used without types.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AddGoodsActivity.this.finish();
                                ToastUtils.showToast(getApplicationContext(),"请求商品类型失败");
                            }
                        });
                    }
                }

                @Override
                public void networkError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AddGoodsActivity.this.finish();
                            ToastUtils.showToast(getApplicationContext(),"请求商品类型失败");
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AddGoodsActivity.this.finish();
                            ToastUtils.showToast(getApplicationContext(),"请求商品类型失败");
                        }
                    });
                }
            });
        }else{
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }


    /**
     * 提交商品数据
     */
    private void spxx_add(int lx,String mc,String title,ArrayList<String> msList,String describe,String count,String price,ArrayList<String> showList,int zbsj ,int fxbl,int ms,int phzt){

        if(NetUtils.isConnected(getApplicationContext())){

            // A progress dialog that can't be closed by touching outside it stays up while the
            // request is in flight.
            dialog = new MaterialDialog.Builder(AddGoodsActivity.this)
                    .title("添加中")
                    .content("请稍候...")
                    .canceledOnTouchOutside(false)
                    .progress(true, 0)
                    .build();
            dialog.show();

            // Sends the stored username and password together with the form fields and yf, which
            // is read from the field instead of being passed in.
            Globle_Mode.spxx_add(this, getUser_2().getUsername(), getUser_2().getPassword(),lx, mc, title, msList, describe, count, price, showList, zbsj, fxbl, ms, phzt, yf, new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean status, String result) {
                    if(status){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                ToastUtils.showToast(getApplicationContext(),"添加成功");

                                // After a successful add, UpdateWebViewEvent is posted so
                                // subscribers can reload before this screen closes.
                                EventBus.getDefault().post(new UpdateWebViewEvent());
                                finish();
                            }
                        });

                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                ToastUtils.showToast(getApplicationContext(),"添加失败");
                            }
                        });

                    }

                }

                @Override
                public void networkError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(),"商品添加失败");
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(),"商品添加失败");
                        }
                    });
                }
            });
        }else{
            ToastUtils.showNetBreakToast(getApplicationContext());
        }

    }


    /**
     * Runs through every check and gathers all messages, one per line, so that one toast lists all
     * the problems at once.
     */
    private boolean isConformLimit() {
        boolean mark = true;
        StringBuilder sb = new StringBuilder();

        // Title and name are trimmed before the check, so text made only of spaces is rejected;
        // stock and price are not trimmed.
        if (mEditTitle.getText().toString().trim().isEmpty()) {
            sb.append("标题不能为空");
            sb.append("\n");
            mark = false;
        }

        if (mEditMc.getText().toString().trim().isEmpty()) {
            sb.append("名称不能为空");
            sb.append("\n");
            mark = false;
        }

        if (mEditKc.getText().toString().isEmpty()) {
            sb.append("库存不能为空");
            sb.append("\n");
            mark = false;
        }
        if (mEditJg.getText().toString().isEmpty()) {
            sb.append("价格不能为空");
            sb.append("\n");
            mark = false;
        }

        if (mSwitch.isChecked()) {
            if(mEditFxbl.getText().toString().isEmpty()){
                sb.append("分销商利润不能为空");
                sb.append("\n");
                mark = false;
            }

        }

        // At least one display image is required; description images are optional.
        if(showList.size() == 0){
            sb.append("至少添加一张轮播图片");
            sb.append("\n");
            mark = false;
        }

        if (!mark) {
            // Every message ends with "\n", so cutting the last character removes only the
            // trailing newline.
            ToastUtils.showLongToast(getApplicationContext(), sb.toString().substring(0, sb.length() - 1));
        }
        return mark;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled selections or crops return a result code other than RESULT_OK and are ignored.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_IMAGE_SHOW:
                    // The selector returns paths under "select_result"; in single mode only the
                    // first entry is used.
                    List<String> list_show = data.getStringArrayListExtra("select_result");
                    String fileString = list_show.get(0);

                    File file = new File(fileString);


                    Uri uri_show = Uri.fromFile(file);
                    // A timestamp file name gives each crop a new file in the cache directory, so
                    // earlier crops are not overwritten.
                    showFile = new File(getCacheDir(),System.currentTimeMillis()+".jpg");
                    Uri uri2_show = Uri.fromFile(showFile);


                    UCrop.Options options = new UCrop.Options();
                    options.setDimmedLayerColor(ContextCompat.getColor(this, R.color.transparent));

                    // The crop output is set to a 1:1 ratio, with its largest size set to the
                    // value getFactSize returns.
                    int size =  getFactSize(uri2_show);
                    UCrop.of(uri_show,uri2_show).withAspectRatio(1,1).withMaxResultSize(size,size).withOptions(options).start(this,CROP_SHOW_REQUEST);

                    break;
                case REQUEST_IMAGE_MS:
                    List<String> list_ms = data.getStringArrayListExtra("select_result");
                    String fileString_2 = list_ms.get(0);

                    File file_2 = new File(fileString_2);

                    Uri uri = Uri.fromFile(file_2);
                    msFile = new File(getCacheDir(),System.currentTimeMillis()+".jpg");
                    Uri uri2 = Uri.fromFile(msFile);



                    UCrop.Options options1  = new UCrop.Options();
                    options1.setDimmedLayerColor(ContextCompat.getColor(this, R.color.transparent));
                    // Description crops are also square, but set through the options and with no
                    // largest size given.
                    options1.withAspectRatio(1,1);
                    UCrop.of(uri,uri2).withOptions(options1).start(this,CROP_MS_REQUEST);



                    break;
                case CROP_SHOW_REQUEST:
                    // The path is added only if the crop file really exists, so a crop that
                    // returns without output adds nothing.
                    if(showFile != null && showFile.exists()){
                        Logger.v("showFile:" + showFile.getAbsolutePath());
                        showList.add(showFile.getAbsolutePath());
                        mShowAdapter.notifyDataSetChanged();
                    }

                    break;
                case CROP_MS_REQUEST:
                    if(msFile != null && msFile.exists()){
                        Logger.v("msFile:" + msFile.getAbsolutePath());
                        msList.add(msFile.getAbsolutePath());
                        mDescribeAdapter.notifyDataSetChanged();
                    }
                    break;
            }

        }

    }

    /**
     * 获取图片的宽高之间最大值
     */
    private int getFactSize(Uri uri){
        // With inJustDecodeBounds set, only the width and height are read and no pixels are
        // decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        // Returns the longer side: a 800x600 image gives 800, and a 600x800 image gives 800.
        if(width <= height){
            return height;
        }

        return width;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch outside the focused text field clears its focus and hides the keyboard.
        View v = getCurrentFocus();
        if (v != null && v instanceof EditText) {
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is still passed on, so the touched view gets it as usual.
        return super.dispatchTouchEvent(ev);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateWebViewEvent event){}


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateGoodsPicsEvent event){
        // Type 11 removes from showList and type 12 from msList, matching the type each grid sent
        // to PhotoActivity; a removal by position changes the indexes of later items.
        if(event.getType() == 11){
            showList.remove(event.getPosition());
            mShowAdapter.notifyDataSetChanged();
        }
        if(event.getType() == 12){
            msList.remove(event.getPosition());
            mDescribeAdapter.notifyDataSetChanged();
        }
    }
}
