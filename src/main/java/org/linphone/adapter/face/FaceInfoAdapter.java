/*
 * Shows each face record's name, phone and picture in a list row, loading the picture from its URL
 * with Glide.
 */
package org.linphone.adapter.face;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.face.FaceInfoBean;

public class FaceInfoAdapter extends BaseQuickAdapter<FaceInfoBean, BaseViewHolder> {

    public FaceInfoAdapter(List<FaceInfoBean> data) {
        super(R.layout.face_info_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FaceInfoBean item) {
        helper.setText(R.id.face_info_item_text_realname,item.getRealname())
                .setText(R.id.face_info_item_text_username,item.getPhone());
        ImageView imageView = helper.getView(R.id.face_info_item_icon);
        Glide.with(mContext)
                .load(item.getUrl())
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .into(imageView);
    }
}
