/*
 * A dropdown filter menu: a row of tabs built from a list of CzcstjBean groups, a two-pane body
 * whose left list indexes the same rows the right list shows, and a bottom bar of buttons. setTabs
 * keeps the data as given, builds a working copy of clones in mList, creates one tab view per
 * group and wires both lists and the buttons. It must run with a non-empty list before open,
 * setCzcs or any button is used. tabPosition holds the open tab, or -1 when folded, and open and
 * close keep it in step with the body's visibility and the tab styles. Submit turns the check
 * flags in mList into a JSON object for OnSubmitListener, while two extra buttons report a choice
 * of 0 or 1 through OnFylxListener.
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
import androidx.core.content.ContextCompat;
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

public class LtMenuTabLayout extends FrameLayout implements View.OnClickListener {

    private LinearLayout mLayoutTab;

    private LinearLayout mLayoutCenter;
    private LinearLayout mLayoutBottom;
    private RecyclerView mRecyclerLeft;
    private RecyclerView mRecyclerRight;
    private LeftAdapter mLeftAdapter;
    private RightAdapter mRightAdapter;

    /**
     * mRawList holds the data as last passed to setTabs and is not edited here; mList is rebuilt
     * from clones of it on setTabs and on reset, and is what the adapters show and what
     * obtainQueryJson reads.
     */
    private ArrayList<CzcstjBean> mRawList = new ArrayList<>();
    private ArrayList<CzcstjBean> mList = new ArrayList<>();

    /**
     * One TextView per entry of mList, in the same order, so an index here equals both the tab's
     * tag and its position in mList.
     */
    private ArrayList<TextView> mTabViewList = new ArrayList<>();


    private TextView mBtnAll;
    private TextView mBtnJzjs;
    private TextView mBtnReset;
    private TextView mBtnSubmit;

    /**
     * -1 means the body is folded; any other value is the index of the open tab in mList and
     * mTabViewList.
     */
    private int tabPosition = -1;

    /**
     * Kept so a later setTabs can remove the listener it added before, instead of stacking another
     * listener on the right list with each call.
     */
    private RecyclerView.OnScrollListener mRightScrollListener;

    /**
     * Reported with choice 1 when the second filter button is tapped; empty until setCzcs runs.
     */
    private String mValue = "";

    private OnFylxListener mFylxListener;
    private OnSubmitListener mSubmitListener;

    public LtMenuTabLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public LtMenuTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LtMenuTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.menu_tab_layout, this);

        mLayoutTab = rootView.findViewById(R.id.menu_tab_layout_tab);
        mLayoutCenter = rootView.findViewById(R.id.menu_tab_layout_center);
        mLayoutBottom = rootView.findViewById(R.id.menu_tab_layout_bottom);
    }

    /**
     * 初始化菜单内容
     *
     * @param list 数据源
     */
    public void setTabs(List<CzcstjBean> list) {
        mRawList.clear();
        // addAll copies the caller's elements, so later changes to the caller's list itself do not
        // change the menu, though the beans are shared.
        mRawList.addAll(list);

        resetData(mRawList);

        // tab
        mLayoutTab.removeAllViews();
        mTabViewList.clear();

        // With an empty list the method returns after clearing the tabs, leaving lists, adapters
        // and buttons from any earlier call, or unset on the first call.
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
            view.setBackgroundResource(R.drawable.menu_tab_selector);

            // Width 0 with weight 1 splits the tab row equally; with 4 groups each tab takes a
            // quarter.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // The tag holds the index; onClick's default branch reads it back as the tab position.
            view.setTag(i);
            view.setOnClickListener(this);
            mLayoutTab.addView(view, params);
            mTabViewList.add(view);
        }

        // 内容
        mRecyclerLeft = findViewById(R.id.menu_tab_recycler_1);
        final LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        mRecyclerLeft.setLayoutManager(layoutManager1);
        // Both adapters start on the first group's list, the same List object, so a left row index
        // matches the right row and check flags set through one are seen by the other.
        mLeftAdapter = new LeftAdapter(mList.get(0).getList());
        mRecyclerLeft.setAdapter(mLeftAdapter);
        mLeftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Radio-style selection: every row is cleared, then only the tapped one is marked
                // "1" before the redraw.
                List<CzcstjBean.ListBean> data = mLeftAdapter.getData();
                for (CzcstjBean.ListBean bean : data) {
                    bean.setIscheck("0");
                }
                data.get(position).setIscheck("1");
                mLeftAdapter.notifyDataSetChanged();

                mRecyclerRight.scrollToPosition(position);

                LinearLayoutManager manager = (LinearLayoutManager) mRecyclerRight.getLayoutManager();
                // Offset 0 puts the matching right row at the top; tapping left row 3 brings right
                // row 3 to the top of the right list.
                manager.scrollToPositionWithOffset(position, 0);
            }
        });

        mRecyclerRight = findViewById(R.id.menu_tab_recycler_2);
        final LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        mRecyclerRight.setLayoutManager(layoutManager2);
        mRightAdapter = new RightAdapter(mList.get(0).getList());
        mRecyclerRight.setAdapter(mRightAdapter);
        if (mRightScrollListener != null) {
            mRecyclerRight.removeOnScrollListener(mRightScrollListener);
        }
        mRightScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 0 is the idle state, so the left highlight moves once the right list stops, not
                // on every frame; the first visible right row becomes the checked left row.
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
        };
        mRecyclerRight.addOnScrollListener(mRightScrollListener);

        // 底部按钮
        mBtnAll = findViewById(R.id.menu_tab_btn_all);
        mBtnJzjs = findViewById(R.id.menu_tab_btn_jzjs);
        mBtnReset = findViewById(R.id.menu_tab_btn_reset);
        mBtnSubmit = findViewById(R.id.menu_tab_btn_submit);

        mBtnAll.setOnClickListener(this);
        mBtnJzjs.setOnClickListener(this);
        mBtnReset.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);

    }

    /**
     * Sets the label of the second filter button and the value it reports; mBtnJzjs exists only
     * after setTabs has run with a non-empty list.
     */
    public void setCzcs(String titleStr, String value){
        mBtnJzjs.setText(titleStr);
        mValue = value;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by id; the generated tab views have no id, so they fall to the
        // default branch.
        switch (v.getId()) {
            case R.id.menu_tab_btn_all:
                // Both filter buttons fold the menu first, then swap styles: the chosen one gets
                // the selected text style and a red bottom line, the other the plain style and a
                // transparent line, and the second button keeps its right-hand icon either way.
                close();
                mBtnAll.setTextAppearance(getContext(), R.style.tab_text_select_style);
                mBtnAll.setCompoundDrawablesWithIntrinsicBounds(null,null,null, ContextCompat.getDrawable(getContext(), R.drawable.widget_line_red));
                mBtnJzjs.setTextAppearance(getContext(), R.style.tab_text_no_select_style);
                mBtnJzjs.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(getContext(), R.drawable.ic_hot_red_small), ContextCompat.getDrawable(getContext(), R.drawable.widget_line_alpha));
                if (mFylxListener != null){
                    mFylxListener.onSelected(0, "");
                }
                break;
            case R.id.menu_tab_btn_jzjs:
                close();
                mBtnAll.setTextAppearance(getContext(), R.style.tab_text_no_select_style);
                mBtnAll.setCompoundDrawablesWithIntrinsicBounds(null,null,null, ContextCompat.getDrawable(getContext(), R.drawable.widget_line_alpha));
                mBtnJzjs.setTextAppearance(getContext(), R.style.tab_text_select_style);
                mBtnJzjs.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(getContext(), R.drawable.ic_hot_red_small), ContextCompat.getDrawable(getContext(), R.drawable.widget_line_red));
                if (mFylxListener != null){
                    mFylxListener.onSelected(1, mValue);
                }
                break;
            case R.id.menu_tab_btn_reset:
                // Reset rebuilds mList from mRawList and reopens at tab 0, whose refresh hands the
                // fresh lists to both adapters; the submit listener is not called.
                resetData(mRawList);
                open(0);
                break;
            case R.id.menu_tab_btn_submit:
                close();
                if (mSubmitListener != null) {
                    mSubmitListener.onSubmit(obtainQueryJson());
                }
                break;
            default:
                // Tapping the open tab folds the menu and tapping any other tab opens it; with
                // tabPosition 2, tab 2 closes and tab 0 calls open(0).
                int position = (int) v.getTag();
                if (position == tabPosition) {
                    close();
                } else {
                    open(position);
                }
                break;
        }
    }

    /**
     * One key per item across all tabs: the key is item.getZdm() and the value joins the values of
     * children flagged "1" with commas. Checked children "a" and "c" give "a,c"; none checked
     * gives "". Items sharing a key overwrite, so the last one wins.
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
                // Drops the comma appended after the last checked value, so "a,c," becomes "a,c".
                if (result.endsWith(",")) {
                    result = result.substring(0, result.length() - 1);
                    builder = new StringBuilder(result);
                }
                jsonMap.put(item.getZdm(), builder.toString());
            }
        }
        return new GsonBuilder().disableHtmlEscaping().create().toJson(jsonMap);
    }

    public void close() {
        hideMenuView();
        // -1 makes changeCurrentTabView give every tab the unselected style.
        tabPosition = -1;
        changeCurrentTabView(tabPosition);
    }

    public void open(int position) {
        showMenuView();
        // tabPosition is set before refresh, which loads that tab's list into both adapters;
        // position must be a valid index into mList.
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
        // Before any tabs exist there is nothing to style.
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
        // Both adapters get the same list for the tab, keeping left and right rows aligned by
        // index.
        if (mList.size() > 0) {
            mLeftAdapter.setNewData(mList.get(position).getList());
            mRightAdapter.setNewData(mList.get(position).getList());
        }
    }

    /**
     * 重置菜单数据
     */
    private void resetData(ArrayList<CzcstjBean> mRawList) {
        // The parameter shadows the field of the same name; here it is always passed that field,
        // and mList gets one fresh clone per raw bean.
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
        this.mSubmitListener = listener;
    }

    public void setOnFylxListener(OnFylxListener l){
        mFylxListener = l;
    }


    public interface OnSubmitListener {
        void onSubmit(String json);
    }

    public interface OnFylxListener{
        void onSelected(int fylx, String value);
    }
}
