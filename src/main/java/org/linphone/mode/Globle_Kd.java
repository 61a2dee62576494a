/*
 * Client calls to the KD SOAP web service, one static method per remote operation. A call returns
 * at once and does its work on a new thread. It puts the password, a timespan value and the call's
 * own arguments into a string map, which Globle_Mode.getJson wraps with the local username into
 * the single str property of a SoapObject named after the operation. Globle.getRemoteInfo sends it
 * under ApiMode.KD, and AESUtils decrypts the reply with the device id as key. A retun_code of 500
 * leads to the listener's onSuccess with Gson-mapped beans; anything else leads to onError.
 */
package org.linphone.mode;

import android.content.Context;
import android.text.TextUtils;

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
import org.linphone.beans.ImgsBean;
import org.linphone.beans.kd.DeviceBean;
import org.linphone.beans.kd.KdDetailBean;
import org.linphone.beans.kd.KdDwBean;
import org.linphone.beans.kd.KdEverydayBillBean;
import org.linphone.beans.kd.KdEverydayRecordBean;
import org.linphone.beans.kd.KdEverymonthBillBean;
import org.linphone.beans.kd.KdFinancingRecordBean;
import org.linphone.beans.kd.KdKhjlBean;
import org.linphone.beans.kd.KdLxBean;
import org.linphone.beans.kd.KdMenuBean;
import org.linphone.beans.kd.KdOptionBean;
import org.linphone.beans.kd.KdOrderBean;
import org.linphone.beans.kd.KdPartnerBean;
import org.linphone.beans.kd.KdPointBean;
import org.linphone.beans.kd.KdPointImgsBean;
import org.linphone.beans.kd.KdPointMapTypeDistanceBean;
import org.linphone.beans.kd.KdPointMapTypeLbBean;
import org.linphone.beans.kd.KdProjectCableBean;
import org.linphone.beans.kd.KdProjectDataBean;
import org.linphone.beans.kd.KdProjectLbBean;
import org.linphone.beans.kd.KdRenewBean;
import org.linphone.beans.kd.KdSearchResultBean;
import org.linphone.beans.kd.KdSpeedTest1Bean;
import org.linphone.beans.kd.KdTsBean;
import org.linphone.beans.kd.KdUserInfoBean;
import org.linphone.beans.kd.KdXlBean;
import org.linphone.beans.kd.KdZlBean;
import org.linphone.beans.kd.KdZtBean;
import org.linphone.beans.kd.KdZxBean;
import org.linphone.beans.kd.NetTypeBean;
import org.linphone.beans.kd.StbBean;
import org.linphone.inteface.BroadbandDataCallbackListener;
import org.linphone.inteface.KdPointMapTypeListener;
import org.linphone.inteface.KdPointMapTypeOldListener;
import org.linphone.inteface.KdProjectAddListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no fields. A request is built from the Context passed in, the arguments and the local user
 * that Globle_Mode returns, so concurrent calls share no state here. Listeners are called on the
 * worker thread, so a caller that touches views must switch threads itself. Failures reach onError
 * with fixed retry texts for the four caught exception types. Other runtime exceptions end the
 * thread with no callback, for example a non-numeric retun_code in Integer.valueOf or a Gson type
 * mismatch.
 */
public class Globle_Kd {

	/**
	 * 获取用户信息
	 * @param context
	 * @param listener
	 */
	public static void kd_user_lst(final Context context,final NormalDataCallbackListener<KdUserInfoBean> listener){
		// The SOAP exchange blocks, so it runs on a fresh thread. kd_user_lst returns before the
		// listener hears anything, and a second call starts another independent thread with no
		// ordering between the two.
		new Thread(new Runnable() {
            @Override
            public void run() {
				// The map holds the request parameters. This call sends only the standard pair, so
				// the request names no account other than the stored local user.
				Map<String,String> map=new HashMap<>();
				// getLocalUser is read again for each call rather than cached, so a change of the
				// stored user between calls changes which password is sent.
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				// The timespan value comes from Globle_Mode.getTimeSpan on every request; nothing
				// in this class stores or reuses it.
				map.put("timespan",Globle_Mode.getTimeSpan());

				// The second constructor argument is the remote method name. The same literal is
				// handed to getRemoteInfo below, so both places name the same operation.
				SoapObject request = new SoapObject("http://service.example/", "kd_user_lst");
				// All parameters travel as one string property named str, built by getJson from
				// the local username and the map. The map entries are not added to the SoapObject
				// one by one.
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					// getRemoteInfo does the network call and declares the IOException and
					// XmlPullParserException caught below. Its reply is decrypted using
					// PhoneUtils.getDeviceId as the key, and the decrypted text is the JSON
					// handled next.
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request, ApiMode.KD, "kd_user_lst"),PhoneUtils.getDeviceId(context));
					// TextUtils.isEmpty is true for both null and "", so an empty decryption
					// result skips parsing and goes to the generic data-error branch.
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						// getString throws JSONException when retun_code or retun_msg is missing,
						// which lands in the parse-failure branch. Both are read before the code
						// is checked, so the message is at hand whichever branch runs.
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						// Only a code of exactly 500 counts as success. For example, "500" reaches
						// the data mapping, while "200" or "501" goes to onError with the server's
						// retun_msg. A value such as "ok" throws NumberFormatException, which none
						// of the catch clauses handle.
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// The data field is mapped onto one KdUserInfoBean. getString returns
							// a nested JSON object as its text, which is why Gson can parse the
							// string here.
							KdUserInfoBean kdUserInfoBean=gson.fromJson(dataStr, KdUserInfoBean.class);
							// The first argument is the whole decrypted reply, not retun_msg. The
							// caller gets the raw JSON alongside the parsed bean.
							listener.onSuccess(result, kdUserInfoBean);
							
						}else{
							// retun_msg is passed through unchanged, so the wording the user sees
							// for a refused request comes from the server.
							listener.onError(retun_msg);
						}
					}else{
						// This branch uses a fixed text, "数据出错，请重试", because there is no decrypted
						// message to pass on.
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
				
            }
        }).start();
	}
	/**
	 * 获取每月累计使用流量流量
	 * @param context
	 * @param listener
	 */
	public static void kd_radacct_lst(final Context context, final String username, final String cdate, final BroadbandDataCallbackListener listener){
		// Fetches usage records for one broadband account and date. It reports through
		// BroadbandDataCallbackListener, whose onSuccess takes two parsed lists instead of a
		// message and one result.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				// username names the account being queried and cdate the period. Both are sent
				// untouched, since no format is checked here, and neither replaces the local
				// username that getJson receives.
				map.put("username",username);
				map.put("cdate",cdate);

				SoapObject request = new SoapObject("http://service.example/", "kd_radacct_lst");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_radacct_lst"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						// For example, code "500" parses both data and data2. Any other code calls
						// onError(retun_msg), and neither array is read.
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// The anonymous TypeToken subclass keeps the
							// List<KdEverydayRecordBean> element type that erasure would otherwise
							// drop. Without it, Gson would build generic maps instead of beans.
							List<KdEverydayRecordBean> kdEverydayRecordBeans=gson.fromJson(dataStr,new TypeToken<List<KdEverydayRecordBean>>(){}.getType());
							// A second array, data2, is mapped to plain strings. If data2 is
							// missing, getString throws and the caller gets the parse-failure text
							// even though data was already mapped.
							String dataStr2=jsonObject.getString("data2");
							List<String> useByte=gson.fromJson(dataStr2,new TypeToken<List<String>>(){}.getType());
							// The string list goes first and the record list second. retun_msg and
							// the raw reply are not handed on in this success path.
							listener.onSuccess(useByte ,kdEverydayRecordBeans);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						// An empty decryption result gives the same fixed text as the other calls,
						// even though this listener type differs.
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 获取每日使用量账单
	 * @param context
	 * @param listener
	 */
	public static void kd_raddate_day(final Context context, final String username, final String start, final String end, final String num, final NormalDataCallbackListener<List<KdEverydayBillBean>> listener){
		// Requests the day-by-day bill for username between start and end, with num forwarded as
		// is. Nothing here checks that start comes before end or that num is numeric.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("username",username);
				map.put("start",start);
				map.put("end",end);
				// num is stored as a string like every other value. The map is Map<String,String>,
				// so callers convert numbers themselves before calling.
				map.put("num",num);

				SoapObject request = new SoapObject("http://service.example/", "kd_raddate_day");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_raddate_day"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						// The success test parses retun_code as an Integer and unboxes it for the
						// comparison with 500.
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// data becomes a List<KdEverydayBillBean>. An empty JSON array gives
							// an empty list rather than null, so callers can show "no rows"
							// without a null check for that case.
							List<KdEverydayBillBean> kdEverydayBillBeans=gson.fromJson(dataStr,new TypeToken<List<KdEverydayBillBean>>(){}.getType());
							// The raw decrypted reply is the first argument, so fields outside
							// data stay reachable by the caller.
							listener.onSuccess(result, kdEverydayBillBeans);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 获取每月使用量账单
	 * @param context
	 * @param listener
	 */
	public static void kd_raddate_month(final Context context, final String username, final String year, final NormalDataCallbackListener<List<KdEverymonthBillBean>> listener){
		// Requests the month-by-month bill for username within one year. The year is sent as the
		// caller's string, without parsing.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("username",username);
				// year is the only filter besides username. Unlike the daily bill there is no
				// start, end or num.
				map.put("year",year);

				SoapObject request = new SoapObject("http://service.example/", "kd_raddate_month");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_raddate_month"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// Each element of data becomes a KdEverymonthBillBean, kept in the
							// order of the JSON array.
							List<KdEverymonthBillBean> kdEverymonthBillBeans=gson.fromJson(dataStr,new TypeToken<List<KdEverymonthBillBean>>(){}.getType());
							listener.onSuccess(result, kdEverymonthBillBeans);
						}else{
							// Any code other than 500, including codes that are numeric but
							// unknown, ends here with the server's text.
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 财务记录查询
	 * @param context
	 * @param listener
	 */
	public static void kd_ltcw(final Context context, final String username, final String start, final String end, final String num, final NormalDataCallbackListener<List<KdFinancingRecordBean>> listener){
		// Queries finance records for username over a range. It sends the same start, end and num
		// keys as kd_raddate_day, but to the kd_ltcw method.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("username",username);
				map.put("start",start);
				map.put("end",end);
				// The key order in a HashMap carries no meaning. The server tells the values apart
				// only by key name.
				map.put("num",num);

				SoapObject request = new SoapObject("http://service.example/", "kd_ltcw");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_ltcw"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// Each element of data becomes a KdFinancingRecordBean. The list and
							// the full decrypted reply go to onSuccess.
							List<KdFinancingRecordBean> list2=gson.fromJson(dataStr,new TypeToken<List<KdFinancingRecordBean>>(){}.getType());
							listener.onSuccess(result, list2);
						}else{
							// The server message is forwarded as is when the query is refused.
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 宽带企业优惠活动
	 * @param context
	 * @param listener
	 */
	public static void kd_qyjy(final Context context, final String username, final NormalDataCallbackListener<Object> listener){
		// Success is decided by retun_code alone. The caller gets retun_msg and a null result
		// because no data field is read.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				// username is the only value beyond the standard pair. It names the account
				// concerned, separate from the local username given to getJson.
				map.put("username",username);

				SoapObject request = new SoapObject("http://service.example/", "kd_qyjy");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_qyjy"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// The result argument is null on success for this call, so a listener
							// must not dereference it. A reply needs only retun_code and retun_msg
							// to count as successful.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 可续费列表
	 * @param context
	 * @param listener
	 */
	public static void kd_month(final Context context, final String account, final NormalDataCallbackListener<List<KdRenewBean>> listener){
		// Lists renewal options for an account. The account argument goes out under the key
		// username, which is separate from the local user whose name goes into getJson.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				// The parameter name account differs from the key username. Changing the key would
				// change what the server receives.
				map.put("username",account);

				SoapObject request = new SoapObject("http://service.example/", "kd_month");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_month"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// data is mapped onto List<KdRenewBean>, and the raw reply is the
							// first onSuccess argument.
							List<KdRenewBean> list2=gson.fromJson(dataStr,new TypeToken<List<KdRenewBean>>(){}.getType());
							listener.onSuccess(result, list2);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 宽带续费
	 * @param context
	 * @param listener
	 */
	public static void kd_user_xf(final Context context, final String account, final String month, final NormalDataCallbackListener<Object> listener){
		// Submits a renewal for account with the given month value. Like kd_month it sends the
		// account as username.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("username",account);
				// month is a string, so the caller decides its format. No range check is made
				// here.
				map.put("month",month);

				SoapObject request = new SoapObject("http://service.example/", "kd_user_xf");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_user_xf"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// The listener hears of success only when retun_code is 500. The
							// result argument is null and the server's retun_msg is the only
							// feedback.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 排单列表
	 * @param context
	 * @param listener
	 */
	public static void kd_pd_lst(final Context context,final String adddate1,final String adddate2,final String zt,final String pageIndex, final NormalDataCallbackListener<List<KdOrderBean>> listener){
		// Fetches one page of orders filtered by the adddate1 to adddate2 range and the zt value.
		// Paging is driven by the caller, who asks again with another pageIndex.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("adddate1",adddate1);
				map.put("adddate2",adddate2);
				map.put("zt",zt);
				// pageIndex is sent as the caller's string. Nothing here tracks the current page
				// or detects the last one.
				map.put("pageIndex",pageIndex);

				SoapObject request = new SoapObject("http://service.example/", "kd_pd_lst");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_pd_lst"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// data maps to List<KdOrderBean>. kd_pd_work decodes its reply into
							// the same bean type.
							List<KdOrderBean> data=gson.fromJson(dataStr, new TypeToken<List<KdOrderBean>>(){}.getType());
							listener.onSuccess(result, data);
						}else{
							// A refused query reports retun_msg, and the caller's page state is
							// not touched by this class.
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 新增排单
	 * @param context
	 * @param listener
	 */
	public static void kd_pd_add(final Context context,final String lxr,final String lxdh,final String lxdz,final String lrr,final String khjl,final String azg,final String cpid,final String sid,final String cid,final String qid,final String bz, final NormalDataCallbackListener<Object> listener){
		// Creates an order from contact and assignment fields. Each argument is put into the map
		// under a key spelled like the parameter, so these keys are the wire names.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				// Renaming any of these keys changes what the server receives. The parameter names
				// and key strings happen to match, but only the string literals count.
				map.put("lxr",lxr);
				map.put("lxdh",lxdh);
				map.put("lxdz",lxdz);
				map.put("lrr",lrr);
				map.put("khjl",khjl);
				map.put("azg",azg);
				map.put("cpid",cpid);
				map.put("sid",sid);
				map.put("cid",cid);
				map.put("qid",qid);
				// A null argument is stored as a null map value. What getJson makes of it is
				// decided in that method.
				map.put("bz",bz);

				SoapObject request = new SoapObject("http://service.example/", "kd_pd_add");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));

				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_pd_add"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// No data comes back, so onSuccess receives retun_msg and null.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 新增排单2
	 * @param context
	 * @param listener
	 */
	public static void kd_pd_add_2(final Context context,final String lxr,final String lxdh,final String lxdz,final String lrr,final String khjl,final String azg,final String cpid,final String sid,final String cid,final String qid,final String bz,
								 final String smhm, final String username, final String pwd, final String yysj,
								 final NormalDataCallbackListener<Object> listener){
		// Takes the same order fields as kd_pd_add plus smhm, username, pwd and yysj, and sends
		// them to kd_pd_add_2.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				// Unlike the other calls in this class, the map gets no stored password here. The
				// pwd key is filled from the pwd argument further down, while getJson still
				// receives the local username.
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("lxr",lxr);
				map.put("lxdh",lxdh);
				map.put("lxdz",lxdz);
				map.put("lrr",lrr);
				map.put("khjl",khjl);
				map.put("azg",azg);
				map.put("cpid",cpid);
				map.put("sid",sid);
				map.put("cid",cid);
				map.put("qid",qid);
				map.put("bz",bz);
				map.put("smhm", smhm);
				// username and pwd come from the caller and sit in the same map that getJson wraps
				// with the local username. One request therefore carries two user names.
				map.put("username", username);
				// This put is the only source of the pwd key in this call. Passing null leaves the
				// key present with a null value.
				map.put("pwd", pwd);
				map.put("yysj", yysj);

				SoapObject request = new SoapObject("http://service.example/", "kd_pd_add_2");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));

				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_pd_add_2"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// Success carries retun_msg and a null result, like kd_pd_add.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 产品类型
	 * @param context
	 * @param listener
	 */
	public static void kdcplx_lst(final Context context,final NormalDataCallbackListener<List<NetTypeBean>> listener){
		// Fetches product types with only the standard parameters. data maps to List<NetTypeBean>
		// and the raw reply is passed along.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());

				SoapObject request = new SoapObject("http://service.example/", "kdcplx_lst");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kdcplx_lst"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// The list is built fresh on each call, so the listener may keep or
							// change it without affecting later calls.
							List<NetTypeBean> data=gson.fromJson(dataStr, new TypeToken<List<NetTypeBean>>(){}.getType());
							listener.onSuccess(result, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 获取新产品类型
	 * @param context
	 * @param listener
	 */
	public static void kdcplx_lst_2(final Context context,final NormalDataCallbackListener<List<NetTypeBean>> listener){
		// Matches kdcplx_lst except for the remote method name kdcplx_lst_2. Both decode into
		// NetTypeBean, so the same list handling works for either reply.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());

				SoapObject request = new SoapObject("http://service.example/", "kdcplx_lst_2");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kdcplx_lst_2"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// The raw reply is passed first, matching kdcplx_lst.
							List<NetTypeBean> data=gson.fromJson(dataStr, new TypeToken<List<NetTypeBean>>(){}.getType());
							listener.onSuccess(result, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 修改排单信息
	 * @param context
	 * @param listener
	 */
	public static void kd_pd_upd(final Context context,final String id,final String lxr,final String lxdh,final String lxdz,final String bz,final String cpid,final String sid,final String cid,final String qid, final NormalDataCallbackListener<Object> listener){
		// Updates the order identified by id. Unlike kd_pd_add it sends no lrr, khjl or azg, so
		// those fields are not part of the update request.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				// id names the order being changed. It is sent as given, and an unknown id comes
				// back as a server code other than 500.
				map.put("id",id);
				map.put("lxr",lxr);
				map.put("lxdh",lxdh);
				map.put("lxdz",lxdz);
				map.put("bz",bz);
				map.put("cpid",cpid);
				map.put("sid",sid);
				map.put("cid",cid);
				map.put("qid",qid);

				SoapObject request = new SoapObject("http://service.example/", "kd_pd_upd");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_pd_upd"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// Success carries retun_msg with a null result. The listener must
							// fetch the list again to see the change.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 删除排单
	 * @param context
	 * @param listener
	 */
	public static void kd_pd_del(final Context context,final String id,final NormalDataCallbackListener<Object> listener){
		// Deletes the order with the given id. id is the only value sent besides the standard
		// pair.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				// The same id form is used by kd_pd_upd, kd_pd_gdcg and kd_pd_gdsb.
				map.put("id",id);

				SoapObject request = new SoapObject("http://service.example/", "kd_pd_del");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_pd_del"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// A successful delete yields retun_msg and null.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 已完结排单
	 * @param context
	 * @param listener
	 */
	public static void kd_pd_work(final Context context,final String adddate1,final String adddate2,final String zt,final String pageIndex, final NormalDataCallbackListener<List<KdOrderBean>> listener){
		// Uses the same filter and paging keys as kd_pd_lst, sent to kd_pd_work. The reply decodes
		// into KdOrderBean as well.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("adddate1",adddate1);
				map.put("adddate2",adddate2);
				map.put("zt",zt);
				map.put("pageIndex",pageIndex);

				SoapObject request = new SoapObject("http://service.example/", "kd_pd_work");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
				
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_pd_work"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// data must be a JSON array here. An object in its place makes Gson
							// throw a runtime exception that the catch clauses do not handle.
							List<KdOrderBean> data=gson.fromJson(dataStr, new TypeToken<List<KdOrderBean>>(){}.getType());
							listener.onSuccess(result, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 获取盒子信息
	 * @param context
	 * @param listener
	 */
	public static void kd_sb_lst(final Context context, final NormalDataCallbackListener<List<DeviceBean>> listener){
		// Fetches the box list for the local user with no filter, and maps data to
		// List<DeviceBean>.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());

				SoapObject request = new SoapObject("http://service.example/", "kd_sb_lst");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));

				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_sb_lst"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// The raw decrypted reply goes first to onSuccess, as in the other
							// list calls above this point.
							List<DeviceBean> data=gson.fromJson(dataStr, new TypeToken<List<DeviceBean>>(){}.getType());
							listener.onSuccess(result, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 获取盒子信息2
	 * @param context
	 * @param listener
	 */
	public static void kd_sb_lst_2(final Context context, final String ontsn, final NormalDataCallbackListener<List<DeviceBean>> listener){
		// Variant of kd_sb_lst that adds ontsn as a filter value. The reply decodes into the same
		// DeviceBean list.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				// ontsn is the only extra key. Passing null stores a null value rather than
				// leaving the key out.
				map.put("ontsn",ontsn);

				SoapObject request = new SoapObject("http://service.example/", "kd_sb_lst_2");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
				
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_sb_lst_2"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							List<DeviceBean> data=gson.fromJson(dataStr, new TypeToken<List<DeviceBean>>(){}.getType());
							// The listener type matches kd_sb_lst, so one handler can serve both
							// calls.
							listener.onSuccess(result, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 获取机顶盒信息
	 * @param context
	 * @param listener
	 */
	public static void tv_sb_lst(final Context context, final NormalDataCallbackListener<List<StbBean>> listener){
		// Fetches set-top box entries as List<StbBean> with only the standard parameters. The name
		// tv_sb_lst is used for both the SOAP method and getRemoteInfo.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());

				SoapObject request = new SoapObject("http://service.example/", "tv_sb_lst");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));

				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "tv_sb_lst"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// data must be an array of StbBean-shaped objects. A missing data key
							// gives the parse-failure message.
							List<StbBean> data=gson.fromJson(dataStr, new TypeToken<List<StbBean>>(){}.getType());
							listener.onSuccess(result, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 绑定信息
	 * @param context
	 * @param listener
	 */
	public static void kd_user_bind(final Context context,final String id,final String ontsn,final String lat,final String lng, final NormalDataCallbackListener<Object> listener){
		// Binds the record with the given id to the ontsn value and the lat and lng coordinates.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("id",id);
				map.put("ontsn",ontsn);
				// Coordinates go as strings, so the caller decides precision and format. For
				// example, passing "30.1" and "120.2" sends exactly those texts.
				map.put("lat",lat);
				map.put("lng",lng);

				SoapObject request = new SoapObject("http://service.example/", "kd_user_bind");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_user_bind"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// No data is read, and onSuccess gets retun_msg and null.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 提交光猫信息2
	 * @param context
	 * @param listener
	 */
	public static void kd_user_bd_gm2(final Context context,final String id,final String la,final String lo,final String apid,final String aplx,final String ontsn,final String fgdk,final ArrayList<String> apimg,
										final NormalDataCallbackListener<Object> listener){
		// Submits modem information with coordinates under la and lo, the apid, aplx, ontsn and
		// fgdk values, and a list of images.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("id",id);
				// This call uses the keys la and lo, while kd_user_bind uses lat and lng for the
				// same kind of value. Each key must match its own remote method.
				map.put("la",la);
				map.put("lo",lo);
				map.put("apid",apid);
				map.put("aplx",aplx);
				map.put("ontsn",ontsn);
				map.put("fgdk",fgdk);
				// Globle_Mode.getImgString turns the image list into one string on this worker
				// thread, so that conversion runs off the caller's thread before the map is
				// wrapped.
				map.put("apimg",Globle_Mode.getImgString(context, apimg));

				SoapObject request = new SoapObject("http://service.example/", "kd_user_bd_gm2");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_user_bd_gm2"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// Success returns retun_msg and null. The images are not echoed back.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 光猫更换
	 * @param context
	 * @param listener
	 */
	public static void kd_user_ghgm2(final Context context,final String username,final String newontsn,
			final NormalDataCallbackListener<Object> listener){
		// Swaps the modem for username to newontsn. Only those two values go with the standard
		// pair.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("username",username);
				// newontsn carries the replacement value. The old one is not sent, so the server
				// finds it from username.
				map.put("newontsn",newontsn);

				SoapObject request = new SoapObject("http://service.example/", "kd_user_ghgm2");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_user_ghgm2"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// A successful swap yields retun_msg with null.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}

			}
		}).start();
	}
	/**
	 * 光猫绑定(桥接用)
	 * @param context
	 * @param listener
	 */
	public static void kd_user_ghgm3(final Context context,final String username,final String newontsn,final String apid,
									  final NormalDataCallbackListener<Object> listener){
		// Sends the same values as kd_user_ghgm2 plus apid, to the method kd_user_ghgm3.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("username",username);
				map.put("newontsn",newontsn);
				// apid is the only difference from kd_user_ghgm2's request. Choosing the wrong
				// method sends or omits this key.
				map.put("apid",apid);

				SoapObject request = new SoapObject("http://service.example/", "kd_user_ghgm3");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_user_ghgm3"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// The reply has no data, so success returns retun_msg with null.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}

			}
		}).start();
	}
	/**
	 * 无线wifi修改
	 * @param context
	 * @param listener
	 */
	public static void kd_user_apid(final Context context,final String username,final String apid,
 final NormalDataCallbackListener<Object> listener){
		// Sends a new apid for username. The two values are the only extra parameters.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("username",username);
				// apid here is sent alone, without the aplx value that kd_user_bd_gm2 pairs with
				// it.
				map.put("apid",apid);

				SoapObject request = new SoapObject("http://service.example/", "kd_user_apid");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_user_apid"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// Success yields retun_msg and null. The new value is not read back.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}

			}
		}).start();
	}
	/**
	 * 文字信息备注
	 * @param context
	 * @param listener
	 */
	public static void kd_pd_wx2(final Context context,final String id,final String zt,final String tsid,final String ms,final String bz,final String lo,final String la, final NormalDataCallbackListener<Object> listener){
		// Posts a note for order id with the zt, tsid, ms and bz values plus lo and la
		// coordinates.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("id",id);
				map.put("zt",zt);
				map.put("tsid",tsid);
				map.put("ms",ms);
				map.put("bz",bz);
				// The map receives lo before la. A HashMap keeps no insertion order, and the
				// server reads the values by key.
				map.put("lo",lo);
				map.put("la",la);

				SoapObject request = new SoapObject("http://service.example/", "kd_pd_wx2");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_pd_wx2"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// Success yields retun_msg and null.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 其他类型信息
	 * @param context
	 * @param listener
	 */
	public static void kd_ts_lst(final Context context,final String lx, final NormalDataCallbackListener<List<KdTsBean>> listener){
		// Fetches the entries of type lx as List<KdTsBean>. From here on, most list calls pass
		// retun_msg rather than the raw reply as the first onSuccess argument.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				// lx is the only filter value. An empty string is sent as is rather than omitted.
				map.put("lx",lx);

				SoapObject request = new SoapObject("http://service.example/", "kd_ts_lst");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_ts_lst"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							List<KdTsBean> data=gson.fromJson(dataStr, new TypeToken<List<KdTsBean>>(){}.getType());
							// retun_msg is passed with the list, so the caller does not see the
							// raw JSON for this call.
							listener.onSuccess(retun_msg, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * kd_user_info
	 * @param context
	 * @param listener
	 */
	public static void kd_user_info(final Context context,final String username, final NormalDataCallbackListener<KdDetailBean> listener){
		// Fetches details for one account named by username and maps the data object to a single
		// KdDetailBean.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("username",username);

				SoapObject request = new SoapObject("http://service.example/", "kd_user_info");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_user_info"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// data must be a JSON object, not an array. For an array, Gson throws
							// a runtime exception that is not caught here.
							KdDetailBean data=gson.fromJson(dataStr, KdDetailBean.class);
							// The listener gets retun_msg, unlike kd_user_lst, which passes the
							// whole reply.
							listener.onSuccess(retun_msg, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 机顶盒绑定
	 * @param context
	 * @param listener
	 */
	public static void kd_tv_bind(final Context context,final String azg,final String mac, final NormalDataCallbackListener<Object> listener){
		// Binds a set-top box by mac to the azg value.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("azg",azg);
				// mac is sent as the caller's string. No normalisation of case or separators
				// happens here.
				map.put("mac",mac);

				SoapObject request = new SoapObject("http://service.example/", "kd_tv_bind");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_tv_bind"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// The reply has no data, so success yields retun_msg with null.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 工单撤销（挂起）
	 * @param context
	 * @param listener
	 */
	public static void kd_pd_gdcg(final Context context,final String id,final String bz, final NormalDataCallbackListener<Object> listener){
		// Sends the gdcg action for order id with a bz remark. kd_pd_gdsb takes the same
		// parameters and differs only in the remote method name.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("id",id);
				// bz carries the remark text. It is put into the map unchanged, and getJson
				// handles any escaping.
				map.put("bz",bz);

				SoapObject request = new SoapObject("http://service.example/", "kd_pd_gdcg");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_pd_gdcg"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// Success yields retun_msg and null.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 工单编辑（失败）
	 * @param context
	 * @param listener
	 */
	public static void kd_pd_gdsb(final Context context,final String id,final String bz, final NormalDataCallbackListener<Object> listener){
		// Twin of kd_pd_gdcg with the same id and bz parameters but the remote method kd_pd_gdsb.
		// Picking the wrong one sends the same data to the other action.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("id",id);
				map.put("bz",bz);

				SoapObject request = new SoapObject("http://service.example/", "kd_pd_gdsb");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_pd_gdsb"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// As in kd_pd_gdcg, success carries only the server message.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 获取当前用户管理范围内所有业务信息
	 * @param context
	 * @param listener
	 */
	public static void kd_user_gl(final Context context,final String ssdl, final String uid,final String username,final String zhuzhi,final String xingming,final String adddate1,
			final String adddate2,final String disable_time1,final String disable_time2,final String lck,final String pageIndex, final NormalDataCallbackListener<List<KdSearchResultBean>> listener){
		// Searches the records visible to the local user with many filter strings and a page
		// index. Every filter key is put into the map whatever its value, so the request carries
		// the same key set each time.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				// ssdl and uid open the filter list. Their values are sent as the caller passed
				// them.
				map.put("ssdl",ssdl);
				map.put("uid",uid);
				map.put("username",username);
				map.put("zhuzhi",zhuzhi);
				map.put("xingming",xingming);
				// adddate1 and adddate2 form one range. Nothing here checks that the first
				// precedes the second.
				map.put("adddate1",adddate1);
				map.put("adddate2",adddate2);
				// disable_time1 and disable_time2 form a second range, kept apart from the
				// add-date range by their key names.
				map.put("disable_time1",disable_time1);
				map.put("disable_time2",disable_time2);
				map.put("lck",lck);
				map.put("pageIndex",pageIndex);

				SoapObject request = new SoapObject("http://service.example/", "kd_user_gl");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_user_gl"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// data maps to List<KdSearchResultBean>. An empty array gives an empty
							// list for a page past the end.
							List<KdSearchResultBean> data=gson.fromJson(dataStr, new TypeToken<List<KdSearchResultBean>>(){}.getType());
							// retun_msg is delivered with the list. The raw reply, and any paging
							// totals it might hold, are not passed on.
							listener.onSuccess(retun_msg, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 获取管理菜单
	 * @param context
	 * @param listener
	 */
	public static void kd_gl_menu(final Context context, final NormalDataCallbackListener<List<KdMenuBean>> listener){
		// Fetches the menu entries for the local user as List<KdMenuBean>, using only the standard
		// parameters.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());

				SoapObject request = new SoapObject("http://service.example/", "kd_gl_menu");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_gl_menu"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// Menu entries keep the order of the JSON array, so the display order
							// comes from the server.
							List<KdMenuBean> data=gson.fromJson(dataStr, new TypeToken<List<KdMenuBean>>(){}.getType());
							listener.onSuccess(retun_msg, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 *  获取所有代理
	 * @param context
	 * @param listener
	 */
	public static void kd_dl_lst(final Context context, final NormalDataCallbackListener<List<KdPartnerBean>> listener){
		// Fetches the partner list as List<KdPartnerBean> with the standard parameters only.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());

				SoapObject request = new SoapObject("http://service.example/", "kd_dl_lst");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_dl_lst"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// The list is delivered with retun_msg.
							List<KdPartnerBean> data=gson.fromJson(dataStr, new TypeToken<List<KdPartnerBean>>(){}.getType());
							listener.onSuccess(retun_msg, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 新增代理
	 * @param context
	 * @param listener
	 */
	public static void kd_dl_add(final Context context, final String dlusername, final NormalDataCallbackListener<Object> listener){
		// Adds a partner named by dlusername.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				// dlusername is a separate key from the local username passed to getJson. The two
				// are not compared here.
				map.put("dlusername",dlusername);

				SoapObject request = new SoapObject("http://service.example/", "kd_dl_add");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_dl_add"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// Success carries retun_msg with null. Calling kd_dl_lst again shows
							// the updated list.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 获取点位地图的筛选数据
	 * @param context
	 * @param listener
	 */
	public static void kd_dw_com(final Context context, final KdPointMapTypeListener listener){
		// Loads the option lists for the point map in one reply. It hands them to
		// KdPointMapTypeListener as nine separate values after the message.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());

				SoapObject request = new SoapObject("http://service.example/", "kd_dw_com");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_dw_com"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// The num key, not data, holds the first list, mapped to
							// KdPointMapTypeDistanceBean. This reply shape differs from the
							// data-only replies of the other list calls.
							String dataStr=jsonObject.getString("num");
							Gson gson=new Gson();
							// One Gson instance serves all six lists. It holds no per-call state,
							// so reusing it within this run is enough.
							List<KdPointMapTypeDistanceBean> controlList =gson.fromJson(dataStr, new TypeToken<List<KdPointMapTypeDistanceBean>>(){}.getType());
							String dataStr2=jsonObject.getString("data");
							List<KdPointMapTypeLbBean> subList =gson.fromJson(dataStr2, new TypeToken<List<KdPointMapTypeLbBean>>(){}.getType());
							// lx, dq and zt all map to KdProjectCableBean lists. Each getString
							// throws if its key is missing, so a reply lacking any of the nine
							// keys reports a parse failure and no list reaches the listener.
							String dataStr3=jsonObject.getString("lx");
							List<KdProjectCableBean> lxList =gson.fromJson(dataStr3, new TypeToken<List<KdProjectCableBean>>(){}.getType());
							// lblist is the only list here mapped to KdProjectLbBean.
							String dataStr4=jsonObject.getString("lblist");
							List<KdProjectLbBean> lbList =gson.fromJson(dataStr4, new TypeToken<List<KdProjectLbBean>>(){}.getType());
							String dataStr5=jsonObject.getString("dq");
							List<KdProjectCableBean> dqList =gson.fromJson(dataStr5, new TypeToken<List<KdProjectCableBean>>(){}.getType());
							String dataStr6=jsonObject.getString("zt");
							List<KdProjectCableBean> ztList =gson.fromJson(dataStr6, new TypeToken<List<KdProjectCableBean>>(){}.getType());

							// action, wzjl and sjjl are read as plain strings and passed on
							// unparsed. A missing one still aborts the whole result.
							String action=jsonObject.getString("action");
							String wzjl=jsonObject.getString("wzjl");
							String sjjl=jsonObject.getString("sjjl");

							// Argument order is fixed by KdPointMapTypeListener: the message, the
							// six lists in the order read, then the three strings. Swapping two
							// lists of the same type, such as lxList and dqList, would still
							// compile.
							listener.onSuccess(retun_msg, controlList,subList,lxList,lbList,dqList,ztList,action,wzjl,sjjl);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 获取指定范围内宽带点位
	 * @param context
	 * @param listener
	 */
	public static void kd_dw_list(final Context context,final String lb,final String la,final String lo,final String distance,
								  final String dqzt,final String name,final String dq,
								  final NormalDataCallbackListener<List<KdPointBean>> listener){
		// Fetches points of category lb within distance of the la and lo position, filtered by
		// dqzt, name and dq, and maps data to List<KdPointBean>.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("lb",lb);
				map.put("la",la);
				map.put("lo",lo);
				// distance is a string like the other values, so its unit and format are set by
				// the caller.
				map.put("distance",distance);
				map.put("dqzt",dqzt);
				map.put("name",name);
				map.put("dq",dq);

				SoapObject request = new SoapObject("http://service.example/", "kd_dw_list");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_dw_list"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// data decodes into KdPointBean, the same type kd_d_list and the two
							// map searches return.
							List<KdPointBean> data=gson.fromJson(dataStr, new TypeToken<List<KdPointBean>>(){}.getType());
							listener.onSuccess(retun_msg, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 获取指定范围内宽带点位 page
	 * @param context
	 * @param listener
	 */
	public static void kd_dw_list_page(final Context context,final String lb,final String la,final String lo,final String distance,
								  final String dqzt,final String name,final String dq,final String PageIndex,
								  final NormalDataCallbackListener<List<KdPointBean>> listener){
		// Paged form of kd_dw_list with the same filters plus a page index, sent to
		// kd_dw_list_page.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("lb",lb);
				map.put("la",la);
				map.put("lo",lo);
				map.put("distance",distance);
				map.put("dqzt",dqzt);
				map.put("name",name);
				map.put("dq",dq);
				// The key is spelled PageIndex with a capital P here, while kd_pd_lst, kd_pd_work
				// and kd_user_gl use pageIndex. Map keys are case-sensitive, so each call keeps
				// its own spelling.
				map.put("PageIndex",PageIndex);

				SoapObject request = new SoapObject("http://service.example/", "kd_dw_list_page");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));

				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_dw_list_page"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							List<KdPointBean> data=gson.fromJson(dataStr, new TypeToken<List<KdPointBean>>(){}.getType());
							// An empty page comes back as an empty list with retun_msg. The caller
							// can use that to stop requesting further pages.
							listener.onSuccess(retun_msg, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * 宽带点位图片
	 * @param context
	 * @param listener
	 */
	public static void kd_d_img(final Context context,final String id, final NormalDataCallbackListener<KdPointImgsBean> listener){
		// Fetches the images of the point with the given id and maps data onto one KdPointImgsBean
		// object.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("id",id);

				SoapObject request = new SoapObject("http://service.example/", "kd_d_img");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_d_img"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// data must be a JSON object here. An array would not map to the
							// single bean.
							KdPointImgsBean data=gson.fromJson(dataStr, KdPointImgsBean.class);
							listener.onSuccess(retun_msg, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 获取测速服务器
	 * @param context
	 * @param listener
	 */
	public static void kd_upload1(final Context context,final NormalDataCallbackListener<KdSpeedTest1Bean> listener){
		// Requests the speed-test server settings as a single KdSpeedTest1Bean. kd_upload2 is the
		// separate call that sends measured values.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());

				SoapObject request = new SoapObject("http://service.example/", "kd_upload1");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_upload1"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// The bean is passed with retun_msg. Nothing here stores it for
							// kd_upload2, so the caller carries any needed values across.
							KdSpeedTest1Bean data=gson.fromJson(dataStr, KdSpeedTest1Bean.class);
							listener.onSuccess(retun_msg, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 上传测速数据
	 * @param context
	 * @param listener
	 */
	public static void kd_upload2(final Context context,final String avg,final String max, final NormalDataCallbackListener<Object> listener){
		// Uploads the avg and max results of a speed test.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				// avg and max are strings, so the caller chooses units and formatting. For
				// example, "12.5" is sent exactly as written.
				map.put("avg",avg);
				map.put("max",max);

				SoapObject request = new SoapObject("http://service.example/", "kd_upload2");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_upload2"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// Success yields retun_msg and null.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 老版，获取范围内数据
	 * @param context
	 * @param listener
	 */
	public static void kd_d_com(final Context context,final KdPointMapTypeOldListener listener){
		// Older form of kd_dw_com that reads only the num and data lists and reports them through
		// KdPointMapTypeOldListener.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());

				SoapObject request = new SoapObject("http://service.example/", "kd_d_com");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_d_com"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// As in kd_dw_com, num holds the distance list. A reply without num
							// fails to parse even if data is present.
							String dataStr=jsonObject.getString("num");
							Gson gson=new Gson();
							List<KdPointMapTypeDistanceBean> controlList =gson.fromJson(dataStr, new TypeToken<List<KdPointMapTypeDistanceBean>>(){}.getType());
							String dataStr2=jsonObject.getString("data");
							List<KdPointMapTypeLbBean> subList =gson.fromJson(dataStr2, new TypeToken<List<KdPointMapTypeLbBean>>(){}.getType());

							// The listener gets retun_msg, the KdPointMapTypeDistanceBean list
							// from num and the KdPointMapTypeLbBean list from data, in that order.
							listener.onSuccess(retun_msg, controlList,subList);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 获取范围内数据
	 * @param context
	 * @param listener
	 */
	public static void kd_d_list(final Context context,final String lb,final String la,final String lo,final String distance, final NormalDataCallbackListener<List<KdPointBean>> listener){
		// Fetches points of category lb within distance of la and lo, without the dqzt, name and
		// dq filters that kd_dw_list adds.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("lb",lb);
				map.put("la",la);
				map.put("lo",lo);
				// Only four values follow the standard pair. The reply decodes into the same
				// KdPointBean list as kd_dw_list.
				map.put("distance",distance);

				SoapObject request = new SoapObject("http://service.example/", "kd_d_list");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_d_list"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// The list is delivered with retun_msg.
							List<KdPointBean> data=gson.fromJson(dataStr, new TypeToken<List<KdPointBean>>(){}.getType());
							listener.onSuccess(retun_msg, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 宽带点位添加
	 * @param context
	 * @param listener
	 */
	public static void kd_dw_add(final Context context, final String name, final String ms, final String lb, final String lx, final String fid, final String lo, final String la, final String sfjtb, final String sfylgl, final String yljm, final String rjs, final String dqzt, final ArrayList<String> im1,final ArrayList<String> im2, final NormalDataCallbackListener<Object> listener){
		// Creates a point from descriptive fields, coordinates and two image lists.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("name",name);
				map.put("ms",ms);
				map.put("lb",lb);
				map.put("lx",lx);
				map.put("fid",fid);
				// The signature takes lo before la, and each goes under its own key. Positional
				// arguments must follow that order, or the two swap on the wire.
				map.put("lo",lo);
				map.put("la",la);
				map.put("sfjtb",sfjtb);
				map.put("sfylgl",sfylgl);
				map.put("yljm",yljm);
				map.put("rjs",rjs);
				map.put("dqzt",dqzt);
				// im1 and im2 are converted separately by getImgString, so the two lists stay
				// distinct in the request.
				map.put("im1",Globle_Mode.getImgString(context, im1));
				map.put("im2",Globle_Mode.getImgString(context, im2));

				SoapObject request = new SoapObject("http://service.example/", "kd_dw_add");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_dw_add"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// Success yields retun_msg with null. The new point's id is not read
							// from the reply.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 宽带点位修改
	 * @param context
	 * @param listener
	 */
	public static void kd_dw_edit3(final Context context, final String id, final String rjs, final String ms, final String dqzt, final String fid, final String lx, final ArrayList<String> im1, final ArrayList<String> im2, final NormalDataCallbackListener<Object> listener){
		// Edits the point with the given id. Only rjs, ms, dqzt, fid, lx and the two image lists
		// are sent, so the name, coordinates and other kd_dw_add fields are not part of this
		// request.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("id",id);
				map.put("rjs",rjs);
				map.put("ms",ms);
				map.put("dqzt",dqzt);
				map.put("fid",fid);
				map.put("lx",lx);
				// Images go through getImgString as in kd_dw_add, under the same im1 and im2 keys.
				map.put("im1",Globle_Mode.getImgString(context, im1));
				map.put("im2",Globle_Mode.getImgString(context, im2));

				SoapObject request = new SoapObject("http://service.example/", "kd_dw_edit3");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_dw_edit3"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// Success yields retun_msg and null.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 宽带点位信息
	 * @param context
	 * @param listener
	 */
	public static void kd_dw(final Context context, final String id, final KdProjectAddListener listener){
		// Fetches the full record of one point and reports five parsed parts through
		// KdProjectAddListener.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("id",id);

				SoapObject request = new SoapObject("http://service.example/", "kd_dw");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_dw"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							// data is itself a JSON object, so it is parsed again to reach its
							// inner keys. getString returns the nested object as JSON text.
							JSONObject obj=new JSONObject(dataStr);

							Gson gson=new Gson();
							// kdjz and kdcz are both image lists mapped to ImgsBean. A missing
							// inner key throws JSONException, and the listener then hears only the
							// parse-failure message.
							List<ImgsBean> data=gson.fromJson(obj.getString("kdjz"), new TypeToken<List<ImgsBean>>(){}.getType());
							List<ImgsBean> data2=gson.fromJson(obj.getString("kdcz"), new TypeToken<List<ImgsBean>>(){}.getType());
							// kddw and sjdata are both read as KdPointBean, each from its own
							// inner key.
							KdPointBean data3=gson.fromJson(obj.getString("kddw"), KdPointBean.class);
							KdPointBean data4=gson.fromJson(obj.getString("sjdata"), KdPointBean.class);
							// kd is a list of KdDwBean and is read last. Its absence also discards
							// the four parts already parsed.
							List<KdDwBean> data5=gson.fromJson(obj.getString("kd"), new TypeToken<List<KdDwBean>>(){}.getType());

							// The listener receives retun_msg, then the five values in parse
							// order. The first two share a type, as do the next two, so swapping
							// them would compile without notice.
							listener.onSuccess(retun_msg, data,data2,data3,data4,data5);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 排单处删除图片
	 * @param context
	 * @param listener
	 */
	public static void kd_user_upload_del(final Context context, final String id, final NormalDataCallbackListener<Object> listener){
		// Deletes the uploaded image with the given id. Success yields retun_msg with null.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("id",id);

				SoapObject request = new SoapObject("http://service.example/", "kd_user_upload_del");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_user_upload_del"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// The deletion is reported only through the message. No list is
							// returned.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 排单处用户图片
	 * @param context
	 * @param username
	 * @param listener
	 */
	public static void kd_user_upload_lst(final Context context, final String username, final NormalDataCallbackListener<List<ImgsBean>> listener){
		// Lists the images uploaded for username as List<ImgsBean>, the same bean type that kd_dw
		// uses for its image lists.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("username",username);

				SoapObject request = new SoapObject("http://service.example/", "kd_user_upload_lst");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_user_upload_lst"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// The list is delivered with retun_msg.
							List<ImgsBean> data=gson.fromJson(dataStr, new TypeToken<List<ImgsBean>>(){}.getType());
							listener.onSuccess(retun_msg, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 排单处图片
	 * @param context
	 * @param username
	 * @param listener
	 */
	public static void kd_user_upload(final Context context, final String username, final ArrayList<String> base64, final NormalDataCallbackListener<Object> listener){
		// Uploads images for username.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("username",username);
				// The base64 list is converted by getImgString and sent under the key base64,
				// matching the parameter name.
				map.put("base64",Globle_Mode.getImgString(context, base64));

				SoapObject request = new SoapObject("http://service.example/", "kd_user_upload");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_user_upload"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// Success yields retun_msg and null. Calling kd_user_upload_lst again
							// shows the stored images.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 获取临近楼宇
	 * @param context
	 * @param id
	 * @param la
	 * @param lo
	 * @param listener
	 */
	public static void kd_lb(final Context context, final String id, final String la, final String lo, final NormalDataCallbackListener<KdProjectDataBean> listener){
		// Fetches nearby building data for point id at la and lo.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("id",id);
				map.put("la",la);
				map.put("lo",lo);

				SoapObject request = new SoapObject("http://service.example/", "kd_lb");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_lb"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String data=jsonObject.getString("data");
							Gson gson=new Gson();
							// data is mapped onto a single KdProjectDataBean, so it must be a JSON
							// object.
							KdProjectDataBean kdProjectDataBean=gson.fromJson(data, KdProjectDataBean.class);
							listener.onSuccess(retun_msg, kdProjectDataBean);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 宽带点位地图二次搜索
	 * @param context
	 * @param listener
	 */
	public static void kd_dw_map(final Context context, final String lb, final String la1, final String lo1, final String la2, final String lo2, final String la3, final String lo3, final String la4, final String lo4, final String dqzt, final String name, final String dq, final NormalDataCallbackListener<List<KdPointBean>> listener){
		// Searches points inside an area given by four la and lo corner pairs, with the lb, dqzt,
		// name and dq filters used by kd_dw_list.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("lb",lb);
				// Corner pairs go under numbered keys la1/lo1 to la4/lo4. Nothing here sorts or
				// checks the corners, so they reach the server in the caller's order.
				map.put("la1",la1);
				map.put("lo1",lo1);
				map.put("la2",la2);
				map.put("lo2",lo2);
				map.put("la3",la3);
				map.put("lo3",lo3);
				map.put("la4",la4);
				map.put("lo4",lo4);
				map.put("dqzt",dqzt);
				map.put("name",name);
				map.put("dq",dq);

				SoapObject request = new SoapObject("http://service.example/", "kd_dw_map");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_dw_map"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							List<KdPointBean> data=gson.fromJson(dataStr, new TypeToken<List<KdPointBean>>(){}.getType());
							// This call hands onSuccess the raw data array text instead of
							// retun_msg or the whole reply. For a data value of [], the listener
							// gets the string "[]" and an empty list.
							listener.onSuccess(dataStr, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * Searches points by name alone, with none of kd_dw_map's area or filter values. It returns a
	 * KdPointBean list with retun_msg rather than the raw data text.
	 */
	public static void kd_dw_map_2(final Context context, final String name, final NormalDataCallbackListener<List<KdPointBean>> listener){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("name",name);

				SoapObject request = new SoapObject("http://service.example/", "kd_dw_map_2");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));

				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_dw_map_2"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							List<KdPointBean> data=gson.fromJson(dataStr, new TypeToken<List<KdPointBean>>(){}.getType());
							// The first argument here is retun_msg, so a listener shared with
							// kd_dw_map sees different text in that slot.
							listener.onSuccess(retun_msg, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * 盒子添加
	 * @param context
	 * @param listener
	 */
	public static void device_add(final Context context, final String mac, final String name, final NormalDataCallbackListener<Object> listener){
		// Adds a box with the given mac and name.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("mac",mac);
				map.put("name",name);

				SoapObject request = new SoapObject("http://service.example/", "device_add");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "device_add"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							// Success yields retun_msg with null.
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 盒子修改
	 * @param context
	 * @param listener
	 */
	public static void device_upd(final Context context, final String id, final String mac, final String name, final NormalDataCallbackListener<Object> listener){
		// Updates the box with the given id to a new mac and name.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				// id selects the box. device_add sends no id, so the two calls are not
				// interchangeable.
				map.put("id",id);
				map.put("mac",mac);
				map.put("name",name);

				SoapObject request = new SoapObject("http://service.example/", "device_upd");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
            	
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "device_upd"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							listener.onSuccess(retun_msg, null);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 获取客户经理
	 * @param context
	 * @param listener
	 */
	public static void kd_qyjl_list(final Context context, final NormalDataCallbackListener<List<KdKhjlBean>> listener){
		// Fetches the manager list as List<KdKhjlBean>, using only the standard parameters.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());

				SoapObject request = new SoapObject("http://service.example/", "kd_qyjl_list");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
				
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_qyjl_list"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// The list is delivered with retun_msg.
							List<KdKhjlBean> data=gson.fromJson(dataStr, new TypeToken<List<KdKhjlBean>>(){}.getType());
							listener.onSuccess(retun_msg, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 获取状态类型
	 * @param context
	 * @param listener
	 */
	public static void kd_log_zt_list(final Context context, final NormalDataCallbackListener<List<KdZtBean>> listener){
		// Fetches the status types as List<KdZtBean> with only the standard parameters.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());

				SoapObject request = new SoapObject("http://service.example/", "kd_log_zt_list");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
				
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_log_zt_list"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// The list keeps the order of the JSON array.
							List<KdZtBean> data=gson.fromJson(dataStr, new TypeToken<List<KdZtBean>>(){}.getType());
							listener.onSuccess(retun_msg, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 获取序列
	 * @param context
	 * @param listener
	 */
	public static void kd_log_list(final Context context, final String sbwz, final String state, final NormalDataCallbackListener<List<KdXlBean>> listener){
		// Fetches entries filtered by sbwz and state, mapped to List<KdXlBean>.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("sbwz",sbwz);
				// state is sent as the caller's string. Nothing here checks it against the list
				// from kd_log_zt_list.
				map.put("state",state);

				SoapObject request = new SoapObject("http://service.example/", "kd_log_list");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
				
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_log_list"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							List<KdXlBean> data=gson.fromJson(dataStr, new TypeToken<List<KdXlBean>>(){}.getType());
							listener.onSuccess(retun_msg, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 获取纤芯信息
	 * @param context
	 * @param listener
	 */
	public static void kd_zx_lst(final Context context, final String dwid1, final String dwid2, final NormalDataCallbackListener<List<KdZxBean>> listener){
		// Fetches core entries between the points dwid1 and dwid2 as List<KdZxBean>. kd_zx_add
		// uses the same pair of keys.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("dwid1",dwid1);
				// dwid1 and dwid2 are sent as given. Swapping them changes the request, since
				// nothing here orders the pair.
				map.put("dwid2",dwid2);

				SoapObject request = new SoapObject("http://service.example/", "kd_zx_lst");
				request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
				
				try {
					String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_zx_lst"),PhoneUtils.getDeviceId(context));
					if(!TextUtils.isEmpty(result)){
						JSONObject jsonObject=new JSONObject(result);
						String retun_code=jsonObject.getString("retun_code");
						String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// The list is delivered with retun_msg.
							List<KdZxBean> data=gson.fromJson(dataStr, new TypeToken<List<KdZxBean>>(){}.getType());
							listener.onSuccess(retun_msg, data);
						}else{
							listener.onError(retun_msg);
						}
					}else{
						listener.onError("数据出错，请重试");
					}
				} catch (ClassCastException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (IOException e1) {
					listener.onError("获取数据失败，请重试");
					e1.printStackTrace();
				} catch (XmlPullParserException e2) {
					listener.onError("数据解析失败，请重试");
					e2.printStackTrace();
				} catch (JSONException e3) {
					listener.onError("数据解析失败，请重试");
					e3.printStackTrace();
				}
            }
        }).start();
	}
	/**
	 * 提交纤芯信息
	 * @param context
	 * @param listener
	 */
	public static void kd_zx_add(final Context context,final String dwid1, final String dwid2,final String zx, final NormalDataCallbackListener<Object> listener){
		// Submits the zx value for the link between dwid1 and dwid2.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("dwid1",dwid1);
				map.put("dwid2",dwid2);
				// zx is one string. Any structure inside it is built by the caller.
				map.put("zx",zx);

                SoapObject request = new SoapObject("http://service.example/", "kd_zx_add");
                request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_zx_add"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject jsonObject=new JSONObject(result);
                        String retun_code=jsonObject.getString("retun_code");
                        String retun_msg=jsonObject.getString("retun_msg");
                        if(Integer.valueOf(retun_code)==500){
                            listener.onSuccess(retun_msg, null);
                        }else{
                            listener.onError(retun_msg);
                        }
                    }else{
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException e1) {
                    // The transport-error text in this method is "获取数据异常，请重试" instead of
                    // "获取数据失败，请重试". A caller that matches on message text must allow for both
                    // wordings.
                    listener.onError("获取数据异常，请重试");
                    e1.printStackTrace();
                } catch (IOException e1) {
                    listener.onError("获取数据异常，请重试");
                    e1.printStackTrace();
                } catch (XmlPullParserException e2) {
                    // Parse errors here give "数据异常，请重试" rather than the "数据解析失败，请重试" used by most
                    // calls.
                    listener.onError("数据异常，请重试");
                    e2.printStackTrace();
                } catch (JSONException e3) {
                    listener.onError("数据异常，请重试");
                    e3.printStackTrace();
                }
            }
        }).start();
	}
	/**
	 * 纤芯连接
	 * @param context
	 * @param listener
	 */
	public static void kd_zx_full_path(final Context context,final String dwid, final NormalDataCallbackListener<List<KdZxBean>> listener){
		// Fetches the chain of cores starting at point dwid. It decodes into the same KdZxBean
		// list as kd_zx_lst.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("dwid",dwid);

                SoapObject request = new SoapObject("http://service.example/", "kd_zx_full_path");
                request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_zx_full_path"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject jsonObject=new JSONObject(result);
                        String retun_code=jsonObject.getString("retun_code");
                        String retun_msg=jsonObject.getString("retun_msg");
                        if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// The list is delivered with retun_msg.
							List<KdZxBean> data=gson.fromJson(dataStr, new TypeToken<List<KdZxBean>>(){}.getType());
							listener.onSuccess(retun_msg, data);
                        }else{
                            listener.onError(retun_msg);
                        }
                    }else{
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException e1) {
                    listener.onError("获取数据失败，请重试");
                    e1.printStackTrace();
                } catch (IOException e1) {
                    listener.onError("获取数据失败，请重试");
                    e1.printStackTrace();
                } catch (XmlPullParserException e2) {
                    listener.onError("数据解析失败，请重试");
                    e2.printStackTrace();
                } catch (JSONException e3) {
                    listener.onError("数据解析失败，请重试");
                    e3.printStackTrace();
                }
            }
        }).start();
	}
	/**
	 * 光路列表
	 * @param context
	 * @param listener
	 */
	public static void kd_lx_lst (final Context context,final String dwid, final NormalDataCallbackListener<List<KdLxBean>> listener){
		// Lists the routes at point dwid as List<KdLxBean>. kd_lx returns a single KdLxBean by id.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("dwid",dwid);

                SoapObject request = new SoapObject("http://service.example/", "kd_lx_lst");
                request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_lx_lst"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject jsonObject=new JSONObject(result);
                        String retun_code=jsonObject.getString("retun_code");
                        String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// Each array element maps to one KdLxBean.
							List<KdLxBean> data=gson.fromJson(dataStr, new TypeToken<List<KdLxBean>>(){}.getType());
							listener.onSuccess(retun_msg, data);
						}else{
							listener.onError(retun_msg);
						}
                    }else{
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException e1) {
                    listener.onError("获取数据失败，请重试");
                    e1.printStackTrace();
                } catch (IOException e1) {
                    listener.onError("获取数据失败，请重试");
                    e1.printStackTrace();
                } catch (XmlPullParserException e2) {
                    listener.onError("数据解析失败，请重试");
                    e2.printStackTrace();
                } catch (JSONException e3) {
                    listener.onError("数据解析失败，请重试");
                    e3.printStackTrace();
                }
            }
        }).start();
	}
	/**
	 * 主干列表
	 * @param context
	 * @param listener
	 */
	public static void kd_lx_lst_2 (final Context context,final String dwid, final NormalDataCallbackListener<List<KdZlBean>> listener){
		// Takes the same dwid parameter as kd_lx_lst but calls the remote method kd_lx_lst_2. Its
		// data decodes into KdZlBean instead of KdLxBean.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("dwid",dwid);

                SoapObject request = new SoapObject("http://service.example/", "kd_lx_lst_2");
                request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_lx_lst_2"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject jsonObject=new JSONObject(result);
                        String retun_code=jsonObject.getString("retun_code");
                        String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// The element type here is KdZlBean, the same type kd_zl returns as a
							// single object.
							List<KdZlBean> data=gson.fromJson(dataStr, new TypeToken<List<KdZlBean>>(){}.getType());
							listener.onSuccess(retun_msg, data);
						}else{
							listener.onError(retun_msg);
						}
                    }else{
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException e1) {
                    listener.onError("获取数据失败，请重试");
                    e1.printStackTrace();
                } catch (IOException e1) {
                    listener.onError("获取数据失败，请重试");
                    e1.printStackTrace();
                } catch (XmlPullParserException e2) {
                    listener.onError("数据解析失败，请重试");
                    e2.printStackTrace();
                } catch (JSONException e3) {
                    listener.onError("数据解析失败，请重试");
                    e3.printStackTrace();
                }
            }
        }).start();
	}
	/**
	 * 宽带光路信息
	 * @param context
	 * @param listener
	 */
	public static void kd_lx (final Context context,final String id, final NormalDataCallbackListener<KdLxBean> listener){
		// Fetches one route by id. data must be a JSON object, mapped to a single KdLxBean.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("id",id);

                SoapObject request = new SoapObject("http://service.example/", "kd_lx");
                request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_lx"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject jsonObject=new JSONObject(result);
                        String retun_code=jsonObject.getString("retun_code");
                        String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// The bean is delivered with retun_msg.
							KdLxBean kdLxBean=gson.fromJson(dataStr, KdLxBean.class);
							listener.onSuccess(retun_msg, kdLxBean);
						}else{
							listener.onError(retun_msg);
						}
                    }else{
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException e1) {
                    listener.onError("获取数据失败，请重试");
                    e1.printStackTrace();
                } catch (IOException e1) {
                    listener.onError("获取数据失败，请重试");
                    e1.printStackTrace();
                } catch (XmlPullParserException e2) {
                    listener.onError("数据解析失败，请重试");
                    e2.printStackTrace();
                } catch (JSONException e3) {
                    listener.onError("数据解析失败，请重试");
                    e3.printStackTrace();
                }
            }
        }).start();
	}
	/**
	 * 宽带光路选项
	 * @param context
	 * @param listener
	 */
	public static void kd_lx_option (final Context context, final NormalDataCallbackListener<KdOptionBean> listener){
		// Fetches an option set with the standard parameters and maps data into one KdOptionBean.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());

                SoapObject request = new SoapObject("http://service.example/", "kd_lx_option");
                request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_lx_option"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject jsonObject=new JSONObject(result);
                        String retun_code=jsonObject.getString("retun_code");
                        String retun_msg=jsonObject.getString("retun_msg");
                        if(Integer.valueOf(retun_code)==500){
                            String dataStr=jsonObject.getString("data");
                            Gson gson=new Gson();
                            // A TypeToken of a non-generic class yields the same Type as
                            // KdOptionBean.class, so this decodes exactly like the class-based
                            // single-bean calls.
                            KdOptionBean data=gson.fromJson(dataStr, new TypeToken<KdOptionBean>(){}.getType());
                            listener.onSuccess(retun_msg, data);
                        }else{
                            listener.onError(retun_msg);
                        }
                    }else{
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException e1) {
                    listener.onError("获取数据失败，请重试");
                    e1.printStackTrace();
                } catch (IOException e1) {
                    listener.onError("获取数据失败，请重试");
                    e1.printStackTrace();
                } catch (XmlPullParserException e2) {
                    listener.onError("数据解析失败，请重试");
                    e2.printStackTrace();
                } catch (JSONException e3) {
                    listener.onError("数据解析失败，请重试");
                    e3.printStackTrace();
                }
            }
        }).start();
	}
	/**
	 * 宽带光路添加
	 * @param context
	 * @param listener
	 */
	public static void kd_lx_add(final Context context, final String zlid,final String lxbh, final String zt,final String ywlx, final String zxyw_id,final String qtyw,final String bz, final NormalDataCallbackListener<Object> listener){
		// Adds a route under zlid with the lxbh, zt, ywlx, zxyw_id, qtyw and bz values.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("zlid",zlid);
				map.put("lxbh",lxbh);
				map.put("zt",zt);
				map.put("ywlx",ywlx);
				// The key zxyw_id keeps its underscore. It must be written exactly so for the
				// server to find it.
				map.put("zxyw_id",zxyw_id);
				map.put("qtyw",qtyw);
				map.put("bz",bz);

                SoapObject request = new SoapObject("http://service.example/", "kd_lx_add");
                request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_lx_add"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject jsonObject=new JSONObject(result);
                        String retun_code=jsonObject.getString("retun_code");
                        String retun_msg=jsonObject.getString("retun_msg");
                        if(Integer.valueOf(retun_code)==500){
                            listener.onSuccess(retun_msg, null);
                        }else{
                            listener.onError(retun_msg);
                        }
                    }else{
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException e1) {
                    // Transport and parse failures here use the same alternate wording as
                    // kd_zx_add rather than the texts used by most other calls.
                    listener.onError("获取数据异常，请重试");
                    e1.printStackTrace();
                } catch (IOException e1) {
                    listener.onError("获取数据异常，请重试");
                    e1.printStackTrace();
                } catch (XmlPullParserException e2) {
                    listener.onError("数据异常，请重试");
                    e2.printStackTrace();
                } catch (JSONException e3) {
                    listener.onError("数据异常，请重试");
                    e3.printStackTrace();
                }
            }
        }).start();
	}
	/**
	 * 宽带光路修改
	 * @param context
	 * @param listener
	 */
	public static void kd_lx_upd(final Context context, final String id,final String ywlx, final String zxyw_id,final String qtyw, final String zt,final String sldw_id,final String sllx_id,final String bz, final NormalDataCallbackListener<Object> listener){
		// Updates route id. Unlike kd_lx_add it sends sldw_id and sllx_id and no zlid or lxbh.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("id",id);
				map.put("ywlx",ywlx);
				map.put("zxyw_id",zxyw_id);
				map.put("qtyw",qtyw);
				map.put("zt",zt);
				// sldw_id and sllx_id appear only in this call among the route methods.
				map.put("sldw_id",sldw_id);
				map.put("sllx_id",sllx_id);
				map.put("bz",bz);

                SoapObject request = new SoapObject("http://service.example/", "kd_lx_upd");
                request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_lx_upd"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject jsonObject=new JSONObject(result);
                        String retun_code=jsonObject.getString("retun_code");
                        String retun_msg=jsonObject.getString("retun_msg");
                        if(Integer.valueOf(retun_code)==500){
                            listener.onSuccess(retun_msg, null);
                        }else{
                            listener.onError(retun_msg);
                        }
                    }else{
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException e1) {
                    // Failure texts follow kd_lx_add's alternate wording: "获取数据异常，请重试" for
                    // transport errors and "数据异常，请重试" for parse errors.
                    listener.onError("获取数据异常，请重试");
                    e1.printStackTrace();
                } catch (IOException e1) {
                    listener.onError("获取数据异常，请重试");
                    e1.printStackTrace();
                } catch (XmlPullParserException e2) {
                    listener.onError("数据异常，请重试");
                    e2.printStackTrace();
                } catch (JSONException e3) {
                    listener.onError("数据异常，请重试");
                    e3.printStackTrace();
                }
            }
        }).start();
	}
	/**
	 * 宽带光路主干信息
	 * @param context
	 * @param listener
	 */
	public static void kd_zl (final Context context,final String id, final NormalDataCallbackListener<KdZlBean> listener){
		// Fetches one trunk record by id as a single KdZlBean, the bean that kd_lx_lst_2 returns
		// in list form.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("id",id);

                SoapObject request = new SoapObject("http://service.example/", "kd_zl");
                request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_zl"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject jsonObject=new JSONObject(result);
                        String retun_code=jsonObject.getString("retun_code");
                        String retun_msg=jsonObject.getString("retun_msg");
						if(Integer.valueOf(retun_code)==500){
							String dataStr=jsonObject.getString("data");
							Gson gson=new Gson();
							// data must be a JSON object for this single-bean mapping.
							KdZlBean data=gson.fromJson(dataStr, KdZlBean.class);
							listener.onSuccess(retun_msg, data);
						}else{
							listener.onError(retun_msg);
						}
                    }else{
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException e1) {
                    listener.onError("获取数据失败，请重试");
                    e1.printStackTrace();
                } catch (IOException e1) {
                    listener.onError("获取数据失败，请重试");
                    e1.printStackTrace();
                } catch (XmlPullParserException e2) {
                    listener.onError("数据解析失败，请重试");
                    e2.printStackTrace();
                } catch (JSONException e3) {
                    listener.onError("数据解析失败，请重试");
                    e3.printStackTrace();
                }
            }
        }).start();
	}
	/**
	 * 宽带光缆添加
	 * @param context
	 * @param listener
	 */
	public static void kd_zl_add(final Context context, final String dwid, final String bh, final String name, final String bz, final String sl_dwid, final String sl_zlid, final String zt, final NormalDataCallbackListener<Object> listener){
		// Adds a cable at point dwid with the bh, name, bz, sl_dwid, sl_zlid and zt values.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("dwid",dwid);
				map.put("bh",bh);
				map.put("name",name);
				map.put("bz",bz);
				// sl_dwid and sl_zlid are sent together. Nothing here checks that both are set or
				// both are empty.
				map.put("sl_dwid",sl_dwid);
				map.put("sl_zlid",sl_zlid);
				map.put("zt",zt);

                SoapObject request = new SoapObject("http://service.example/", "kd_zl_add");
                request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_zl_add"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject jsonObject=new JSONObject(result);
                        String retun_code=jsonObject.getString("retun_code");
                        String retun_msg=jsonObject.getString("retun_msg");
                        if(Integer.valueOf(retun_code)==500){
                            // Success yields retun_msg with null.
                            listener.onSuccess(retun_msg, null);
                        }else{
                            listener.onError(retun_msg);
                        }
                    }else{
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException e1) {
                    listener.onError("获取数据失败，请重试");
                    e1.printStackTrace();
                } catch (IOException e1) {
                    listener.onError("获取数据失败，请重试");
                    e1.printStackTrace();
                } catch (XmlPullParserException e2) {
                    listener.onError("数据解析失败，请重试");
                    e2.printStackTrace();
                } catch (JSONException e3) {
                    listener.onError("数据解析失败，请重试");
                    e3.printStackTrace();
                }
            }
        }).start();
	}
	/**
	 * 宽带光缆修改
	 * @param context
	 * @param listener
	 */
	public static void kd_zl_upd(final Context context, final String id, final String name, final String bz, final String sl_dwid, final String sl_zlid, final String zt, final NormalDataCallbackListener<Object> listener){
		// Updates cable id with the same fields as kd_zl_add except dwid and bh, which are not
		// sent.
		new Thread(new Runnable() {
            @Override
            public void run() {
				Map<String,String> map=new HashMap<>();
				map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
				map.put("timespan",Globle_Mode.getTimeSpan());
				map.put("id",id);
				map.put("name",name);
				map.put("bz",bz);
				map.put("sl_dwid",sl_dwid);
				map.put("sl_zlid",sl_zlid);
				// zt is the last value added. As elsewhere, map order does not matter to the
				// request.
				map.put("zt",zt);

                SoapObject request = new SoapObject("http://service.example/", "kd_zl_upd");
                request.addProperty("str", Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String result=AESUtils.decrypt(Globle.getRemoteInfo(request,ApiMode.KD, "kd_zl_upd"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject jsonObject=new JSONObject(result);
                        String retun_code=jsonObject.getString("retun_code");
                        String retun_msg=jsonObject.getString("retun_msg");
                        if(Integer.valueOf(retun_code)==500){
                            listener.onSuccess(retun_msg, null);
                        }else{
                            listener.onError(retun_msg);
                        }
                    }else{
                        listener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException e1) {
                    // Unlike kd_lx_upd, this update uses the usual "获取数据失败，请重试" and "数据解析失败，请重试"
                    // texts.
                    listener.onError("获取数据失败，请重试");
                    e1.printStackTrace();
                } catch (IOException e1) {
                    listener.onError("获取数据失败，请重试");
                    e1.printStackTrace();
                } catch (XmlPullParserException e2) {
                    listener.onError("数据解析失败，请重试");
                    e2.printStackTrace();
                } catch (JSONException e3) {
                    listener.onError("数据解析失败，请重试");
                    e3.printStackTrace();
                }
            }
        }).start();
	}
}
