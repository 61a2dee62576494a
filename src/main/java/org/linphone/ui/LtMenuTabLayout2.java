/*
 * A dropdown filter menu like LtMenuTabLayout without the two filter buttons: tabs built from
 * CzcstjBean groups sit in the top row, a left list indexes the rows of a right list, and the
 * bottom bar has only reset and submit. setTabs stores the given data, fills mList with clones,
 * builds one tab per group and wires both lists and buttons, so it must run with a non-empty list
 * before open or any button. tabPosition is -1 while folded and otherwise the open tab's index,
 * and open and close update it together with the body's visibility and the tab styles. Submit
 * folds the menu and passes the JSON built from the check flags in mList to OnSubmitListener.
 */
package org.linphone.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.linphone.adapter.fcw_v2.LeftAdapter;
import org.linphone.adapter.fcw_v2.RightAdapter;
import org.linphone.beans.fcw_v2.CzcstjBean;

public class LtMenuTabLayout2 extends FrameLayout implements View.OnClickListener {

    private LinearLayout mLayoutTop;

    private LinearLayout mLayoutCenter;
    private LinearLayout mLayoutBottom;
    private RecyclerView mRecyclerLeft;
    private RecyclerView mRecyclerRight;
    private LeftAdapter mLeftAdapter;
    private RightAdapter mRightAdapter;

    /**
     * mRawList is the data as last given to setTabs; mList holds clones of it that the adapters
     * display and obtainQueryJson reads.
     */
    private ArrayList<CzcstjBean> mRawList = new ArrayList<>();
    private ArrayList<CzcstjBean> mList = new ArrayList<>();

    private ArrayList<TextView> mTabViewList = new ArrayList<>();


    private TextView mBtnReset;
    private TextView mBtnSubmit;

    /**
     * -1 while folded, otherwise the index of the open tab in mList and mTabViewList.
     */
    private int tabPosition = -1;

    private OnSubmitListener mListener;

    public LtMenuTabLayout2(@NonNull Context context) {
        super(context);
        init();
    }

    public LtMenuTabLayout2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LtMenuTabLayout2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.menu_tab_layout_2, this);

        mLayoutTop = rootView.findViewById(R.id.menu_tab_layout_2_top);
        mLayoutCenter = rootView.findViewById(R.id.menu_tab_layout_2_center);
        mLayoutBottom = rootView.findViewById(R.id.menu_tab_layout_2_bottom);
    }

    /**
     * 初始化菜单内容
     *
     * @param list 数据源
     */
    public void setTabs(List<CzcstjBean> list) {
        mRawList.clear();
        mRawList.addAll(list);

        resetData(mRawList);

        // tab
        mLayoutTop.removeAllViews();
        mTabViewList.clear();

        // An empty list returns after clearing the tabs, leaving adapters and buttons from any
        // earlier call, or unset on the first.
        if (null == mList || mList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            CzcstjBean bean = mList.get(i);

            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.BLACK);
            view.setText(bean.getName());
            view.setClickable(true);
            view.setBackgroundResource(R.drawable.check_border_selector);

            // Zero width with weight 1 gives each tab an equal share of the top row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // onClick reads this index back to decide which tab to open or close.
            view.setTag(i);
            view.setOnClickListener(this);
            mLayoutTop.addView(view, params);
            mTabViewList.add(view);
        }

        // 内容
        mRecyclerLeft = findViewById(R.id.menu_tab_recycler_1);
        final LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        mRecyclerLeft.setLayoutManager(layoutManager1);
        // Left and right adapters share one List object, so rows align by index and check flags
        // set on one side show on the other.
        mLeftAdapter = new LeftAdapter(mList.get(0).getList());
        mRecyclerLeft.setAdapter(mLeftAdapter);
        mLeftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                List<CzcstjBean.ListBean> data = mLeftAdapter.getData();
                for (CzcstjBean.ListBean bean : data) {
                    bean.setIscheck("0");
                }
                data.get(position).setIscheck("1");
                mLeftAdapter.notifyDataSetChanged();

                mRecyclerRight.scrollToPosition(position);

                LinearLayoutManager manager = (LinearLayoutManager) mRecyclerRight.getLayoutManager();
                // Brings the right row matching the tapped left row to the top, with no offset.
                manager.scrollToPositionWithOffset(position, 0);
            }
        });

        mRecyclerRight = findViewById(R.id.menu_tab_recycler_2);
        final LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        mRecyclerRight.setLayoutManager(layoutManager2);
        mRightAdapter = new RightAdapter(mList.get(0).getList());
        mRecyclerRight.setAdapter(mRightAdapter);
        // Removes every scroll listener on the right list, including any added outside this class,
        // so repeated setTabs calls do not leave several copies running.
        mRecyclerRight.clearOnScrollListeners();
        mRecyclerRight.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // On idle, the first visible right row becomes the only checked left row.
                if (newState == 0) {
                    List<CzcstjBean.ListBean> data = mLeftAdapter.getData();
                    for (CzcstjBean.ListBean bean : data) {
                        bean.setIscheck("0");
                    }
                    data.get(layoutManager2.findFirstVisibleItemPosition()).setIscheck("1");
                    mLeftAdapter.notifyDataSetChanged();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int x, int y) {

                super.onScrolled(view, x, y);
            }
        });

        // 底部按钮
        mBtnReset = findViewById(R.id.menu_tab_btn_reset);
        mBtnSubmit = findViewById(R.id.menu_tab_btn_submit);

        mBtnReset.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only reset and submit have ids matched here; the tab views have none and fall to the
        // default branch.
        switch (v.getId()) {
            case R.id.menu_tab_btn_reset:
                // Rebuilds mList from clones of mRawList and reopens at tab 0 so both adapters
                // receive the fresh lists.
                resetData(mRawList);
                open(0);
                break;
            case R.id.menu_tab_btn_submit:
                close();
                if (mListener != null) {
                    mListener.onSubmit(obtainQueryJson());
                }
                break;
            default:
                int position = (int) v.getTag();
                // Tapping the open tab folds the menu; any other tab switches to it.
                if (position == tabPosition) {
                    close();
                } else {
                    open(position);
                }
                break;
        }
    }

    /**
     * Maps each item's getZdm() to its checked children's values joined by commas, across every
     * tab; checked "x" and "y" give "x,y", none checked gives "", and a repeated key keeps the
     * last item's value.
     */
    public String obtainQueryJson() {
        Map<String, String> jsonMap = new ArrayMap<>();
        for (CzcstjBean bean : mList) {
            List<CzcstjBean.ListBean> list = bean.getList();
            for (CzcstjBean.ListBean item : list) {
                StringBuilder builder = new StringBuilder();
                List<CzcstjBean.ListBean.ChildBean> children = item.getChild();
                for (CzcstjBean.ListBean.ChildBean child : children) {
                    if (child.getIscheck().equals("1")) {
                        builder.append(child.getValue());
                        builder.append(",");
                    }
                }
                String result = builder.toString();
                // Strips the trailing comma left after the last appended value.
                if (result.endsWith(",")) {
                    result = result.substring(0, result.length() - 1);
                    builder = new StringBuilder(result);
                }
                jsonMap.put(item.getZdm(), builder.toString());
            }
        }
        // Gson writes characters such as < > & unescaped here; key order follows ArrayMap's
        // iteration.
        return new GsonBuilder().disableHtmlEscaping().create().toJson(jsonMap);
    }

    public void close() {
        hideMenuView();
        tabPosition = -1;
        // Passing -1 sets every tab to the unselected style.
        changeCurrentTabView(tabPosition);
    }

    public void open(int position) {
        showMenuView();
        // Set before refresh so the adapters load the tab being opened; position must index mList.
        tabPosition = position;
        changeCurrentTabView(position);
        refresh(tabPosition);
    }

    public boolean isUnfold() {
        return tabPosition != -1;
    }

    /**
     * 改变tab选中样式
     */
    private void changeCurrentTabView(int postion) {
        if (mTabViewList.size() == 0) {
            return;
        }
        for (int i = 0; i < mTabViewList.size(); i++) {
            if (postion == i) {
                mTabViewList.get(i).setTextAppearance(getContext(), R.style.tab_text_select_style);
            } else {
                mTabViewList.get(i).setTextAppearance(getContext(), R.style.tab_text_no_select_style);
            }
        }
    }

    /**
     * 刷新数据
     *
     * @param position 当前选中的tab索引
     */
    private void refresh(int position) {
        // Left and right adapters get the same list, keeping them in step.
        if (mList.size() > 0) {
            mLeftAdapter.setNewData(mList.get(position).getList());
            mRightAdapter.setNewData(mList.get(position).getList());
        }
    }

    /**
     * 重置菜单数据
     */
    private void resetData(ArrayList<CzcstjBean> mRawList) {
        // The parameter shadows the field and is passed that same field; mList is refilled with
        // one clone per raw bean.
        mList.clear();
        for (CzcstjBean tab : mRawList) {
            mList.add((CzcstjBean) tab.clone());
        }
    }

    private void showMenuView() {
        mLayoutCenter.setVisibility(View.VISIBLE);
        mLayoutBottom.setVisibility(View.VISIBLE);
    }

    private void hideMenuView() {
        mLayoutCenter.setVisibility(View.GONE);
        mLayoutBottom.setVisibility(View.GONE);
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.mListener = listener;
    }


    public interface OnSubmitListener {
        void onSubmit(String json);
    }

}
