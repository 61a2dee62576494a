/*
 * Lists records waiting for review for the qyid given in the fragment arguments, with
 * pull-to-refresh, keyword search, paging, and pass and reject buttons on each row. Each list load
 * goes through ShrzList_dsh. That method tags the request with a sequence number so that only the
 * newest response changes mList, and it uses isLoadFinish to stop load-more from stacking page
 * requests. mNum holds the current page: refresh and search reset it to 1, load-more raises it,
 * and failures roll it back. Pass and reject call the server, then post UpdateTcShEvent and remove
 * the row by id. EventBus registration is made in onCreate and undone in onDestroy.
 */
package org.linphone.fragment.tc;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.tc.TcClshAdapter;
import org.linphone.base.BaseFragmentV4;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.tc.TcShrzBean;
import org.linphone.event.UpdateTcShEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Tc;
import org.linphone.utils.LtBaseUtils;

/**
 * 待审核列表
 */
public class TcDshFragment extends BaseFragmentV4 {
    //控件
    private MaterialSearchBar mSearchBar;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRv;

    //数据
    private View mView;
    /**
     * The rows shown by the adapter; changed only inside UI-thread callbacks, cleared for page 1
     * and extended for later pages.
     */
    private List<TcShrzBean> mList = new ArrayList<>();
    private TcClshAdapter mAdapter;
    /**
     * Read from the "qyid" argument, and left null when there are no arguments.
     */
    private String mQyid;
    /**
     * Filters sent with every list request. Only mNr changes, set by the search bar; the others
     * keep their empty starting values.
     */
    private String mTccid = "";
    private String mZt = "";
    private String mTjr = "";
    private String mNr = "";
    private String mAddtime1 = "";
    private String mAddtime2 = "";
    /**
     * The page to request, starting at 1.
     */
    private int mNum = 1;
    private boolean isCreate = false;
    /**
     * false while a list request is running, which stops load-more from requesting the next page
     * on top of it. onError sets it true again, so load-more can retry the failed page.
     */
    private boolean isLoadFinish = true;
    //最新列表请求序号，只处理最新请求的结果
    private int mReqSeq = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        isCreate = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tc_dsh, container, false);
        if(getArguments() != null){
            mQyid=getArguments().getString("qyid");
        }
        initView();
        initEvent();
        return mView;
    }

    public void initView() {
        // Leaves the views unset when the fragment has no activity or context.
        if (getActivity() == null || getContext() == null) {
            return;
        }
        //刷新控件
        mRefreshLayout=mView.findViewById(R.id.fragment_tc_dsh_refresh_layout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80);
        // A pull starts again from page 1 with the current filters.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mNum=1;
            ShrzList_dsh(mQyid,mTccid,mZt,mTjr,mNr,mAddtime1,mAddtime2,1);
        });
        //顶部搜索框
        mSearchBar = mView.findViewById(R.id.fragment_tc_dsh_searchbar);
        mSearchBar.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change reloads page 1 with the new keyword. When keystrokes overlap,
                // mReqSeq makes sure only the last request's result is shown.
                mNr = s.toString();
                mNum =1;
                ShrzList_dsh(mQyid,mTccid,mZt,mTjr,mNr,mAddtime1,mAddtime2,mNum);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {
                // Closing the search clears the keyword and reloads page 1.
                if (!enabled) {
                    mNr = "";
                    mNum=1;
                    ShrzList_dsh(mQyid,mTccid,mZt,mTjr,mNr,mAddtime1,mAddtime2,mNum);
                }
            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
            }

            @Override
            public void onButtonClicked(int buttonCode) {
            }
        });
        //RecyclerView
        mRv = mView.findViewById(R.id.fragment_tc_dsh_rv);
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration));
        mRv.addItemDecoration(dividerItemDecoration);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new TcClshAdapter(mList);
        mRv.setAdapter(mAdapter);

        //单项点击事件
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

        });

        //列表按钮点击事件
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The row's id goes to the request, and the response later finds the row by that id
            // again.
            switch (view.getId()){
                case R.id.tc_clsh_item_btn_pass:
                    PassShrz(mList.get(position).getId(),position);
                    break;
                case R.id.tc_clsh_item_btn_reject:
                    RejectShrz(mList.get(position).getId(),position);
                    break;
            }
        });

        //上拉加载更多监听
        mAdapter.setOnLoadMoreListener(() -> {
            // Ignored while a list request is running, so no second page request starts before the
            // first returns.
            if(isLoadFinish) {
                mNum = mNum + 1;
                ShrzList_dsh(mQyid, mTccid, mZt, mTjr, mNr, mAddtime1, mAddtime2, mNum);
            }
        },mRv);
    }

    public void initEvent() {
        // The first load, with mNum still at 1.
        ShrzList_dsh(mQyid,mTccid,mZt,mTjr,mNr,mAddtime1,mAddtime2,mNum);
    }

    //获取待审核列表
    private void ShrzList_dsh(String qyid,String tccid,String zt,String tjr,String nr,String addtime1,String addtime2,int num){
        if(NetworkUtils.isConnected()) {
            // Set back to true only by the UI callback that belongs to the newest request.
            isLoadFinish = false;
            // Each call takes a new number, and its callbacks drop themselves if a newer call has
            // started since. For example, typing "ab" sends requests 1 and 2; if request 1 answers
            // last, its data is dropped.
            final int seq = ++mReqSeq;
            Globle_Tc.ShrzList_dsh(getContext(), qyid, tccid, zt, tjr, nr, addtime1, addtime2, num + "", new NormalDataCallbackListener<List<TcShrzBean>>() {
                @Override
                public void onSuccess(String content, List<TcShrzBean> data) {
                    //获取图片地址数组
                    for(TcShrzBean bean:data){
                        if(!TextUtils.isEmpty(bean.getImgUrl())) {
                            // getImgUrl holds file names joined by '$', which must be escaped
                            // because split takes a regex. Each name is prefixed with getBaseUrl()
                            // and '/', so "a.jpg$b.jpg" with base "B" gives "B/a.jpg" and
                            // "B/b.jpg".
                            String[] imgNames = bean.getImgUrl().split("\\$");
                            ArrayList<ImgsBean> imgsBeans = new ArrayList<>();
                            for (String s : imgNames) {
                                ImgsBean img = new ImgsBean();
                                img.setImg(bean.getBaseUrl() + "/" + s);
                                imgsBeans.add(img);
                            }
                            bean.setImgs(imgsBeans);
                        }else{
                            // An empty list rather than none, so every bean from a successful
                            // response has an image list.
                            bean.setImgs(new ArrayList<>());
                        }
                    }
                    // A detached fragment drops the response.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(()->{
                            if (seq != mReqSeq) return;
                            // Page 1 replaces the list; later pages append to it.
                            if (num == 1) mList.clear();
                            mList.addAll(data);
                            isLoadFinish = true;
                            mRefreshLayout.finishRefresh();
                            mAdapter.notifyDataSetChanged();
                            // A non-empty page keeps loading open unless the rows don't fill the
                            // screen; an empty page ends loading.
                            if (data.size() > 0) {
                                mAdapter.loadMoreComplete();
                                //不满一页时关闭加载更多
                                mAdapter.disableLoadMoreIfNotFullPage(mRv);
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                            // The empty layout is set only when no rows are left after this page.
                            if(mList.size()==0){
                                mAdapter.setEmptyView(R.layout.empty_view_3,mRv);
                            }
                        });
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(()->{
                            if (seq != mReqSeq) return;
                            // Reset on failure too, so that load-more can retry.
                            isLoadFinish = true;
                            mRefreshLayout.finishRefresh();
                            // Rolls mNum back using this request's own num, so a failed page 3
                            // leaves mNum at 2 and the next load-more asks for page 3 again. A
                            // failed page 1 only closes the header.
                            if (num > 1) {
                                mNum = num - 1;
                                mAdapter.loadMoreFail();
                            }
                            LtBaseUtils.showPrompt(errorMsg);
                        });
                    }
                }
            });
        }else{
            // Offline gives the same rollback as onError, and isLoadFinish was not changed on this
            // path.
            LtBaseUtils.showNetBreakPrompt();
            mRefreshLayout.finishRefresh();
            if (num > 1) {
                mNum = num - 1;
                mAdapter.loadMoreFail();
            }
        }
    }

    //审核通过
    private void PassShrz(int id,int position) {
        if(NetworkUtils.isConnected()) {
            Globle_Tc.PassShrz(getContext(), id + "", new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String content, Object data) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(()->{
                            //通知审核状态更新
                            EventBus.getDefault().post(new UpdateTcShEvent());
                            LtBaseUtils.showPrompt(content);
                            //移除该项并刷新列表
                            int index = indexOfId(id);
                            if (index >= 0) mAdapter.remove(index);
                            mAdapter.notifyDataSetChanged();
                        });
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LtBaseUtils.showErrorPrompt(errorMsg);
                            }
                        });
                    }
                }
            });
        }else{
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    //审核驳回
    private void RejectShrz(int id,int posistion) {
        if(NetworkUtils.isConnected()) {
            Globle_Tc.RejectShrz(getContext(), id + "", new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String content, Object data) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(()->{
                            //通知审核状态更新
                            EventBus.getDefault().post(new UpdateTcShEvent());
                            LtBaseUtils.showPrompt(content);
                            //移除该项并刷新列表
                            int index = indexOfId(id);
                            if (index >= 0) mAdapter.remove(index);
                            mAdapter.notifyDataSetChanged();
                        });
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LtBaseUtils.showErrorPrompt(errorMsg);
                            }
                        });
                    }
                }
            });
        }else{
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Returns the first index whose row id matches, or -1 when none does.
     */
    private int indexOfId(int id) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId() == id) return i;
        }
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this call EventBus would keep a reference to the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateTcShEvent object) {

    }
}
