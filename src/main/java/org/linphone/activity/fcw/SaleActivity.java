/*
 * Shows a paged, pull-to-refresh list of for-sale listings for the locally stored city, narrowed
 * by four drop-down filters: area, layout, price and source. initView builds the list and the four
 * filter lists, then hands them and the list container to the DropDownMenu. initEvent loads the
 * filter options through SearchJgHx and the first page through AqfyList. Each filter pick stores
 * its value in a field and calls autoRefresh, whose onRefresh resets mIndex to 1 and refetches
 * with every current filter field. Load-more raises mIndex, and every response is applied to
 * czcsList and the adapter inside runOnUiThread.
 */
package org.linphone.activity.fcw;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.linphone.adapter.fcw.SaleAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw.CzCsBean;
import org.linphone.beans.fcw.JianSuoConfigBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.ui.ddm.DropDownMenu;
import org.linphone.ui.ddm.GirdDropDownAdapter;
import org.linphone.ui.ddm.ListDropDownAdapter;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class SaleActivity extends BaseActivity implements OnRefreshListener {

	////////////////////////////////////////////////////////////////////////////view
	private View mView;
	private ProgressBar mProbar;
	private TextView mTextPrompt;
	private RefreshLayout mRefreshLayout;
	private RecyclerView mRecyclerView;
	////////////////////////////////////////////////////////////////////////////数据
	private SaleAdapter mAdapter;
	/**
	 * mAdapter is built from this list and the row click handler reads it by clicked position, so
	 * rows and indexes stay in step only while it is cleared and appended in place.
	 */
	private List<CzCsBean> czcsList = new ArrayList<CzCsBean>();
	private String mCity;
	/**
	 * Listing category sent as lbName on every page request; SearchJgHx is called with the same
	 * literal "cs".
	 */
	private String mLbName = "cs";
	/**
	 * mQy, mHx and mJg hold the picked option text, and an empty string means that filter is not
	 * applied.
	 */
	private String mQy = "";
	private String mHx = "";
	private String mJg = "";
	/**
	 * Source filter code sent as the jjr argument: "" for any source, "1" for individuals, "0"
	 * otherwise.
	 */
	private String mLx = "";
	/**
	 * One-based page number: reset to 1 on refresh, pre-incremented on load-more, and stepped back
	 * when a later page fails.
	 */
	private int mIndex = 1;
	private static final int PAGE_SIZE = 20;
	/**
	 * Only the first request shows mProbar; any response, success or error, clears this flag.
	 */
	private boolean isFirstLoad = true;
	////////////////////////////////////////////////////////////////////////////////筛选
	private DropDownMenu mDropDownMenu;

	private ListView mQyListView;
	private GirdDropDownAdapter qyAdapter;

	private ListView mHxListView;
	private ListDropDownAdapter hxAdapter;

	private ListView mJgListView;
	private ListDropDownAdapter jgAdapter;

	private ListView mSourceListView;
	private ListDropDownAdapter sourceAdapter;

	private List<View> popupViews;

	/**
	 * Order must match popupViews and the headers[0..3] indexes used when a filter is reset to its
	 * tab title.
	 */
	private String headers[] = {"区域", "户型", "价格", "来源"};

	/**
	 * Filled by SearchJgHx through addMenuOptions; the click handlers treat position 0 of each
	 * list as "no filter".
	 */
	private List<String> qys = new ArrayList<>();
	private List<String> hxs = new ArrayList<>();
	private List<String> jgs = new ArrayList<>();
	/**
	 * Position 0 clears mLx, and the other two entries are mapped to "1" or "0" by their text.
	 */
	private String[] sources = {"不限", "个人", "经纪人"};

	@Override
	public int getLayoutId() {
		return R.layout.activity_sale;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getToolBar().setTitle("出售信息");
		mCity = Globle_Fcw.getLocalCityStrs(SaleActivity.this);
		initView();
		initEvent();
	}

	@Override
	public void initView() {
		// The list container is inflated on its own and passed to the DropDownMenu as its content
		// view, not added by this class.
		mView = LayoutInflater.from(SaleActivity.this).inflate(R.layout.activity_new_house_container, null);
		mProbar = mView.findViewById(R.id.activity_new_house_probar);
		mTextPrompt = mView.findViewById(R.id.activity_new_house_text_prompt);
		mRefreshLayout = mView.findViewById(R.id.activity_new_house_refresh_layout);
		ClassicsHeader mClassicsHeader = new ClassicsHeader(SaleActivity.this);
		mClassicsHeader.setSpinnerStyle(SpinnerStyle.Translate);
		mRefreshLayout.setRefreshHeader(mClassicsHeader);
		mRefreshLayout.setHeaderHeight(80);
		mRefreshLayout.setOnRefreshListener(SaleActivity.this);

		mRecyclerView = mView.findViewById(R.id.activity_new_house_recycler_view);
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(SaleActivity.this);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		mAdapter = new SaleAdapter(SaleActivity.this, czcsList);
		mRecyclerView.setAdapter(mAdapter);

		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
				Intent intent = new Intent(SaleActivity.this, CzcsDetailActivity.class);
				intent.putExtra("lbtype", czcsList.get(i).getType());
				intent.putExtra("id", czcsList.get(i).getId() + "");
				startActivity(intent);
			}
		});
		mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// The pre-increment makes PageIndex equal the new mIndex: from page 1 this
				// requests page 2, and a failure rolls mIndex back to 1.
				AqfyList(mCity, mLbName, "", mQy, mHx, mJg, "N", "", mLx, PAGE_SIZE, ++mIndex);
			}
		}, mRecyclerView);
		////////////////////////////////////////////////////////////////筛选
		mDropDownMenu = this.findViewById(R.id.activity_sale_dropdownmenu);
		mQyListView = new ListView(SaleActivity.this);
		qyAdapter = new GirdDropDownAdapter(SaleActivity.this, qys);
		mQyListView.setDividerHeight(0);
		mQyListView.setAdapter(qyAdapter);

		mHxListView = new ListView(SaleActivity.this);
		hxAdapter = new ListDropDownAdapter(SaleActivity.this, hxs);
		mHxListView.setDividerHeight(0);
		mHxListView.setAdapter(hxAdapter);

		mJgListView = new ListView(SaleActivity.this);
		jgAdapter = new ListDropDownAdapter(SaleActivity.this, jgs);
		mJgListView.setDividerHeight(0);
		mJgListView.setAdapter(jgAdapter);

		mSourceListView = new ListView(SaleActivity.this);
		sourceAdapter = new ListDropDownAdapter(SaleActivity.this, Arrays.asList(sources));
		mSourceListView.setDividerHeight(0);
		mSourceListView.setAdapter(sourceAdapter);

		popupViews = new ArrayList<>();
		popupViews.add(mQyListView);
		popupViews.add(mHxListView);
		popupViews.add(mJgListView);
		popupViews.add(mSourceListView);

		mQyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// While a refresh is running the pick is dropped and the menu closed, so the
				// filter fields never change under a request in flight.
				if (mRefreshLayout.isRefreshing()) {
					mDropDownMenu.closeMenu();
					return;
				}
				// The field is set before autoRefresh so that onRefresh sends the new value.
				mQy = i == 0 ? "" : qys.get(i);
				mRefreshLayout.autoRefresh();
				qyAdapter.setCheckItem(i);
				mDropDownMenu.setTabText(i == 0 ? headers[0] : qys.get(i));
				mDropDownMenu.closeMenu();
			}
		});

		mHxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (mRefreshLayout.isRefreshing()) {
					mDropDownMenu.closeMenu();
					return;
				}
				mHx = i == 0 ? "" : hxs.get(i);
				mRefreshLayout.autoRefresh();
				hxAdapter.setCheckItem(i);
				mDropDownMenu.setTabText(i == 0 ? headers[1] : hxs.get(i));
				mDropDownMenu.closeMenu();
			}
		});
		mJgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (mRefreshLayout.isRefreshing()) {
					mDropDownMenu.closeMenu();
					return;
				}
				mJg = i == 0 ? "" : jgs.get(i);
				mRefreshLayout.autoRefresh();
				jgAdapter.setCheckItem(i);
				mDropDownMenu.setTabText(i == 0 ? headers[2] : jgs.get(i));
				mDropDownMenu.closeMenu();
			}
		});
		mSourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (mRefreshLayout.isRefreshing()) {
					mDropDownMenu.closeMenu();
					return;
				}
				// For example, picking position 1, "个人", sends jjr "1", and position 2 sends "0".
				if (i == 0) {
					mLx = "";
				} else {
					if (sources[i].equals("个人")) {
						mLx = "1";
					} else {
						mLx = "0";
					}
				}
				mRefreshLayout.autoRefresh();
				sourceAdapter.setCheckItem(i);
				mDropDownMenu.setTabText(i == 0 ? headers[3] : sources[i]);
				mDropDownMenu.closeMenu();
			}
		});
		// Must run after popupViews is filled; the tabs map by position to headers.
		mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, mView);
	}

	@Override
	public void initEvent() {
		// Filter options and the first page are requested at the same time and complete
		// independently.
		SearchJgHx("cs", mCity);
		AqfyList(mCity, mLbName, "", mQy, mHx, mJg, "N", "", mLx, PAGE_SIZE, mIndex);
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		mIndex = 1;
		AqfyList(mCity, mLbName, "", mQy, mHx, mJg, "N", "", mLx, PAGE_SIZE, mIndex);
	}

	private void SearchJgHx(String type, String city) {
		// When offline only a toast is shown, and the option lists stay empty apart from what the
		// menus already hold.
		if (NetUtils.isConnected(getApplicationContext())) {
			Globle_Fcw.SearchJgHx(getApplicationContext(), type, city, new NormalDataCallbackListener<JianSuoConfigBean>() {

				@Override
				public void onSuccess(String result, final JianSuoConfigBean bean) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The bean adds its options into the three lists the adapters were
							// built on, so notifying them is enough to show the new entries.
							bean.addMenuOptions(qys, hxs, jgs);

							qyAdapter.notifyDataSetChanged();
							hxAdapter.notifyDataSetChanged();
							jgAdapter.notifyDataSetChanged();
						}
					});

				}

				@Override
				public void onError(final String msg) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showToast(getApplicationContext(), msg);
						}
					});
				}
			});
		} else {
			ToastUtils.showNetBreakToast(getApplicationContext());
		}
	}

	/**
	 * share receives the city and jjr receives the source code; every caller passes "" for name
	 * and orderwhere and "N" for lx.
	 */
	private void AqfyList(String share, String lbName, String name, String qy, String hx, String jg, String lx, String orderwhere, String jjr, int pagesize, final int PageIndex) {
		if (NetUtils.isConnected(getApplicationContext())) {
			if (isFirstLoad) {
				mProbar.setVisibility(View.VISIBLE);
			}
			Globle_Fcw.AqfyList(getApplicationContext(), share, lbName, name, qy, hx, jg, lx, orderwhere, jjr, String.valueOf(pagesize), String.valueOf(PageIndex), new NormalDataCallbackListener<List<CzCsBean>>() {
				@Override
				public void onSuccess(String result, final List<CzCsBean> data) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Page 1 replaces the list, and later pages append to it.
							if (PageIndex == 1) {
								czcsList.clear();
							}
							if (data != null) {
								czcsList.addAll(data);
							}
							mRefreshLayout.finishRefresh(true);
							if (isFirstLoad) {
								mProbar.setVisibility(View.GONE);
							}
							// mTextPrompt, the empty-state text, shows only when no rows are held
							// at all, so an empty later page keeps it hidden.
							if (czcsList.size() > 0) {
								if (PageIndex == 1) {
									mRecyclerView.scrollToPosition(0);
								}
								mTextPrompt.setVisibility(View.GONE);
							} else {
								mTextPrompt.setVisibility(View.VISIBLE);
							}
							mAdapter.notifyDataSetChanged();

							// A non-empty page ends the current load and turns off load-more when
							// the rows do not fill the screen; an empty or null page marks the end
							// of the data.
							if (data != null && data.size() > 0) {
								mAdapter.loadMoreComplete();
								mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
							} else {
								mAdapter.loadMoreEnd();
							}
							isFirstLoad = false;
						}
					});
				}

				@Override
				public void onError(final String msg) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isFirstLoad) {
								mProbar.setVisibility(View.GONE);
							}
							// Rolls back only if no refresh has reset mIndex since this request; a
							// refresh sets it to 1, which no longer matches PageIndex 2.
							if (PageIndex > 1 && mIndex == PageIndex) {
								mIndex--;
							}
							mRefreshLayout.finishRefresh(false);
							if (PageIndex > 1) {
								mAdapter.loadMoreFail();
							} else {
								// A failed first page still calls loadMoreComplete, so load-more
								// stays usable after a later refresh.
								mAdapter.loadMoreComplete();
							}
							ToastUtils.showToast(getApplicationContext(), msg);
							isFirstLoad = false;
						}
					});
				}
			});
		} else {
			ToastUtils.showNetBreakToast(getApplicationContext());
			// Same rollback as onError; the progress bar was never shown on this path, so it is
			// not hidden.
			if (PageIndex > 1 && mIndex == PageIndex) {
				mIndex--;
			}
			mRefreshLayout.finishRefresh(false);
			if (PageIndex > 1) {
				mAdapter.loadMoreFail();
			}
		}
	}
}
