/*
 * Searches for friends by the text typed into a search box. When opened with flag
 * FLAG_FRIENDS_LIST, it filters a locally cached JSON friend list on every keystroke and lists
 * matches under a header; tapping one opens its detail screen. Tapping the prompt row asks the
 * server for the typed id. On success it opens the detail screen loaded by id, sets RESULT_OK and
 * finishes; on failure it shows the server message. resultList is shared between the filter and
 * the adapter and is refilled in place.
 */
package org.linphone.activity.friends;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.FriendsSearchListAdapter;
import org.linphone.beans.friends.FriendBean;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.FileUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 主要功能:添加好友页面的搜索、跳转等业务处理
 */
public class AddFriendActivity extends AppCompatActivity implements View.OnClickListener {
	// 本地好友列表模糊匹配模式
	public static final int FLAG_FRIENDS_LIST = 291;

	private ImageView mBtnBack; // 返回按钮
	private ImageView mBtnClear; // “清除”按钮
	private EditText mEditSearch; // 搜索栏
	private TextView mTextResult; // 搜索结果
	private TextView mTextPrompt; // 根据key搜索
	private RelativeLayout mLayoutContent; // 内容布局
	private ProgressBar mProbar; // 进度条
	private TextWatcherImpl mTextWatcher;
	
	private RecyclerView mRecyclerView;
	private FriendsSearchListAdapter mAdapter;
	private List<FriendBean> friendsList;
	/**
	 * Read from the "flag" extra with default 0; only FLAG_FRIENDS_LIST turns on local filtering,
	 * otherwise friendsList stays null.
	 */
	private int flag;
	// 筛选出来的好友列表
	private List<FriendBean> resultList = new ArrayList<>(); 
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		// Translucent status bar from KitKat on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		flag = getIntent().getIntExtra("flag", 0);
		// 初始化页面UI
		initView();
		// 初始化页面事件
		initEvent();
	}
	
	/**
	 * 方法功能:初始化页面
	 */
	public void initView() {
		mEditSearch = findViewById(R.id.activity_add_friend_edit_search);
		mTextPrompt = findViewById(R.id.activity_add_friend_text_prompt);
		mTextResult = findViewById(R.id.activity_add_friend_text_result);
		mProbar = findViewById(R.id.activity_add_friend_probar);
		
		mBtnBack = findViewById(R.id.activity_add_friend_btn_back);
		mBtnBack.setOnClickListener(this);
		mBtnClear = findViewById(R.id.activity_add_friend_btn_clear);
		mBtnClear.setOnClickListener(this);
		mLayoutContent = findViewById(R.id.activity_add_friend_layout_content);
		mLayoutContent.setOnClickListener(this);
		mRecyclerView = findViewById(R.id.activity_add_friend_recycler_view);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(manager);
		// The adapter is given resultList itself, so findFriends must refill that same list for
		// notifyDataSetChanged to show new matches.
		mAdapter = new FriendsSearchListAdapter(this, resultList);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view,
					int position) {
				Intent intent = new Intent(AddFriendActivity.this, FriendDetailActivity.class);
				// The chosen bean goes under "friend" and this screen finishes, so going back
				// skips the search.
				intent.putExtra("friend", (Parcelable) resultList.get(position));
				startActivity(intent);
				AddFriendActivity.this.finish();
			}
		});
		mAdapter.setHeaderView(getHeaderView());
		mTextWatcher = new TextWatcherImpl();
		mEditSearch.addTextChangedListener(mTextWatcher);
	}
	
	/**
	 * 方法功能:检索之前得初始化数据
	 */
	public void initEvent(){
		if(flag == FLAG_FRIENDS_LIST){
			// 读取本地保存的好友列表信息
			String friendsListString = new FileUtils().getString(getApplicationContext(), "friends_list.txt");
			// If Gson yields null, findFriends treats it as having no local friends.
			Gson gson = new Gson();
			friendsList = gson.fromJson(friendsListString, new TypeToken<List<FriendBean>>() {}.getType());
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_add_friend_btn_back:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// The keyboard is hidden using the clicked view's window token before leaving.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
			finish();
			break;
		case R.id.activity_add_friend_btn_clear:
			// Setting empty text fires onTextChanged, which hides the prompt row and clear button
			// and empties the local results.
			mEditSearch.setText(""); // 清楚搜索栏
			break;
		case R.id.activity_add_friend_layout_content:
			// The content layout is the row that searches the server for the current text.
			userinfo_lst(mEditSearch.getText().toString()); // 查询好友
			break;
		default:
			break;
		}
	}

	/****************************************
	 * 功能: 文本框修改监听类
	 ****************************************/
	private class TextWatcherImpl implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int after, int count) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each edit hides the last server error and copies the text into the prompt row.
			mTextResult.setVisibility(View.GONE);
			mTextPrompt.setText(s.toString());
			if (s.toString().length() == 0) {
				mLayoutContent.setVisibility(View.GONE);
				mBtnClear.setVisibility(View.GONE);
			} else {
				mLayoutContent.setVisibility(View.VISIBLE);
				mBtnClear.setVisibility(View.VISIBLE);
			}
			if(flag == FLAG_FRIENDS_LIST){
				// handleLocalSearchView may hide the prompt row again when there are local
				// matches, overriding the visibility set above.
				handleLocalSearchView(findFriends(s.toString()), s.toString());
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/****************************************
	 * 功能: 请求服务器，查询好友
	 *****************************************/
	private void userinfo_lst(String hyhy) {
		// Offline, only a toast is shown and no request is sent.
		if (NetUtils.isConnected(getApplicationContext())) {
			mProbar.setVisibility(View.VISIBLE);
			Globle_Mode.userinfo_lst(getApplicationContext(), hyhy, new BaseDataCallbackListener() {
				@Override public void callBack(boolean isOk, final String msg) {
					// runOnUiThread posts the view updates to the main thread, or runs them at
					// once if already there.
					runOnUiThread(new Runnable() {
						@Override public void run() {
							mProbar.setVisibility(View.GONE);
							if (isOk) {
								Intent intent = new Intent(AddFriendActivity.this, FriendDetailActivity.class);
								intent.putExtra("isLoadById", true);
								// The id is taken from the query argument, not read again from
								// the search box when the reply arrives.
								intent.putExtra("hyhy", hyhy);
								// The detail screen is told to load by id and to treat the user as
								// not yet a friend.
								intent.putExtra("isFriend", false);
								startActivity(intent);
								AddFriendActivity.this.setResult(RESULT_OK);
								AddFriendActivity.this.finish();
							} else {
								// The server message replaces the prompt row.
								mTextResult.setVisibility(View.VISIBLE);
								mLayoutContent.setVisibility(View.GONE);
								mTextResult.setText(msg);
							}
						}
					});
				}

				@Override
				public void networkError() {
					runOnUiThread(new Runnable() {
						@Override public void run() {
							mProbar.setVisibility(View.GONE);
						}
					});
				}

				@Override public void networkConttionTimeOut() {
					runOnUiThread(new Runnable() {
						@Override public void run() {
							mProbar.setVisibility(View.GONE);
						}
					});
				}
			});
		} else {
			ToastUtils.showNetBreakToast(getApplicationContext());
		}
	}
	
	/**
	 * 方法功能:根据模糊匹配获取好友列表
	 */
	private List<FriendBean> findFriends(String value){
		// Cleared in place so the adapter keeps the same list. An empty or blank query gives no
		// matches. Otherwise the untrimmed text is matched as a case-sensitive substring of hyhy,
		// bz or nc: "12" matches hyhy "8123".
		resultList.clear();
		if(friendsList == null || TextUtils.isEmpty(value.trim())) return resultList;
		else{
			for(FriendBean friend : friendsList){
				if(friend.getHyhy().contains(value) || friend.getBz().contains(value) || friend.getNc().contains(value)){
					resultList.add(friend);
				}
			}
			return resultList;
		}
	}
	/**
	 * 方法功能:页面效果处理
	 */
	private void handleLocalSearchView(List<FriendBean> list, String editValue){
		// With matches, the list shows and the prompt row hides. Without them the list hides and
		// the prompt row shows for any non-empty text, including blanks, which never match.
		if(list.size() > 0){
			mRecyclerView.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetChanged();
			mLayoutContent.setVisibility(View.GONE);
		}else{
			mRecyclerView.setVisibility(View.GONE);
			if(!editValue.equals("")){
				mLayoutContent.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 方法功能:头部
	 */
	private View getHeaderView(){
		// Plain TextView with 8dp padding left, right and bottom but none on top.
		TextView mHeaderView = new TextView(this);
		int padding = DimenUtils.dp2px(getApplicationContext(), 8);
		mHeaderView.setPadding(padding, 0, padding, padding);
		mHeaderView.setText("好友");
		mHeaderView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
		return mHeaderView;
	}
	

	@Override
	protected void onResume() {
		// Umeng session statistics need onResume and onPause reported as a pair.
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);
	}
}
