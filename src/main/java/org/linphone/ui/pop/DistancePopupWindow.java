/*
 * Shows a list of DistanceBean items in a transparent popup and forwards row taps to a listener
 * set by the caller. onCreateContentView sets up the RecyclerView and its layout manager. setData
 * then attaches a new DistanceAdapter, so it relies on the content view having been created first.
 */
package org.linphone.ui.pop;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.adapter.fcw_v2.DistanceAdapter;
import org.linphone.beans.fcw_v2.DistanceBean;
import org.linphone.ui.basepop.basepopup.BasePopupWindow;

/**
 * Describe：距离设置
 */
public class DistancePopupWindow extends BasePopupWindow {

    private View mView;
    private RecyclerView mRecyclerView;
    private DistanceAdapter mAdapter;
    /**
     * Read at tap time, so it may be set before or after setData and can be replaced later.
     */
    private OnItemClickListener mListener;

    public DistancePopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        mView = createPopupById(R.layout.pop_distance);
        mRecyclerView = mView.findViewById(R.id.pop_distance_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
        mRecyclerView.setLayoutManager(manager);

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

        return mView;
    }

    public void setData(List<DistanceBean> data) {
        // Each call builds a fresh adapter and registers the tap forwarding again, so the previous
        // adapter and its list are dropped rather than updated.
        mAdapter = new DistanceAdapter(data);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored while no listener is set.
                if (mListener != null) {
                    mListener.onClick(adapter, view, position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onClick(BaseQuickAdapter adapter, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.mListener = clickListener;
    }

}
