/*
 * Shows each client as one text line, built from getDwmc with an optional bracket holding getXm
 * and getLxdh. Click and long-click on that text are passed to the owner as child events. The
 * caller supplies the layout id, which must contain that text id.
 */
package org.linphone.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.oa.ClientBean;

public class ClientsManagementAdapter extends BaseQuickAdapter<ClientBean,BaseViewHolder> {

    public ClientsManagementAdapter(int layoutResId, @Nullable List<ClientBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClientBean item) {
        // Example: dwmc "A", xm "B", lxdh "123" gives "A  [B   123]". Only xm gives "A  [B   ]",
        // and neither gives just "A". A null dwmc is appended as the text "null".
        StringBuilder sb = new StringBuilder();
        sb.append(item.getDwmc());
        if (item.getXm() != null || item.getLxdh() != null){
            sb.append("  ");
            sb.append("[");
            if (item.getXm() != null){
                sb.append(item.getXm());
                sb.append("   ");
            }

            if (item.getLxdh() != null)
                sb.append(item.getLxdh());
            sb.append("]");
        }

        helper.setText(R.id.clients_management_recycler_item_text_name,sb.toString())
                .addOnClickListener(R.id.clients_management_recycler_item_text_name)
                .addOnLongClickListener(R.id.clients_management_recycler_item_text_name);
    }

}
