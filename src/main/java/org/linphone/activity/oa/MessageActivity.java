/*
 * Shows a pageable list of notices fetched from the server, filtered by the "lx" extra, and lets
 * the user open, delete or edit them. A pull-to-refresh, a successful delete or an
 * UpdateRecyclerEvent resets to page 1 through getTzxx_lst, which replaces the list. Scrolling to
 * the bottom while idle fetches the next page and appends it. The shared listAllMessage backs the
 * adapter, the click handlers and the swipe menu. The index, isLoaded and isFirstLoad fields track
 * which page to request next, whether a request is pending and whether the adapter still has to be
 * created.
 */
package org.linphone.activity.oa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.MessageAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.oa.MessageBean;
import org.linphone.event.UpdateAppRecyclerEvent;
import org.linphone.event.UpdateRecyclerEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Registers itself on EventBus for its whole lifetime so other screens can ask it to reload, and
 * acts as the refresh listener of its own pull-to-refresh layout.
 */
public class MessageActivity extends BaseActivity implements OnRefreshListener {

    private TextView mTextPrompt;
    private RefreshLayout mRefreshLayout;
    private SwipeMenuListView mListView;
    private MessageAdapter mAdapter;
    /**
     * Every loaded page in order; the adapter is built over this same list, so positions from row
     * clicks and swipe menus index into it directly.
     */
    private List<MessageBean> listAllMessage = new ArrayList<>();
    /**
     * Notice type filter sent with each list request; an absent extra becomes an empty string so
     * the request always gets a value.
     */
    private String lx;

    /**
     * Used both as the page size requested from the server and as the minimum list size before
     * scrolling asks for another page.
     */
    public static final int PAGE_SIZE = 25;
    /**
     * 1-based number of the last page loaded; each reload path sets it back to 1.
     */
    private int index = 1;

    /**
     * Stays true until the first non-empty result creates the adapter; later results only notify
     * it.
     */
    private boolean isFirstLoad = true;
    /**
     * False while a list request is pending, so scrolling to the bottom cannot start a second page
     * request; each server callback path sets it back to true.
     */
    private boolean isLoaded;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        lx = getIntent().getStringExtra("lx");
        if (lx == null) {
            lx = "";
        }
        initBar();
        initView();
        initEvent();
    }

    private void initBar() {
        getToolBar().setTitle("通知");
        // The add button appears only when the caller passed exactly one entry under "sub"; with
        // none or several the toolbar gets no custom view.
        ArrayList<Parcelable> subBeans = getIntent().getParcelableArrayListExtra("sub");
        if (subBeans != null && subBeans.size() == 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.dp2px(this, 36), DimenUtils.dp2px(this, 36));
            ImageView image = new ImageView(this);
            image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_add_selector));
            image.setLayoutParams(params);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posting a notice requires a registered company; otherwise only a toast is
                    // shown.
                    if (Globle_Mode.IS_REGIST_COMPANY) {
                        Intent intent = new Intent(MessageActivity.this, IssueMessageActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.showLongToast(getApplicationContext(), R.string.company_no_regist);
                    }

                }
            });
            getToolBar().setCustomView(image);
        }
    }

    @Override
    public void initView() {
        mTextPrompt = findViewById(R.id.activity_message_text_prompt);
        mRefreshLayout = findViewById(R.id.activity_message_refresh_layout);
        RefreshHeader refreshHeader = new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate);
        mRefreshLayout.setRefreshHeader(refreshHeader);
        mRefreshLayout.setHeaderHeight(80);
        mRefreshLayout.setOnRefreshListener(this);
        mListView = findViewById(R.id.activity_message_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MessageActivity.this, MessageDetailActivity.class);
                // The clicked notice is passed whole as a parcelable under "message", the key
                // MessageDetailActivity reads.
                intent.putExtra("message", listAllMessage.get(position));
                startActivity(intent);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only once scrolling stops with the last row visible and no
                // request pending. Example: with 25 rows held and index 1, page 2 is requested;
                // with 10 rows the list is shorter than one page and nothing more is fetched.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && isLoaded) {
                        if (listAllMessage.size() >= PAGE_SIZE)
                            getTzxx_lst(index + 1);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void initEvent() {
        // Starts the refresh animation, which calls onRefresh and so loads the first page.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Reset so that a pull always replaces the list with page 1.
        index = 1;
        getTzxx_lst(index);
    }

    /**
     * Requests one page and merges it into listAllMessage: page 1 clears the list first, any other
     * page appends. The server call answers through the listener, and every view change is posted
     * to the UI thread.
     */
    private void getTzxx_lst(final int pageIndex) {
        if (NetUtils.isConnected(getApplicationContext())) {
            isLoaded = false;
            Globle_Mode.getTzxx_lst(getApplicationContext(), getUser_2().getUsername(), getUser_2().getPassword(), lx, PAGE_SIZE, pageIndex, new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean b, String data) {
                    if (b) {
                        // The page counter advances only on success, so if a request for page 3
                        // fails while index is still 2, the next bottom scroll asks for page 3
                        // again.
                        index = pageIndex;
                        // The JSON is parsed in the callback before switching to the UI thread.
                        List<MessageBean> beans = new Gson().fromJson(data, new TypeToken<List<MessageBean>>() {
                        }.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Page 1 means a reload: old rows are dropped and the
                                // pull-to-refresh spinner is stopped.
                                if (pageIndex == 1) {
                                    listAllMessage.clear();
                                    mRefreshLayout.finishRefresh();
                                }
                                listAllMessage.addAll(beans);
                                // An empty result shows the prompt and refreshes any existing
                                // adapter.
                                if (listAllMessage.size() == 0) {
                                    mTextPrompt.setVisibility(View.VISIBLE);
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if (isFirstLoad) {
                                        mAdapter = new MessageAdapter(MessageActivity.this, listAllMessage);
                                        mListView.setAdapter(mAdapter);
                                        // The delete and edit swipe menu is installed once, only
                                        // when the first notice of the first non-empty load has
                                        // its edit flag equal to the exact string "True".
                                        if (listAllMessage.get(0).getEdit() != null && listAllMessage.get(0).getEdit().equals("True")) {
                                            handleSwipeMenu();
                                        }
                                        isFirstLoad = false;
                                    } else {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    mTextPrompt.setVisibility(View.GONE);
                                }
                                isLoaded = true;
                            }
                        });
                    } else { //加载失败
                        // A server failure, a network error and a timeout all clear the pending
                        // flag and stop the spinner, leaving the list as it was.
                        isLoaded = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getApplicationContext(), "加载失败");
                                mRefreshLayout.finishRefresh();
                            }
                        });

                    }
                }

                @Override
                public void networkError() {
                    isLoaded = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), "加载失败");
                            mRefreshLayout.finishRefresh();
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {
                    isLoaded = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), "加载失败");
                            mRefreshLayout.finishRefresh();
                        }
                    });
                }
            });
        } else {
            // Offline, no request is sent and isLoaded is left unchanged; only a toast is shown
            // and the spinner is stopped.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showNetBreakToast(MessageActivity.this);
                    mRefreshLayout.finishRefresh();
                }
            });
        }
    }

    /**
     * Adds two swipe actions per row, delete then edit; their order in create sets the index the
     * click listener sees, 0 for delete and 1 for edit.
     */
    private void handleSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "删除" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_green_3_selector));
                // set item width
                deleteItem.setWidth(DimenUtils.dp2px(getApplicationContext(), 48));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete_white);
                // add to menu
                menu.addMenuItem(deleteItem);
                // create "更改" item
                SwipeMenuItem editItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                editItem.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_orange_3_selector));
                // set item width
                editItem.setWidth(DimenUtils.dp2px(getApplicationContext(), 48));
                // set a icon
                editItem.setIcon(R.drawable.ic_edit_white);
                // add to menu
                menu.addMenuItem(editItem);
            }
        };
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0: //删除
                        // Deletion runs only after the user confirms; the row position is the one
                        // captured when the menu item was clicked.
                        new MaterialDialog.Builder(MessageActivity.this).title("删除").content("确定要删除该通知吗?").positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                tzxx_del(listAllMessage.get(position).getId());
                            }
                        }).show();
                        break;
                    case 1: //编辑
                        // Edit opens the issue screen with the chosen notice wrapped in a one-item
                        // list under "data".
                        Intent intent = new Intent(MessageActivity.this, IssueMessageActivity.class);
                        ArrayList<MessageBean> list = new ArrayList<>();
                        list.add(listAllMessage.get(position));
                        intent.putParcelableArrayListExtra("data", list);
                        startActivity(intent);
                        break;
                }
                return true;
            }
        });
    }

    //删除通知
    private void tzxx_del(String messageId) {
        // Sends the delete request; on success the list reloads from page 1 so the removed row
        // disappears, while a server failure, network error or timeout passes without any message.
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.tzxx_del(getApplicationContext(), getUser_2().getUsername(), getUser_2().getPassword(), messageId, new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean b, String data) {
                    if (b) {//成功
                        index = 1;
                        getTzxx_lst(index);
                    }
                }

                @Override
                public void networkError() {
                }

                @Override
                public void networkConttionTimeOut() {
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Notifies other subscribers before unregistering; this activity is still registered at
        // that moment, and its own handler for this event does nothing.
        EventBus.getDefault().post(new UpdateAppRecyclerEvent());
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateRecyclerEvent event) {
        // An UpdateRecyclerEvent posted anywhere reloads the list from page 1 on the main thread.
        index = 1;
        getTzxx_lst(index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateAppRecyclerEvent event) {
    }
}
