/*
 * Shows the income records that Globle_Tc returns for the qyid and tccid from the launching
 * intent, filtered by a named time range. handleSelect turns a range label into two "yyyy-MM-dd
 * HH:mm:ss" bounds in mDate1 and mDate2, updates the toolbar title and date button, then requests
 * the list. Pull-to-refresh reuses the stored bounds. The total button opens TcTotalActivity, and
 * the "date" label it returns goes back through handleSelect. Each response replaces mList on the
 * main thread, and an empty result shows a dialog that closes the screen.
 */
package org.linphone.activity.tc;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.NetworkUtils;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.linphone.adapter.tc.TcSrrzAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.tc.TcSrrzBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Tc;
import org.linphone.utils.LtBaseUtils;

/**
 * 进出记录-->收入记录页
 */
public class TcIncomeActivity extends BaseActivity {

	/**
	 * Request code for TcTotalActivity, checked in onActivityResult before a returned range label
	 * is accepted.
	 */
	private static final int REQUEST_TOTAL = 2457 ;

	private Button mBtnDate;
	private Button mBtnTotal;
	private RefreshLayout mRefreshLayout;
	private RecyclerView mRv;
	private TcSrrzAdapter mAdapter;
	/**
	 * Backing list held by mAdapter. It is cleared and refilled in place so the adapter keeps
	 * seeing the same list object.
	 */
	private List<TcSrrzBean> mList = new ArrayList<>();
	private String mQyid;
	private String mTccid;
	private String mLx;
	/**
	 * Lower and upper time bounds. Empty strings mean no bound, as used for "全部" and for any label
	 * that handleSelect does not know.
	 */
	private String mDate1 = "";
	private String mDate2 = "";
	private SweetAlertDialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placeholder title. Every known range label in handleSelect sets its own title over it.
		getToolBar().setTitle("收入列表");

		mQyid = getIntent().getStringExtra("qyid") ;
		mTccid = getIntent().getStringExtra("tccid") ;
		// Initial range label, which initEvent passes to handleSelect.
		mLx = getIntent().getStringExtra("lx") ;

		// initView must run first, because handleSelect writes to mBtnDate and the request uses
		// mRefreshLayout and mAdapter.
		initView() ;
		initEvent() ;
	}

	@Override
	public void initView() {
		mBtnDate = findViewById(R.id.activity_tc_income_btn_date) ;
		mBtnDate.setOnClickListener(v -> {
		});
		mBtnTotal = findViewById(R.id.activity_tc_income_btn_total) ;
		mBtnTotal.setOnClickListener(v -> {
			Intent intent1 = new Intent(TcIncomeActivity.this, TcTotalActivity.class) ;
			intent1.putExtra("qyid" , mQyid) ;
			intent1.putExtra("tccid" , mTccid) ;
			// Sends the label currently on the date button, not the intent's lx, so the total
			// screen starts from the range shown here.
			intent1.putExtra("lx" , mBtnDate.getText()) ;
			startActivityForResult(intent1 , REQUEST_TOTAL) ;
		});

		mRefreshLayout = findViewById(R.id.activity_tc_income_refresh_layout);
		mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));//经典刷新头
		mRefreshLayout.setHeaderHeight(80) ;
		// Refresh reuses mDate1 and mDate2, so it reloads the last chosen range.
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				//刷新区域应该调用
				srrz_lst_20220725(mQyid, mTccid, mDate1 , mDate2) ;
			}
		});

		mRv = findViewById(R.id.activity_tc_income_rv) ;
		DividerItemDecoration decoration = new DividerItemDecoration(this , DividerItemDecoration.VERTICAL) ;
		decoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration));
		mRv.addItemDecoration(decoration);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this) ;
		mRv.setLayoutManager(layoutManager);

		mAdapter = new TcSrrzAdapter(mList) ;
		mRv.setAdapter(mAdapter);

		// Only the detail button inside a row opens TcSrrzDetailActivity, passing that row's jcid.
		mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
			if(view.getId() == R.id.tc_srrz_item_btn_detail){
				Intent intent = new Intent(this , TcSrrzDetailActivity.class) ;
				intent.putExtra("jcid" , mList.get(position).getJcid()) ;
				startActivity(intent);
			}
		});

	}

	@Override
	public void initEvent() {
		// handleSelect already requests the list in every branch, including the default branch.
		handleSelect(mLx);
		srrz_lst_20220725(mQyid, mTccid, mDate1, mDate2) ;
	}


	/**
	 * 收入列表
	 * @param qyid  String mQyid
	 * @param tccid  String mTccid
	 * @param jzsj1  String mDate1
	 * @param jzsj2  String mDate2
	 */
	private void srrz_lst_20220725(String qyid, String tccid, String jzsj1, String jzsj2) {
		// When offline, the refresh spinner stops at once and a prompt is shown. The current rows
		// stay.
		if (NetworkUtils.isConnected()) {
			Globle_Tc.srrz_lst_20220725(getApplicationContext(), qyid, tccid, jzsj1, jzsj2,
					new NormalDataCallbackListener<List<TcSrrzBean>>() {
						@Override
						public void onSuccess(String ret, List<TcSrrzBean> data) {
							// The list and views are changed only inside runOnUiThread, so the
							// callback can arrive on any thread.
							runOnUiThread(() -> {
								// Each response replaces every row. This screen has no paging.
								mList.clear() ;
								mList.addAll(data) ;
								mRefreshLayout.finishRefresh();//刷新完成
								mAdapter.notifyDataSetChanged() ;
								// The check uses >=, so exactly 500 rows also shows the notice
								// that only the latest 500 records are shown.
								if(mList.size() >= 500){
									LtBaseUtils.showPrompt("默认仅显示最近500条数据");
								}
								// An empty result opens showDialog, and its confirm button
								// finishes the activity. Picking a range with no income therefore
								// closes this screen.
								if(mList.size() == 0){
									showDialog() ;
								}
							});
						}

						@Override
						public void onError(String msg) {
							// On error the list keeps its previous rows. Only the spinner is
							// stopped.
							runOnUiThread(() -> {
								mRefreshLayout.finishRefresh();//刷新完成
								LtBaseUtils.showErrorPrompt(msg);
							});
						}
					});
		} else {
			mRefreshLayout.finishRefresh();//刷新完成
			LtBaseUtils.showNetBreakPrompt();
		}

	}

	/**
	 * Builds a picker over the seven range labels and preselects the one matching the button text.
	 * If none matches, selectId stays 0, which is "全部".
	 */
	private void showDatePick(){
		List<String> date = new ArrayList<>() ;
		date.add("全部") ;
		date.add("本日") ;
		date.add("本周") ;
		date.add("本月") ;
		date.add("上月") ;
		date.add("今年") ;
		date.add("去年") ;

		int selectId = 0 ;
		for (int i = 0; i < date.size(); i++) {
			if(date.get(i).equals(mBtnDate.getText().toString())){
				selectId = i ;
			}
		}
		OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
			//返回的分别是三个级别的选中位置
			String tx = date.get(options1) ;
			handleSelect(tx);
		}).setSelectOptions(selectId).setTitleText("").build();

		pvOptions.setPicker(date);
		pvOptions.show();
	}

	/**
	 * Every branch formats its bounds with "yyyy-MM-dd HH:mm:ss" in Locale.CHINA and then requests
	 * the list. Milliseconds are not reset, but the format drops them.
	 */
	private void handleSelect(String time){
		// The button text is set first, because showDatePick and the total button later read the
		// current label from it.
		mBtnDate.setText(time) ;
		switch (time){
			case "本日":
				getToolBar().setTitle("本日收入");
				// For today D, the bounds are "D 00:00:00" and "D 23:59:59".
				Calendar calendar8 = Calendar.getInstance(Locale.CHINA);
				calendar8.set(Calendar.HOUR_OF_DAY, 00);
				calendar8.set(Calendar.MINUTE, 00);
				calendar8.set(Calendar.SECOND, 00);
				// 获取简单的日期格式
				SimpleDateFormat format8 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				String s8 = format8.format(calendar8.getTime());
				mDate1 = s8 ;

				Calendar calendar5 = Calendar.getInstance(Locale.CHINA);
				calendar5.set(Calendar.HOUR_OF_DAY, 23); // 时
				calendar5.set(Calendar.MINUTE, 59); // 分
				calendar5.set(Calendar.SECOND, 59); // 秒
				// 获取简单的日期格式
				SimpleDateFormat format5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				String s5 = format5.format(calendar5.getTime());
				mDate2 = s5 ;
				srrz_lst_20220725(mQyid, mTccid, mDate1, mDate2) ;
				break;
			case "本周":
				getToolBar().setTitle("本周收入");
				Calendar calendar3 = Calendar.getInstance(Locale.CHINA);
				// Monday is made the first day of the week before moving to MONDAY, so on a Sunday
				// the start goes back six days to that week's Monday rather than forward.
				calendar3.setFirstDayOfWeek(Calendar.MONDAY);
				calendar3.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				calendar3.set(Calendar.HOUR_OF_DAY, 00);
				calendar3.set(Calendar.MINUTE, 00);
				calendar3.set(Calendar.SECOND, 00);
				// 获取简单的日期格式
				SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				String s3 = format3.format(calendar3.getTime());
				mDate1 = s3 ;

				// The upper bound is today at 23:59:59, so the range runs from Monday through
				// today.
				Calendar calendar4 = Calendar.getInstance(Locale.CHINA);
				calendar4.set(Calendar.HOUR_OF_DAY, 23); // 时
				calendar4.set(Calendar.MINUTE, 59); // 分
				calendar4.set(Calendar.SECOND, 59); // 秒
				// 获取简单的日期格式
				SimpleDateFormat format4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				String s4 = format4.format(calendar4.getTime());
				mDate2 = s4 ;
				srrz_lst_20220725(mQyid, mTccid, mDate1, mDate2) ;
				break;
			case "本月":
				getToolBar().setTitle("本月收入");
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				// The start is day 1 of the current month at 00:00:00. As in the week case, the
				// upper bound is today at 23:59:59.
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				calendar.set(Calendar.HOUR_OF_DAY, 00);
				calendar.set(Calendar.MINUTE, 00);
				calendar.set(Calendar.SECOND, 00);
				// 获取简单的日期格式
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				String s = format.format(calendar.getTime());
				mDate1 = s ;

				Calendar calendar1 = Calendar.getInstance(Locale.CHINA);
				calendar1.set(Calendar.HOUR_OF_DAY, 23); // 时
				calendar1.set(Calendar.MINUTE, 59); // 分
				calendar1.set(Calendar.SECOND, 59); // 秒
				// 获取简单的日期格式
				SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				String s1 = format1.format(calendar1.getTime());
				mDate2 = s1 ;
				srrz_lst_20220725(mQyid, mTccid, mDate1, mDate2) ;
				break;
			case "上月":
				getToolBar().setTitle("上月收入");
				Calendar calendar6 = Calendar.getInstance(Locale.CHINA);
				calendar6.add(Calendar.MONTH, -1);//取得上一个月。
				calendar6.set(Calendar.DATE, calendar6.getMaximum(Calendar.DATE));
				calendar6.set(Calendar.DAY_OF_MONTH, 1);
				calendar6.set(Calendar.HOUR_OF_DAY, 00);
				calendar6.set(Calendar.MINUTE, 00);
				calendar6.set(Calendar.SECOND, 00);
				// 获取简单的日期格式
				SimpleDateFormat format6 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				String s6 = format6.format(calendar6.getTime());
				mDate1 = s6 ;

				// The day is set to 1 before stepping back a month, so the month step cannot clamp
				// or roll over. getActualMaximum then gives that month's real last day, for
				// example 29 for a leap-year February.
				Calendar calendar7 = Calendar.getInstance(Locale.CHINA);
				calendar7.set(Calendar.DAY_OF_MONTH, 1);
				calendar7.add(Calendar.MONTH, -1);
				calendar7.set(Calendar.DAY_OF_MONTH, calendar7.getActualMaximum(Calendar.DAY_OF_MONTH));//上一个月的最后一天
				calendar7.set(Calendar.HOUR_OF_DAY, 23); // 时
				calendar7.set(Calendar.MINUTE, 59); // 分
				calendar7.set(Calendar.SECOND, 59); // 秒
				// 获取简单的日期格式
				SimpleDateFormat format7 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				String s7 = format7.format(calendar7.getTime());
				mDate2 = s7 ;
				srrz_lst_20220725(mQyid, mTccid, mDate1, mDate2) ;
				break;
			case "今年":
				getToolBar().setTitle("今年收入");
				Calendar calendar2 = Calendar.getInstance(Locale.CHINA);
				// Month 0 is January, so the start is January 1 of the current year at 00:00:00.
				calendar2.set(Calendar.MONTH, 0);
				calendar2.set(Calendar.DATE, 1);
				calendar2.set(Calendar.HOUR_OF_DAY, 00);
				calendar2.set(Calendar.MINUTE, 00);
				calendar2.set(Calendar.SECOND, 00);
				SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				String s2 = format2.format(calendar2.getTime());
				mDate1 = s2 ;

				Calendar calendar22 = Calendar.getInstance(Locale.CHINA);
				// Month 11 is December, which always has 31 days, so setting DATE to 31 never
				// rolls into the next year.
				calendar22.set(Calendar.MONTH, 11);//当前年的最后一个月，一共12个月
				calendar22.set(Calendar.DATE, 31);
				calendar22.set(Calendar.HOUR_OF_DAY, 23); // 时
				calendar22.set(Calendar.MINUTE, 59); // 分
				calendar22.set(Calendar.SECOND, 59); // 秒
				// 获取简单的日期格式
				SimpleDateFormat format22 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				String s22 = format22.format(calendar22.getTime());
				mDate2 = s22 ;

				srrz_lst_20220725(mQyid, mTccid, mDate1, mDate2) ;
				break;
			case "去年":
				getToolBar().setTitle("去年收入");
				// Same January 1 to December 31 bounds as "今年", but shifted back one year with
				// add(YEAR, -1) before the month and day are set.
				Calendar calendar9 = Calendar.getInstance(Locale.CHINA);
				calendar9.add(Calendar.YEAR, -1);//去年
				calendar9.set(Calendar.MONTH, 0);
				calendar9.set(Calendar.DATE, 1);
				calendar9.set(Calendar.HOUR_OF_DAY, 00);
				calendar9.set(Calendar.MINUTE, 00);
				calendar9.set(Calendar.SECOND, 00);
				SimpleDateFormat format9 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				String s9 = format9.format(calendar9.getTime());
				mDate1 = s9 ;

				Calendar calendar99 = Calendar.getInstance(Locale.CHINA);
				calendar99.add(Calendar.YEAR, -1);//去年
				calendar99.set(Calendar.MONTH, 11);//当前年的最后一个月，一共12个月
				calendar99.set(Calendar.DATE, 31);
				calendar99.set(Calendar.HOUR_OF_DAY, 23); // 时
				calendar99.set(Calendar.MINUTE, 59); // 分
				calendar99.set(Calendar.SECOND, 59); // 秒
				// 获取简单的日期格式
				SimpleDateFormat format99 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				String s99 = format99.format(calendar99.getTime());
				mDate2 = s99 ;

				srrz_lst_20220725(mQyid, mTccid, mDate1, mDate2) ;
				break;
			// "全部" and any unknown label clear both bounds and request with empty strings.
			default:
				mDate1 = "" ;
				mDate2 = "" ;
				srrz_lst_20220725(mQyid, mTccid, "", "") ;
				break;
		}
	}

	/**
	 * The dialog only offers confirm, which dismisses it and then finishes the activity.
	 */
	private void showDialog(){
		mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
		mDialog.setTitleText(LiTianUtil.getContentString(this, R.string.tishi));
		mDialog.setConfirmText("知道了");
		mDialog.setContentText("暂无收入记录");
		mDialog.setConfirmClickListener(sweetAlertDialog -> {
			sweetAlertDialog.dismiss();
			finish() ;
		});
		mDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is used only for REQUEST_TOTAL with RESULT_OK and non-null data. The "date"
		// extra is a range label, and handleSelect both applies it and reloads the list.
		if(resultCode == RESULT_OK && requestCode == REQUEST_TOTAL && data!=null){
			String date = data.getStringExtra("date") ;
			handleSelect(date) ;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_tc_income ;
	}
}
