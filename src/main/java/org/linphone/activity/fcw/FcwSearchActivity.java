/*
 * Search screen for the housing section: the user types a keyword, picks one of three listing
 * categories from a popup menu, and the search opens FcwResultActivity with the keyword and
 * category code as extras. Each submitted keyword is stored in the local SQLite table sousuoLs
 * through DatabaseHelper, and the stored rows, newest first, fill a RecyclerView. Tapping a row
 * reruns that search, and long-pressing it offers to delete it. historyList is shared with the
 * adapter and is refilled in place after every write, followed by notifyDataSetChanged.
 */
package org.linphone.activity.fcw;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.linphone.beans.MenuItem;
import org.linphone.beans.fcw.Ssls_Bean;
import org.linphone.ui.MenuPopupWindow;
import org.linphone.ui.city.DatabaseHelper;
import org.linphone.utils.ToastUtils;

/**
 * 房产网--搜索
 */
public class FcwSearchActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for FcwResultActivity; onActivityResult resets the form only when a result with
     * this code comes back as RESULT_OK.
     */
    public static final int REQUEST_FCW_RESULT = 0x223;
    private ImageView mBtnBack;
    private EditText ed_key;
    private Button bt_ss;
    private TextView txt_type;

    private MenuPopupWindow mpw;
    /**
     * Menu labels; the popup listener uses each label's index to pick the category code, with
     * index 0 matching the default "XF".
     */
    private String[] typeItems = new String[]{"新房","出售","出租"};
    /**
     * Category code sent as js_type and stored with each history row; it starts as "XF" and is
     * reset to it, the code for position 0.
     */
    private String type = "XF";

    /**
     * This is the same list instance the adapter holds, so it is cleared and refilled rather than
     * replaced, which keeps the adapter's view of it current.
     */
    private List<Ssls_Bean> historyList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private HistoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.BaseTheme);
        setContentView(R.layout.activity_fcw_search);
        initView();
        initEvent();
    }

    private void initView(){
        ed_key = findViewById(R.id.search_ed_key);

        mBtnBack = findViewById(R.id.search_finish);
        mBtnBack.setOnClickListener(this);

        bt_ss = findViewById(R.id.search_bt_ss);
        bt_ss.setOnClickListener(this);

        txt_type = findViewById(R.id.search_txt_type);
        txt_type.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.search_list_ssls);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);

        mAdapter = new HistoryAdapter(historyList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reruns a stored search with that row's saved keyword and category, without
                // adding it to history again.
                Intent intent = new Intent(FcwSearchActivity.this,FcwResultActivity.class);
                intent.putExtra("js_gjz",historyList.get(position).getKey());
                intent.putExtra("js_type",historyList.get(position).getSsType());
                startActivityForResult(intent,REQUEST_FCW_RESULT);
            }
        });

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                new MaterialDialog.Builder(FcwSearchActivity.this)
                        .title("删除")
                        .content("是否删除该历史记录?")
                        .negativeText("取消")
                        .positiveText("删除")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The list entry at position is read only when the user confirms,
                                // and that row's database id, not its position, decides what is
                                // deleted.
                                deleteSsls(historyList.get(position).getId());
                            }
                        })
                        .build()
                        .show();
                // Returns true to mark the long press as handled.
                return true;
            }
        });

        mpw = new MenuPopupWindow(FcwSearchActivity.this);
        // One popup entry per label, added in array order so that popup positions line up with
        // typeItems indexes.
        for(String str : typeItems){
            mpw.addItem(new MenuItem(0,str));
        }
        mpw.setOnItemClickListener(new MenuPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                txt_type.setText(typeItems[position]);
                switch (position){
                    case 0:
                        type = "XF";
                        break;
                    case 1:
                        type = "CS";
                        break;
                    case 2:
                        type = "CZ";
                        break;
                }
            }
        });
        mpw.builde();
    }

    private void initEvent(){
        // Loads the saved history once at creation; later changes arrive through addSSls and
        // deleteSsls.
        historyList.addAll(getSSls());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.search_finish:
                finish();
                break;
            case R.id.search_txt_type:
                mpw.show(v);
                break;
            case R.id.search_bt_ss:
                final String key_param = ed_key.getText().toString();
                // An empty keyword is rejected, but text made only of spaces still passes.
                if(key_param.equals("")){
                    ToastUtils.showToast(getApplicationContext(),"搜索内容不能为空");
                    return;
                }else{
                    Ssls_Bean ssls = new Ssls_Bean();
                    ssls.setKey(key_param);
                    ssls.setSsType(type);
                    // History is written before the result screen starts, so it is already up to
                    // date when the user returns.
                    addSSls(ssls);
                    Intent intent = new Intent(FcwSearchActivity.this,FcwResultActivity.class);
                    intent.putExtra("js_gjz",key_param);
                    intent.putExtra("js_type",type);
                    startActivityForResult(intent,REQUEST_FCW_RESULT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Saves a search unless its keyword is already stored. The duplicate test compares keys only,
     * so the same keyword under another category is not saved again. Afterwards the shown list is
     * reloaded from the table.
     */
    public void addSSls(Ssls_Bean ssls_param){
        ArrayList<Ssls_Bean> slist = getSSls();
        if(slist!=null && slist.size()>0){
            for(Ssls_Bean sslstmp:slist){
                if(sslstmp.getKey().equals(ssls_param.getKey())){
                    return;
                }
            }
        }
        DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // With more than 20 stored rows, every row whose id is at or below the id of the 21st
        // newest row is deleted. Example: ids 1 to 25, newest first, put id 5 at index 20, so ids
        // 1 to 5 are removed, 20 rows remain, and the insert below makes 21.
        if(slist!=null && slist.size()>0 && slist.size()>20){
            db.delete("sousuoLs",
                    "id<=?",
                    new String[]{""+slist.get(20).getId()});
        }



        // No id is supplied here, so the id that getSSls reads back comes from the table itself.
        ContentValues values = new ContentValues();
        values.put("Key", ssls_param.getKey());
        values.put("ssType", ssls_param.getSsType());
        db.insert("sousuoLs",null,values);
        db.close();
        dbHelper.close();

        historyList.clear();
        historyList.addAll(getSSls());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reads every row of sousuoLs ordered by id descending, so the newest search comes first, and
     * copies Key, ssType and id into a fresh list. Opens and closes its own database connection on
     * each call, and returns an empty list when the table has no rows.
     */
    public ArrayList<Ssls_Bean> getSSls(){
        DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("sousuoLs",null,null,null,null,null,"id desc");

        ArrayList<Ssls_Bean> slist = new ArrayList<>();
        while (cursor.moveToNext()) {
            Ssls_Bean ssls = new Ssls_Bean();
            ssls.setKey(cursor.getString(cursor.getColumnIndex("Key")));
            ssls.setSsType(cursor.getString(cursor.getColumnIndex("ssType")));
            ssls.setId(cursor.getInt(cursor.getColumnIndex("id")));
            slist.add(ssls);
        }
        cursor.close();
        db.close();
        dbHelper.close();

        return slist;
    }

    /**
     * Binds each history row to recycler_text_item and shows only the keyword; the category stays
     * in the bean but is not displayed.
     */
    private class HistoryAdapter extends BaseQuickAdapter<Ssls_Bean,BaseViewHolder> {

        public HistoryAdapter(List<Ssls_Bean> data) {
            super(R.layout.recycler_text_item,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Ssls_Bean item) {
            helper.setText(R.id.recycler_text_item_text,item.getKey());
        }
    }

    /**
     * Deletes the single row with the given id, then reloads the whole list from the table instead
     * of removing the item in memory.
     */
    private void deleteSsls(int id){
        DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("sousuoLs",
                "id"+" = ?",
                new String[]{String.valueOf(id)});
        db.close();
        dbHelper.close();

        historyList.clear();
        historyList.addAll(getSSls());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen to the Umeng analytics agent; onPause makes the matching call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_FCW_RESULT:
                // Only a successful return clears the keyword and resets the category to the first
                // entry; any other result keeps the form as it was.
                if(resultCode == RESULT_OK){
                    ed_key.setText("");
                    type = "XF";
                    txt_type.setText(typeItems[0]);
                }
                break;
        }
    }
}
