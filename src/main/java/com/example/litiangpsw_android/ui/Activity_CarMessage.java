/*
 * Shows the messages recorded for one vehicle in a list, optionally filtered to a single chosen
 * day. onCreate binds the views, reads the vehicle from the launching intent and builds a date
 * picker, then loads once with no date. Picking a date stores it in dqDate, updates the date label
 * and reloads. Results arrive through a User_mode listener and are posted to the main looper
 * through handler. paddingData then fills or refreshes the adapter and toggles the empty-state
 * layout.
 */
package com.example.litiangpsw_android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.litiangpsw_android.adapter.Adapter_Message;
import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.bean.BaseCarBean;
import com.example.litiangpsw_android.bean.MessageBean;
import com.example.litiangpsw_android.mode.User_mode;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 车辆信息 将相关的gps车信息显示到这个页面
 */
public class Activity_CarMessage extends BaseActivity {
	/**
	 * Intent extra key: the launching code must put a BaseCarBean parcelable under this name,
	 * because getData reads its car ID without a null check.
	 */
	public static final String CARDATEKEY = Activity_CarMessage.class
			.getName()
			+ "carBean";
	private ListView listView;
	private Adapter_Message adapter_message;
	private LinearLayout lin_jzgd;
	private BaseCarBean carBean;
	private Handler handler;
	private TextView txt_QiTaShiJian;
	/**
	 * Stays null until the user picks a day; while null, getData sends an empty date string.
	 */
	private Calendar dqDate;
	private DatePickerDialog selectDate;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_car_message1);
		initView();
		initData();
		initEvent();
		// Must exist before getData runs, because every listener callback posts its UI work
		// through this handler.
		handler = new Handler(getMainLooper());
		Calendar calendar = Calendar.getInstance();
		// The picker starts on today's date, and its month argument uses Calendar's zero-based
		// month.
		selectDate = DatePickerDialog.newInstance(
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePickerDialog dialog, int year,
										  int monthOfYear, int dayOfMonth) {
						if (dqDate == null) {
							dqDate = Calendar.getInstance();
						}
						dqDate.set(Calendar.YEAR, year);
						dqDate.set(Calendar.MONTH, monthOfYear);
						dqDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						upDateTimeTxt(dqDate);
						getData();
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		// First load runs with dqDate still null, so the request carries an empty date.
		getData();

	}

	private void initData() {
		this.carBean = getIntent().getParcelableExtra(CARDATEKEY);

	}

	private void upDateTimeTxt(Calendar timeCa) {
		String s = "";
		int year = timeCa.get(Calendar.YEAR);
		int month = timeCa.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, so a stored value of 2 is shown as 3.
		month = month + 1;
		int day = timeCa.get(Calendar.DAY_OF_MONTH);
		s = year + " " + getString(R.string.year) + " " + month + " "
				+ getString(R.string.month) + day + " " + getString(R.string.day);
		s += " ";
		txt_QiTaShiJian.setText(s);
	}

	/**
	 * 没有信息的时候 将相关的提示信息显示出来
	 */
	public void showNoDate() {
		View lingLayout = findViewById(R.id.activity_car_message_jzgdlayout);
		lingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 有信息的时候将提示隐藏掉
	 */
	public void hintNoDate() {
		View lingLayout = findViewById(R.id.activity_car_message_jzgdlayout);
		lingLayout.setVisibility(View.GONE);
	}

	private void initEvent() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

				if (adapter_message == null) {
					return;
				}

				view.getLastVisiblePosition();

			}
		});
	}

	private void initView() {
		this.listView = findViewById(R.id.activity_car_message_list);
		this.lin_jzgd = findViewById(R.id.activity_car_message_jzgdlayout);
		this.txt_QiTaShiJian = findViewById(R.id.activity_car_message_qtsj);
	}

	public void finshActivity(View view) {
		finish();


	}

	public void paddingData(ArrayList<MessageBean> data) {
		// The first result creates the adapter; later results reuse it through setDataList and
		// notifyDataSetChanged.
		if (adapter_message == null) {
			adapter_message = new Adapter_Message(this, data);
			listView.setAdapter(adapter_message);
		} else {
			adapter_message.setDataList(data);
			adapter_message.notifyDataSetChanged();
		}
		// A null or empty list shows the empty-state layout; any other result hides it.
		if (data == null || data.size() < 1) {
			showNoDate();
		} else {
			hintNoDate();
		}
	}

	/**
	 * Builds a zero-padded year-month-day string, so month 3 and day 7 become "03" and "07".
	 */
	public void getData() {
		String date = "";
		if (dqDate != null) {
			int year = dqDate.get(Calendar.YEAR);
			int month = dqDate.get(Calendar.MONTH);
			month = month + 1;
			int day = dqDate.get(Calendar.DAY_OF_MONTH);
			date = "" + year;
			String monthS = month + "";
			String daayS = day + "";
			if (month < 10) {
				monthS = "0" + monthS;
			}
			if (day < 10) {
				daayS = "0" + daayS;
			}
			date = date + "-" + monthS + "-" + daayS;
		}
		User_mode.getCarMessage(this, carBean.getCarID(), date,
				new User_mode.onGetMessageListener() {

					@Override
					public void onGetMessage(final boolean isOK,
											 final ArrayList<MessageBean> messlist, final String d) {
						// Posting to the main looper keeps the list and toast updates on the UI
						// thread, whatever thread runs the callback.
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (isOK) {
									// A successful reply with a null list shows the returned text
									// and still clears the list, which brings up the empty hint.
									if (messlist == null) {
										LiTianUtil.showToast(getApplication(),
												d, Toast.LENGTH_SHORT);
										paddingData(messlist);
									} else {
										paddingData(messlist);

									}

								} else {
									// On failure only the message is shown; the list keeps its
									// previous contents.
									LiTianUtil.showToast(getApplication(), d,
											Toast.LENGTH_SHORT);
								}
							}

						});

					}

					@Override
					public void netWorkErr() {
						handler.post(new Runnable() {
							@Override
							public void run() {
								LiTianUtil.showToast(getApplication(),
										getString(R.string.networderror), Toast.LENGTH_SHORT);
							}

						});
					}

					@Override
					public void netConnectTimeOut() {
						handler.post(new Runnable() {
							@Override
							public void run() {
								LiTianUtil.showToast(getApplication(),
										getString(R.string.conntionout), Toast.LENGTH_SHORT);
							}
						});
					}
				});

	}

	/**
	 * 其它时间按钮
	 */
	public void onQitaTime(View view) {
		// Reopens the same picker each time, so the next date set triggers another getData.
		selectDate.show(getFragmentManager(), "");
	}

	@Override
	protected void onResume() {
		super.onResume();


	}

	@Override
	protected void onPause() {
		super.onPause();

	}
}
