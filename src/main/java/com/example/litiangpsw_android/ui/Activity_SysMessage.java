/*
 * Lists system messages for the logged-in user, either without a date filter or for a day chosen
 * in a date picker. onCreate wires the views, creates a main-thread handler and the picker, then
 * loads the unfiltered list. Picking a date stores it in dqDate, updates the date label and
 * reloads. getData turns dqDate into a query string and asks User_mode for messages; its callbacks
 * post back to the handler, which fills the list through paddingData or shows a toast.
 */
package com.example.litiangpsw_android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.litiangpsw_android.adapter.Adapter_Message;
import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.bean.MessageBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.User_mode;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class Activity_SysMessage extends BaseActivity {
	
	private ListView listView;//所有的消息
	
	private TextView txt_QiTaShiJian;//除今天外其他数据
	
	/**
	 * Opens on the current day; its listener is the only place dqDate is set.
	 */
	private DatePickerDialog selectDate;
	
	private Adapter_Message adapter_message;
	
	/**
	 * Null until a date is picked, which makes getData send an empty date string.
	 */
	private Calendar dqDate;
	
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_message);
		initView();
		initEvent();
		// Must be assigned before the first getData call, because every result callback posts
		// through this handler.
		handler = new Handler(this.getMainLooper());
		Calendar now = Calendar.getInstance();
		selectDate = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
					int dayOfMonth) {
				// Created lazily on the first pick and then reused, so later picks overwrite the
				// same Calendar.
				if(dqDate==null){
					dqDate = Calendar.getInstance();
				}
				dqDate.set(Calendar.YEAR, year);
				dqDate.set(Calendar.MONTH, monthOfYear);
				dqDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				upDateTimeTxt(dqDate);
				getData();
			}
		},now.get(Calendar.YEAR),now.get(Calendar.MONTH),now.get(Calendar.DAY_OF_MONTH));
		getData();
		
	}
	
	private void upDateTimeTxt(Calendar calendar){
		int nian = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added for display.
		int yue = calendar.get(Calendar.MONTH)+1;
		int ri = calendar.get(Calendar.DAY_OF_MONTH);
		String message = nian+" "+getString(R.string.year)+" "+
							yue+" "+getString(R.string.month)+
							ri+" "+getString(R.string.day);
		txt_QiTaShiJian.setText(message+" ");
	}
	
	private void initEvent(){
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if(adapter_message==null){
					return;
				}
				int lastVisibleItem = view.getLastVisiblePosition();
				
			}
		});
	}
	
	private void initView(){
		listView = findViewById(R.id.activity_sys1_message_list);
		
		txt_QiTaShiJian = findViewById(R.id.activity_sys1_message_qtsj);
	}
	public void finshActivity(View view){
		finish();
	}
	
	/**
	 * The first call creates the adapter and attaches it; later calls swap the adapter's list and
	 * refresh. A null or empty list shows the no-data layout, any other list hides it.
	 */
	public void paddingData(ArrayList<MessageBean> beans){
		if(adapter_message==null){
			adapter_message = new Adapter_Message(this, beans);
			listView.setAdapter(adapter_message);
		}else{
			adapter_message.setDataList(beans);
			adapter_message.notifyDataSetChanged();
		}
		if(beans==null||beans.size()<1){
			showNoDate();
			return;
		}
		hintNoDate();
	}
	
	public void showNoDate(){
		findViewById(R.id.activity_sys_message_jzgdlayout).setVisibility(View.VISIBLE);
	}
	
	public void hintNoDate(){
		findViewById(R.id.activity_sys_message_jzgdlayout).setVisibility(View.GONE);
	}
	
	public void getData(){
		String date = "";
		if(dqDate!=null){
			int nian1 = dqDate.get(Calendar.YEAR);
			int yue1 = dqDate.get(Calendar.MONTH)+1;
			int ri1 = dqDate.get(Calendar.DAY_OF_MONTH);
			// Month and day are padded to two digits, so a month index of 2 and day 5 become "03"
			// and "05".
			date = nian1+"-"+(yue1<10?"0"+yue1:""+yue1)+"-"+(ri1<10?"0"+ri1:""+ri1);
		}
		User_mode.getMessage(this,
				Globle.getUser(getApplicationContext()).getUserName(), date,
				new User_mode.onGetMessageListener() {
					@Override
					public void onGetMessage(final boolean isOk,final ArrayList<MessageBean> messlist,final String msg) {
						handler.post(new Runnable() {
							public void run() {
								
								// On success with a null list the message is shown and the list is
								// cleared to the no-data state; on failure only the toast appears
								// and the current list stays.
								if(isOk){
									if(messlist==null){
										LiTianUtil.showToast(getApplication(), msg, 0);
										paddingData(messlist);		
										return;
									}else{
										paddingData(messlist);
									}
								}else{
									LiTianUtil.showToast(getApplication(), msg, 0);
								}
							}
						});
						
					}
					
					@Override
					public void netWorkErr() {
						// Network failure and timeout only show a toast; the list keeps what it
						// had.
						handler.post(new Runnable() {
							public void run() {
								LiTianUtil.showToast(getApplication(),
										getString(R.string.networderror), 0);
							}
						});					
					}
					
					@Override
					public void netConnectTimeOut() {
						handler.post(new Runnable() {
							public void run() {
								LiTianUtil.showToast(getApplication(),
										getString(R.string.conntionout), 0);
							}
						});
					}
				});
	}
	
	public void onQitaTime(View view){
		selectDate.show(getFragmentManager(), "date_picker");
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
