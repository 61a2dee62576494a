/*
 * Feeds recharge VIP records into a CardStackView from the loopeer cardstack library. Every
 * position reports the same view type, so onCreateView always inflates list_card_item and wraps it
 * in a ColorItemViewHolder. bindView then hands each record and its position to that holder's
 * onBind. The holder tints the card background with the record's color resource and fills the four
 * texts. Expanding a card shows its content container, and collapsing it hides that container.
 */
package org.linphone.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.ltlinphone.R;
import com.loopeer.cardstack.CardStackView;
import com.loopeer.cardstack.StackAdapter;

import org.linphone.beans.unlocking.RechargeVipBean;

public class CardStackAdapter extends StackAdapter<RechargeVipBean> {

    public CardStackAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(RechargeVipBean data, int position, CardStackView.ViewHolder holder) {
        // Every holder made by onCreateView is a ColorItemViewHolder, so this check passes for all
        // cards built here.
        if (holder instanceof ColorItemViewHolder) {
            ColorItemViewHolder h = (ColorItemViewHolder) holder;
            h.onBind(data, position);
        }
    }

    @Override
    protected CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.list_card_item, parent, false);
        return new CardStackAdapter.ColorItemViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the layout id as the view type gives one type for all cards.
        return R.layout.list_card_item;
    }

    static class ColorItemViewHolder extends CardStackView.ViewHolder {
        View mLayout;
        TextView mTextTitle;
        TextView mTextHour;
        TextView mTextEndate;
        TextView mTextNo;
        View mContainerContent;

        public ColorItemViewHolder(View view) {
            super(view);
            mLayout = view.findViewById(R.id.frame_list_card_item);
            mContainerContent = view.findViewById(R.id.container_list_content);
            mTextTitle = view.findViewById(R.id.text_list_card_text_title);
            mTextHour = view.findViewById(R.id.text_list_card_text_hour);
            mTextEndate = view.findViewById(R.id.text_list_card_text_endate);
            mTextNo = view.findViewById(R.id.text_list_card_text_no);
        }

        @Override
        public void onItemExpand(boolean b) {
            // GONE rather than INVISIBLE, so a collapsed card takes no room for its content.
            mContainerContent.setVisibility(b ? View.VISIBLE : View.GONE);
        }

        public void onBind(RechargeVipBean data, int position) {
            // getColor must return a color resource id, because it goes through
            // ContextCompat.getColor. SRC_IN keeps the drawable's shape and replaces its colors
            // with that one.
            mLayout.getBackground().setColorFilter(ContextCompat.getColor(getContext(), data.getColor()), PorterDuff.Mode.SRC_IN);
            // Cards are numbered from 1: position 0 with a qymc of "A" shows "1、A".
            mTextTitle.setText((position + 1) + "、" + data.getQymc());
            mTextHour.setText(data.getDiff());
            mTextEndate.setText(data.getEndate());
            mTextNo.setText(data.getCarno());
        }
    }
}
