/*
 * Shows the live-stream whitelist as a pull-to-refresh list, lets the user add an account through
 * a phone-keyboard input dialog, and deletes an entry after a long press and confirmation. Each
 * load, add and delete first checks connectivity, then calls Globle_Live and switches back with
 * runOnUiThread before it touches views or mList. mList is shared by reference with the adapter,
 * so a load clears and refills it in place and then calls notifyDataSetChanged. A successful add
 * or delete never edits mList locally; it reloads the whole list through bmd_lst.
 */
package org.linphone.activity.live;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.live.LiveBmdAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.live.LiveBmdBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Live;
import org.linphone.utils.LtBaseUtils;

/**
 * 直播-白名单
 */
public class LiveBmdActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBtnAdd;

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRv;
    private LiveBmdAdapter mAdapter;
    /**
     * Backing list handed to the adapter at construction. It must be changed in place and never
     * reassigned, or the adapter keeps drawing the old list.
     */
    private List<LiveBmdBean> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_bmd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolBar().setTitle("白名单");
        // initView must run before initEvent: bmd_lst uses mRefreshLayout, mAdapter and mRv, which
        // stay null until initView assigns them.
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mBtnAdd = findViewById(R.id.activity_live_bmd_btn_add);
        mBtnAdd.setOnClickListener(this);

        //下拉刷新
        mRefreshLayout = findViewById(R.id.activity_live_bmd_refresh_layout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down reloads the list. bmd_lst calls finishRefresh on success, on error
                // and when offline, so the spinner stops on every path.
                bmd_lst();
            }
        });

        mRv = findViewById(R.id.activity_live_bmd_rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration_thin));
        mRv.addItemDecoration(decoration);

        // The adapter holds the same list object as mList, so the in-place updates in bmd_lst
        // reach it without handing over a new list.
        mAdapter = new LiveBmdAdapter(mList);
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                //自动关闭
                new MaterialDialog.Builder(LiveBmdActivity.this)
                        .title("删除")
                        .content(mList.get(position).getUsername())
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The id is read only when the user confirms. Cancelling closes
                                // the dialog and sends no request.
                                bmd_del(mList.get(position).getId());
                            }
                        })
                        .positiveText("确定")
                        .negativeText("取消").negativeColorRes(R.color.text_color_hint).show();
                // Reports the long press to the adapter as not consumed.
                return false;
            }
        });
    }

    @Override
    public void initEvent() {
        bmd_lst();
    }

    //--------------------------------------------------------------------------------
    //点击事件

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_live_bmd_btn_add://添加
                new MaterialDialog.Builder(this)
                        .title("添加")
                        .content("添加成功后，对方将可以使用该视频流，并从您的账户中扣除可用时长")
                        .inputType(InputType.TYPE_CLASS_PHONE)
                        .input("请输入对方示例平台账号", "", false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // The raw text is passed untrimmed, so leading or trailing spaces
                                // reach the server.
                                bmd_add(input.toString());
                            }
                        })
                        .positiveText("确定")
                        .negativeText("取消").negativeColorRes(R.color.text_color_hint).show();
                break;
        }
    }

    //--------------------------------------------------------------------------------
    //网络

    /**
     * 白名单-列表
     */
    private void bmd_lst() {
        // When offline, the list is left as it was, so entries from the last load stay on screen.
        if (NetworkUtils.isConnected()) {
            Globle_Live.bmd_lst(getApplicationContext(), new NormalDataCallbackListener<List<LiveBmdBean>>() {
                @Override
                public void onSuccess(String msg, List<LiveBmdBean> bmdList) {
                    // Views and the adapter's list are changed on the main thread. runOnUiThread
                    // runs the block at once if the callback is already on that thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mList.clear();
                            mList.addAll(bmdList);

                            mRefreshLayout.finishRefresh();

                            // BaseQuickAdapter shows the empty view only while its data is empty,
                            // so it is set here and can stay in place when a later load returns
                            // rows.
                            if (mList.size() == 0) {
                                mAdapter.setEmptyView(R.layout.empty_view_3, mRv);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On error the previous entries stay visible and only the message is
                            // shown.
                            mRefreshLayout.finishRefresh();
                            LtBaseUtils.showPrompt(msg);
                        }
                    });
                }
            });
        } else {
            mRefreshLayout.finishRefresh();
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 白名单-添加
     *
     * @param username 用户名
     */
    private void bmd_add(String username) {
        if (NetworkUtils.isConnected()) {
            Globle_Live.bmd_add(getApplicationContext(), username, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object obj) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showPrompt(msg);
                            // Reloading after a successful add shows the server's state, including
                            // the new entry's id, which this callback does not receive.
                            bmd_lst();
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed add leaves the list untouched.
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 白名单-删除
     *
     * @param id ID
     */
    private void bmd_del(int id) {
        if (NetworkUtils.isConnected()) {
            // The int id is sent as its decimal string, for example 42 becomes "42".
            Globle_Live.bmd_del(getApplicationContext(), id + "", new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object obj) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showPrompt(msg);
                            // A successful delete refreshes from the server instead of removing
                            // the row locally.
                            bmd_lst();
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }
}
