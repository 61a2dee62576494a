/*
 * Shows paged entry and exit records for the qyid and tccid from the intent, searchable by plate
 * text, and lets the user set a fee on some records. First load, pull-to-refresh, typing in
 * search, closing search, returning from the add screen and load-more all go through
 * jcrz_lst_20220725 with a page number. Page 1 replaces mList and later pages append to it.
 * mRequestSeq drops responses from anything but the latest request, and isLoadFinish blocks
 * load-more while a request is pending. On failure loadFailed moves mNum back so the same page is
 * retried.
 */
package org.linphone.activity.tc;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.example.litianlibray.LiTianAlertDialog;
import com.example.ltlinphone.R;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.tc.TcJcrzAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.tc.TcJcrzBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Tc;
import org.linphone.utils.LtBaseUtils;

/**
 * 进出记录页
 */
public class TcJcrzActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Request code for TcAddJcrzActivity. A RESULT_OK reply reloads from page 1.
	 */
	private static final int REQUEST_ADD = 818;
	private ImageView mBtnBack;
	private TextView mBtnAdd;
	private MaterialSearchBar mSearchBar;
	private RefreshLayout mRefreshLayout;
	private RecyclerView mRv ;
	private TcJcrzAdapter mAdapter;
	private List<TcJcrzBean> mList = new ArrayList<>();
	private String mQyid;
	private String mTccid;
	private String mLx = "" ;
	/**
	 * Current search text, sent as the cph filter on every request.
	 */
	private String mCph = "" ;
	/**
	 * 1-based page number of the last requested page. Each full reload resets it to 1.
	 */
	private int mNum = 1 ;
	/**
	 * Blocks load-more while a request is in flight. It is set back to true when the latest
	 * request succeeds or fails.
	 */
	private boolean isLoadFinish = true ;
	/**
	 * Sequence of the latest list request. Responses of older requests are ignored.
	 */
	private int mRequestSeq = 0 ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The toolbar is hidden. The layout provides its own back button and search bar.
		getToolBar().setTitle("进出记录").hide();

		mQyid = getIntent().getStringExtra("qyid") ;
		mTccid = getIntent().getStringExtra("tccid") ;

		initView() ;
		initEvent() ;
	}

	@Override
	public void initView() {
		mBtnBack = findViewById(R.id.activity_tc_jcrz_btn_back);
		mBtnBack.setOnClickListener(this);
		mBtnAdd = findViewById(R.id.activity_tc_jcrz_btn_add) ;
		mBtnAdd.setOnClickListener(this);

		mRefreshLayout = findViewById(R.id.activity_tc_jcrz_refresh_layout) ;
		mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));//经典刷新头
		mRefreshLayout.setHeaderHeight(80) ;
		mRefreshLayout.setOnRefreshListener(refreshLayout -> {
			// Refresh always restarts at page 1 and keeps the current search text.
			mNum = 1 ;
			//刷新区域应该调用
			jcrz_lst_20220725(mQyid, mTccid, mLx, "", "", mCph, 1);
		});

		mSearchBar = findViewById(R.id.activity_tc_jcrz_searchbar) ;
		mSearchBar.addTextChangeListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every text change starts a new page-1 search. If an older request answers late,
				// the mRequestSeq check drops it, so the list matches the latest text.
				mCph = s.toString() ;
				mNum = 1 ;
				jcrz_lst_20220725(mQyid, mTccid, mLx, "", "", mCph, mNum);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mSearchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
			@Override
			public void onSearchStateChanged(boolean enabled) {
				// 开启搜索
				if(enabled){
					// The back button is hidden while search is open and shown again when search
					// closes.
					mBtnBack.setVisibility(View.GONE);
					// 关闭搜索
				}else{
					mBtnBack.setVisibility(View.VISIBLE);
					// Closing search clears the plate filter and reloads page 1.
					mCph = "" ;
					mNum = 1 ;
					jcrz_lst_20220725(mQyid, mTccid, mLx, "", "", mCph, mNum);
				}
			}

			@Override
			public void onSearchConfirmed(CharSequence text) {

			}

			@Override
			public void onButtonClicked(int buttonCode) {

			}
		});

		mRv = findViewById(R.id.activity_tc_jcrz_rv) ;
		DividerItemDecoration decoration = new DividerItemDecoration(this , DividerItemDecoration.VERTICAL) ;
		decoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration));
		mRv.addItemDecoration(decoration);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this) ;
		mRv.setLayoutManager(layoutManager);

		mAdapter = new TcJcrzAdapter(mList);
		mRv.setAdapter(mAdapter);

		mAdapter.setOnItemClickListener((adapter, view, position) -> {
			Intent intent = new Intent(this , TcSrrzDetailActivity.class) ;
			// The numeric record id is sent as a string extra.
			intent.putExtra("jcid" , "" + mList.get(position).getId());
			startActivity(intent);
		});
		mAdapter.setOnItemLongClickListener((adapter , view ,position) -> {
		    // 如果为进场记录，则弹出设置列表
			if(TextUtils.isEmpty(mList.get(position).getCid()) || !TextUtils.isEmpty(mList.get(position).getZfje())){
				return false ;
            }
			List<String> list = new ArrayList<>() ;
			list.add("收费设置") ;
			LiTianAlertDialog alertDialog = new LiTianAlertDialog(this) ;
			alertDialog.showSelectAlertDialog(list, (item, id1) -> {
				switch (item){
					case "收费设置":
						MaterialDialog dialog = new MaterialDialog.Builder(this)
								.title("收费设置")
								.content("设置当前车辆收费价格，单位:元")
								.inputType(InputType.TYPE_CLASS_NUMBER)
								.inputRange(1, 3)
								.input("请输入金额", "", false, (dialog1, input) ->{
									String total = input.toString() ;
									// Input is digits only, 1 to 3 characters long, so parsing
									// cannot fail. "0" or "000" gives 0 and is rejected, while
									// "015" is sent exactly as typed.
									double d = Double.parseDouble(total);
									if(d>0){
										// The bean at this position is captured so the success
										// callback can update that row.
										jcrz_total_upd(mQyid, mTccid, "" + mList.get(position).getId() , total, mList.get(position));
									}else{
										LtBaseUtils.showErrorPrompt("不能为0，请重新设置");
									}
								}).show();
						break ;
					default:
						break ;
				}
			}) ;
			return true ;
		});

		mAdapter.setOnLoadMoreListener(() -> {
			// Load-more is skipped while a request is pending. ++mNum advances the page before the
			// call, and loadFailed undoes it if the call fails.
			if(isLoadFinish){
				jcrz_lst_20220725(mQyid, mTccid, mLx, "", "", mCph, ++mNum) ;
			}
		} , mRv);
	}

	@Override
	public void initEvent() {
		// First load uses mNum, which starts at 1.
		jcrz_lst_20220725(mQyid, mTccid, mLx, "", "", mCph, mNum) ;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.activity_tc_jcrz_btn_add:
				Intent intent = new Intent(TcJcrzActivity.this, TcAddJcrzActivity.class) ;
				intent.putExtra("qyid" , mQyid) ;
				intent.putExtra("tccid" , mTccid) ;
				startActivityForResult(intent, REQUEST_ADD);
				break;
			case R.id.activity_tc_jcrz_btn_back:
				finish();
				break ;
		}
	}

	/**
	 * 进出记录列表
	 * @param qyid  String mQyid
	 * @param tccid  String mTccid
	 * @param lx  进，出，进出，收入
	 * @param jclx  1:进入 2:出去 0:全部
	 * @param zffs  0:全部；1:月卡，2:一次性付费
	 * @param cph  车辆名称或者车牌号码
	 * @param num  当前页码
	 */
	private void jcrz_lst_20220725(String qyid, String tccid, String lx, String jclx, String zffs, String cph, int num) {
		// isLoadFinish is cleared and the sequence number taken only after the connectivity check.
		// An offline call leaves both unchanged.
		if (NetworkUtils.isConnected()) {
			isLoadFinish = false ;
			final int seq = ++mRequestSeq ;
			Globle_Tc.jcrz_lst_20220725(getApplicationContext(), qyid, tccid, lx, jclx, zffs, cph, "" + num,
					new NormalDataCallbackListener<List<TcJcrzBean>>() {
						@Override
						public void onSuccess(String ret, List<TcJcrzBean> data) {
							runOnUiThread(() -> {
								// A stale response is dropped and isLoadFinish stays false until
								// the latest request finishes.
								if (seq != mRequestSeq) {
									return ;
								}
								// Page 1 replaces all rows. Later pages are appended.
								if(num == 1){
									mList.clear() ;
								}
								mList.addAll(data) ;

								isLoadFinish = true ;
								mRefreshLayout.finishRefresh() ;

								mAdapter.notifyDataSetChanged() ;
								// A non-empty page ends the load-more spinner and turns load-more
								// off if the rows do not fill the list. An empty page marks the
								// end of the data.
								if(data.size()>0){
									mAdapter.loadMoreComplete();
									mAdapter.disableLoadMoreIfNotFullPage(mRv);
								}else{
									mAdapter.loadMoreEnd() ;
								}

							});
						}

						@Override
						public void onError(String msg) {
							runOnUiThread(() -> {
								if (seq != mRequestSeq) {
									return ;
								}
								isLoadFinish = true ;
								loadFailed(num) ;
								LtBaseUtils.showPrompt(msg);
							});
						}
					});
		} else {
			LtBaseUtils.showNetBreakPrompt();
			loadFailed(num) ;
		}

	}

	/**
	 * Stops the refresh spinner. For a page above 1 it also rolls mNum back, so a failed page 3
	 * leaves mNum at 2 and the next load-more asks for page 3 again.
	 */
	private void loadFailed(int num) {
		mRefreshLayout.finishRefresh() ;
		if (num > 1) {
			mNum = num - 1 ;
			mAdapter.loadMoreFail() ;
		}
	}

	/**
	 * 进出记录--设置收费金额信息
	 * @param qyid  String
	 * @param tccid  String
	 * @param id  String
	 * @param total  String
	 */
	private void jcrz_total_upd(String qyid, String tccid, String id, String total , TcJcrzBean item) {
		if (NetworkUtils.isConnected()) {
			Globle_Tc.jcrz_total_upd(getApplicationContext(), qyid, tccid, id, total,
					new NormalDataCallbackListener<Object>() {
						@Override
						public void onSuccess(String ret, Object data) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
                                    // The row is updated locally only after the server accepts the
                                    // fee, without reloading the list. The server's ret text is
                                    // shown as the prompt.
                                    item.setTotal(total);
									mAdapter.notifyDataSetChanged() ;
									LtBaseUtils.showPrompt(ret);
								}
							});

						}

						@Override
						public void onError(String msg) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									LtBaseUtils.showErrorPrompt(msg);
								}
							});

						}
					});
		} else {
			LtBaseUtils.showNetBreakPrompt();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads from page 1 after a record is added, keeping the current search text.
		if (resultCode == RESULT_OK && requestCode == REQUEST_ADD ) {
			mNum = 1 ;
			jcrz_lst_20220725(mQyid, mTccid, mLx, "", "", mCph, mNum) ;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_tc_jcrz ;
	}
}
