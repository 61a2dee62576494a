/*
 * Takes a goods name from the edit box, the keyboard's search or enter key, the search button or a
 * tap on a past search, and passes it trimmed to ShopTypeActivity as "mc", then closes. Before
 * that, each search is moved to the front of a history of at most ten entries. The history is
 * saved in private SharedPreferences as one newline-joined string and read back by splitting on
 * newlines. The clear button empties both the shown list and the saved value.
 */
package org.linphone.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.linphone.utils.LtBaseUtils;

/**
 * 商品搜索: a goods name (the "mc" extra fills it in) is searched in ShopTypeActivity; the searches
 * made are kept on the device, newest first, and a tap on one searches it again.
 */
public class ShopSearchActivity extends AppCompatActivity {
    private static final String PREFS = "shop_search";
    private static final String KEY_HISTORY = "history";
    /**
     * Cap on kept searches; search drops the oldest entries beyond it.
     */
    private static final int HISTORY_SIZE = 10;

    private EditText mEditSearch;
    private final List<String> historyList = new ArrayList<>();
    private HistoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.BaseOrangeTheme);
        setContentView(R.layout.activity_shop_search);

        findViewById(R.id.activity_shop_search_btn_back).setOnClickListener(v -> finish());
        mEditSearch = findViewById(R.id.activity_shop_search_edit_search);
        String mc = getIntent().getStringExtra("mc");
        if (!TextUtils.isEmpty(mc)) {
            mEditSearch.setText(mc);
            // Puts the cursor after the prefilled name so that typing continues it.
            mEditSearch.setSelection(mc.length());
        }
        mEditSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The key event is null for plain editor actions, so it is checked before its key code
            // is read; returning true marks the action as handled.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                search(mEditSearch.getText().toString());
                return true;
            }
            return false;
        });
        findViewById(R.id.activity_shop_search_btn_search).setOnClickListener(v -> search(mEditSearch.getText().toString()));

        RecyclerView recyclerView = findViewById(R.id.activity_shop_search_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyList.addAll(readHistory());
        mAdapter = new HistoryAdapter(historyList);
        recyclerView.setAdapter(mAdapter);
        // A past search is sent as stored, and it was already trimmed when it was saved.
        mAdapter.setOnItemClickListener((adapter, view, position) -> search(historyList.get(position)));
        findViewById(R.id.activity_shop_search_btn_clear).setOnClickListener(v -> {
            historyList.clear();
            getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_HISTORY).apply();
            mAdapter.notifyDataSetChanged();
        });
    }

    private void search(String text) {
        String mc = text.trim();
        // Blank or whitespace-only input only shows a prompt; nothing is saved or opened.
        if (mc.isEmpty()) {
            LtBaseUtils.showErrorPrompt("请输入商品名称");
            return;
        }
        // Removing before inserting keeps each search once: searching "tea" with history [milk,
        // tea] gives [tea, milk], not a second "tea".
        historyList.remove(mc);
        historyList.add(0, mc);
        while (historyList.size() > HISTORY_SIZE) historyList.remove(historyList.size() - 1);
        // The saved string is rebuilt from the whole list each time, in the same newline form that
        // readHistory splits.
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_HISTORY, TextUtils.join("\n", historyList)).apply();
        mAdapter.notifyDataSetChanged();

        Intent intent = new Intent(this, ShopTypeActivity.class);
        intent.putExtra("mc", mc);
        startActivity(intent);
        // Finishing here means back from the results does not return to this screen.
        finish();
    }

    private List<String> readHistory() {
        SharedPreferences sp = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String text = sp.getString(KEY_HISTORY, "");
        // An empty stored value gives an empty list rather than a single empty entry. Copying into
        // a new ArrayList makes the list resizable, which the fixed-size Arrays.asList view is
        // not.
        return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split("\n")));
    }

    private static class HistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        HistoryAdapter(List<String> data) {
            super(R.layout.shop_search_history_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.shop_search_history_item_text, item);
        }
    }
}
