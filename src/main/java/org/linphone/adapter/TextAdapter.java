/*
 * Turns a list of strings into TextView rows for an AdapterView and keeps one entry marked as
 * selected. Each bind tags the row with its position. A shared click listener reads that tag,
 * records the selection, requests a refresh and then calls the optional OnItemClickListener. Code
 * can also set the selection directly, with or without a refresh.
 */
package org.linphone.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.ltlinphone.R;

import java.util.List;

public class TextAdapter extends ArrayAdapter<String> {

    private int selectedstyle;
    private int normalstyle;

    private List<String> mListData;

    private int selectedbg;
    private int normalbg;
    /**
     * The selection is kept as text, which getView compares with each row's string.
     */
    private String selectedText ="";
    private Context mContext;
    /**
     * Stays -1 until a selection is made.
     */
    private int selectedPos = -1;

    private View.OnClickListener onClickListener;

    private float textSize;


    public TextAdapter(Context context, List<String> data, int selectedstyle,
                       int normalstyle,int selectedbg,int normalbg) {
        super(context, selectedstyle, data);
        mContext = context;
       mListData = data;
        this.selectedstyle = selectedstyle;
        this.normalstyle = normalstyle;
        this.selectedbg = selectedbg;
        this.normalbg = normalbg;
        init();
    }

    private void init() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position that getView stored as the row's tag.
                selectedPos = (int) v.getTag();
                setSelectedPosition(selectedPos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, selectedPos);
                }
            }
        };
    }
    public void setSelectedPosition(int pos) {
        // A null list or an index at or past the end is ignored, and the old selection stays.
        if(mListData==null||pos>=mListData.size()) return;
        selectedPos = pos;
        selectedText = mListData.get(pos);
        notifyDataSetChanged();
    }
    /**
     * Stores the index even when it is out of range and skips the refresh, so the caller must
     * redraw.
     */
    public void setSelectedPositionNoNotify(int pos){
        selectedPos=pos;
        if(mListData==null||pos>=mListData.size()) return;
        selectedText = mListData.get(pos);
    }

    public int getSelectedPosition() {
        return mListData==null||selectedPos >= mListData.size() ? -1 :selectedPos;
    }
    public void setTextSize(float size){
        this.textSize = size;
    }
    @Override
    public int getCount() {
        return mListData==null?super.getCount() :mListData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(
            OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        if (convertView == null) {
            view = (TextView) LayoutInflater.from(mContext).inflate(
                    R.layout.choose_item, parent, false);
        } else {
            view = (TextView) convertView;
        }
        // Re-tagged on each bind, since a recycled view still carries the tag of the row it showed
        // before.
        view.setTag(position);

        String temp = mListData==null||position >= mListData.size()?"":mListData.get(position);
        if (temp.contains("不限")) {	// 含“不限”的项只显示“不限”
            view.setText("不限");
        } else {
            view.setText(temp);
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Rows are matched by full text, so duplicate strings are all highlighted. A row shown as
        // "不限" matches only its original string.
        if(selectedText!=null&&selectedText.equals(temp)) {
            // A style or background of -1 means no style is applied and white is used as the
            // background.
            if(selectedstyle!=-1){
                view.setTextAppearance(mContext, selectedstyle);
            }
            if(selectedbg!=-1) {
                view.setBackgroundResource(selectedbg);
            }
            else {
                view.setBackgroundResource(R.color.white);
            }
        }
        else {
            if(normalstyle!=-1){
                view.setTextAppearance(mContext, normalstyle);
            }
            if(normalbg!=-1) {
                view.setBackgroundResource(normalbg);
            }
            else {
                view.setBackgroundResource(R.color.white);
            }
        }
        // Set after the background, since a background drawable with its own padding can replace
        // the view's padding; the units are pixels.
        view.setPadding(20, 0, 0, 0);
        view.setOnClickListener(onClickListener);
        return view;
    }
}
