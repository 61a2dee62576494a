/*
 * Lets the user choose either an estate or a distance and hands that choice to FcwV2PyActivity.
 * The search box controls what is shown. Empty text shows the history list read from the local
 * table. Other text hides the history and calls fyxq, whose reply replaces the result list only if
 * the box still holds the same key. Tapping a result writes it to history before leaving, while
 * tapping a history row leaves directly. Every path out goes through openList, which also finishes
 * this screen.
 */
package org.linphone.activity.fcw_v2;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw_v2.DistanceBean;
import org.linphone.beans.fcw_v2.FyxqBean;
import org.linphone.beans.fcw_v2.ParamBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.ui.city.DatabaseHelper;
import org.linphone.ui.pop.DistancePopupWindow;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Finds listings by estate (extra "lx" = 出售/出租, optional): typed text looks estates up with fyxq,
 * picked estates are kept in the local history (table fcwV2Ls), and "附近" picks a distance
 * from fjjl. Every pick opens FcwV2PyActivity with the choice in its "param".
 */
public class FcwV2SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Raw "lx" extra, possibly null or empty; it is only passed on by openList, never shown or
     * checked here.
     */
    private String mLx;
    private EditText mEditKey;
    private View mLayoutHistory;
    private RecyclerView mRecyclerResult;
    /**
     * The two adapters are built on these very lists, so they are cleared and refilled in place
     * and then notified, never replaced.
     */
    private final List<String> mHistory = new ArrayList<>();
    private final List<String> mResult = new ArrayList<>();
    private TextAdapter mHistoryAdapter, mResultAdapter;
    /**
     * Created on the first successful fjjl reply and reused; each reply resets its data and its
     * click listener.
     */
    private DistancePopupWindow mDistancePop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("搜索小区");
        mLx = getIntent().getStringExtra("lx");
        initView();
        // initEvent must follow initView, because loadHistory notifies mHistoryAdapter, which
        // initView creates.
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fcw_v2_search;
    }

    @Override
    public void initView() {
        mEditKey = findViewById(R.id.activity_fcw_v2_search_edit_key);
        mLayoutHistory = findViewById(R.id.activity_fcw_v2_search_layout_history);
        findViewById(R.id.activity_fcw_v2_search_btn_clear).setOnClickListener(this);
        findViewById(R.id.activity_fcw_v2_search_btn_distance).setOnClickListener(this);

        RecyclerView recyclerHistory = findViewById(R.id.activity_fcw_v2_search_recycler_history);
        recyclerHistory.setLayoutManager(new LinearLayoutManager(this));
        mHistoryAdapter = new TextAdapter(mHistory);
        recyclerHistory.setAdapter(mHistoryAdapter);
        // A history tap does not call saveHistory, so the history order stays as it is; the
        // distance is passed empty.
        mHistoryAdapter.setOnItemClickListener((adapter, view, position) -> openList(mHistory.get(position), ""));

        mRecyclerResult = findViewById(R.id.activity_fcw_v2_search_recycler_result);
        mRecyclerResult.setLayoutManager(new LinearLayoutManager(this));
        mResultAdapter = new TextAdapter(mResult);
        mRecyclerResult.setAdapter(mResultAdapter);
        mResultAdapter.setOnItemClickListener((adapter, view, position) -> {
            String xq = mResult.get(position);
            // Saved before openList, because openList finishes the activity.
            saveHistory(xq);
            openList(xq, "");
        });

        mEditKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim();
                // Text made only of spaces trims to empty, so it counts as empty: history is shown
                // and no request is sent.
                mLayoutHistory.setVisibility(key.isEmpty() ? View.VISIBLE : View.GONE);
                mRecyclerResult.setVisibility(key.isEmpty() ? View.GONE : View.VISIBLE);
                // Each change with non-empty text sends its own request, and replies that no
                // longer match the box are dropped in fyxq.
                if (!key.isEmpty()) fyxq(key);
            }
        });
    }

    @Override
    public void initEvent() {
        loadHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_fcw_v2_search_btn_clear:
                // Clearing deletes every history row and then reloads, which leaves the history
                // list empty on screen.
                DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
                SQLiteDatabase db = helper.getWritableDatabase();
                db.delete("fcwV2Ls", null, null);
                db.close();
                helper.close();
                loadHistory();
                break;
            case R.id.activity_fcw_v2_search_btn_distance:
                fjjl();
                break;
        }
    }

    private void fyxq(final String key) {
        // When offline, a toast is shown, no request is sent, and the result list keeps what it
        // showed before.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Fcw.fyxq(getApplicationContext(), key, new NormalDataCallbackListener<List<FyxqBean>>() {
            @Override
            public void onSuccess(String msg, final List<FyxqBean> list) {
                runOnUiThread(() -> {
                    // Replies can arrive after the user has typed further. With "ab" then "abc", a
                    // late reply for "ab" is dropped, so the list always matches the box. A reply
                    // for a box that has since been cleared is dropped too.
                    if (!key.equals(mEditKey.getText().toString().trim())) return;
                    mResult.clear();
                    // Each bean becomes one row holding its getXq text, in the order received;
                    // duplicates are kept.
                    for (FyxqBean bean : list) {
                        mResult.add(bean.getXq());
                    }
                    mResultAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onError(final String msg) {
                // An error only shows a toast; the current results stay.
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }
        });
    }

    /**
     * The distance options are fetched again on each press of the button, not cached.
     */
    private void fjjl() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Fcw.fjjl(getApplicationContext(), new NormalDataCallbackListener<List<DistanceBean>>() {
            @Override
            public void onSuccess(String msg, final List<DistanceBean> list) {
                runOnUiThread(() -> {
                    if (mDistancePop == null) mDistancePop = new DistancePopupWindow(FcwV2SearchActivity.this);
                    mDistancePop.setData(list);
                    // The listener is replaced on every reply so that it captures this reply's
                    // list, and position then indexes the same data passed to setData.
                    mDistancePop.setOnItemClickListener((adapter, view, position) -> {
                        mDistancePop.dismiss();
                        // A distance pick sends an empty estate; an estate pick sends an empty
                        // distance.
                        openList("", list.get(position).getTitle());
                    });
                    mDistancePop.showPopupWindow();
                });
            }

            @Override
            public void onError(final String msg) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }
        });
    }

    /**
     * Builds the parameters with exactly one of xq or jl filled, an empty id and lx. CLEAR_TOP
     * together with SINGLE_TOP reuses a FcwV2PyActivity already in the task: it gets the intent
     * through onNewIntent and the screens above it close. Then this screen finishes.
     */
    private void openList(String xq, String jl) {
        ParamBean param = new ParamBean();
        param.setXq(xq);
        param.setJl(jl);
        param.setId("");
        param.setLx(mLx == null ? "" : mLx);
        Intent intent = new Intent(this, FcwV2PyActivity.class);
        intent.putExtra("param", param);
        // A null or empty mLx gives "全部"; any other value, such as "出租", is passed through
        // unchanged.
        intent.putExtra("czcs", TextUtils.isEmpty(mLx) ? "全部" : mLx);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Deleting any row with the same Key before inserting keeps one row per estate, so picking an
     * estate again adds it back as a fresh row instead of a duplicate.
     */
    private void saveHistory(String xq) {
        DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("fcwV2Ls", "Key = ?", new String[]{xq});
        ContentValues values = new ContentValues();
        values.put("Key", xq);
        db.insert("fcwV2Ls", null, values);
        db.close();
        helper.close();
    }

    /**
     * Runs on the UI thread with no background work. It rebuilds mHistory from every stored Key,
     * highest id first. It is called at start and after clearing; after saveHistory no reload is
     * needed, because openList finishes the screen.
     */
    private void loadHistory() {
        mHistory.clear();
        DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("fcwV2Ls", new String[]{"Key"}, null, null, null, null, "id desc");
        while (cursor.moveToNext()) {
            mHistory.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        helper.close();
        mHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Plain one-text-per-row adapter, shared by the history list and the result list.
     */
    private static class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        TextAdapter(List<String> data) {
            super(R.layout.recycler_text_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.recycler_text_item_text, item);
        }
    }
}
