/*
 * Shows goods types as a list of buttons, each labelled with its type's name. A tap on a button
 * reports that button's current list position to the OnGoodsTypeClickListener, so the owner can
 * look up the chosen GoodTypeBean in the same list. Every row uses one layout and one holder type.
 */
package org.linphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.shop.GoodTypeBean;

public class AddGoodsTypeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GoodTypeBean> list;
    /**
     * Stays null until setOnGoodsTypeClickListener is called, and ViewHolder1.onClick calls it
     * without a check, so it must be set before any button can be tapped.
     */
    private OnGoodsTypeClickListener listener;

    public AddGoodsTypeAdapter(Context context, List<GoodTypeBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnGoodsTypeClickListener(OnGoodsTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.add_goods_type_adapter_item, parent, false);
        return new ViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder1) {
            ViewHolder1 holder1 = (ViewHolder1) holder;
            // The button shows the type's getMc text.
            holder1.mBtn.setText(list.get(position).getMc());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener {

        Button mBtn;

        public ViewHolder1(View itemView) {
            super(itemView);
            init(itemView);
        }

        private void init(View view) {
            mBtn = view.findViewById(R.id.add_goods_type_adapter_item_btn);
            mBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at the time of the tap, which stays
            // correct even if the list has shifted since the row was bound.
            listener.onClick(getAdapterPosition());
        }
    }

    public interface OnGoodsTypeClickListener {
        void onClick(int position);
    }
}
