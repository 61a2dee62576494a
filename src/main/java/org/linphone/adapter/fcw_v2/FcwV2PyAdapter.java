/*
 * Binds FcwV2DetailBean listings to rows that show title, size, region, decoration, type and price
 * text, plus an image loaded with Glide and a badge chosen from lx. Each bind sets the image from
 * either the URL or a placeholder, so a reused row does not keep the picture of an earlier item.
 */
package org.linphone.adapter.fcw_v2;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.fcw_v2.FcwV2DetailBean;
import org.linphone.ui.niv.NiceImageView;

public class FcwV2PyAdapter extends BaseQuickAdapter<FcwV2DetailBean, BaseViewHolder> {

    public FcwV2PyAdapter(List<FcwV2DetailBean> data) {
        super(R.layout.fcw_v2_py_recycler_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FcwV2DetailBean item) {
        // The size line joins hx and mj with three spaces and a ㎡ suffix, so hx "A" and mj "90"
        // give "A   90㎡". The zxqk view is hidden when its value is null or empty, but it is still
        // given the value.
        helper.setText(R.id.fcw_v2_py_recycler_item_text_title, item.getTitle())
                .setText(R.id.fcw_v2_py_recycler_item_text_size, item.getHx() + "   " + item.getMj() + "㎡")
                .setVisible(R.id.fcw_v2_py_recycler_item_text_zxqk, !TextUtils.isEmpty(item.getZxqk()))
                .setText(R.id.fcw_v2_py_recycler_item_text_dq, item.getDq())
                .setText(R.id.fcw_v2_py_recycler_item_text_zxqk, item.getZxqk())
                .setText(R.id.fcw_v2_py_recycler_item_text_xxlx, item.getXxlx())
                .setText(R.id.fcw_v2_py_recycler_item_text_price, item.getJg() + item.getJgdw())
        ;

        // With a URL, Glide loads it into the image view. Without one, Glide.clear cancels any
        // load still tied to this reused view before the placeholder drawable is set, so a late
        // response cannot replace the placeholder.
        String imgurl = item.getImgurl();
        if (!TextUtils.isEmpty(imgurl)) {
            NiceImageView fcwImg = helper.getView(R.id.fcw_v2_py_recycler_item_img);
            Glide.with(mContext).load(imgurl).into(fcwImg);
        } else {
            NiceImageView fcwImg = helper.getView(R.id.fcw_v2_py_recycler_item_img);
            Glide.clear(fcwImg);
            helper.setImageResource(R.id.fcw_v2_py_recycler_item_img, R.drawable.pic_fcw_zwtp);
        }

        // "出售" sets the badge to "售" on orange and "出租" sets it to "租" on blue. No other lx value
        // has a case here.
        String lx = item.getLx();
        switch (lx) {
            case "出售":
                helper.setText(R.id.fcw_v2_py_recycler_item_text_lx, "售")
                        .setBackgroundRes(R.id.fcw_v2_py_recycler_item_text_lx, R.drawable.bg_orange_corner);
                break;
            case "出租":
                helper.setText(R.id.fcw_v2_py_recycler_item_text_lx, "租")
                        .setBackgroundRes(R.id.fcw_v2_py_recycler_item_text_lx, R.drawable.bg_blue_corner);
                break;
        }
    }

}
