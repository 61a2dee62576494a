/*
 * Shows a paged list of purchased items: each page is fetched through Globle_Fcw.czcslist with the
 * type "已购买", and tapping a row opens FcwV2DetailActivity with that row's id. mNum is the page
 * counter shared by the first load, the load-more listener and the failure paths. Load-more raises
 * mNum before requesting, and a failed page lowers it again so the same page is asked for next
 * time. Results arrive in a callback, and the list, progress bar and adapter footer are updated on
 * the UI thread.
 */
package org.linphone.activity.fcw_v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.fcw_v2.CollectAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw_v2.FcwV2DetailBean;
import org.linphone.beans.fcw_v2.FcwV2PyBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class FcwV2PurchasedActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private ProgressBar mProbar;

    private List<FcwV2DetailBean> mList=new ArrayList<>();

    private CollectAdapter mAdapter;

    /**
     * Number of the last requested page, starting at 1; it is raised before a load-more request
     * and restored when that request fails.
     */
    private int mNum=1;
    /**
     * Passed as the czlx argument of every list request and never changed, so each page asks for
     * the same type.
     */
    private String mLx="已购买";

    private String mLo="";
    private String mLa="";
    private String mJl="";
    private String mJson="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("已购买");

        // initView must run before initEvent, because the first request shows mProbar and its
        // callback feeds mAdapter.
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbar=findViewById(R.id.activity_fcw_v2_purchased_probar);
        mRecyclerView=findViewById(R.id.activity_fcw_v2_purchased_recycler);

        LinearLayoutManager lm=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);

        // The adapter is built on mList itself, so the list is changed in place and
        // notifyDataSetChanged is called instead of handing over a new list.
        mAdapter=new CollectAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(FcwV2PurchasedActivity.this, FcwV2DetailActivity.class);
                // position indexes mList directly, because the adapter is backed by that same
                // list.
                intent.putExtra("id",mList.get(position).getId());
                startActivity(intent);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request; if the request fails, czcslist sets it
                // back.
                mNum++;
                czcslist(mNum,mLx,mJl,mJson);
            }
        },mRecyclerView);
    }

    @Override
    public void initEvent() {
        czcslist(mNum,mLx,mJl,mJson);
    }

    /**
     * 分页加载列表数据
     */
    private void czcslist(final int num, String czlx,String jl,String json){
        // When offline no request is sent; only a load-more page marks its footer as failed, so
        // the first page just shows the toast.
        if(NetUtils.isConnected(getApplicationContext())){
            mProbar.setVisibility(View.VISIBLE);

            Globle_Fcw.czcslist(getApplicationContext(), String.valueOf(num), "", czlx, "", jl, json, new NormalDataCallbackListener<FcwV2PyBean>() {
                @Override
                public void onSuccess(String result, final FcwV2PyBean bean) {
                    // The list, bar and adapter are changed inside runOnUiThread because the
                    // callback is not assumed to run on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 replaces the list and later pages append to it; for example,
                            // page 1 with 10 items and then page 2 with 5 leaves 15 rows.
                            if(num==1){
                                mList.clear();
                            }
                            mList.addAll(bean.getList());

                            mProbar.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();

                            // An empty page after earlier rows ends load-more, for example page 3
                            // returning 0 items with 15 rows shown; no rows at all shows the empty
                            // view instead.
                            if(mList.size()>0){
                                if(bean.getList().size()==0){
                                    mAdapter.loadMoreEnd();
                                }else{
                                    mAdapter.loadMoreComplete();
                                }
                            }else{
                                mAdapter.setEmptyView(R.layout.empty_view_2,mRecyclerView);
                            }
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.setVisibility(View.GONE);
                            // Only load-more pages roll back, for example a failed page 3 sets
                            // mNum to 2, so the next load-more requests page 3 again.
                            if(num>1){
                                mNum=num-1;
                                mAdapter.loadMoreFail();
                            }
                            ToastUtils.showToast(getApplicationContext(),msg);
                        }
                    });
                }
            });
        }else{
            if(num>1){
                mNum=num-1;
                mAdapter.loadMoreFail();
            }
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fcw_v2_purchased;
    }
}
