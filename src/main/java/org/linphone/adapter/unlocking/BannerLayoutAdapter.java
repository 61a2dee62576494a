/*
 * Binds a list of RechargeVipBean entries into banner rows inflated from
 * recharge_status_banner_item, showing each bean's qymc, diff and endate text. The view holder
 * looks up its three TextViews once, when it is created. onBindViewHolder then fills them by
 * position from the list.
 */
package org.linphone.adapter.unlocking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.unlocking.RechargeVipBean;
import org.linphone.ui.recyclerbanner.BannerLayout;

public class BannerLayoutAdapter extends RecyclerView.Adapter<BannerLayoutAdapter.MzViewHolder> {

    private List<RechargeVipBean> list;
    private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;

    /**
     * The list is kept by reference and not copied, so later changes by the caller appear once the
     * adapter is notified.
     */
    public BannerLayoutAdapter(List<RechargeVipBean> list) {
        this.list = list;
    }


    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @NonNull
    @Override
    public MzViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MzViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recharge_status_banner_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MzViewHolder MzViewHolder, int i) {
        // The bean at position i is read three times; RecyclerView only passes positions below
        // getItemCount.
        MzViewHolder.textAddr.setText(list.get(i).getQymc());
        MzViewHolder.textHour.setText(list.get(i).getDiff());
        MzViewHolder.textEnd.setText(list.get(i).getEndate());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested and onBindViewHolder never indexes
        // into it.
        return list != null ? list.size() : 0;
    }

    /**
     * Non-static holder that caches the three TextViews, so binding skips repeated findViewById
     * lookups.
     */
    class MzViewHolder extends RecyclerView.ViewHolder {

        TextView textAddr;
        TextView textHour;
        TextView textEnd;

        MzViewHolder(@NonNull View itemView) {
            super(itemView);
            textAddr = itemView.findViewById(R.id.recharge_status_banner_item_text_address);
            textHour = itemView.findViewById(R.id.recharge_status_banner_item_text_hour);
            textEnd = itemView.findViewById(R.id.recharge_status_banner_item_text_endate);
        }
    }

}
