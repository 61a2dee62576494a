/*
 * Shows the app menu as icon tiles, each with a title and an optional number badge. A tap
 * dispatches on the tile's exact title. Some titles start a fixed screen and pass the item's sub
 * list, the attendance and employee location tiles first check that GPS is on, three open screens
 * with no extras, and every other title opens the item's URL in WebActivity. If GPS is off, a
 * dialog offers to open the location settings.
 */
package org.linphone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.WebActivity;
import org.linphone.activity.jk.JkMainActivity;
import org.linphone.activity.kd.KdManageActivity;
import org.linphone.activity.kd.KdPointMapActivity;
import org.linphone.activity.oa.AttendanceActivity;
import org.linphone.activity.oa.ClientsManagementActivity;
import org.linphone.activity.oa.EmployeeLocationActivity;
import org.linphone.activity.oa.MessageActivity;
import org.linphone.activity.oa.VisitingClientsActivity;
import org.linphone.activity.shop.ShopListActivity;
import org.linphone.beans.oa.AllAppBean;
import org.linphone.utils.LocationUtils;

/**
 * 所有应用的适配器
 */
public class AllAppAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The tiles are read from this list on every bind and every click, so the list must not be
     * changed without notifying the adapter.
     */
    private List<AllAppBean.MenuBean.ItemBean> list;

    public AllAppAdapter(Context context, List<AllAppBean.MenuBean.ItemBean> list) {
        this.context = context;
        this.list = list;
    }

    // 创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_app_recycler_view_item, parent, false);
        return new ViewHolder1(view);
    }

    // 设置数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder1) {
            ViewHolder1 holder1 = (ViewHolder1) holder;
            Glide.with(context).load(list.get(position).getIco()).into(holder1.mIcon);
            holder1.mTitle.setText(list.get(position).getText());
            // num is a string and is parsed here; "0" hides the badge, any other integer shows it,
            // and text that is not an integer throws NumberFormatException.
            if (Integer.valueOf(list.get(position).getNum()) != 0) {
                holder1.mIndex.setVisibility(View.VISIBLE);
                // The badge is set from the string itself; passing an int to setText would be read
                // as a string resource id.
                holder1.mIndex.setText(list.get(position).getNum());
            } else holder1.mIndex.setVisibility(View.GONE);
        }
    }

    // 获取数据总条数
    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder1 extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mIcon;
        private TextView mTitle;
        private TextView mIndex;
        private RelativeLayout mLayout;

        public ViewHolder1(View itemView) {
            super(itemView);
            init(itemView);
        }

        private void init(View view) {
            mLayout = view.findViewById(R.id.all_app_recycler_item_layout);
            mIcon = view.findViewById(R.id.all_app_recycler_item_icon);
            mTitle = view.findViewById(R.id.all_app_recycler_item_text_title);
            mIndex = view.findViewById(R.id.all_app_recycler_item_text_index);
            // Only the whole tile layout listens for clicks, so the v.getId() switch has just this
            // one case.
            mLayout.setOnClickListener(this);
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.all_app_recycler_item_layout:             // 根据名称来判断是哪个activity
                    // The title must match a case exactly; any other text, including a near match,
                    // falls through to the default web page.
                    switch (list.get(getAdapterPosition()).getText()) {
                        case "考勤":
                            // Both GPS-gated screens show the dialog instead of opening when
                            // location is off.
                            if (LocationUtils.isGpsEnabled(context.getApplicationContext()))
                                skipActivity(AttendanceActivity.class, getAdapterPosition());
                            else promptLocationNotOpenDialog();
                            break;
                        case "通知":
                            skipActivity(MessageActivity.class, getAdapterPosition());
                            break;
                        case "客户管理":
                            skipActivity(ClientsManagementActivity.class, getAdapterPosition());
                            break;
                        case "商城管理":
                            skipActivity(ShopListActivity.class, getAdapterPosition());
                            break;
                        case "拜访客户":
                            skipActivity(VisitingClientsActivity.class, getAdapterPosition());
                            break;
                        case "员工位置":
                            if (LocationUtils.isGpsEnabled(context.getApplicationContext()))
                                skipActivity(EmployeeLocationActivity.class, getAdapterPosition());
                            else promptLocationNotOpenDialog();
                            break;
                        // Unlike skipActivity, these three start their screens without passing the
                        // sub list.
                        case "宽带工单": {
                            Intent intent = new Intent(context, KdManageActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                        case "宽带覆盖": {
                            Intent intent = new Intent(context, KdPointMapActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                        case "视频监控": {
                            Intent intent = new Intent(context, JkMainActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                        // Opens the web page like the default case but also sets isCangguan to
                        // true, both inside the bundle stored under "url_data".
                        case "仓管系统": {
                            Intent intent = new Intent(context, WebActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", list.get(getAdapterPosition()).getUrl());
                            bundle.putBoolean("isCangguan", true);
                            intent.putExtra("url_data", bundle);
                            context.startActivity(intent);
                        }
                        break;
                        // Any other title opens the item's URL in WebActivity, with the URL inside
                        // a bundle stored under "url_data".
                        default: {
                            Intent intent = new Intent(context, WebActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", list.get(getAdapterPosition()).getUrl());
                            intent.putExtra("url_data", bundle);
                            context.startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }


    // 跳转activity
    private void skipActivity(Class<?> cls, int position) {
        Intent intent = new Intent(context, cls);
        // The sub list is copied into an ArrayList<Parcelable>, so each sub item must be
        // Parcelable for it to go into the Intent.
        intent.putParcelableArrayListExtra("sub", new ArrayList<Parcelable>(list.get(position).getSub()));
        context.startActivity(intent);
    }


    /**
     * 提示定位未开启，可跳转开启定位
     */
    private void promptLocationNotOpenDialog() {
        // The positive button opens the system GPS settings through LocationUtils; the negative
        // button has no callback of its own.
        new MaterialDialog.Builder(context)
                .title("提示")
                .content("定位未开启，请开启后重试")
                .positiveText("开启")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        LocationUtils.openGpsSettings(context.getApplicationContext());
                    }
                }).show();
    }
}
