/*
 * Serves the given strings as rows, with getItem returning the string and getItemId its position.
 * setCheckItem moves the mark and redraws. getView recolours every row it binds, so only the row
 * at checkItemPosition shows the highlight colour.
 */
package org.linphone.ui.ddm;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.ltlinphone.R;

import java.util.List;

/** The rows of a drop-down filter: one text each, the checked row marked in colour. */
public class ListDropDownAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;
    /**
     * Starts at 0, so the first row is marked until setCheckItem is called; a position outside the
     * list marks no row.
     */
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView; padding, text and colour are reset
        // each time, so a reused row never keeps an old highlight.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12 dp converted to pixels for the screen, e.g. 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        text.setText(list.get(position));
        text.setTextColor(ContextCompat.getColor(context, position == checkItemPosition ? R.color.colorA : R.color.black_2));
        return text;
    }
}
