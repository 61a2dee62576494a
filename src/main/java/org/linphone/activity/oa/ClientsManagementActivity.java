/*
 * Shows a paged list of client records fetched from the server, with a text filter,
 * pull-to-refresh, swipe actions to edit or delete a row and a toolbar popup for adding clients or
 * opening the round-clients screen. Three fields drive loading: index is the page last asked for,
 * search is the active filter and isLoaded gates scroll paging while a request runs. Each request
 * captures its page and filter, and its reply or failure is applied on the UI thread only while
 * both still match the fields, so outdated replies are dropped. Page 1 replaces listAllClient and
 * later pages append to it. Start-up, refresh, clearing the search and an UpdateRecyclerEvent all
 * restart from page 1.
 */
package org.linphone.activity.oa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.ClientsManagementListAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.oa.ClientBean;
import org.linphone.event.UpdateRecyclerEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Acts as its own pull-to-refresh listener, so a pull gesture lands in onRefresh and reloads page
 * 1 without a filter.
 */
public class ClientsManagementActivity extends BaseActivity implements OnRefreshListener {

    private SearchView mSearchView;
    private RefreshLayout mRefreshLayout;
    private TextView mTextPrompt;
    private SwipeMenuListView mListView;
    private ClientsManagementListAdapter mAdapter;
    /**
     * Handed to the adapter in initView and changed in place afterwards, so it must never be
     * reassigned or the adapter would keep showing the old list.
     */
    private List<ClientBean> listAllClient = new ArrayList<>();
    /**
     * 1-based page number of the latest list request; scroll paging pre-increments it and a failed
     * later page rolls it back.
     */
    private int index = 1;
    /**
     * Active filter text, where an empty string means the unfiltered list; it is compared with
     * each reply's captured filter.
     */
    private String search = "";
    /**
     * False from the start of a list request until its reply or failure is applied; scroll paging
     * only fires while it is true.
     */
    private boolean isLoaded = true;
    /**
     * Rows asked for per page, also used to decide when to show the "no more" toast.
     */
    public static final int PAGE_SIZE = 30;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("客户管理");

        // Needed for onEvent to receive UpdateRecyclerEvent; it is paired with the unregister call
        // in onDestroy.
        EventBus.getDefault().register(this);

        initBar();
        initView();
        initEvent();
    }

    private void initBar() {
        LinearLayout.LayoutParams searchBtnParams = new LinearLayout.LayoutParams(
                DimenUtils.dp2px(getApplicationContext(), 32f), DimenUtils.dp2px(getApplicationContext(), 56f));

        ImageView searchBtn = new ImageView(this);
        searchBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_search_selector));
        searchBtn.setLayoutParams(searchBtnParams);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchView.getVisibility() == View.VISIBLE) {
                    mSearchView.setVisibility(View.GONE);
                } else {
                    mSearchView.setVisibility(View.VISIBLE);
                    mSearchView.requestFocus();
                }
            }
        });
        // The "sub" extra only decides whether the toolbar buttons are shown; its contents are not
        // otherwise used here.
        List<Parcelable> sub = getIntent().getParcelableArrayListExtra("sub");

        // The search and more buttons are added to the toolbar only when this list has entries;
        // otherwise the search button is created but never attached.
        if (sub.size() > 0) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtils.dp2px(getApplicationContext(), 56f)));
            layout.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams moreBtnParams = new LinearLayout.LayoutParams(
                    DimenUtils.dp2px(getApplicationContext(), 36f), DimenUtils.dp2px(getApplicationContext(), 56f));
            moreBtnParams.setMargins(DimenUtils.dp2px(getApplicationContext(), 8f), 0, 0, 0);
            ImageView moreBtn = new ImageView(this);
            moreBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_more_selector));
            moreBtn.setLayoutParams(moreBtnParams);
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupWindow(v);
                }
            });
            layout.addView(searchBtn);
            layout.addView(moreBtn);
            getToolBar().setCustomView(layout);
        }
    }

    @Override
    public void initView() {
        mSearchView = findViewById(R.id.activity_clients_management_searchview);
        // Keeps the search field expanded rather than collapsed to an icon; the later clearFocus
        // keeps it from starting focused.
        mSearchView.onActionViewExpanded();
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.clearFocus();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query restarts at page 1, and changing both fields makes any reply
                // still pending for the old filter or page be discarded.
                index = 1;
                search = query;
                getKhgl_lst(search, index);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only clearing the text triggers work: the view is hidden and the unfiltered page
                // 1 is reloaded, while typing itself sends nothing until submit.
                if (newText.isEmpty()) {
                    mSearchView.setVisibility(View.GONE);
                    index = 1;
                    search = "";
                    getKhgl_lst(search, index);
                }
                return true;
            }
        });

        mRefreshLayout = findViewById(R.id.activity_clients_management_refresh_layout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80);
        mRefreshLayout.setOnRefreshListener(this);

        mTextPrompt = findViewById(R.id.activity_clients_management_text_prompt);

        mListView = findViewById(R.id.activity_clients_management_listview);
        mAdapter = new ClientsManagementListAdapter(this, listAllClient);
        mListView.setAdapter(mAdapter);

        // create menu
        SwipeMenuCreator creator = menu -> {
            // create "edit" item
            SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
            item1.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_orange_3_selector));
            item1.setWidth(DimenUtils.dp2px(getApplicationContext(), 60f));
            item1.setIcon(R.drawable.ic_edit_white);
            menu.addMenuItem(item1);

            // create "delete" item
            SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
            item2.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.btn_red_selector));
            item2.setWidth(DimenUtils.dp2px(getApplicationContext(), 60f));
            item2.setIcon(R.drawable.ic_delete_white);
            menu.addMenuItem(item2);
        };
        // set creator
        mListView.setMenuCreator(creator);

        // The item index follows the order items were added in the creator, 0 for edit and 1 for
        // delete; this lambda parameter shadows the paging field of the same name.
        mListView.setOnMenuItemClickListener((position, menu, index) -> {
            switch (index) {
                case 0:
                    Intent intent1 = new Intent(ClientsManagementActivity.this, ClientDetailActivity.class);
                    // The detail screen gets flag 1 from the edit action, 3 from a plain row tap
                    // and 2 from the add button in the popup.
                    intent1.putExtra("flag", 1);
                    List<ClientBean> clientList1 = new ArrayList<>();
                    clientList1.add(listAllClient.get(position));
                    // The chosen client is sent as a one-element parcelable list under "client".
                    intent1.putParcelableArrayListExtra("client", (ArrayList<? extends Parcelable>) clientList1);
                    startActivity(intent1);
                    break;

                case 1:
                    new MaterialDialog.Builder(ClientsManagementActivity.this)
                            .title("删除")
                            .content("确定删除该客户数据?")
                            .positiveText("确定")
                            .onPositive((dialog, which) -> {
                                // Deletion starts only from the confirm button, and the id is read
                                // by position at the moment of confirming.
                                setKhgl_del(listAllClient.get(position).getId());
                            })
                            .negativeText("取消")
                            .negativeColorRes(R.color.hint_grey)
                            .show();
                    break;
            }
            return false;
        });

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(ClientsManagementActivity.this, ClientDetailActivity.class);
            intent.putExtra("flag", 3);
            List<ClientBean> clientList = new ArrayList<>();
            clientList.add(listAllClient.get(position));
            intent.putParcelableArrayListExtra("client", (ArrayList<? extends Parcelable>) clientList);
            // A row tap also passes the client id on its own, besides the one-element list.
            intent.putExtra("id", listAllClient.get(position).getId());
            startActivity(intent);

        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // On idle, the next page is requested when the last row is visible, no request is
                // pending and the list is non-empty; for example, with 30 rows loaded, reaching
                // row 29 asks for page 2. A fling hides the search view.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && isLoaded && listAllClient.size() > 0) {
                        // The field is incremented before the call, so the captured page matches
                        // index and the reply passes the staleness check.
                        getKhgl_lst(search, ++index);
                    }
                } else if (scrollState == SCROLL_STATE_FLING) {
                    //快速滑动
                    mSearchView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void initEvent() {
        // Shows the refresh header and fires onRefresh, which gives the first load of page 1.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh drops any filter and hides the search view, so the list always returns to the
        // unfiltered first page.
        index = 1;
        search = "";
        mSearchView.setVisibility(View.GONE);
        getKhgl_lst(search, index);
    }

    private void showPopupWindow(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_clients_management_menu, null);
        // Created focusable, so the popup takes input while shown; together with the background
        // set below, a touch outside can close it.
        PopupWindow popWin = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWin.setAnimationStyle(R.style.anim_pop_style);

        TextView btnAdd = contentView.findViewById(R.id.pop_clients_management_menu_btn_add);
        TextView btnRound = contentView.findViewById(R.id.pop_clients_management_menu_btn_round);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWin.isShowing()) {
                    popWin.dismiss();
                }
                // Adding a client requires the company-registered flag; without it only a toast is
                // shown.
                boolean hasRigth = Globle_Mode.IS_REGIST_COMPANY;
                if (hasRigth) {
                    Intent intent = new Intent(ClientsManagementActivity.this, ClientDetailActivity.class);
                    intent.putExtra("flag", 2);
                    startActivity(intent);
                } else {
                    ToastUtils.showLongToast(getApplicationContext(), R.string.company_no_regist);
                }
            }
        });

        btnRound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWin.isShowing()) {
                    popWin.dismiss();
                }
                // The round-clients screen needs a nonzero company id for the user; otherwise the
                // same toast is shown.
                if (getUser_2().getQyid() != 0) {
                    Intent intent = new Intent(ClientsManagementActivity.this, RoundClientsActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showLongToast(getApplicationContext(), R.string.company_no_regist);
                }
            }
        });


        popWin.setTouchable(true);
        popWin.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch go on to the popup's own handling.
                return false;
            }
        });

        popWin.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.color.transparent));
        popWin.showAsDropDown(v);
    }

    /**
     * Requests use the current filter and a 1-based page number with PAGE_SIZE rows. Without a
     * connection a toast is shown and the page is given up as after a failed request.
     */
    private void getKhgl_lst(String search, int index) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // Cleared before the request so scroll paging cannot start a second request while this
            // one is pending.
            isLoaded = false;
            Globle_Mode.getKhgl_lst(getApplicationContext(), getUser_2().getUsername(), getUser_2().getPassword(), search, PAGE_SIZE, index, new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean success, String response) {
                    if (success) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Drops replies that no longer match the current page or filter;
                                // for example, if page 2 was asked for and a refresh set index
                                // back to 1, the page-2 reply is ignored.
                                if (index != ClientsManagementActivity.this.index || !search.equals(ClientsManagementActivity.this.search)) {
                                    return;
                                }
                                Gson gson = new Gson();
                                List<ClientBean> clientBeanList = gson.fromJson(response, new TypeToken<List<ClientBean>>() {
                                }.getType());

                                // Page 1 replaces the list and stops the refresh animation, while
                                // later pages are appended to what is already shown.
                                if (ClientsManagementActivity.this.index == 1) {
                                    listAllClient.clear();
                                    mRefreshLayout.finishRefresh();
                                }
                                listAllClient.addAll(clientBeanList);

                                mSearchView.clearFocus();

                                // An empty list after the merge shows the prompt text instead of
                                // rows.
                                if (listAllClient.size() == 0) {

                                    mTextPrompt.setVisibility(View.VISIBLE);
                                    mAdapter.notifyDataSetChanged();

                                } else {

                                    mTextPrompt.setVisibility(View.GONE);

                                    // When at least PAGE_SIZE rows are held and the new page came
                                    // back empty, only a toast is shown; for example, 30 rows plus
                                    // an empty page 2 gives "没有更多", and index stays at 2, so the
                                    // next scroll asks for page 3.
                                    if (listAllClient.size() > PAGE_SIZE - 1 && clientBeanList.size() == 0) {

                                        ToastUtils.showToast(ClientsManagementActivity.this.getApplicationContext(), "没有更多");

                                    } else {

                                        mAdapter.notifyDataSetChanged();
                                    }

                                }
                                // Re-enables scroll paging once this reply has been applied.
                                isLoaded = true;
                            }
                        });
                    } else {

                        // Every failure path hands over the captured page and filter, so
                        // onListFailed can tell whether the failure still applies.
                        onListFailed(index, search);
                    }
                }

                @Override
                public void networkError() {

                    onListFailed(index, search);
                }

                @Override
                public void networkConttionTimeOut() {

                    onListFailed(index, search);
                }
            });

        } else {

            ToastUtils.showNetBreakToast(this);
            onListFailed(index, search);
        }
    }

    /**
     * Restores paging state on the UI thread after a failed or skipped request, ignoring failures
     * whose page or filter has been replaced since.
     */
    private void onListFailed(final int page, final String query) {
        runOnUiThread(() -> {
            if (page != index || !query.equals(search)) {
                return;
            }
            // A failed page 1 only stops the refresh animation; a failed later page moves index
            // back so the next scroll retries it. For example, page 3 fails, index returns to 2
            // and the next scroll asks for 3 again.
            if (page == 1) {
                mRefreshLayout.finishRefresh();
            } else {
                index--;
            }
            // Re-enables scroll paging after the failure.
            isLoaded = true;
        });
    }

    /**
     * On success the rows are removed from the local list rather than reloaded from the server;
     * error and timeout show a toast, and being offline shows the connection toast.
     */
    private void setKhgl_del(final int id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.setKhgl_del(getApplicationContext(), getUsername(), id, new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean success, String response) {
                    if (success) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The iterator's remove is used because removing from the list
                                // directly while looping over it would throw
                                // ConcurrentModificationException; every row with the same id is
                                // removed.
                                Iterator iterator = listAllClient.iterator();
                                while (iterator.hasNext()) {
                                    ClientBean object = (ClientBean) iterator.next();
                                    if (object.getId() == id) {
                                        iterator.remove();
                                    }
                                }
                                // The adapter is notified immediately, and the empty prompt below
                                // is updated as well.
                                mAdapter.notifyDataSetChanged();
                                if (listAllClient.size() == 0) {
                                    mTextPrompt.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                    }
                }

                @Override
                public void networkError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shown on the UI thread because the callback may arrive on another
                            // thread.
                            ToastUtils.showToast(ClientsManagementActivity.this.getApplicationContext(), "删除失败");
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(ClientsManagementActivity.this.getApplicationContext(), "删除失败");
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so it can reset the fields and request page 1 with no filter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateRecyclerEvent event) {
        search = "";
        index = 1;
        getKhgl_lst(search, index);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clients_management;
    }
}
