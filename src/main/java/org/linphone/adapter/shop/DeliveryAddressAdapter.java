/*
 * Binds DeliveryAddressBean items into list rows, filling the name, username, province, city and
 * address texts. It registers clicks on the edit, delete and content views, so the host's
 * item-child click listener receives them. Each row's check box shows the bean's getMrz() state. A
 * user toggle is forwarded, with the row's adapter position, to the one OnCheckedChangeListener
 * set through setOnCheckedChangeListener.
 */
package org.linphone.adapter.shop;

import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.shop.DeliveryAddressBean;

/**
 * @Description 功能：物流地址adapter
 */

public class DeliveryAddressAdapter extends BaseQuickAdapter<DeliveryAddressBean, BaseViewHolder> {
    /**
     * Only receiver of check-box toggles; it stays null until setOnCheckedChangeListener is
     * called, and toggles made while it is null are dropped.
     */
    private OnCheckedChangeListener mListener;

    public DeliveryAddressAdapter(List<DeliveryAddressBean> data) {
        super(R.layout.delivery_address_recycler_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, DeliveryAddressBean item) {
        helper.setText(R.id.delivery_address_recycler_view_text_name, item.getShrxm())
                .setText(R.id.delivery_address_recycler_view_text_username, item.getUsername())
                .setText(R.id.delivery_address_recycler_view_text_province, item.getProvinceName())
                .setText(R.id.delivery_address_recycler_view_text_city, item.getCityName())
                .setText(R.id.delivery_address_recycler_view_text_address, item.getXxdz())
                .addOnClickListener(R.id.delivery_address_recycler_view_btn_edit)
                .addOnClickListener(R.id.delivery_address_recycler_view_btn_delete)
                .addOnClickListener(R.id.delivery_address_recycler_view_layout_content);
        // The listener is removed before setChecked because rows are recycled: otherwise setting
        // the state for the new bean would fire the old row's listener and report a change the
        // user never made.
        helper.setOnCheckedChangeListener(R.id.delivery_address_recycler_view_check_box, null);
        // Only the exact string "0" leaves the box unchecked; any other value, including "",
        // checks it.
        if (item.getMrz().equals("0")) {
            helper.setChecked(R.id.delivery_address_recycler_view_check_box, false);
        } else {
            helper.setChecked(R.id.delivery_address_recycler_view_check_box, true);
        }
        helper.setOnCheckedChangeListener(R.id.delivery_address_recycler_view_check_box, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mListener!=null)
                {
                    // The position is read when the toggle happens rather than captured in
                    // convert, so it stays right after items above are added or removed; it can be
                    // RecyclerView.NO_POSITION (-1) while the row is being removed.
                    mListener.onCheckedChanged(buttonView,isChecked,helper.getAdapterPosition());
                }
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
    {
        mListener = listener;
    }

    public interface OnCheckedChangeListener{
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked,int pos);
    }
}
