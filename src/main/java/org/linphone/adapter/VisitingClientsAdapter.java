/*
 * Binds each visiting-client record to a list row: customer, notes, publisher, time and place
 * text, a horizontal strip of photos, and edit and complete buttons whose taps go to the list's
 * child-click listener. Button and duration visibility follow the record's flags, so each bind
 * sets them explicitly for recycled rows.
 */
package org.linphone.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.beans.oa.VisitingClientsBean;

public class VisitingClientsAdapter extends BaseQuickAdapter<VisitingClientsBean, BaseViewHolder> {

    public VisitingClientsAdapter(List<VisitingClientsBean> data) {
        super(R.layout.visiting_clients_recycler_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitingClientsBean item) {
        // The labels are fixed prefixes joined to the raw values, so a null value shows as the
        // word null.
        helper.setText(R.id.visiting_clients_recycler_item_text_title,item.getCustomer())
                .setText(R.id.visiting_clients_recycler_item_text_content,item.getZjrz())
                .setText(R.id.visiting_clients_recycler_item_text_name,"发布人："+item.getRealname())
                .setText(R.id.visiting_clients_recycler_item_text_time,"时间："+item.getBfsj())
                .setText(R.id.visiting_clients_recycler_item_text_address,"地点："+item.getLxdz())
                .addOnClickListener(R.id.visiting_clients_recycler_item_btn_edit)
                .addOnClickListener(R.id.visiting_clients_recycler_item_btn_complete);
        RecyclerView recyclerView = helper.getView(R.id.visiting_clients_recycler_item_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));
        // A new PhotoAdapter is built on every bind, and getImgs must return an ArrayList for the
        // cast to succeed.
        PhotoAdapter photoAdapter = new PhotoAdapter(mContext,(ArrayList) item.getImgs());
        recyclerView.setAdapter(photoAdapter);
        helper.setVisible(R.id.visiting_clients_recycler_item_btn_edit,item.getEdit());
        // An Sfwc value of "1" hides the complete button; getSfwc must not be null here.
        if (item.getSfwc().equals("1")) {
            helper.setVisible(R.id.visiting_clients_recycler_item_btn_complete,false);
        } else {
            helper.setVisible(R.id.visiting_clients_recycler_item_btn_complete,true);
        }
        // An empty or null duration hides the field and clears its text.
        if (TextUtils.isEmpty(item.getHs())) {
            helper.setVisible(R.id.visiting_clients_recycler_item_text_hs,false)
                    .setText(R.id.visiting_clients_recycler_item_text_hs,"");
        } else {
            helper.setVisible(R.id.visiting_clients_recycler_item_text_hs,true)
                    .setText(R.id.visiting_clients_recycler_item_text_hs,"耗时："+item.getHs());
        }
    }
}
