/*
 * Runs an Android screen for creating a new notice or editing an existing one, with a title,
 * content, up to four images and an optional set of communities. onCreate reads an optional
 * MessageBean from the "data" extra, and a non-null mBean switches every later step to edit mode.
 * initView wires the image grid and the radio group, then initEvent pre-fills the fields and loads
 * the community list. The toolbar button sends the notice through sendTzxx_add or sendTzxx_edit.
 * After a successful edit, images_del removes server images the user dropped before the screen
 * closes. imgsList, xqid, iWhich and the dialog field are shared by these steps.
 */
package org.linphone.activity.oa;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.EditGoodsPicsAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.PicsBean;
import org.linphone.beans.oa.CommunityBean;
import org.linphone.beans.oa.MessageBean;
import org.linphone.event.UpdateRecyclerEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.mode.Globle_Wy;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Desc   :发布通知
 */

public class IssueMessageActivity extends BaseActivity implements View.OnClickListener {

    //选择图片请求标识
    public static final int REQUEST_IMAGE = 10087;
    /**
     * Upper bound on images. The picker is allowed IMAGE_COUNT minus the number of server images,
     * so one server image leaves three picks.
     */
    public static final int IMAGE_COUNT = 4;
    /**
     * Indices into communityList of the chosen communities, given to the selection dialog as its
     * preselection. Null means no preselection, which the dialog's cancel handlers read as "opened
     * from the radio button".
     */
    private Integer[] iWhich;
    /**
     * Progress dialog shared by the edit flow and images_del, which dismisses the same instance
     * after the edit request. The add flow uses its own local dialog instead.
     */
    private MaterialDialog dialog;
    private RelativeLayout mLayoutCommunity;
    private ImageView mBtnPhotos;
    private RecyclerView mRecyclerView;
    private EditGoodsPicsAdapter mAdapter;
    private EditText mEditTitle;
    private EditText mEditContent;
    private LinearLayout mLayoutRadio;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    private TextView mTextCommunity;
    //图片集合
    private ArrayList<PicsBean> imgsList = new ArrayList<>();
    //小区列表
    private ArrayList<CommunityBean> communityList = new ArrayList<>();
    /**
     * Non-null only when the intent carried a message, which puts the screen in edit mode.
     */
    private MessageBean mBean;
    /**
     * Set in initEvent when getQylx equals "1". Here it only decides whether the radio row is
     * shown.
     */
    private boolean isHasCommnunity;
    //小区id
    private String xqid = "";
    /**
     * Next free slot in iWhich while wy_xq_lst maps the message's communities to list indices.
     */
    private int whichPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_issue_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be paired with the unregister in onDestroy. EventBus needs at least
        // one @Subscribe method on the class, which the empty onEvent provides.
        EventBus.getDefault().register(this);
        // Only the first element is used. A missing or empty list leaves mBean null, so the screen
        // adds a new notice.
        ArrayList<MessageBean> data = getIntent().getParcelableArrayListExtra("data");
        if (data != null&&data.size()>0) {
            mBean = data.get(0);
        }
        // The order matters: mBean must be set before initView, which uses it to choose the radio
        // state. initView must run before initEvent, which writes into the views and mAdapter.
        initBar();
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化toolbar
     */
    private void initBar() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        //右边自定义的View
        TextView view = new TextView(this);
        view.setLayoutParams(params);
        int i = DimenUtils.dp2px(getApplicationContext(), 8);
        view.setPadding(i, i / 2, i, i / 2);
        view.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorA));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setBackgroundResource(R.drawable.btn_trans_selector);
        view.setText("完成");
        // Collects only flag-0 (local) image paths for upload; server images stay on the server
        // and are not sent again. It then picks add or edit depending on whether mBean is set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交图片列表
                ArrayList<String> imgsList = new ArrayList<String>();
                //遍历原图片集合，只需要要提交本地图片即可
                for (PicsBean bean : IssueMessageActivity.this.imgsList) {
                    //为0，表示为新图片
                    if (bean.getFlag() == 0) {
                        imgsList.add(bean.getPic());
                    }
                }
                // A null mBean means add; otherwise the edit request carries the message's id.
                if (mBean == null) {
                    sendTzxx_add(mEditTitle.getText().toString(),
                            mEditContent.getText().toString(), imgsList);
                } else {
                    sendTzxx_edit(mEditTitle.getText().toString(),
                            mEditContent.getText().toString(), imgsList, mBean.getId());
                }
            }
        });
        getToolBar().setTitle("发布通知").setCustomView(view);
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.activity_issue_recycler_view);
        // Four columns with vertical scrolling turned off, so the grid lays out at full height
        // inside the page rather than scrolling on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(IssueMessageActivity.this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter is given imgsList itself, so changing that list and calling
        // notifyDataSetChanged refreshes the grid.
        mAdapter = new EditGoodsPicsAdapter(this, R.layout.photo_picker_recycler_item, imgsList);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.photo_picker_recycler_item_btn_remove) {
                    // Removes either kind of image. A removed server image is later treated as
                    // deleted in the edit success path, because its id no longer appears among the
                    // kept flag-1 images.
                    imgsList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mLayoutCommunity = findViewById(R.id.activity_issue_layout_community_edit);
        mLayoutCommunity.setOnClickListener(this);
        mTextCommunity = findViewById(R.id.activity_issue_text_community);

        mLayoutRadio = findViewById(R.id.activity_issue_layout_radio);
        mEditTitle = findViewById(R.id.activity_issue_edit_title);
        mEditContent = findViewById(R.id.activity_issue_edit_content);
        mBtnPhotos = findViewById(R.id.activity_issue_btn_photo);
        mBtnPhotos.setOnClickListener(this);
        mRadioButton1 = findViewById(R.id.activity_issue_radio_button_1);
        mRadioButton2 = findViewById(R.id.activity_issue_radio_button_2);
        //修改
        if (mBean != null && mBean.getXq() != null) {
            if (mBean.getXq().size() > 0) {
                iWhich = new Integer[mBean.getXq().size()];
                mLayoutRadio.setVisibility(View.VISIBLE);
                mLayoutCommunity.setVisibility(View.VISIBLE);
                StringBuilder id = new StringBuilder();
                StringBuilder nai = new StringBuilder();
                for (CommunityBean bean : mBean.getXq()) {
                    id.append(bean.getId()).append(",");
                    nai.append(bean.getXqm()).append(",");
                }
                // The loop ran at least once, so there is always a trailing comma to cut.
                xqid = id.substring(0, id.length() - 1);
                mTextCommunity.setText(nai.substring(0, nai.length() - 1));
                // This check happens before the change listener is attached below, so it does not
                // open the selection dialog.
                mRadioButton2.setChecked(true);
            } else {
                mRadioButton1.setChecked(true);
            }
        } else {
            // Add mode, or a message without communities: default to the first option.
            mRadioButton1.setChecked(true);
        }

        mRadioGroup = findViewById(R.id.activity_issue_radio_group);
        // The first button clears the selection by hiding the community row, emptying xqid and
        // nulling iWhich. The second opens the dialog with no preselection.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.activity_issue_radio_button_1:
                        mLayoutCommunity.setVisibility(View.GONE);
                        xqid = "";
                        iWhich = null;
                        break;
                    case R.id.activity_issue_radio_button_2:
                        showSelectDialog(null);
                        break;
                }
            }
        });
    }

    @Override
    public void initEvent() {
        // Radio visibility is decided here, overriding whatever initView set for the edit case.
        isHasCommnunity = getUser_2().getQylx().equals("1");
        if (isHasCommnunity) {
            //有权限
            mLayoutRadio.setVisibility(View.VISIBLE);
        } else {
            mLayoutRadio.setVisibility(View.GONE);
        }
        if (mBean != null) {
            mEditTitle.setText(mBean.getBt());
            mEditContent.setText(mBean.getNr());
            // Server images become flag-1 PicsBeans that carry their id. This lets them count
            // against the image limit and be tracked for deletion on save.
            if (mBean.getImgs() != null && mBean.getImgs().size() > 0) {
                for (ImgsBean bean : mBean.getImgs()) {
                    PicsBean pic = new PicsBean();
                    pic.setFlag(1);
                    pic.setPic(bean.getImg());
                    pic.setId(bean.getId());
                    imgsList.add(pic);
                }
                mAdapter.notifyDataSetChanged();
            }
        }

        // Runs last, after initView has allocated iWhich, so the loaded list can be mapped back
        // into it.
        wy_xq_lst();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // If either permission is not reported as held, nothing opens here.
        if (id == R.id.activity_issue_btn_photo) {
            if (Globle_Mode.hasPermissions(IssueMessageActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                //选择图片
                //1、已选本地图片集合
                ArrayList<String> imgsList = new ArrayList<String>();
                //用来记录网络图片数量
                int count = 0;
                //遍历原图片集合
                for (PicsBean bean : this.imgsList) {
                    //为0，表示为新图片
                    if (bean.getFlag() == 0) {
                        //如果是本地图片，添加到集合中
                        imgsList.add(bean.getPic());
                    } else {
                        //如果不是本地图片，计入网络图片数量
                        count++;
                    }
                }
                // The limit subtracts the server images, and origin passes the current local paths
                // so they show as already selected. For one server and two local images, the limit
                // is 3 and two paths are preselected. The result replaces all local images in
                // onActivityResult.
                MultiImageSelector.create().showCamera(true).count(IMAGE_COUNT - count).multi().origin(imgsList).start(IssueMessageActivity.this, REQUEST_IMAGE);
            }
            return;
        }
        if (id == R.id.activity_issue_layout_community_edit) {
            // Reopens the dialog with the current selection ticked.
            showSelectDialog(iWhich);
            return;
        }
    }

    /**
     * 展示选择对话框
     */
    private void showSelectDialog(final Integer[] which) {
        // Labels follow communityList order, so the indices the dialog returns map straight back
        // to communityList positions.
        List<CharSequence> ls = new ArrayList<>();
        for (CommunityBean bean : communityList) {
            ls.add(bean.getXqm());
        }
        new MaterialDialog.Builder(this)
                .title("选择小区")
                .items(ls)
                .itemsCallbackMultiChoice(which, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] selected, CharSequence[] text) {
                        //将结果传送给iWhich
                        iWhich = selected;
                        StringBuilder id = new StringBuilder();
                        StringBuilder nai = new StringBuilder();
                        if (selected.length > 0) {
                            for (int i = 0; i < selected.length; i++) {
                                id.append(communityList.get(selected[i]).getId()).append(",");
                                nai.append(communityList.get(selected[i]).getXqm()).append(",");
                            }
                            xqid = id.substring(0, id.length() - 1);
                            mLayoutCommunity.setVisibility(View.VISIBLE);
                            mTextCommunity.setText(nai.substring(0, nai.length() - 1));
                        } else {
                            xqid = "";
                            mRadioButton1.setChecked(true);
                        }
                        // Returning true lets the dialog accept the selection.
                        return true;
                    }
                })
                .positiveText("确定")
                .negativeText("取消")
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                       if(which == null) {
                           mRadioButton1.setChecked(true);
                       }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which1) {
                        if(which == null) {
                            mRadioButton1.setChecked(true);
                        }
                    }
                })
                .show();
    }

    /**
     * 发布通知修改信息
     */
    private void sendTzxx_edit(String bt, String nr, ArrayList<String> imgsList, String id) {
        // Only an empty title is rejected; content may be empty.
        if (bt != null && bt.isEmpty()) {
            Toast.makeText(IssueMessageActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // When offline, only a toast is shown and no request is made.
        if (NetUtils.isConnected(getApplicationContext())) {
            // Stored in the field rather than a local, because images_del dismisses this same
            // dialog later.
            dialog = new MaterialDialog.Builder(IssueMessageActivity.this)
                    .title("修改中")
                    .content("请稍候...")
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
            dialog.show();
            // Sends the community ids, only the local image paths, and the message id.
            Globle_Mode.sendTzxx_edit(getApplicationContext(), getUser_2().getUsername(), getUser_2().getPassword(), bt, nr, xqid, imgsList, id, new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean isSuccess, String data) {
                    // The reply must parse as a MessageBean list. A parse error gives null, which
                    // falls through to the "send failed" toast, as does an empty list or a null
                    // first element.
                    if (isSuccess) {
                        List<MessageBean> list;
                        try {
                            list = new Gson().fromJson(data, new TypeToken<List<MessageBean>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            list = null;
                        }
                        if (list != null && list.size() > 0) {
                            final MessageBean mb = list.get(0);
                            if (mb != null) {
                                // A return code of "400" is shown as a server error with its
                                // message, and the screen stays open.
                                if (mb.getRetun_code() != null && mb.getRetun_code().equals(String.valueOf(400))) {
                                    //出现错误异常
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(getApplicationContext(), mb.getRetun_msg());
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                } else {
                                    // Tells subscribers to refresh their lists. This is posted
                                    // before any image cleanup runs.
                                    EventBus.getDefault().post(new UpdateRecyclerEvent());
                                    //修改成功
                                    if (mBean != null) {
                                        //待删除图片id集合
                                        StringBuilder delete = new StringBuilder();
                                        //图片是否存在删除
                                        boolean delVisible = false;
                                        //保留的网络图片id集合
                                        List<Integer> nowIds = new ArrayList<>();
                                        // Example: the message had images 5, 6 and 8, and only 5
                                        // is still in the grid as flag 1. nowIds is then [5], and
                                        // delete builds "6,8".
                                        for (PicsBean bean : IssueMessageActivity.this.imgsList) {
                                            if (bean.getFlag() == 1) {
                                                nowIds.add(bean.getId());
                                            }
                                        }
                                        if (mBean.getImgs() != null) {
                                            for (ImgsBean bean : mBean.getImgs()) {
                                                //如果新图片不包含原图片的id，表示已移除
                                                if (!nowIds.contains(bean.getId())) {
                                                    delete.append(bean.getId()).append(",");
                                                    delVisible = true;
                                                }
                                            }
                                        }
                                        // When something was removed, images_del takes over
                                        // closing the dialog and finishing. Otherwise the edit is
                                        // done here.
                                        if (delVisible) {
                                            //如果存在删除,去除最后一个逗号
                                            images_del(delete.substring(0, delete.length() - 1));
                                        } else {
                                            //没有需要删除的，即修改成功
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.showToast(getApplicationContext(), "修改成功");
                                                    if (dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                    finish();
                                                }
                                            });
                                        }
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(getApplicationContext(), "发布成功");
                                                if (dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                                finish();
                                            }
                                        });
                                    }
                                }
                            } else {
                                // Non-null list whose first element is null.
                                dismissWithToast(dialog, "发送失败");
                            }
                        } else {
                            // Empty or unparsable reply.
                            dismissWithToast(dialog, "发送失败");
                        }
                    } else {
                        // The request reported failure.
                        dismissWithToast(dialog, "发送失败");
                    }
                }

                // Both network failure paths close the dialog and keep the screen open so the user
                // can retry.
                @Override
                public void networkError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ToastUtils.showToast(IssueMessageActivity.this, "发送失败");
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ToastUtils.showToast(IssueMessageActivity.this, "发送失败");
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(IssueMessageActivity.this);
        }
    }

    /**
     * 发布通知添加信息
     */
    private void sendTzxx_add(String bt, String nr, ArrayList<String> imgsList) {
        // Same title check as the edit path.
        if (bt != null && bt.isEmpty()) {
            Toast.makeText(IssueMessageActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (NetUtils.isConnected(getApplicationContext())) {
            // A local dialog; images_del is never involved in adding.
            final MaterialDialog dialog = new MaterialDialog.Builder(IssueMessageActivity.this)
                    .title("发布中")
                    .content("请稍候...")
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
            dialog.show();
            // Sends no message id, and the reply body is not read: any successful callback counts
            // as published.
            Globle_Mode.sendTzxx_add(getApplicationContext(), getUser_2().getUsername(), getUser_2().getPassword(), bt, nr, xqid, imgsList, new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean isSuccess, String data) {
                    if (isSuccess) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Lets subscribed list screens reload before this one closes.
                                EventBus.getDefault().post(new UpdateRecyclerEvent());
                                ToastUtils.showToast(IssueMessageActivity.this, "发布成功");
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                finish();
                            }
                        });
                    } else {
                        dismissWithToast(dialog, "发布失败");
                    }
                }

                @Override
                public void networkError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ToastUtils.showToast(IssueMessageActivity.this, "发布失败");
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ToastUtils.showToast(IssueMessageActivity.this, "发布失败");
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(IssueMessageActivity.this);
        }
    }

    /**
     * Shared failure handler. It posts to the UI thread so network callbacks can call it directly,
     * and it dismisses only if the dialog is still showing.
     */
    private void dismissWithToast(final MaterialDialog progress, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                ToastUtils.showToast(IssueMessageActivity.this, msg);
            }
        });
    }

    /**
     * 删除图片
     */
    private void images_del(String ids) {
        // Takes comma-joined image ids. Every outcome dismisses the shared dialog and finishes the
        // screen, since the notice edit itself has already succeeded. Only the toast differs
        // between success and failure.
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.images_del(getApplicationContext(), ids, "oa", new BaseDataCallbackListener() {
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
                            dialog.dismiss();
                            finish();
                        }
                    });
                }

                @Override
                public void networkError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            });
        } else {
            // Posted to the UI thread because this method is called from inside the edit callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showNetBreakToast(getApplicationContext());
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    //网络接口获取小区列表
    private void wy_xq_lst() {
        // Loads the communities shown in the selection dialog. When offline, only a toast is shown
        // and the list stays empty.
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Wy.wy_xq_lst(getApplicationContext(), new NormalDataCallbackListener<List<CommunityBean>>() {
                @Override
                public void onSuccess(String msg, List<CommunityBean> list) {
                    // A null list leaves the previous contents unchanged.
                    if (list != null) {
                        communityList.clear();
                        communityList.addAll(list);
                    }
                    // Translates the message's communities into dialog indices by matching ids.
                    // With message communities [7] and a list of ids [3, 7], iWhich[0] becomes 1.
                    // This runs only while iWhich is non-null, which is edit mode with communities
                    // that have not been cleared by the first button.
                    if(mBean!=null && mBean.getXq()!=null && iWhich != null) {
                        for (CommunityBean bean : mBean.getXq()) {
                            for (int i = 0; i < communityList.size(); i++) {
                                if (communityList.get(i).getId() == bean.getId()) {
                                    iWhich[whichPosition++] = i;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(final String msg) {
                    // Errors are shown on the UI thread.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps the server images, drops every local one, then appends the picker result. Because
        // the current local paths were passed as origin, the result holds the full local
        // selection. Server images end up first and local ones after them.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            //1、将旧图片加入新列表中（网络图片）
            ArrayList<PicsBean> imgsList = new ArrayList<PicsBean>();
            for (PicsBean bean : this.imgsList) {
                //为1，表示为网络图片
                if (bean.getFlag() == 1) {
                    //添加到集合中
                    imgsList.add(bean);
                }
            }
            //2、清除原图片
            this.imgsList.clear();
            //3、将旧图片加回原集合
            this.imgsList.addAll(imgsList);
            //4、图片选择后的结果
            List<String> ls = data.getStringArrayListExtra("select_result");
            //5、将选择后的图片加入新集合中
            for (String str : ls) {
                // Picked files are local, so they get flag 0 and no id.
                PicsBean pics = new PicsBean();
                pics.setFlag(0);
                pics.setPic(str);
                this.imgsList.add(pics);
            }
            //6、刷新适配器
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Left empty; it lets register succeed and quietly receives this screen's own
     * UpdateRecyclerEvent posts on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateRecyclerEvent event) {
    }
}
