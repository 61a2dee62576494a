/*
 * Binds JkVideoBean items to jk_list_item rows, each with a numbered title, a thumbnail and a more
 * button. The more button appears only when the bean's username equals the username given to the
 * constructor. An adapter-wide grid flag sets the thumbnail height, and Glide loads the thumbnail
 * from sxtjt, or a built-in icon is shown when sxtjt is empty.
 */
package org.linphone.adapter.jk;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.jk.JkVideoBean;
import org.linphone.utils.DimenUtils;

public class JkListAdapter extends BaseQuickAdapter<JkVideoBean, BaseViewHolder> {
    private String username;
    private boolean isGrid=false;
    public JkListAdapter(@Nullable List<JkVideoBean> data,String username) {
        super(R.layout.jk_list_item, data);
        this.username=username;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, JkVideoBean item) {
        // The number is the adapter position plus one, so the first row reads "1、" followed by the
        // name.
        helper.setText(R.id.jk_list_item_text_title,helper.getAdapterPosition()+1+"、"+item.getName())
                .setVisible(R.id.jk_list_item_btn_more,item.getUsername().equals(username))
                .addOnClickListener(R.id.jk_list_item_btn_more);
        String sxtjt=item.getSxtjt();
        ImageView imageView=helper.getView(R.id.jk_list_item_icon);
        // Grid rows get a 100dp image and list rows a 140dp one. The params are set on every bind
        // because a recycled view may still carry the other mode's height.
        if(isGrid){
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(mContext,100));
            imageView.setLayoutParams(params);
        }else {
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(mContext,140));
            imageView.setLayoutParams(params);
        }
        if(TextUtils.isEmpty(sxtjt)){
            // Clearing cancels any Glide load still pending on this recycled view, so an earlier
            // thumbnail cannot land on top of the fallback icon.
            Glide.clear(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            helper.setImageResource(R.id.jk_list_item_icon,R.drawable.ic_jk);
        }else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext).load(sxtjt).into(imageView);
        }

    }

    public void setGrid(boolean isGrid){
        this.isGrid=isGrid;
    }

}
