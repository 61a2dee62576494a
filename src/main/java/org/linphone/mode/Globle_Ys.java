/*
 * Static helpers for one remote service. One helper builds a spinner adapter from strings. Four
 * others (Menu, GetYsxxLst, AddYsxx and Sort) each call a SOAP operation on a fresh background
 * thread. Each call packs the local user's password, a timespan and its own fields into a map, and
 * Globle_Mode.getJson wraps that map with the username into the single "str" property. It sends
 * this through Globle.getRemoteInfo with ApiMode.YS and passes the reply with the device id to
 * AESUtils.decrypt. The decrypted JSON's retun_code decides between listener.onSuccess and
 * listener.onError, and the listener is invoked on that worker thread, not the UI thread.
 */
package org.linphone.mode;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.linphone.beans.ApiMode;
import org.linphone.beans.HomeMenuBean2;
import org.linphone.beans.SpinnerExt;
import org.linphone.beans.ys.YsSortBean;
import org.linphone.beans.ys.YsxxBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;
import org.xmlpull.v1.XmlPullParserException;

public class Globle_Ys {
	// 由字符串数组生成下拉框适配器
	public static ArrayAdapter<SpinnerExt> getSpinnerList(Context context, String[] array)
	{
		List<SpinnerExt> options = new ArrayList<SpinnerExt>();
		// Each string becomes both fields of a SpinnerExt and array order is kept; a null array
		// yields an empty adapter instead of failing.
		if(array !=null)
		{
			for (String key : array) {
				SpinnerExt se = new SpinnerExt(key,key);

				options.add(se);
			}
		}
		// The closed spinner uses ys_spinner_bg while the opened list uses lcmyspinner_dropdown.
		ArrayAdapter<SpinnerExt> ada = new ArrayAdapter<SpinnerExt>(context,R.layout.ys_spinner_bg,options);

		ada.setDropDownViewResource(R.layout.lcmyspinner_dropdown);
		return ada;
	}

	// region 获取首页菜单
	public static void Menu(final Context context,final NormalDataCallbackListener<List<HomeMenuBean2.MBean>> listener)
	{
		// The remote call blocks, so it runs on a new thread; nothing waits for the thread, so
		// callers learn the outcome only through the listener.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String,String> map = new HashMap<>();
				// Password and timespan go into every request in this class, while the username is
				// passed to getJson separately rather than put in the map.
				map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());

				// The operation name given here matches the name passed to getRemoteInfo below, as
				// in each method of this class.
				SoapObject soapObject = new SoapObject("http://service.example/","Menu");
				soapObject.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));

				try {
					String str =Globle.getRemoteInfo(soapObject, ApiMode.YS,"Menu");
					String json = AESUtils.decrypt(str, PhoneUtils.getDeviceId(context));

					// An empty decrypted result skips parsing and reports the generic data error.
					if (!TextUtils.isEmpty(json)) {
						//可用获取所需的数据
						JSONObject object = new JSONObject(json);
						String retun_code = object.getString("retun_code");
						String retun_msg = object.getString("retun_msg");

						// Only 500 counts as success. For example, "500" parses to 500 and takes
						// this branch, while "200" hands the server's retun_msg to onError.
						if (Integer.valueOf(retun_code) == 500) {
							// 1.获取data数据
							String data = object.getString("data");
							// 2.data转bean
							Gson gson = new Gson();
							// The anonymous TypeToken subclass keeps the List element type, so
							// Gson builds MBean objects rather than generic maps; data must be a
							// JSON array.
							List<HomeMenuBean2.MBean> list = gson.fromJson(data, new TypeToken<List<HomeMenuBean2.MBean>>() {
							}.getType());

							// onSuccess receives both the raw decrypted JSON and the parsed list.
							listener.onSuccess(json, list);
						} else {
							listener.onError(retun_msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException | IOException e) {

					// Transport and cast failures get one message and malformed XML or JSON gets
					// another; in each case the stack trace is printed and only onError is called.
					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (XmlPullParserException | JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}
			}
		}).start();
	}
	//endregion

	// region 搜索医生列表
	public static void GetYsxxLst(final Context context,final String name,final String ks,final String PageIndex,final NormalDataCallbackListener<List<YsxxBean>> listener)
	{
		// Same request flow as Menu, with name, ks and PageIndex added to the map as strings;
		// paging is driven entirely by the caller's PageIndex.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String,String> map = new HashMap<>();
				map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("name",name);
				map.put("ks",ks);
				map.put("PageIndex",PageIndex);

				SoapObject soapObject = new SoapObject("http://service.example/","GetYsxxLst");
				soapObject.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));

				try {
					String str =Globle.getRemoteInfo(soapObject, ApiMode.YS,"GetYsxxLst");
					String json = AESUtils.decrypt(str, PhoneUtils.getDeviceId(context));

					if (!TextUtils.isEmpty(json)) {
						//可用获取所需的数据
						JSONObject object = new JSONObject(json);
						String retun_code = object.getString("retun_code");
						String retun_msg = object.getString("retun_msg");

						if (Integer.valueOf(retun_code) == 500) {
							// 1.获取data数据
							String data = object.getString("data");
							// 2.data转bean
							Gson gson = new Gson();
							// data must be a JSON array for this list type, or Gson's exception
							// escapes the catch blocks above.
							List<YsxxBean> list = gson.fromJson(data, new TypeToken<List<YsxxBean>>() {
							}.getType());

							listener.onSuccess(json, list);
						} else {
							listener.onError(retun_msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException | IOException e) {

					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (XmlPullParserException | JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}
			}
		}).start();
	}
	//endregion

	// region 添加医生
	public static void AddYsxx(final Context context, final String name, final String dw, final String ks, final String zc, final String sc, final String qm, final String bq, final NormalDataCallbackListener<Object> listener)
	{
		// Sends seven caller fields along with the credentials; the reply carries nothing this
		// method parses.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String,String> map = new HashMap<>();
				map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("name",name);
				map.put("dw",dw);
				map.put("ks",ks);
				map.put("zc",zc);
				map.put("sc",sc);
				map.put("qm",qm);
				map.put("bq",bq);

				SoapObject soapObject = new SoapObject("http://service.example/","AddYsxx");
				soapObject.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));

				try {
					String str =Globle.getRemoteInfo(soapObject, ApiMode.YS,"AddYsxx");
					String json = AESUtils.decrypt(str, PhoneUtils.getDeviceId(context));

					if (!TextUtils.isEmpty(json)) {
						//可用获取所需的数据
						JSONObject object = new JSONObject(json);
						String retun_code = object.getString("retun_code");
						String retun_msg = object.getString("retun_msg");

						if (Integer.valueOf(retun_code) == 500) {
							// The parsed value is null, so a caller needing anything from the
							// reply must read the raw json argument.
							listener.onSuccess(json, null);
						} else {
							listener.onError(retun_msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException | IOException e) {

					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (XmlPullParserException | JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}
			}
		}).start();
	}
	//endregion

	// region 获取排序列表
	public static void Sort(final Context context,final NormalDataCallbackListener<YsSortBean> listener)
	{
		// Same flow as Menu, except data is parsed as one object rather than a list.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String,String> map = new HashMap<>();
				map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());

				SoapObject soapObject = new SoapObject("http://service.example/","Sort");
				soapObject.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));

				try {
					String str =Globle.getRemoteInfo(soapObject, ApiMode.YS,"Sort");
					String json = AESUtils.decrypt(str, PhoneUtils.getDeviceId(context));

					if (!TextUtils.isEmpty(json)) {
						//可用获取所需的数据
						JSONObject object = new JSONObject(json);
						String retun_code = object.getString("retun_code");
						String retun_msg = object.getString("retun_msg");

						if (Integer.valueOf(retun_code) == 500) {
							// 1.获取data数据
							String data = object.getString("data");
							// 2.data转bean
							Gson gson = new Gson();

							// YsSortBean is not generic, so the class literal suffices; data must
							// be a JSON object here.
							YsSortBean sortBean = gson.fromJson(data, YsSortBean.class);

							listener.onSuccess(json, sortBean);
						} else {
							listener.onError(retun_msg);
						}
					} else {
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException | IOException e) {

					listener.onError("获取数据失败，请重试");
					e.printStackTrace();
				} catch (XmlPullParserException | JSONException e) {
					listener.onError("数据解析失败，请重试");
					e.printStackTrace();
				}
			}
		}).start();
	}
	//endregion
}
