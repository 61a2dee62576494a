/*
 * Binds JkRecordBean items to jk_record_item rows. Each row shows the start time as hours, minutes
 * and seconds, an indicator for the record now playing, and a lighter text colour for records
 * already played.
 */
package org.linphone.adapter.jk2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.linphone.beans.jk2.JkRecordBean;

public class JkRecordAdapter extends BaseQuickAdapter<JkRecordBean, BaseViewHolder> {
    public JkRecordAdapter(@Nullable List<JkRecordBean> data) {
        super(R.layout.jk_record_item, data);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final JkRecordBean item) {
        ImageView imageView=helper.getView(R.id.jk_record_item_img_played);
        // Both branches run on every bind, so a recycled row never keeps another record's
        // indicator. INVISIBLE keeps the icon's space, so the time text does not shift.
        if(item.isPlaying()){
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.INVISIBLE);
        }
        SimpleDateFormat format=new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        Date start=new Date(item.getStart_time());
        helper.setText(R.id.jk_record_item_text_starttime,format.format(start));
        // Played records turn light grey and the others black, again set both ways for recycled
        // rows.
        if(item.isPlayed()){
            helper.setTextColor(R.id.jk_record_item_text_starttime,ColorUtils.getColor(R.color.text_color_light_gray));
        }else {
            helper.setTextColor(R.id.jk_record_item_text_starttime,ColorUtils.getColor(R.color.text_color_black));
        }
    }
}
