/*
 * Presents payment choices as a non-scrolling RecyclerView with thin dividers and keeps a single
 * checked item. mList is the adapter's backing list, so setData and setChecked edit it in place
 * and then call notifyDataSetChanged. setData normalises the incoming flags so exactly one item is
 * checked. A tap moves the check to the tapped row, and getCheckedTitle reads the title of the
 * first checked bean.
 */
package org.linphone.ui.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  支付列表
 */

public class PayListView extends FrameLayout {
    private View mView;
    private RecyclerView mRv;
    private PayListAdapter mAdapter;
    /**
     * Shared with mAdapter by reference; it is cleared and refilled rather than replaced, so the
     * adapter keeps seeing the same list.
     */
    private List<PayListBean> mList = new ArrayList<>();


    public PayListView(@NonNull Context context) {
        super(context);
        init();
    }

    public PayListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PayListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without attaching and then added with addView, so the layout's parameters are
        // generated for this FrameLayout.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.pay_list_view, this, false);
        mRv = mView.findViewById(R.id.pay_list_view_rv);

        addView(mView);

        // Turns off the RecyclerView's own vertical scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mRv.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration_thin));
        mRv.addItemDecoration(itemDecoration);

        mAdapter = new PayListAdapter(mList);
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setChecked(position);
            }
        });


    }

    /**
     * 设置数据
     */
    public void setData(List<PayListBean> data) {
        // The beans are added by reference, so the flag changes below also alter the caller's
        // objects. A null or empty list leaves the view empty.
        mList.clear();
        if (data != null && data.size() > 0) {
            mList.addAll(data);
            int checkedCount = 0;
            for(PayListBean bean : mList) {
                if (bean.isChecked()) {
                    checkedCount++;
                }
            }
            // Example: flags [false, true, true] give a count of 2, so all are cleared and the
            // first is set, giving [true, false, false]. A single checked flag is kept as given.
            if(checkedCount == 0) {
                //未选中时默认选中第一项
                mList.get(0).setChecked(true);
            } else if (checkedCount  >= 2 ) {
                //多选中时，取消选中所有，选中第一项。
                for (PayListBean bean : mList) {
                    bean.setChecked(false);
                }
                mList.get(0).setChecked(true);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置选中的item
     * 取消选中之前选中数据。
     */
    private void setChecked(int position) {

        // Clears every flag before setting the tapped one, which keeps a single selection.
        for (int i  = 0; i < mList.size();i++) {
            mList.get(i).setChecked(false);
        }

        mList.get(position).setChecked(true);

        mAdapter.notifyDataSetChanged();
    }


    /**
     * 获取选中item的title
     */
    public String getCheckedTitle() {
        // Returns "" when the list is empty or nothing is checked; otherwise it returns the first
        // checked item's title.
        String titleRet = "";
        for(PayListBean bean : mList) {
            if (bean.isChecked()) {
                titleRet = bean.getTitle();
                break;
            }
        }

        return titleRet;
    }

}
