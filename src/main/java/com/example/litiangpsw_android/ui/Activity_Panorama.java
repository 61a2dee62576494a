/*
 * Shows a street-level panorama for a latitude and longitude passed in the launching Intent.
 * onCreate makes sure the application's shared BMapManager exists, sets up the panorama view,
 * shows a progress dialog and registers a listener. The listener swaps that dialog for a warning
 * on load failure or dismisses it on success. The sweetAlertDialog field is shared between these
 * callbacks and always points at whichever dialog was created last. The lifecycle methods pass
 * pause, resume and destroy on to the panorama view.
 */
package com.example.litiangpsw_android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;

import org.linphone.base.BaseApplication;
import org.linphone.utils.ToastUtils;

public class Activity_Panorama extends BaseActivity {
	//初始化全景
	private PanoramaView panoramaView;
	
	/**
	 * Bound to the main looper, so the error callback can build and show its warning dialog on the
	 * UI thread.
	 */
	private Handler handler;
	/**
	 * Holds the progress dialog first, then the warning dialog once a load error has been posted.
	 */
	SweetAlertDialog sweetAlertDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(Looper.getMainLooper());
		
		try {
			BaseApplication app = (BaseApplication)getApplication();
			// The manager lives on the application object, so it is created and initialised once
			// and reused by later visits to this screen; it has to exist before the layout
			// containing the panorama view is inflated.
			if(app.mBMapManager==null){
				app.mBMapManager = new BMapManager(app);
				/***
		         * 如果BMapManager没有初始化则初始化BMapManager
		         */
		        app.mBMapManager.init(new BaseApplication.MyGeneralListener());
			}
			setContentView(R.layout.activity_panorama);
			//获取全景试图控件
			panoramaView = this.findViewById(R.id.activity_panorama_panoramaview);
			//设置立体显示箭头
			panoramaView.setShowTopoLink(true);
			//设置图片显示清晰度
			panoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
			
			//获取页面传递数据
			Intent intent = this.getIntent();
			//获取纬度
			double la = intent.getDoubleExtra("la", -1);
			//获取经度
			double lo = intent.getDoubleExtra("lo", -1);
			
			// -1 is the default returned when an extra is absent, so a missing latitude or
			// longitude ends the screen before any panorama is requested.
			if(la==-1||lo==-1){
				finish();
				ToastUtils.showToast(getApplicationContext(), "数据异常");
				return;
			}
			
			//设置全景显示内容
			panoramaView.setPanorama(lo, la);
			
			sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            sweetAlertDialog.getProgressHelper().setBarColor(LiTianUtil.getContentColor(this, R.color.zhu));
            sweetAlertDialog.setTitleText(getString(R.string.jiazaizhongqingshaohou));
            sweetAlertDialog.setCancelable(true);
            sweetAlertDialog.show();
			
			//设置全景回调接口
			panoramaView.setPanoramaViewListener(new PanoramaViewListener() {
				//加载成功
				@Override
				public void onLoadPanoramaEnd(String arg0) {
					// Dismisses the dialog the field holds at that moment.
					if(sweetAlertDialog!=null){
    					sweetAlertDialog.dismiss();
    				}
				}
				
				@Override
				public void onLoadPanoramaBegin() {
					
				}
				//加载失败
				@Override
				public void onLoadPanoramaError(final String error) {
					// The field is captured before posting because the posted runnable replaces it
					// with the warning dialog; dismissing the captured reference closes the
					// progress dialog and leaves the new warning visible.
					final SweetAlertDialog progressDialog = sweetAlertDialog;
					handler.post(new Runnable() {
						@Override
						public void run() {
							sweetAlertDialog = new SweetAlertDialog(Activity_Panorama.this, SweetAlertDialog.WARNING_TYPE);
							sweetAlertDialog.setTitleText(Activity_Panorama.this.getString(R.string.gaididuanmeiyouquanjingxinxi)+"  "+error);
							// Not cancelable, so the only way out is the confirm button, which
							// also closes the activity.
							sweetAlertDialog.setCancelable(false);
							sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				                @Override
				                public void onClick(SweetAlertDialog sDialog) {
				                	if(sDialog!=null){
				                		sDialog.dismissWithAnimation();
				                	}
				                	finish();
				                }
				            });
			    			sweetAlertDialog.show();
						}
					});
					if(progressDialog!=null){
    					progressDialog.dismiss();
    				}
				}
				
				@Override
				public void onMoveStart() {
					
				}
				
				@Override
				public void onMoveEnd() {
					
				}
				
				@Override
				public void onMessage(String arg0, int arg1) {
					
				}
				
				@Override
				public void onDescriptionLoadEnd(String arg0) {
					// Like onLoadPanoramaEnd, this closes whatever dialog the field currently
					// refers to.
					if(sweetAlertDialog!=null){
    					sweetAlertDialog.dismiss();
    				}
					
				}
				
				@Override
				public void onCustomMarkerClick(String arg0) {
					
				}
			});
		} catch (Exception e) {
			// Any exception during setup leaves the activity open and only reports the exception
			// text in a toast.
			LiTianUtil.showToast(getApplication(), getString(R.string.gaididuanmeiyouquanjingxinxi)+e.toString(), 0);
		}
		
		
		
	}
	
	public void finshActivity(View view){
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(panoramaView!=null){
			//暂停
			panoramaView.onPause();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(panoramaView!=null){
			//开始
			panoramaView.onResume();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The panorama view is released before the base class tears the activity down; it stays
		// null if setup failed early, hence the check.
		if(panoramaView!=null){
			//销毁
			panoramaView.destroy();
			
		}
		super.onDestroy();
	}
	
}
