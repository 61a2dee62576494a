/*
 * Shows per-person statistics in a RecyclerView: each row holds the person's real name and one
 * inflated text line per record in getKqlst. If any record contains 未打卡 and the row is not the
 * logged-in user's, a remind button appears. Its click reports the row position through
 * OnItemClickToSendListener. The logged-in username is read once, in the constructor, from
 * Globle_Mode.
 */
package org.linphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.UserBean;
import org.linphone.beans.oa.StatisticsBean;
import org.linphone.mode.Globle_Mode;

public class StatisticsAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<StatisticsBean> list;
    /**
     * Stays empty when no local user is found; it is compared with each row's username to hide the
     * remind button on the user's own row.
     */
    private String mUserName = "";
    private OnItemClickToSendListener mListener;

    public StatisticsAdapter(Context context, List<StatisticsBean> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        //获取用户名
        UserBean userBean = Globle_Mode.getLocalUser(context);
        if (userBean != null) {
            mUserName = userBean.getUsername();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        ViewHolder1 viewHolder1;
        view = LayoutInflater.from(context).inflate(R.layout.activity_statistics_recycler_item, parent, false);
        viewHolder1 = new ViewHolder1(view);

        return viewHolder1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder1) {
            ViewHolder1 viewHolder = (ViewHolder1) holder;
            viewHolder.mName.setText(list.get(position).getRealname());
            // Record lines are added by hand, so a recycled row is emptied first; otherwise the
            // previous person's lines would remain.
            viewHolder.mLayout.removeAllViews();
            View view;
            TextView textView;
            boolean isShowButton = false;
            for (StatisticsBean.KqlstBean kqlstBean : list.get(position).getKqlst()) {
                // Inflated with a null parent, so the line's root layout params are dropped and
                // the LinearLayout applies its defaults.
                view = mInflater.inflate(R.layout.statistics_recycler_item_layout_item, null);
                textView = view.findViewById(R.id.statistics_recycler_item_layout_item_text_content);
                textView.setText(kqlstBean.getMs());
                // Any record containing 未打卡 is colored colorJ and turns the remind flag on; the
                // others are orange.
                if (kqlstBean.getMs().contains("未打卡")) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.colorJ));
                    isShowButton = true;
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.orange));
                }
                viewHolder.mLayout.addView(view);
            }
            // For example, another user's row with two records, one containing 未打卡, shows the
            // button. The same records on the logged-in user's row hide it, as does any row with
            // no such record.
            if (isShowButton && !list.get(position).getUsername().equals(mUserName)) {
                viewHolder.mBtnRemind.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mBtnRemind.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout mLayout;
        TextView mName;
        TextView mBtnRemind;

        public ViewHolder1(View itemView) {
            super(itemView);
            init(itemView);
        }

        private void init(View itemView) {
            mLayout = itemView.findViewById(R.id.statistics_recycler_item_layout);
            mName = itemView.findViewById(R.id.statistics_recycler_item_name);
            mBtnRemind = itemView.findViewById(R.id.statistics_recycler_item_btn_remind);
            mBtnRemind.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time; with no listener set, the tap does nothing.
            if (mListener != null) {
                mListener.onItemClick(getAdapterPosition());
            }
        }
    }

    //设置监听
    public void setOnItemClickToSendListener(OnItemClickToSendListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the adapter position of the row whose remind button was tapped.
     */
    public interface OnItemClickToSendListener {
        void onItemClick(int position);
    }
}
