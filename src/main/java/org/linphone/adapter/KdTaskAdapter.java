/*
 * Renders each KdOrderBean as a kd_task_recycler_item row and builds, per row, a list of menu
 * labels shown as tags in a TagFlowLayout. convert fills the text fields, builds the setter text,
 * and sets colours and visibility from getZt(). For "已完成" and "派单中" it also fills the menu list,
 * and for "派单中" the list depends on getGdlx(), getSmrz() and getTv(). A tap on a tag passes the
 * tag's label and the row's adapter position to the listener set through
 * setOnBottomMenuClickListener. The constructor's activity supplies the inflater for tag views.
 */
package org.linphone.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.linphone.beans.kd.KdOrderBean;

public class KdTaskAdapter extends BaseQuickAdapter<KdOrderBean, BaseViewHolder> {
    /**
     * Read at tap time, so it may be set before or after rows are bound; while it is null, tag
     * taps do nothing.
     */
    private OnBottomMenuClickListener mListener;
    /**
     * Used only for its layout inflater when tag views are built.
     */
    private Activity mActivity;


    public KdTaskAdapter(Activity activity, List<KdOrderBean> data) {
        super(R.layout.kd_task_recycler_item, data);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, KdOrderBean item) {
        // 基本信息
        helper.setText(R.id.kd_task_recycler_item_text_add_time, item.getAdddate())
                .setText(R.id.kd_task_recycler_item_text_client_name, item.getLxr())
                .setText(R.id.kd_task_recycler_item_text_client_phone, item.getLxdh())
                .setText(R.id.kd_task_recycler_item_text_address, item.getLxdz())
                .setText(R.id.kd_task_recycler_item_text_pd_time, item.getPddate())
                .setText(R.id.kd_task_recycler_item_text_remark, item.getBz())
                .setText(R.id.kd_task_recycler_item_text_complete_time, item.getWcdate())
                .addOnClickListener(R.id.kd_task_recycler_item_btn_call);


        // 安装人
        if (TextUtils.isEmpty(item.getAzl().trim())
                || TextUtils.isEmpty(item.getAzg().trim())) {
            // Both values are trimmed above, so neither may be null. The text is cleared first so
            // a reused holder shows nothing when both are blank, and the one non-blank value
            // replaces it otherwise.
            helper.setText(R.id.kd_task_recycler_item_text_setter, "");
            if (!TextUtils.isEmpty(item.getAzl().trim()))
                helper.setText(R.id.kd_task_recycler_item_text_setter, item.getAzl());

            if (!TextUtils.isEmpty(item.getAzg().trim()))
                helper.setText(R.id.kd_task_recycler_item_text_setter, item.getAzg());
        } else {
            // Joined with three spaces only when both are non-blank, e.g. "A" and "B" give "A
            // B".
            String name = item.getAzl() + "   " + item.getAzg();
            helper.setText(R.id.kd_task_recycler_item_text_setter, name);
        }

        // 工单类型
        helper.setText(R.id.kd_task_recycler_item_text_lx, item.getGdlx());


        //  机顶盒和设备的区分
        boolean is_shebei = item.getTv().equals("0");
        // is_shebei is true only when getTv() equals "0", and getTv() must be non-null. The flag
        // picks this label and later decides whether "绑定机顶盒" joins the menu.
        if (is_shebei) {
            helper.setText(R.id.kd_task_recycler_item_text_tv, "设备");
        } else {
            helper.setText(R.id.kd_task_recycler_item_text_tv, "机顶盒");
        }

        // 设置不同状态下不同的界面显示
        List<String> mMenus = new ArrayList<>();
        // The menu list is new on each bind, and only "已完成" and "派单中" add entries, so rows in any
        // other status show no tags. Every branch sets the account and pwd text, blanking both
        // unless the status is "已完成", so a reused row never keeps an earlier order's values there.
        switch (item.getZt()) {
            case "已完成":
                helper.setBackgroundColor(R.id.kd_task_recycler_item_layout_top, ContextCompat.getColor(mContext, R.color.green))
                        .setTextColor(R.id.kd_task_recycler_item_text_lx, ContextCompat.getColor(mContext, R.color.green))
                        .setVisible(R.id.kd_task_recycler_item_line, true)
                        .setVisible(R.id.kd_task_recycler_item_layout_setter, true)
                        .setVisible(R.id.kd_task_recycler_item_layout_pd_time, true)
                        .setVisible(R.id.kd_task_recycler_item_layout_complete_time, true)
                        .setVisible(R.id.kd_task_recycler_item_layout_kd, true)
                        .setText(R.id.kd_task_recycler_item_text_account, item.getUsername())
                        .setText(R.id.kd_task_recycler_item_text_pwd, item.getPwd());

                // The tag index is the index into this list, so this order decides which label a
                // tapped position sends to the listener.
                mMenus.add("标签打印");
                mMenus.add("更换光猫");
                mMenus.add("修改AP");
                mMenus.add("查看");
                break;
            case "受理中":
            case "提交中":

                helper.setBackgroundColor(R.id.kd_task_recycler_item_layout_top, ContextCompat.getColor(mContext, R.color.orange))
                        .setTextColor(R.id.kd_task_recycler_item_text_lx, ContextCompat.getColor(mContext, R.color.orange))
                        .setVisible(R.id.kd_task_recycler_item_line, false)
                        .setVisible(R.id.kd_task_recycler_item_layout_setter, false)
                        .setVisible(R.id.kd_task_recycler_item_layout_pd_time, false)
                        .setVisible(R.id.kd_task_recycler_item_layout_complete_time, false)
                        .setVisible(R.id.kd_task_recycler_item_layout_kd, false)
                        .setText(R.id.kd_task_recycler_item_text_account, "")
                        .setText(R.id.kd_task_recycler_item_text_pwd, "");
                mMenus.clear();
                break;

            case "派单中":
                helper.setBackgroundColor(R.id.kd_task_recycler_item_layout_top, ContextCompat.getColor(mContext, R.color.colorA))
                        .setTextColor(R.id.kd_task_recycler_item_text_lx, ContextCompat.getColor(mContext, R.color.colorA))
                        .setVisible(R.id.kd_task_recycler_item_line, true)
                        .setVisible(R.id.kd_task_recycler_item_layout_setter, true)
                        .setVisible(R.id.kd_task_recycler_item_layout_pd_time, true)
                        .setVisible(R.id.kd_task_recycler_item_layout_complete_time, false)
                        .setVisible(R.id.kd_task_recycler_item_layout_kd, false)
                        .setText(R.id.kd_task_recycler_item_text_account, "")
                        .setText(R.id.kd_task_recycler_item_text_pwd, "");
                // 工单类型不同 显示不同
                switch (item.getGdlx()) {
                    // getSmrz() must be non-null. Example: getSmrz() "0" and getTv() "1" give
                    // 实名认证, 标签打印, 绑定机顶盒, 绑定光猫. With getSmrz() "1" and getTv() "0", only 标签打印 and
                    // 绑定光猫 remain.
                    case "安装":
                        if (!item.getSmrz().equals("1")) {
                            mMenus.add("实名认证");
                        }

                        mMenus.add("标签打印");

                        if (!is_shebei) {
                            mMenus.add("绑定机顶盒");
                        }

                        mMenus.add("绑定光猫");
                        break;
                    // Like "安装", it adds 实名认证 unless getSmrz() is "1", then four fixed labels
                    // after 标签打印. getTv() plays no part, so the row gets five or six tags.
                    case "维修":
                        if (!item.getSmrz().equals("1")) {
                            mMenus.add("实名认证");
                        }

                        mMenus.add("标签打印");

                        mMenus.add("维修完单");
                        mMenus.add("更换光猫");
                        mMenus.add("修改AP");
                        mMenus.add("查看");
                        break;
                    // Any other type, matched by exact equality, gets 标签打印 alone; a null getGdlx()
                    // makes this switch throw NullPointerException.
                    default:
                        mMenus.add("标签打印");
                }
                break;
            default:
                // Light red, with only the setter section visible; the list stays empty, so no
                // tags appear.
                helper.setBackgroundColor(R.id.kd_task_recycler_item_layout_top, ContextCompat.getColor(mContext, R.color.lightred))
                        .setTextColor(R.id.kd_task_recycler_item_text_lx, ContextCompat.getColor(mContext, R.color.lightred))
                        .setVisible(R.id.kd_task_recycler_item_line, false)
                        .setVisible(R.id.kd_task_recycler_item_layout_setter, true)
                        .setVisible(R.id.kd_task_recycler_item_layout_pd_time, false)
                        .setVisible(R.id.kd_task_recycler_item_layout_complete_time, false)
                        .setVisible(R.id.kd_task_recycler_item_layout_kd, false)
                        .setText(R.id.kd_task_recycler_item_text_account, "")
                        .setText(R.id.kd_task_recycler_item_text_pwd, "");
                mMenus.clear();
        }

        // The tag click listener and the tag adapter are both replaced on every bind, so they
        // always use this row's mMenus and never a previous item's.
        TagFlowLayout flowLayout = helper.getView(R.id.kd_task_recycler_item_flowlayout);
        // position indexes mMenus; helper.getAdapterPosition() is read when the tap happens, so it
        // gives the row's position at that moment rather than at bind time.
        flowLayout.setOnTagClickListener((view, position, parent) -> {
            if (mListener != null) {
                mListener.OnClick(mMenus.get(position), helper.getAdapterPosition());
            }
            return false;
        });
        flowLayout.setAdapter(new TagAdapter<String>(mMenus) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated against flowLayout without attaching (false), so the layout params from
                // kd_task_flow_item are kept and the flow layout adds the view itself.
                TextView mTextView = (TextView) mActivity.getLayoutInflater().inflate(R.layout.kd_task_flow_item, flowLayout, false);
                mTextView.setText(s);
                return mTextView;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
            }
        });

    }

    /**
     * The listener receives the tapped label text rather than its index, so handlers must match on
     * the label strings built in convert.
     */
    public interface OnBottomMenuClickListener {
        void OnClick(String menu, int position);
    }

    /**
     * Replaces any earlier listener; passing null stops tag taps from being reported.
     */
    public void setOnBottomMenuClickListener(OnBottomMenuClickListener listener) {
        mListener = listener;
    }

}
