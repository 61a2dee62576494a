/*
 * Loads the URL passed under the "url" extra into a WebView with JavaScript on, and exposes a
 * Contact object to page scripts as "contact". Its two methods, start and biangeng, show a
 * blocking popup and call Globle_Fcw.fcwhysj with "1" or "2". On success they toast, set RESULT_OK
 * and finish; on error or when offline they dismiss the popup and toast.
 */
package org.linphone.activity.fcw;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.ui.park.MyPopupWindow;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class ServiceTermsActivity extends BaseActivity {

	/**
	 * Intent extra key under which the caller passes the page URL.
	 */
	public static final String HTML_URL_KEY = "url";
	private WebView mWebView;
	private String mUrl;

	private MyPopupWindow myPopupWindow;

	@Override
	public int getLayoutId() {
		return R.layout.activity_service_terms;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getToolBar().setTitle("服务条款");
		// mUrl is read here, before initEvent loads it.
		mUrl = getIntent().getStringExtra(HTML_URL_KEY);
		initView();
		initEvent();
	}

	@Override
	public void initView() {
		myPopupWindow = new MyPopupWindow(ServiceTermsActivity.this);
		mWebView = findViewById(R.id.tishengvip_activity);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new Contact(), "contact");
	}

	@Override
	public void initEvent() {
		mWebView.loadUrl(mUrl);
	}

	/**
	 * Methods marked JavascriptInterface run on a WebView background thread rather than the UI
	 * thread, so every popup and toast call here is posted through runOnUiThread.
	 */
	public final class Contact {
		@JavascriptInterface
		public void start() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					myPopupWindow.setText("正在操作请稍后...");
					myPopupWindow.setTouchable(false);
					myPopupWindow.showCenter();
				}
			});
			// The network check runs on the calling thread right after the popup is posted, and
			// the offline dismiss is queued after the show.
			if (NetUtils.isConnected(getApplicationContext())) {
				Globle_Fcw.fcwhysj(getApplicationContext(), "1", new NormalDataCallbackListener<Object>() {

					@Override
					public void onSuccess(String result, Object data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								myPopupWindow.dismiss();
								ToastUtils.showToast(getApplicationContext(), "升级成功");
								// RESULT_OK is set before finish so the starting activity receives
								// it.
								setResult(RESULT_OK);
								finish();
							}
						});
					}

					@Override
					public void onError(final String msg) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								myPopupWindow.dismiss();
								ToastUtils.showToast(getApplicationContext(), msg);
							}
						});
					}
				});
			} else {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						myPopupWindow.dismiss();
						ToastUtils.showNetBreakToast(getApplicationContext());
					}
				});
			}
		}

		@JavascriptInterface
		public void biangeng() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					myPopupWindow.setText("正在操作请稍后...");
					myPopupWindow.setTouchable(false);
					myPopupWindow.showCenter();
				}
			});

			if (NetUtils.isConnected(getApplicationContext())) {
				// Same flow as start, but it sends "2" and shows a different success message.
				Globle_Fcw.fcwhysj(getApplicationContext(), "2", new NormalDataCallbackListener<Object>() {
					@Override
					public void onSuccess(String result, Object data) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								myPopupWindow.dismiss();
								ToastUtils.showToast(getApplicationContext(), "变更成功");
								setResult(RESULT_OK);
								finish();
							}
						});
					}

					@Override
					public void onError(final String msg) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								myPopupWindow.dismiss();
								ToastUtils.showToast(getApplicationContext(), msg);
							}
						});
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						myPopupWindow.dismiss();
						ToastUtils.showNetBreakToast(getApplicationContext());
					}
				});
			}
		}

	}
}
