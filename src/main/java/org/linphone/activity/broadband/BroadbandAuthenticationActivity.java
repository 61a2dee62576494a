/*
 * Lets a user see the state of a real-name identity check and, when none is on record or it was
 * rejected, pick three photos (ID front, ID back, a photo holding the ID) and submit them.
 * onCreate reads the status extra, and initStatusView either shows a fixed message or wires up the
 * photo form. onClick opens sample-picture dialogs and starts a single-image picker with one
 * request code per slot; onActivityResult stores the returned path in frontPath, behindPath or
 * peoplePath and previews it. Those three fields are the state shared between picking and
 * submitting: submit checks them with isConformLimit, then sends them in order through smrz_add.
 */
package org.linphone.activity.broadband;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.linphone.base.BaseActivity;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * The layout holds a status text and a form container. After initStatusView runs, exactly one of
 * them is visible; the rejected branch swaps them three seconds later.
 */
public class BroadbandAuthenticationActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Copied from the launching Intent's "status" extra; it only selects the branch in
     * initStatusView.
     */
    private String status;
    private TextView                   mTextStatus;
    private RelativeLayout             mLayoutContain;
    private TextView                   mBtnExampleFront, mBtnExampleBehind, mBtnExamplePeople;
    private RelativeLayout             mLayoutFront, mLayoutBehind, mLayoutPeople;
    private RelativeLayout             mBtnRefreshFront, mBtnRefreshBehind, mBtnRefreshPeople;
    private ImageView                  mImageFront, mImageBehind, mImagePeople;
    private TextView                   mBtnSubmit;
    private ProbarDialog               mProbarDialog;
    /**
     * These request codes are passed to the image picker and matched in onActivityResult to decide
     * which slot the returned path fills, so they must stay distinct.
     */
    private final  int REQUEST_CODE_PHOTO_FRONT = 0x111;
    private final  int REQUEST_CODE_PHOTO_BEHIND  = 0x112;
    private final  int REQUEST_CODE_PHOTO_PEOPLE = 0x113;
    /**
     * Checked as a group before opening the picker, which offers a camera option and reads image
     * files.
     */
    private String[]       mPermissions              = new String []{ Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Reused on every submit: it is cleared and refilled in front, back, holding order right
     * before smrz_add.
     */
    private ArrayList<String>          imgList                   = new ArrayList<>();
    /**
     * Each stays null until a picture is returned for that slot, and isConformLimit reports a null
     * slot as missing.
     */
    private String frontPath, behindPath, peoplePath;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_broadband_authentication;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("实名认证");
        // getStringExtra returns null when the launcher sets no status, and a switch on a null
        // String throws NullPointerException, so callers must pass a value.
        status = getIntent().getStringExtra("status");
        mTextStatus = findViewById(R.id.activity_broadband_authentication_text_status);
        mLayoutContain = findViewById(R.id.activity_broadband_authentication_layout_contain);
        initStatusView(status);
    }

    private void initStatusView(final String status)
    {
        // The three fixed values are matched exactly; any other value goes to default and shows
        // the form at once.
        switch(status)
        {
            // The approved and under-review branches never call initView, so the form's view
            // fields stay null, no listeners are attached, and the form stays hidden for the life
            // of the screen.
            case "通过":
                mTextStatus.setVisibility(View.VISIBLE);
                mLayoutContain.setVisibility(View.GONE);
                mTextStatus.setText("您的实名认证已通过审核");
                break;
            // Rejected: the message shows first while the form is wired now but kept hidden, so
            // the buttons already have listeners when the timer reveals the form.
            case "不通过":
                mTextStatus.setVisibility(View.VISIBLE);
                mLayoutContain.setVisibility(View.GONE);
                mTextStatus.setText("未通过审核,请重新上传资料");
                initView();
                initEvent();
                // The task fires once, 3000 ms after scheduling, on the Timer's own background
                // thread rather than the UI thread.
                Timer mTimer = new Timer();
                TimerTask mTimerTask = new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        // Android allows view changes only on the UI thread, so the swap from
                        // message to form is posted there.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mTextStatus.setVisibility(View.GONE);
                                mLayoutContain.setVisibility(View.VISIBLE);
                                mTextStatus.setText("");
                            }
                        });
                    }
                };
                //启动计时器
                mTimer.schedule(mTimerTask, 3000);
                break;
            case "审核中":
                mTextStatus.setVisibility(View.VISIBLE);
                mLayoutContain.setVisibility(View.GONE);
                mTextStatus.setText("您的实名认证已在审核中");
                break;
            // Any other status shows the form immediately, wired the same way as in the rejected
            // branch.
            default:
                mTextStatus.setVisibility(View.GONE);
                mLayoutContain.setVisibility(View.VISIBLE);
                initView();
                initEvent();
                break;
        }
    }

    /**
     * Empty; every listener is attached in initView, which is why both form branches call
     * initView.
     */
    @Override
    public void initEvent()
    {
    }

    /**
     * Binds the form views and makes this activity the click listener for each sample button, slot
     * layout, refresh button and the submit button; the three ImageViews only show previews and
     * take no clicks.
     */
    @Override
    public void initView()
    {
        mBtnExampleFront = findViewById(R.id.activity_broadband_authentication_btn_example_front);
        mBtnExampleFront.setOnClickListener(this);

        mBtnExampleBehind = findViewById(R.id.activity_broadband_authentication_btn_example_behind);
        mBtnExampleBehind.setOnClickListener(this);

        mBtnExamplePeople = findViewById(R.id.activity_broadband_authentication_btn_example_people);
        mBtnExamplePeople.setOnClickListener(this);

        mLayoutFront = findViewById(R.id.activity_broadband_authentication_layout_front);
        mLayoutFront.setOnClickListener(this);

        mLayoutBehind = findViewById(R.id.activity_broadband_authentication_layout_behind);
        mLayoutBehind.setOnClickListener(this);

        mLayoutPeople = findViewById(R.id.activity_broadband_authentication_layout_people);
        mLayoutPeople.setOnClickListener(this);

        mBtnRefreshFront = findViewById(R.id.activity_broadband_authentication_btn_refresh_front);
        mBtnRefreshFront.setOnClickListener(this);

        mBtnRefreshBehind = findViewById(R.id.activity_broadband_authentication_btn_refresh_behind);
        mBtnRefreshBehind.setOnClickListener(this);

        mBtnRefreshPeople = findViewById(R.id.activity_broadband_authentication_btn_refresh_people);
        mBtnRefreshPeople.setOnClickListener(this);

        mBtnSubmit = findViewById(R.id.activity_broadband_authentication_btn_submit);
        mBtnSubmit.setOnClickListener(this);

        mImageFront = findViewById(R.id.activity_broadband_authentication_img_front);

        mImageBehind = findViewById(R.id.activity_broadband_authentication_img_behind);

        mImagePeople = findViewById(R.id.activity_broadband_authentication_img_people);
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on view id: three sample dialogs, three picker launches that differ only in
        // request code and target slot, and submit.
        switch(v.getId())
        {
            case R.id.activity_broadband_authentication_btn_example_front:
                // A fresh ImageView is inflated each time with a null parent, so it can be handed
                // to the dialog as its custom view; the drawable set next is the sample shown for
                // the front photo.
                ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.img_example, null);
                imageView.setImageResource(R.drawable.ic_sfzzm);

                // customView with false keeps the picture out of a scroll-view wrapper; the only
                // button is the negative one, which closes the dialog.
                new MaterialDialog.Builder(BroadbandAuthenticationActivity.this)
                    .title("正面照示例")
                    .backgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorG))
                    .customView(imageView, false)
                    .negativeText("关闭")
                    .build()
                    .show();
                break;
            case R.id.activity_broadband_authentication_btn_example_behind:
                ImageView imageViewBehind = (ImageView) LayoutInflater.from(this).inflate(R.layout.img_example, null);
                imageViewBehind.setImageResource(R.drawable.ic_sfzfm);
                new MaterialDialog.Builder(BroadbandAuthenticationActivity.this)
                    .title("反面照示例")
                    .backgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorG))
                    .customView(imageViewBehind, false)
                    .negativeText("关闭")
                    .build()
                    .show();
                break;
            case R.id.activity_broadband_authentication_btn_example_people:
                ImageView imageViewPeople = (ImageView) LayoutInflater.from(this).inflate(R.layout.img_example, null);
                imageViewPeople.setImageResource(R.drawable.ic_sfzsc);
                new MaterialDialog.Builder(BroadbandAuthenticationActivity.this)
                    .title("手持照示例")
                    .backgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorG))
                    .customView(imageViewPeople, false)
                    .negativeText("关闭")
                    .build()
                    .show();

                break;

            // The slot layout and its refresh button share one path. The layout opens the picker
            // for the first pick; once handleFrontSelectedView makes the layout unclickable, the
            // refresh button is the way to pick again.
            case R.id.activity_broadband_authentication_layout_front:
            case R.id.activity_broadband_authentication_btn_refresh_front:
                // When the permissions are missing, a dialog asks first. On the positive button,
                // the picker opens only if Globle_Mode.hasPermissions returns true; otherwise
                // nothing more happens, and cancelling leaves the slot unchanged.
                if(!XXPermissions.hasPermission(getApplicationContext(), mPermissions))
                {
                    new MaterialDialog.Builder(BroadbandAuthenticationActivity.this)
                        .title("请求权限")
                        .content("图片选取使用到摄像头和文件访问权限，需要您的授权。")
                        .positiveText("允许")
                        .onPositive((dialog, which) ->
                        {
                            if(Globle_Mode.hasPermissions(BroadbandAuthenticationActivity.this, mPermissions))
                            {
                                MultiImageSelector.create()
                                    .showCamera(true)     // 是否显示相机
                                    .single()             // 单选模式
                                    .start(BroadbandAuthenticationActivity.this, REQUEST_CODE_PHOTO_FRONT);
                            }
                        })
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .show();
                }
                else
                {
                    // single() limits the choice to one image, so onActivityResult reads only
                    // index 0 of the returned list.
                    MultiImageSelector.create()
                        .showCamera(true)     // 是否显示相机
                        .single()             // 单选模式
                        .start(BroadbandAuthenticationActivity.this, REQUEST_CODE_PHOTO_FRONT);
                }
                break;

            case R.id.activity_broadband_authentication_layout_behind:
            case R.id.activity_broadband_authentication_btn_refresh_behind:
                // Same flow as the front slot, but tagged with REQUEST_CODE_PHOTO_BEHIND so the
                // result fills behindPath.
                if(!XXPermissions.hasPermission(getApplicationContext(), mPermissions))
                {
                    new MaterialDialog.Builder(BroadbandAuthenticationActivity.this)
                        .title("请求权限")
                        .content("图片选取使用到摄像头和文件访问权限，需要您的授权。")
                        .positiveText("允许")
                        .onPositive((dialog, which) ->
                        {
                            if(Globle_Mode.hasPermissions(BroadbandAuthenticationActivity.this, mPermissions))
                            {
                                MultiImageSelector.create()
                                    .showCamera(true)     // 是否显示相机
                                    .single()             // 单选模式
                                    .start(BroadbandAuthenticationActivity.this, REQUEST_CODE_PHOTO_BEHIND);
                            }
                        })
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .show();
                }
                else
                {
                    MultiImageSelector.create()
                        .showCamera(true)     // 是否显示相机
                        .single()             // 单选模式
                        .start(BroadbandAuthenticationActivity.this, REQUEST_CODE_PHOTO_BEHIND);
                }
                break;
            case R.id.activity_broadband_authentication_layout_people:
            case R.id.activity_broadband_authentication_btn_refresh_people:
                // Same flow again, tagged with REQUEST_CODE_PHOTO_PEOPLE so the result fills
                // peoplePath.
                if(!XXPermissions.hasPermission(getApplicationContext(), mPermissions))
                {
                    new MaterialDialog.Builder(BroadbandAuthenticationActivity.this)
                        .title("请求权限")
                        .content("图片选取使用到摄像头和文件访问权限，需要您的授权。")
                        .positiveText("允许")
                        .onPositive((dialog, which) ->
                        {
                            if(Globle_Mode.hasPermissions(BroadbandAuthenticationActivity.this, mPermissions))
                            {
                                MultiImageSelector.create()
                                    .showCamera(true)     // 是否显示相机
                                    .single()             // 单选模式
                                    .start(BroadbandAuthenticationActivity.this, REQUEST_CODE_PHOTO_PEOPLE);
                            }
                        })
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .show();
                }
                else
                {
                    MultiImageSelector.create()
                        .showCamera(true)     // 是否显示相机
                        .single()             // 单选模式
                        .start(BroadbandAuthenticationActivity.this, REQUEST_CODE_PHOTO_PEOPLE);
                }
                break;
            case R.id.activity_broadband_authentication_btn_submit:
                // Nothing is sent unless all three paths are set; otherwise isConformLimit has
                // already shown what is missing.
                if(isConformLimit())
                {
                    // A new progress dialog is created on each submit and stored here so that
                    // smrz_add and its callbacks can show and dismiss it.
                    mProbarDialog = new ProbarDialog(BroadbandAuthenticationActivity.this);
                    // Clearing first keeps exactly three entries even after an earlier failed
                    // submit, in the order the smrz_add doc names.
                    imgList.clear();
                    imgList.add(frontPath);
                    imgList.add(behindPath);
                    imgList.add(peoplePath);
                    smrz_add(imgList);
                }
                break;
        }
    }

    /**
     * 实名认证提交
     *
     * @param selectPathList 依次是证件的正面照、反面照、手持照
     */
    private void smrz_add(ArrayList<String> selectPathList)
    {
        // Without a connection only the network toast appears; no progress dialog opens and the
        // paths stay set, so the user can simply retry.
        if(NetUtils.isConnected(getApplicationContext()))
        {
            mProbarDialog.show();
            // The two null arguments go straight to Globle_Mode.smrz_add. Both callbacks wrap
            // their work in runOnUiThread, because dismissing a dialog, showing a toast and
            // finishing all need the UI thread, whichever thread calls them.
            Globle_Mode.smrz_add(getApplicationContext(), selectPathList, null, null, new NormalDataCallbackListener<Object>()
            {
                @Override
                public void onSuccess(String data, Object extra)
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), data);
                            // RESULT_OK tells a caller that started this screen for a result that
                            // the submission went through; finish then closes the form.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }

                @Override
                public void onError(final String msg)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // On error the dialog closes and msg is shown as a toast. The activity
                            // stays open with the chosen photos in place, so submit can be pressed
                            // again.
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        }
        else
        {
            ToastUtils.showNetBreakToast(getApplicationContext());

        }
    }

    //改变第一张图片显示的样式
    private void handleFrontSelectedView()
    {
        // After a pick, this hides the slot's placeholder button, stops the slot layout from
        // opening the picker again, and shows the refresh button, which becomes the re-pick
        // control.
        findViewById(R.id.activity_broadband_authentication_btn_front).setVisibility(View.GONE);
        findViewById(R.id.activity_broadband_authentication_layout_front).setClickable(false);
        mBtnRefreshFront.setVisibility(View.VISIBLE);
    }
    //改变第二张图片显示的样式
    private void handleBehindSelectedView()
    {
        // Same state change for the back slot.
        findViewById(R.id.activity_broadband_authentication_btn_behind).setVisibility(View.GONE);
        findViewById(R.id.activity_broadband_authentication_layout_behind).setClickable(false);
        mBtnRefreshBehind.setVisibility(View.VISIBLE);
    }
    //改变第三张图片显示的样式
    private void handlePeopleSelectedView()
    {
        // Same state change for the holding-photo slot.
        findViewById(R.id.activity_broadband_authentication_btn_people).setVisibility(View.GONE);
        findViewById(R.id.activity_broadband_authentication_layout_people).setClickable(false);
        mBtnRefreshPeople.setVisibility(View.VISIBLE);
    }
    /**
     * 检查是否符合规定
     */
    private boolean isConformLimit()
    {
        // Collects one line per missing photo, each ending in a newline, so a single toast lists
        // every problem at once.
        StringBuilder stringBuilder = new StringBuilder();
        boolean isConform = true;
        // TextUtils.isEmpty is true for null, which is the state of any slot not yet picked.
        if(TextUtils.isEmpty(frontPath))
        {
            isConform = false;
            stringBuilder.append("证件正面照未选择");
            stringBuilder.append("\n");
        }

        if(TextUtils.isEmpty(behindPath))
        {
            isConform = false;
            stringBuilder.append("证件反面照未选择");
            stringBuilder.append("\n");
        }

        if(TextUtils.isEmpty(peoplePath))
        {
            isConform = false;
            stringBuilder.append("手持证件照未选择");
            stringBuilder.append("\n");

        }
        if(!isConform)
        {
            // The substring drops only the final newline. For example, with front and holding both
            // missing, the builder holds two lines each ending in "\n", and length - 1 cuts the
            // last one. This runs only when at least one line was appended, so the length is never
            // zero here.
            ToastUtils.showLongToast(getApplicationContext(), stringBuilder.toString().substring(0, stringBuilder.length() - 1));

        }
        return isConform;
    }

    @Override
    protected void onDestroy()
    {
        // Adds nothing beyond BaseActivity's own teardown.
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled pick, leaves the slot's path and preview
        // unchanged.
        if(resultCode == RESULT_OK)
        {
            // 获取选择的图片list
            switch(requestCode)
            {
                case REQUEST_CODE_PHOTO_FRONT:
                    // The picker returns its paths under "select_result", and single mode means
                    // index 0 is the chosen image. Glide then loads that file into the slot's
                    // ImageView, and handleFrontSelectedView switches the slot to its picked
                    // state.
                    ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                    frontPath = pathList.get(0);
                    Glide.with(this)
                        .load(frontPath)
                        .into(mImageFront);
                    handleFrontSelectedView();
                    break;
                case REQUEST_CODE_PHOTO_BEHIND:
                    // Same handling for the back slot, filling behindPath.
                    ArrayList<String> pathListBehind = data.getStringArrayListExtra("select_result");
                    behindPath = pathListBehind.get(0);
                    Glide.with(this)
                        .load(behindPath)
                        .into(mImageBehind);
                    handleBehindSelectedView();
                    break;
                case REQUEST_CODE_PHOTO_PEOPLE:
                    // Same handling for the holding-photo slot, filling peoplePath.
                    ArrayList<String> pathListPeople = data.getStringArrayListExtra("select_result");
                    peoplePath = pathListPeople.get(0);
                    Glide.with(this)
                        .load(peoplePath)
                        .into(mImagePeople);
                    handlePeopleSelectedView();

                    break;
            }
        }
    }
}
