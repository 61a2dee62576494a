/*
 * Lets the user search for a community by typing and then pick one. Once the trimmed input has at
 * least two characters, each text change calls Globle_Fcw.fyxq, and the results fill mList, which
 * the inner adapter shows by name. Tapping a row stores it in mBean and copies its xq into the
 * search box, and that text change can start another search. The submit button returns the box
 * text as key and mBean's dq as qy with RESULT_OK. isStop, set in onDestroy, keeps late search
 * results from touching the list.
 */
package org.linphone.activity.fcw;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw_v2.FyxqBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 地址搜索
 **/
public class AddressSelectActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEditSearch;
    private TextView mBtnSubmit;
    private RecyclerView mRecyclerView;
    private AddressSelectAdapter mAdapter;
    private List<FyxqBean> mList = new ArrayList<>();
    /**
     * Holds the last tapped row until another one is tapped; typing in the box does not reset it.
     */
    private FyxqBean mBean;
    // 页面是否关闭，true，就不需要下面处理了
    private boolean isStop = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("选择小区");
        initView();
        initEvent();

    }

    @Override
    public void initView() {
        mBtnSubmit = findViewById(R.id.activity_address_select_btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mEditSearch = findViewById(R.id.xiaoqu_select_ed_xiaoqu);
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key = s.toString().trim();
                // Example: typing "ab" sends a search for "ab", and deleting back to "a" clears
                // the results without a request. Each qualifying keystroke sends its own request,
                // and the response that arrives last fills the list.
                if (key.length() >= 2) {
                    fyxq(key);
                } else {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // Submit is enabled for any non-empty trimmed text, including a single character
                // that never started a search.
                if (TextUtils.isEmpty(key)) {
                    mBtnSubmit.setEnabled(false);
                } else {
                    mBtnSubmit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable ac) {
            }
        });
        mRecyclerView = findViewById(R.id.xiaoqu_select_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new AddressSelectAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mBean = mList.get(position);
                // setText fires onTextChanged, so a picked row whose xq has two or more characters
                // after trimming triggers a fresh search for that text.
                mEditSearch.setText(mBean.getXq());
            }
        });

    }

    @Override
    public void initEvent() {

    }

    private void fyxq(String key) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Fcw.fyxq(getApplicationContext(), key, new NormalDataCallbackListener<List<FyxqBean>>() {
                @Override
                public void onSuccess(String message, final List<FyxqBean> list) {
                    // Checked on the callback thread before posting, so results that arrive after
                    // onDestroy are dropped, while errors are still shown as toasts.
                    if (isStop) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mList.clear();
                            mList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    });

                }

                @Override
                public void onError(String errorMessage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), errorMessage);
                        }
                    });

                }
            });

        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_address_select_btn_submit:
                Intent intent = new Intent();
                // key is the raw box text, untrimmed, even though searches used the trimmed text.
                intent.putExtra("key", mEditSearch.getText().toString());
                if (mBean != null) {
                    // qy falls back to an empty string when no row was picked, so the caller
                    // always receives the extra.
                    intent.putExtra("qy",mBean.getDq());
                } else {
                    intent.putExtra("qy","");
                }
                setResult(RESULT_OK,intent);
                finish();
                break;

            default:
                break;
        }
    }

    // 把isStop设为true
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isStop = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_select;
    }

    /**
     * Binds each FyxqBean to a text row showing getName with the icon hidden; it shares mList by
     * reference with the activity.
     */
    private class AddressSelectAdapter extends BaseQuickAdapter<FyxqBean, BaseViewHolder> {

        public AddressSelectAdapter(List<FyxqBean> data) {
            super(R.layout.recycler_text_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FyxqBean item) {
            helper.setText(R.id.recycler_text_item_text, item.getName())
                    .setVisible(R.id.recycler_text_item_icon, false)
            ;
        }
    }
}
