/*
 * Shows a search box plus a list of recent searches stored in a local Realm database and forwards
 * each search to one of two result screens. The chosen type (mLx) decides the target screen and is
 * stored with each record. onCreate opens Realm, then builds the views, then loads the history,
 * because read() needs both mRealm and mAdapter. Starting a search saves the text (keeping at most
 * ten records), opens the matching screen and finishes this activity. Long-pressing a record
 * deletes it after confirmation and reloads the list.
 */
package org.linphone.activity.rcw;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import org.linphone.base.BaseActivity2;
import org.linphone.beans.MenuItem;
import org.linphone.beans.rcw.dao.RcwSearchRecord;
import org.linphone.ui.MenuPopupWindow;

/**
 * Search history keeps one record per text and type pair, ordered newest first by its date field.
 */
public class RcwSearchActivity extends BaseActivity2 implements View.OnClickListener {
    private EditText mEditContent;
    private TextView mBtnLx;
    /**
     * Index 0 is the job-search type and is the default; the popup menu adds items in this order,
     * so menu positions match indices.
     */
    private String[] typeItems = {"找工作", "找人才"};
    private MenuPopupWindow mpw;
    private ImageView mBtnBack;
    private Button mBtnSearch;
    private RecyclerView mRecyclerView;

    /**
     * Backing list shared with mAdapter; read() refills it in place so the adapter keeps the same
     * list instance.
     */
    private List<RcwSearchRecord> mList = new ArrayList<>();
    private RecordAdapter mAdapter;
    /**
     * Current search type; it must equal one of typeItems because next() and the adapter compare
     * it against the first entry.
     */
    private String mLx;
    /**
     * Opened in initRealm and closed in onDestroy; all queries and transactions here run on this
     * instance.
     */
    private Realm mRealm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing "lx" extra falls back to the first type, so mLx is never null when next()
        // reads it.
        mLx = getIntent().getStringExtra("lx");
        if (mLx == null) {
            mLx = typeItems[0];
        }

        initRealm();
        initView();
        initEvent();
    }

    private void initRealm() {
        // Uses a dedicated named Realm file at schema version 1, separate from any default Realm
        // configuration.
        mRealm = Realm.getInstance(
                new RealmConfiguration.Builder()
                        .name("rcw_search.realm")
                        .schemaVersion(1)
                        .build()
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rcw_search;
    }

    @Override
    public void initView() {
        mEditContent = findViewById(R.id.activity_rcw_search_edit_content);
        mBtnLx = findViewById(R.id.activity_rcw_search_btn_lx);
        mBtnLx.setOnClickListener(this);
        mBtnBack = findViewById(R.id.activity_rcw_search_btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnSearch = findViewById(R.id.activity_rcw_search_btn_search);
        mBtnSearch.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.activity_rcw_search_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new RecordAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Repeats a stored search with its own saved type, not the type currently selected
                // in the menu.
                next(mList.get(position).getText(), mList.get(position).getLx());
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                new MaterialDialog.Builder(RcwSearchActivity.this)
                        .title("删除")
                        .content("是否删除该搜索记录?")
                        .positiveText("删除")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Deletes by text alone, so with the same text saved under both
                                // types, the newer of the two is removed; read() then reloads the
                                // list from Realm.
                                delete(mList.get(position).getText());
                                read();
                            }
                        })
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .build().show();

                // Returning true consumes the long press so the normal item click does not also
                // fire.
                return true;
            }
        });
        mpw = new MenuPopupWindow(this);
        for (String item : typeItems) {
            mpw.addItem(new MenuItem(0, item));
        }
        mpw.setOnItemClickListener(new MenuPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only the label and mLx change here; the history list is not filtered by type.
                mBtnLx.setText(typeItems[position]);
                switch (position) {
                    case 0:
                        mLx = "找工作";
                        break;
                    case 1:
                        mLx = "找人才";
                        break;
                }
            }
        });
        mpw.builde();
    }

    @Override
    public void initEvent() {
        read();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_rcw_search_btn_back:
                finish();
                break;
            case R.id.activity_rcw_search_btn_lx:
                mpw.show(v);
                break;
            case R.id.activity_rcw_search_btn_search:
                final String content = mEditContent.getText().toString();
                // Empty input is not saved but still goes to the result screen with an empty name.
                if (!TextUtils.isEmpty(content)) {
                    save(content);
                }
                next(content, mLx);
                break;
        }
    }

    private void save(final String content) {
        // Keep at most 10 records: drop the oldest one first
        if (mRealm.where(RcwSearchRecord.class).count() >= 10) {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RcwSearchRecord record = realm.where(RcwSearchRecord.class)
                            .findAll()
                            .sort("date", Sort.DESCENDING)
                            .last();
                    if (record != null) {
                        record.deleteFromRealm();
                    }
                }
            });
        }

        // Removes an earlier record with the same text and type so that repeating a search moves
        // it to the top with a fresh date. Example: 10 stored, oldest dropped (9), duplicate
        // dropped (8), new insert gives 9.
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RcwSearchRecord record = realm.where(RcwSearchRecord.class)
                        .equalTo("text", content)
                        .equalTo("lx", mLx)
                        .findFirst();
                if (record != null) {
                    record.deleteFromRealm();
                }
            }
        });

        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Text and val receive the same content; the date set here drives all newest-first
                // sorting.
                RcwSearchRecord record = realm.createObject(RcwSearchRecord.class);
                record.setText(content);
                record.setVal(content);
                record.setLx(mLx);
                record.setDate(new Date());
            }
        });
    }

    private void read() {
        // The list is filled with managed Realm objects sorted newest first; they stay valid only
        // while mRealm is open.
        ListIterator<RcwSearchRecord> it = mRealm.where(RcwSearchRecord.class)
                .findAll()
                .sort("date", Sort.DESCENDING)
                .listIterator();
        mList.clear();
        while (it.hasNext()) {
            RcwSearchRecord r = it.next();
            mList.add(r);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void delete(final String content) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Inside the transaction this uses mRealm, the same instance that runs it; sorting
                // descending makes findFirst return the newest match.
                RcwSearchRecord record = mRealm.where(RcwSearchRecord.class)
                        .equalTo("text", content)
                        .sort("date", Sort.DESCENDING)
                        .findFirst();
                if (record != null) {
                    record.deleteFromRealm();
                }
            }
        });
    }

    private void next(String name, String lx) {
        Intent intent = new Intent();
        // Any type other than the job-search entry opens RcwFindActivity; the search text is
        // passed as the "name" extra.
        if (lx.equals("找工作")) {
            intent.setClass(this, RcwEmployActivity.class);
        } else {
            intent.setClass(this, RcwFindActivity.class);
        }
        intent.putExtra("name", name);
        startActivity(intent);

        // Finishing here removes the search screen from the back stack, so back from the results
        // skips it.
        finish();
    }

    private class RecordAdapter extends BaseQuickAdapter<RcwSearchRecord, BaseViewHolder> {
        public RecordAdapter(List<RcwSearchRecord> data) {
            super(R.layout.recycler_text_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RcwSearchRecord item) {
            helper.setText(R.id.recycler_text_item_text, item.getText())
                    .setText(R.id.recycler_text_item_text_lx, item.getLx());
            // The type label gets one color for the job-search type and another for all other
            // types.
            if (item.getLx().equals("找工作")) {
                helper.setTextColor(R.id.recycler_text_item_text_lx, Color.parseColor("#FF3296FA"));
            } else {
                helper.setTextColor(R.id.recycler_text_item_text_lx, Color.parseColor("#FFff3c22"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running without a Realm instance having been assigned.
        if (mRealm != null) {
            mRealm.close();
        }
    }
}
