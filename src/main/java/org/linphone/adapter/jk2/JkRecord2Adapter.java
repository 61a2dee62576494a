/*
 * Shows JkRecordSectionEntity items as a sectioned list. Header entities fill section_header_item
 * with their header text. Content entities fill jk_record_item_2 from their wrapped record t,
 * showing a start time, a duration and a playing marker. Taps on a row's content layout reach the
 * adapter's item-child click listener.
 */
package org.linphone.adapter.jk2;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.linphone.beans.jk2.JkRecordSectionEntity;
import org.linphone.utils.TimeFormatUtils;

public class JkRecord2Adapter extends BaseSectionQuickAdapter<JkRecordSectionEntity, BaseViewHolder> {
    private SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public JkRecord2Adapter( List<JkRecordSectionEntity> data) {
        super(R.layout.jk_record_item_2, R.layout.section_header_item, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, JkRecordSectionEntity item) {
        helper.setText(R.id.section_header_item_text_header,item.header);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final JkRecordSectionEntity item) {
        // The cast applies to the millisecond difference before the division, so a record running
        // from 0 to 95000 ms passes 95 seconds to secondFormat.
        int duration= (int) (item.t.getEnd_time()-item.t.getStart_time())/1000;
        Date start=new Date(item.t.getStart_time());
        helper.setText(R.id.jk_record_item_2_text_starttime,mFormat.format(start))
                .setText(R.id.jk_record_item_2_text_duration, TimeFormatUtils.secondFormat(duration))
                .setVisible(R.id.jk_record_item_2_img_playing,item.t.isPlaying())
                .addOnClickListener(R.id.jk_record_item_2_layout_content);

    }


}
