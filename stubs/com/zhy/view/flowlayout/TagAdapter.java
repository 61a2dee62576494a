/* Stand-in for FlowLayout (com.zhy, not the library's code): makes the tag views of a TagFlowLayout from a list. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Called when a tap selects the tag. */
    public void onSelected(int position, View view) {
    }

    /** Called when a tap clears the tag's selection. */
    public void unSelected(int position, View view) {
    }
}
