/*
 * Keeps the current city in a static field backed by SharedPreferences, builds ArrayAdapter
 * instances for Spinner widgets, and wraps a long series of remote operations. Every remote method
 * follows one path: it starts a new Thread, fills a HashMap with the stored user's password,
 * Globle_Mode.getTimeSpan() and the call's own arguments, then passes the map and username through
 * Globle_Mode.getJson into the single str property of a SoapObject named after the operation. It
 * sends that object with Globle.getRemoteInfo using ApiMode.FCW, decrypts the reply with AESUtils
 * using PhoneUtils.getDeviceId(context) as the key, and parses it as a JSON object. A retun_code
 * of 500 leads to onSuccess, usually after Gson maps the data field; any other code, an empty
 * reply or a caught exception leads to onError. Both callbacks run on the worker thread, so
 * callers that touch views must post the result back to the main thread themselves.
 */
package org.linphone.mode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.linphone.beans.ApiMode;
import org.linphone.beans.SpinnerExt;
import org.linphone.beans.fcw.CzCsBean;
import org.linphone.beans.fcw.CzCsDetailsBean;
import org.linphone.beans.fcw.CzCsImageBean;
import org.linphone.beans.fcw.DuanKouNumberBean;
import org.linphone.beans.fcw.FcwUserBean;
import org.linphone.beans.fcw.HotCityBean;
import org.linphone.beans.fcw.JianSuoConfigBean;
import org.linphone.beans.fcw.PortSfbzBean;
import org.linphone.beans.fcw.ShuaXinJianGeParameterBean;
import org.linphone.beans.fcw.UserFangYuanBean;
import org.linphone.beans.fcw.XinFangBean;
import org.linphone.beans.fcw.YuYueShuaXinConfigBean;
import org.linphone.beans.fcw_v2.CzcsDetailBean;
import org.linphone.beans.fcw_v2.CzcstjBean;
import org.linphone.beans.fcw_v2.DistanceBean;
import org.linphone.beans.fcw_v2.FcwHomeBean;
import org.linphone.beans.fcw_v2.FcwV2PyBean;
import org.linphone.beans.fcw_v2.FyidBean;
import org.linphone.beans.fcw_v2.FyxqBean;
import org.linphone.beans.fcw_v2.JfRecordBean;
import org.linphone.beans.fcw_v2.JfjgBean;
import org.linphone.beans.fcw_v2.QzqgListBean;
import org.linphone.beans.fcw_v2.ScbCallbackBean;
import org.linphone.beans.fcw_v2.ScbRecordBean;
import org.linphone.beans.fcw_v2.ScbdhBean;
import org.linphone.beans.fcw_v2.ScphoneBean;
import org.linphone.beans.fcw_v2.SsyyBean;
import org.linphone.beans.fcw_v2.TxRecordBean;
import org.linphone.beans.rcw.NormalValueBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every member is static, so city and LC are shared by all callers in the process, and the methods
 * need no instance.
 */
public class Globle_Fcw {
    /**
     * In-memory copy of the current city. An empty or null value makes getLocalCityStrs fall back
     * to the ltFcwCity preference. setLocalCityStrs updates this field and the preference
     * together, so code that writes this field directly changes only the in-memory value until the
     * next setLocalCityStrs call.
     */
    public static String city = "";
    public static final String TYPE_CZ = "CZ";
    public static final String TYPE_XF = "XF";
    public static final String TYPE_CS = "CS";
    /**
     * Lowercase category strings. LB_CZ and LB_XF match the cz and newpan values that the fyfbadd
     * javadoc gives for its lb argument.
     */
    public static final String LB_CZ = "cz";
    public static final String LB_XF = "newpan";//新房
    public static final String LB_CS = "cs";
    /**
     * Floor choices for getSpinnerLcList, which uses each string as both label and value. There
     * are 26 entries: 1层 through 20层, then 20层以上, 储藏间, 地下室车位, 平卧, 整栋楼 and 不限. The array is public
     * and not final, and it is read again on every getSpinnerLcList call, so any change to it
     * shows up in adapters built afterwards.
     */
    public static  String[] LC = {
            "1层", "2层", "3层", "4层", "5层", "6层", "7层", "8层", "9层", "10层", "11层", "12层", "13层", "14层",
            "15层", "16层", "17层", "18层", "19层", "20层", "20层以上", "储藏间", "地下室车位", "平卧", "整栋楼", "不限"
    };

    /**
     * Returns the city name, always ending in 市 unless it is empty. The static field is used when
     * it is set. Otherwise the value comes from the private ltFcw preference file, and the
     * preference is never read when the field already holds a value.
     */
    public static String getLocalCityStrs(Context context) {
        String localCity = "";
        // TextUtils.isEmpty is true for both null and "", so a city field set to null also falls
        // through to the preference.
        if (TextUtils.isEmpty(city)) {
            // 泉州市 is returned only when the ltFcwCity key has never been written. After
            // setLocalCityStrs(context, null) the key holds "", and this line returns "" rather
            // than the default.
            localCity = context.getSharedPreferences("ltFcw", Context.MODE_PRIVATE).getString("ltFcwCity", "泉州市");
        } else {
            localCity = city;
        }
        // Appends 市 once. A stored "厦门" becomes "厦门市", "厦门市" is left as is, and "" stays ""
        // because of the first check, so an empty city never turns into a bare 市.
        if (!localCity.equals("") && !localCity.endsWith("市"))
            localCity += "市";
        return localCity;

    }

    /**
     * Saves the city to the ltFcwCity preference and to the static field. A null argument is
     * stored as "", which clears the city instead of restoring the 泉州市 default.
     */
    public static boolean setLocalCityStrs(Context context, String aol) {
        // The city = null on the next line is overwritten almost at once by city = aol, which by
        // then is "", so after a null call the field ends up as "", not null.
        if (aol == null) {
            city=null;
            aol = "";
        }
        SharedPreferences.Editor pepp = context.getSharedPreferences("ltFcw", Context.MODE_PRIVATE).edit();
        pepp.putString("ltFcwCity", aol);
        // commit() writes to disk synchronously on the calling thread. Its boolean result is not
        // checked, so a failed write still leaves the field updated and the method still returns
        // true.
        pepp.commit();
        city = aol;
        // Always true. The result does not reflect whether commit succeeded.
        return true;
    }

    /**
     * Builds an adapter over the LC floors, with each string as both display text and value, so
     * SetValue(spinner, "5层") selects index 4. No placeholder entry is added, so index 0 is 1层.
     */
    public static ArrayAdapter<SpinnerExt> getSpinnerLcList(Context mcontext) {
        List<SpinnerExt> spinnerExtArrayList = new ArrayList<>();
        for(String aLC:LC){
            spinnerExtArrayList.add(new SpinnerExt(aLC,aLC));
        }
        // lcspinner_bg is the closed-spinner layout and lcmyspinner_dropdown the drop-down layout.
        // The plain ArrayAdapter constructor takes a layout whose root is a TextView and fills it
        // with each item's toString().
        ArrayAdapter<SpinnerExt> arrayAdapter = new ArrayAdapter<>(mcontext, R.layout.lcspinner_bg,
                spinnerExtArrayList);
        arrayAdapter.setDropDownViewResource(R.layout.lcmyspinner_dropdown);
        return arrayAdapter;
    }

    /**
     * Adapter with a leading placeholder entry, the R.string.qingxuanze text used as both name and
     * value, followed by the given names. For {"A","B"} the adapter holds three items, and the
     * real choices start at index 1.
     */
    public static ArrayAdapter<SpinnerExt> getSpinnerAdapterStyleNormal(Context mcontext, String[] listNames) {
        List<SpinnerExt> spinnerExtArrayList = new ArrayList<>();
        // A null array gives an empty adapter, with no placeholder either, so index 0 then does
        // not exist.
        if(listNames!=null){
            // The placeholder's value is the localized string itself, so callers that test the
            // selection against it to detect "nothing chosen" must compare with the same resource
            // string.
            spinnerExtArrayList.add(new SpinnerExt(mcontext.getString(R.string.qingxuanze),mcontext.getString(R.string.qingxuanze)));//默认选择
            for (String listName : listNames) {
                spinnerExtArrayList.add(new SpinnerExt(listName, listName));
            }
        }
        // Uses spinner_bg for the closed view, unlike the lcspinner_bg used by getSpinnerLcList
        // and getSpinnerJgdwList, so this adapter can look different when closed while sharing the
        // same drop-down layout.
        ArrayAdapter<SpinnerExt> arrayAdapter = new ArrayAdapter<>(mcontext, R.layout.spinner_bg, spinnerExtArrayList);
        arrayAdapter.setDropDownViewResource(R.layout.lcmyspinner_dropdown);
        return arrayAdapter;
    }

    /**
     * 按值选中 Spinner 对应项
     */
    public static void SetValue(Spinner spinner, String value)
    {
        // The unchecked cast assumes the spinner was filled by one of the SpinnerExt builders in
        // this class. A spinner backed by getSpinnerAdapter2's NormalValueBean items fails with
        // ClassCastException when getItem(i).getValue() runs. The loop is a linear scan over the
        // whole adapter.
        ArrayAdapter<SpinnerExt> dpAdapter = (ArrayAdapter<SpinnerExt>) spinner.getAdapter();
        for (int i = 0; i < dpAdapter.getCount(); i++)
        {
            // Compares ignoring case, so "A" matches an item whose value is "a". A null value
            // never matches, because String.equalsIgnoreCase(null) returns false, and the
            // selection is then left unchanged.
            if (dpAdapter.getItem(i).getValue().equalsIgnoreCase(value))
            {
                spinner.setSelection(i);
                // Stops at the first match, so when two items share a value, the one with the
                // lower index is selected. If nothing matches, the spinner keeps its current
                // selection.
                break;
            }
        }
    }

    /**
     * Same shape as getSpinnerAdapterStyleNormal but without the placeholder and with
     * lcspinner_bg. A null array gives an empty adapter, and the first given name is at index 0.
     */
    public static ArrayAdapter<SpinnerExt> getSpinnerJgdwList(Context mcontext, String[] listNames) {
        List<SpinnerExt> spinnerExtArrayList = new ArrayList<>();
        if(listNames!=null){
            for (String listName : listNames) {
                spinnerExtArrayList.add(new SpinnerExt(listName, listName));
            }
        }
        ArrayAdapter<SpinnerExt> arrayAdapter = new ArrayAdapter<>(mcontext, R.layout.lcspinner_bg,
                spinnerExtArrayList);
        arrayAdapter.setDropDownViewResource(R.layout.lcmyspinner_dropdown);
        return arrayAdapter;
    }
    /**
     * Pairs NaiasList.get(i) with AliasIDList.get(i) as the two SpinnerExt arguments, index by
     * index, so the two lists must be aligned.
     */
    public static ArrayAdapter<SpinnerExt> getSpinnerAdapter(Context mcontext, ArrayList<String> AliasIDList, ArrayList<String> NaiasList) {

        List<SpinnerExt> spinnerExtArrayList = new ArrayList<>();
        // The loop follows AliasIDList's size. NaiasList must be at least as long, or get(i)
        // throws IndexOutOfBoundsException. Extra entries in NaiasList are ignored. A null
        // AliasIDList throws before any adapter is built.
        for (int i = 0; i < AliasIDList.size(); i++) {
            spinnerExtArrayList.add(new SpinnerExt(NaiasList.get(i), AliasIDList.get(i)));

        }
        ArrayAdapter<SpinnerExt> arrayAdapter = new ArrayAdapter<>(mcontext, R.layout.spinner_bg,
                spinnerExtArrayList);
        arrayAdapter.setDropDownViewResource(R.layout.lcmyspinner_dropdown);
        return arrayAdapter;
    }


    /**
     * Builds items from a map, with the map value as the first SpinnerExt argument and the key as
     * the second.
     */
    public static ArrayAdapter<SpinnerExt> getSpinnerAdapter(Context mcontext, Map<String, String> naiasList) {

        List<SpinnerExt> spinnerExtArrayList = new ArrayList<>();
        // Item order is the map's keySet iteration order. A HashMap gives no stable order, so a
        // LinkedHashMap is needed when the drop-down must keep insertion order.
        Iterator<String> kit = naiasList.keySet().iterator();
        String tempName = "";
        String temKey = "";

        while (kit.hasNext()) {
            temKey = kit.next();
            tempName = naiasList.get(temKey);
            spinnerExtArrayList.add(new SpinnerExt(tempName, temKey));
        }
        ArrayAdapter<SpinnerExt> arrayAdapter = new ArrayAdapter<>(mcontext, R.layout.lcspinner_bg,
                spinnerExtArrayList);
        arrayAdapter.setDropDownViewResource(R.layout.lcmyspinner_dropdown);
        return arrayAdapter;
    }

    /**
     * Wraps the given NormalValueBean list directly, with no placeholder and no conversion, so
     * each row shows NormalValueBean.toString(). SetValue cannot be used on the resulting spinner
     * because its cast expects SpinnerExt items.
     */
    public static ArrayAdapter<NormalValueBean> getSpinnerAdapter2(Context mcontext, List<NormalValueBean> jgdws) {
        ArrayAdapter<NormalValueBean> arrayAdapter = new ArrayAdapter<>(mcontext, R.layout.lcspinner_bg,
                jgdws);
        arrayAdapter.setDropDownViewResource(R.layout.lcmyspinner_dropdown);
        return arrayAdapter;
    }

    /**
     * 猜你喜欢
     */
        public static void CaiNiXh(final Context context, final String city, final String PageSize,
                                   final String PageIndex, final NormalDataCallbackListener<List<CzCsBean>> normalDataCallbackListener) {
            // Asks the CaiNiXh operation for one page of CzCsBean items for a city. PageSize and
            // PageIndex are passed through as strings, so the server decides how they are read.
            // The steps here are shared by every remote method below: build parameters, wrap them,
            // send, decrypt, check the code, map the data field, and report through the listener.
            Runnable operation = new Runnable() {
                @Override
                public void run() {
                    // A new HashMap per run, so concurrent calls never share parameter state.
                    // HashMap keeps no key order, so whatever Globle_Mode.getJson produces must
                    // not depend on insertion order.
                    Map<String, String> params = new HashMap<>();
                    // The password is read from Globle_Mode.getLocalUser on the worker thread when
                    // the request runs, not when CaiNiXh is called, so a user change between the
                    // two moments is picked up.
                    params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                    // The timespan is taken when the thread runs. If thread start is delayed, the
                    // value reflects the send time rather than the call time.
                    params.put("timespan", Globle_Mode.getTimeSpan());
                    params.put("city", city);
                    params.put("PageSize", PageSize);
                    params.put("PageIndex", PageIndex);

                    // The second SoapObject argument is the operation name. It must equal the
                    // third argument passed to Globle.getRemoteInfo a few lines below, and both
                    // strings are kept in step by hand in each method.
                    SoapObject authentication = new SoapObject("http://api.service.example/", "CaiNiXh");
                    // The whole request, credentials included, travels as one str property built
                    // from the username and the parameter map. getLocalUser is called a second
                    // time here, for the username.
                    authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                    try {
                        // Blocking network call. It is the reason the work runs on a separate
                        // Thread rather than on the caller's thread.
                        String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "CaiNiXh");
                        // Decrypts the reply with the device id as the key, so the server must
                        // have encrypted it for this same device id.
                        resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                        // TextUtils.isEmpty covers both null and "", so either result from decrypt
                        // goes to the fixed 数据出错 message instead of the JSON parser.
                        if (!TextUtils.isEmpty(resultString)) {
                            JSONObject jsonObject = new JSONObject(resultString);
                            // JSONObject.getString throws JSONException when a key is missing.
                            // Because retun_msg is read before the code is checked, a reply
                            // without retun_msg goes to the parse-failure branch even when its
                            // code is 500. The key names must match the server's spelling exactly.
                            String resultCodeStr = jsonObject.getString("retun_code");
                            String retunMsgStr = jsonObject.getString("retun_msg");
                            // Integer.valueOf parses the code and the comparison unboxes it, so
                            // "500" and "0500" both count as success. A non-numeric value such as
                            // "ok" throws NumberFormatException, which none of the catch clauses
                            // name, so it escapes run() and no callback is made.
                            if (Integer.valueOf(resultCodeStr) == 500) {
                                String dataStr = jsonObject.getString("data");
                                // The anonymous TypeToken subclass keeps the List<CzCsBean>
                                // element type at runtime, which a plain List.class cannot carry
                                // to Gson.
                                List<CzCsBean> jfRecordBean = new Gson().fromJson(dataStr, new TypeToken<List<CzCsBean>>() {
                                }.getType());

                                // The first argument is the full decrypted JSON text, not
                                // retun_msg, so callers can read fields beyond data from it
                                // themselves.
                                normalDataCallbackListener.onSuccess(resultString, jfRecordBean);
                            } else {
                                // Any code other than 500 hands the server's own retun_msg to
                                // onError unchanged.
                                normalDataCallbackListener.onError(retunMsgStr);
                            }
                        } else {
                            normalDataCallbackListener.onError("数据出错，请重试");
                        }

                    } catch (final ClassCastException | IOException exception) {
                        normalDataCallbackListener.onError("获取数据失败，请重试");
                        exception.printStackTrace();
                    } catch (final XmlPullParserException | JSONException exception) {
                        normalDataCallbackListener.onError("数据解析失败，请重试");
                        exception.printStackTrace();

                    }
                }
            };
            // A new unpooled Thread per call, with no handle kept, so a request cannot be
            // cancelled. The Runnable holds context until the reply arrives, and two overlapping
            // calls can report back in either order.
            new Thread(operation).start();
        }

    /**
     * 房源详情
     */
    public static void AqfyDetail(final Context context, final String lbtype, final String id, final NormalDataCallbackListener<CzCsDetailsBean> normalDataCallbackListener) {
        // Fetches one listing's details by lbtype and id from the AqfyDetail operation and maps
        // data to a single CzCsDetailsBean with Gson.
        Runnable operation = new Runnable() {
            @Override
            public void run() {

                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                // This operation takes the category under the key lbtype, whereas fydel, fysjxj
                // and others use lb, so the same value goes under different keys for different
                // operations.
                params.put("lbtype", lbtype);
                params.put("id", id);
                SoapObject authentication = new SoapObject("http://api.service.example/", "AqfyDetail");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));

                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "AqfyDetail");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            // Mapped with the class literal because the result is one object. A
                            // data value that is a JSON array instead of an object makes Gson
                            // throw a JsonSyntaxException, which is not among the caught types.
                            CzCsDetailsBean czCsDetailsBean = new Gson().fromJson(dataStr, CzCsDetailsBean.class);
                            // As in CaiNiXh, the first argument is the full decrypted reply rather
                            // than retun_msg.
                            normalDataCallbackListener.onSuccess(resultString, czCsDetailsBean);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();

                }

            }
        };

        // Runs off the calling thread. onSuccess and onError come back on this new thread, not the
        // main thread.
        new Thread(operation).start();
    }

    /**
     * 房源详情图片
     */

    public static void AqfyImg(final Context context, final String lbtype, final String id, final NormalDataCallbackListener<List<CzCsImageBean>> normalDataCallbackListener) {
        // Fetches the image list for one listing from AqfyImg, with the same lbtype and id keys as
        // AqfyDetail, so a detail screen can issue both calls with one pair of arguments.
        Runnable operation = new Runnable() {
            @Override
            public void run() {

                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                // lbtype and id are sent exactly as given. Nothing here checks for null or empty
                // values before the request goes out.
                params.put("lbtype", lbtype);
                params.put("id", id);
                SoapObject authentication = new SoapObject("http://api.service.example/", "AqfyImg");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));

                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "AqfyImg");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            // The reply's data must be a JSON array of CzCsImageBean objects. An
                            // empty array gives an empty list, and the call still reports success.
                            List<CzCsImageBean> czImg = new Gson().fromJson(dataStr, new TypeToken<List<CzCsImageBean>>() {
                            }.getType());

                            // Passes the full decrypted reply as the first argument together with
                            // the image list.
                            normalDataCallbackListener.onSuccess(resultString, czImg);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();

                }

            }
        };

        new Thread(operation).start();

    }

    /**
     * 房源列表
     */

    public static void AqfyList(final Context context, final String city, final String lbName, final String xq,
                                final String fw, final String tx, final String jg, final String tuijian, final String title,
                                final String lx, final String PageSize, final String PageIndex, final NormalDataCallbackListener<List<CzCsBean>> normalDataCallbackListener) {
        // Filtered, paged listing search through AqfyList. Every filter is a string passed
        // straight into the map, so "no filter" has to be expressed in whatever form the server
        // accepts, for example an empty string.
        Runnable operation = new Runnable() {
            @Override
            public void run() {

                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("city", city);
                params.put("lbName", lbName);
                params.put("xq", xq);
                params.put("fw", fw);
                params.put("tx", tx);
                params.put("jg", jg);
                params.put("tuijian", tuijian);
                params.put("title", title);
                params.put("lx", lx);
                // PageSize and PageIndex go out as given. Each call runs on its own thread, so
                // loading page 1 and then page 2 quickly can deliver page 2 first, and callers
                // that append results must check which page came back.
                params.put("PageSize", PageSize);
                params.put("PageIndex", PageIndex);
                SoapObject authentication = new SoapObject("http://api.service.example/", "AqfyList");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));

                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "AqfyList");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            List<CzCsBean> czList = new Gson().fromJson(dataStr, new TypeToken<List<CzCsBean>>() {
                            }.getType());
                            // Success delivers the full decrypted reply and the CzCsBean list, the
                            // same result type as CaiNiXh, so both can feed the same list adapter.
                            normalDataCallbackListener.onSuccess(resultString, czList);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }
                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();

                }

            }
        };

        // Starts the request. The method returns at once, before any result exists.
        new Thread(operation).start();       //异步线程
    }

    /**
     * 新房列表
     */
    public static void NewpanList(final Context context, final String city, final String name, final String qy,
                                  final String zlhx, final String jg, final String tuijian, final String PageSize,
                                  final String PageIndex, final NormalDataCallbackListener<List<XinFangBean>> normalDataCallbackListener) {
        // New-development search through NewpanList. It has the same paging pair as AqfyList but
        // different filter keys (name, qy, zlhx, jg, tuijian), and results map to XinFangBean.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                // city is the caller's argument. The static city field is not consulted, so
                // callers usually pass getLocalCityStrs(context) themselves to follow the saved
                // city.
                params.put("city", city);
                params.put("name", name);
                params.put("qy", qy);
                params.put("zlhx", zlhx);
                params.put("jg", jg);
                params.put("tuijian", tuijian);
                params.put("PageSize", PageSize);
                params.put("PageIndex", PageIndex);
                SoapObject authentication = new SoapObject("http://api.service.example/", "NewpanList");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));

                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "NewpanList");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            // Gson maps each array element to XinFangBean. Fields missing from the
                            // JSON stay at their Java defaults in the bean.
                            List<XinFangBean> czList = new Gson().fromJson(dataStr, new TypeToken<List<XinFangBean>>() {
                            }.getType());
                            // The first argument is the full decrypted reply, matching the other
                            // list methods above.
                            normalDataCallbackListener.onSuccess(resultString, czList);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();

                }

            }
        };

        new Thread(operation).start();       //异步线程
    }

    /**
     * 新房详情页面
     */
    public static void NewpanDetail(final Context context, final String id, final NormalDataCallbackListener<XinFangBean> normalDataCallbackListener) {
        // Loads a single XinFangBean by id from NewpanDetail. The detail result uses the same bean
        // type as the NewpanList rows.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                // id is the only operation-specific key. No category is sent, unlike AqfyDetail's
                // lbtype.
                params.put("id", id);
                SoapObject authentication = new SoapObject("http://api.service.example/", "NewpanDetail");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));

                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "NewpanDetail");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            // One object mapped from data. The variable name czList does not mean
                            // a list is expected here.
                            XinFangBean czList = new Gson().fromJson(dataStr, XinFangBean.class);
                            normalDataCallbackListener.onSuccess(resultString, czList);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();

                }

            }
        };

        new Thread(operation).start();       //异步线程


    }

    /**
     * 新房图片，详情页面
     */
    public static void NewpanImg(final Context context, final String WBBH, final String IMGLX, final NormalDataCallbackListener<List<CzCsImageBean>> normalDataCallbackListener) {
        // Loads images through NewpanImg using WBBH and IMGLX, uppercase keys that differ from the
        // lbtype/id pair used by AqfyImg, although both map to CzCsImageBean lists.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                // WBBH and IMGLX are sent under exactly these uppercase key names, and the server
                // matches them as written.
                params.put("WBBH", WBBH);
                params.put("IMGLX", IMGLX);
                SoapObject authentication = new SoapObject("http://api.service.example/", "NewpanImg");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));

                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "NewpanImg");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            List<CzCsImageBean> czImg = new Gson().fromJson(dataStr, new TypeToken<List<CzCsImageBean>>() {
                            }.getType());
                            normalDataCallbackListener.onSuccess(resultString, czImg);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();

                }

            }
        };

        new Thread(operation).start();       //异步线程
    }

    /**
     * 检索配置（价格、户型、区域等）
     */
    public static void SearchJgHx(final Context context, final String lx, final String city, final NormalDataCallbackListener<JianSuoConfigBean> normalDataCallbackListener) {
        // Loads search options for a category lx and a city through SearchJgHx. Unlike the other
        // methods, most of the result comes from top-level reply keys rather than from data alone,
        // and the pieces are assembled into one JianSuoConfigBean.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                // lx and city together select which option set the server returns.
                params.put("lx", lx);
                params.put("city", city);
                SoapObject authentication = new SoapObject("http://api.service.example/", "SearchJgHx");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));

                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "SearchJgHx");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        // Within the success branch, nine keys are read with getString: zxbz, jg,
                        // hx, fypz, jgdw, month, lc, ckjf and data. If any one is missing, the
                        // whole call fails with the 数据解析失败 message, even though the code was 500.
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            // These option values are kept as raw strings. No splitting or parsing
                            // happens here, so the bean carries exactly the text the server sent.
                            String zxbz = jsonObject.getString("zxbz");//装修标准
                            String jg = jsonObject.getString("jg");//价格
                            String hx = jsonObject.getString("hx");//户型
                            String fypz = jsonObject.getString("fypz");//房源配置
                            String jgdw = jsonObject.getString("jgdw");//价格单位
                            String month = jsonObject.getString("month");
                            String lc = jsonObject.getString("lc");//楼层
                            String ckjf = jsonObject.getString("ckjf");//查看积分
                            // Only data, the region list, is deserialized into objects. The other
                            // eight fields stay as plain strings.
                            String dataStr = jsonObject.getString("data");//区域
                            // Each element becomes a JianSuoConfigBean.QyBean, the nested type the
                            // bean stores under setQy.
                            List<JianSuoConfigBean.QyBean> mlist = new Gson().fromJson(dataStr, new TypeToken<List<JianSuoConfigBean.QyBean>>() {
                            }.getType());
                            // The bean is built by hand because its fields come from the top level
                            // of the reply, not from one nested object that Gson could map in a
                            // single step.
                            JianSuoConfigBean jianSuoConfigBean = new JianSuoConfigBean();
                            jianSuoConfigBean.setZxbz(zxbz);
                            jianSuoConfigBean.setJg(jg);
                            jianSuoConfigBean.setHx(hx);
                            jianSuoConfigBean.setFypz(fypz);
                            jianSuoConfigBean.setJgdw(jgdw);
                            jianSuoConfigBean.setQy(mlist);
                            jianSuoConfigBean.setMonth(month);
                            jianSuoConfigBean.setLc(lc);
                            jianSuoConfigBean.setCkjf(ckjf);
                            // The full decrypted reply comes first, so a caller can still read any
                            // top-level key this method does not copy into the bean.
                            normalDataCallbackListener.onSuccess(resultString, jianSuoConfigBean);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();

                }

            }
        };

        new Thread(operation).start();       //异步线程
    }

    /**
     * 添加房源
     *
     * @param city                      城市
     * @param lb                        类型cz ,newpan
     * @param xq                        小区
     * @param hx                        户型【三室一厅一卫一阳台】
     * @param zcc                       总楼层
     * @param szc                       所在楼层
     * @param mj                        面积
     * @param jg                        价格
     * @param jgdw                      价格单位
     * @param lxr                       联系人
     * @param lxdh                      联系方式
     * @param memo                      介绍内容
     * @param imgid                     图片id【图片名称1，图片名称2】
     * @param title                     房源标题
     * @param fypz                      房源配置【配置项】的值（1,2,3）
     */
    public static void fyfbadd(final Context context, final String city, final String lb, final String lx, final String UserName, final String fw,
                               final String xq, final String ld, final String fh, final String hx, final String zcc, final String szc, final String mj,
                               final String jg, final String jgdw, final String zhb, final String zhj, final String lxr, final String lxdh, final String memo,
                               final String yea, final String sex, final String imgid, final String title, final String fypz, final String jd, final String jf,
                               final String tg, final NormalDataCallbackListener<String> normalDataCallbackListener) {
        // Creates a listing through fyfbadd. On success it reports the new record's id, taken from
        // data through FyidBean, as the result value and retun_msg as the first argument.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                // city is sent for creation but not by fyedit, which identifies the record by id
                // instead.
                params.put("city", city);
                params.put("lb", lb);
                params.put("lx", lx);
                // The caller's UserName goes under lowercase username, separate from the logged-in
                // username that getJson receives a few lines below.
                params.put("username", UserName);
                params.put("fw", fw);
                params.put("xq", xq);
                params.put("ld", ld);
                params.put("fh", fh);
                // The hx argument is sent under the key tx, not hx, so changing the key here or in
                // fyedit would break the server-side mapping.
                params.put("tx", hx);
                params.put("zcc", zcc);
                params.put("szc", szc);
                params.put("mj", mj);
                params.put("jg", jg);
                params.put("jgdw", jgdw);
                params.put("zhb", zhb);
                params.put("zhj", zhj);
                // lxr, lxdh and memo are sent as name, phone and meno. The server reads these
                // names, so the mismatch with the parameter names has to stay.
                params.put("name", lxr);
                params.put("phone", lxdh);
                params.put("meno", memo);
                params.put("yea", yea);
                params.put("sex", sex);
                params.put("imgid", imgid);
                params.put("title", title);
                params.put("fypz", fypz);
                params.put("jd", jd);
                // jf is sent on creation only. fyedit's parameter list has no jf.
                params.put("jf", jf);
                params.put("tg", tg);

                // The operation name fyfbadd must equal the one passed to getRemoteInfo on the
                // following lines.
                SoapObject authentication = new SoapObject("http://api.service.example/", "fyfbadd");

                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "fyfbadd");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            // data must be a JSON object that FyidBean can read. A reply whose
                            // data is a plain string makes Gson throw JsonSyntaxException, which
                            // is not one of the caught types.
                            FyidBean fyidBean = new Gson().fromJson(dataStr, FyidBean.class);
                            // Only the id is passed on. The rest of the FyidBean is dropped.
                            String id=fyidBean.getId();
                            // The order differs from the list methods: retun_msg comes first and
                            // the id second, instead of the full reply and a bean.
                            normalDataCallbackListener.onSuccess(retunMsgStr, id);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }


    /**
     * 修改房源
     *
     * @param lb                        类型cz ,newpan
     * @param xq                        小区
     * @param hx                        户型【三室一厅一卫一阳台】
     * @param zcc                       总楼层
     * @param szc                       所在楼层
     * @param mj                        面积
     * @param jg                        价格
     * @param jgdw                      价格单位
     * @param imgid                     图片id【图片名称1，图片名称2】
     * @param title                     房源标题
     * @param fypz                      房源配置【配置项】的值（1,2,3）
     */
    public static void fyedit(final Context context, final String id, final String lb, final String lx, final String UserName, final String fw,
                              final String xq, final String ld, final String fh, final String hx, final String zcc, final String szc, final String mj,
                              final String jg, final String jgdw, final String zhb, final String zhj, final String lxr, final String lxdh, final String memo,
                              final String yea, final String sex, final String imgid, final String title, final String fypz, final String jd, final String tg,
                              final NormalDataCallbackListener<Object> normalDataCallbackListener) {
        // Edits an existing listing through fyedit. It sends almost the same fields as fyfbadd,
        // with the record picked by id, and success carries no data, only retun_msg.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                // The record is picked by id. No city key is sent, so the city cannot be changed
                // through this call.
                params.put("id",id);
                params.put("lb", lb);
                params.put("lx", lx);
                params.put("username", UserName);
                params.put("fw", fw);
                params.put("xq", xq);
                params.put("ld", ld);
                params.put("fh", fh);
                // Uses the same tx, name, phone and meno renames as fyfbadd, so the server
                // receives identical key names for create and edit.
                params.put("tx", hx);
                params.put("zcc", zcc);
                params.put("szc", szc);
                params.put("mj", mj);
                params.put("jg", jg);
                params.put("jgdw", jgdw);
                params.put("zhb", zhb);
                params.put("zhj", zhj);
                params.put("name", lxr);
                params.put("phone", lxdh);
                params.put("meno", memo);
                params.put("yea", yea);
                params.put("sex", sex);
                params.put("imgid", imgid);
                params.put("title", title);
                params.put("fypz", fypz);
                params.put("jd", jd);
                // tg closes the map. jf from fyfbadd has no counterpart here.
                params.put("tg", tg);

                SoapObject authentication = new SoapObject("http://api.service.example/", "fyedit");

                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "fyedit");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            // Success carries a null value. Callers that need the updated listing
                            // must fetch it again, for example through AqfyDetail.
                            normalDataCallbackListener.onSuccess(retunMsgStr, null);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }
    /**
     * 价格修改
     */
    public static void fyedit_v2(final Context context, final String id,final String jg,final NormalDataCallbackListener<Object> normalDataCallbackListener) {
        // Updates only the price jg of the record with the given id through fyedit_v2, a lighter
        // alternative to sending every field through fyedit.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("id",id);
                // Only id and jg are added to the credentials. Other listing fields are untouched
                // by this request.
                params.put("jg", jg);

                SoapObject authentication = new SoapObject("http://api.service.example/", "fyedit_v2");

                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "fyedit_v2");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            // Returns retun_msg with a null value, the same success shape as
                            // fyedit.
                            normalDataCallbackListener.onSuccess(retunMsgStr, null);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 我的房源
     */
    public static void Myfy(final Context context, final String lb, final NormalDataCallbackListener<List<UserFangYuanBean>> normalDataCallbackListener) {
        // Lists the current user's own listings for category lb through Myfy and maps them to
        // UserFangYuanBean.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                // lb is the only filter. The user is identified by the username passed to getJson,
                // not by a map entry.
                params.put("lb", lb);
                SoapObject authentication = new SoapObject("http://api.service.example/", "Myfy");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));

                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "Myfy");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            // data must be a JSON array. An empty array gives an empty list and
                            // still counts as success.
                            List<UserFangYuanBean> czImg = new Gson().fromJson(dataStr, new TypeToken<List<UserFangYuanBean>>() {
                            }.getType());

                            // Unlike the public list methods, this passes retun_msg rather than
                            // the full reply as the first argument.
                            normalDataCallbackListener.onSuccess(retunMsgStr, czImg);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };

        new Thread(operation).start();       //异步线程
    }

    /**
     * 上传房源图片
     */
    public static void fyfbupload(final Context context, final String lb, final String id, final ArrayList<String> strbaser64,
                                  final NormalDataCallbackListener<Object> normalDataCallbackListener) {
        // Uploads images for listing id in category lb through fyfbupload. The image list goes
        // through Globle_Mode.getImgString before it is sent, and success carries only retun_msg.
        Runnable operation = new Runnable() {
            @Override
            public void run() {

                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("lb", lb);
                params.put("id", id);
                // getImgString runs on the worker thread, so any heavy conversion of the listed
                // images stays off the caller's thread. Its single string result is what goes
                // under strbaser64.
                params.put("strbaser64", Globle_Mode.getImgString(context, strbaser64));//转化成base64的字符串
                SoapObject authentication = new SoapObject("http://api.service.example/", "fyfbupload");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));

                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "fyfbupload");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            // No data is read on success, so the uploaded images' identifiers are
                            // not returned. AqfyImg can fetch them afterwards.
                            normalDataCallbackListener.onSuccess(retunMsgStr, null);

                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 删除房源
     */
    public static void fydel(final Context context, final String lb, final String id,
                             final NormalDataCallbackListener<Object> normalDataCallbackListener) {
        // Deletes listing id of category lb through fydel. Success gives retun_msg and null.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("lb", lb);
                params.put("id", id);
                SoapObject authentication = new SoapObject("http://api.service.example/", "fydel");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "fydel");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {

                            // The value passed is always null. Only the message and the fact that
                            // onSuccess ran tell the caller the delete went through.
                            normalDataCallbackListener.onSuccess(retunMsgStr, null);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 房源上架/下架
     */
    public static void fysjxj(final Context context, final String lb, final String id, final NormalDataCallbackListener<Object> normalDataCallbackListener) {
        // Sends lb and id to fysjxj, the same arguments as fydel. Whatever state the listing ends
        // in is decided by the server, and the reply here carries only retun_msg.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                // lb and id keep the same key names as fydel, so callers can reuse the pair they
                // hold for a listing.
                params.put("lb", lb);
                params.put("id", id);
                SoapObject authentication = new SoapObject("http://api.service.example/", "fysjxj");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "fysjxj");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            normalDataCallbackListener.onSuccess(retunMsgStr, null);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * Sends fylx and fyid to FcwSdsxkk. These are the key names the refresh-related methods use
     * for a listing, where the listing methods above use lb and id.
     */
    public static void FcwSdsxkk(final Context context, final String fylx, final String fyid, final NormalDataCallbackListener<Object> normalDataCallbackListener) {
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                // fylx and fyid match the keys of FcwYysx, FcwYysxjg and FcwYysxConfig, so one
                // pair of values can drive all four calls.
                params.put("fylx", fylx);
                params.put("fyid", fyid);
                SoapObject authentication = new SoapObject("http://api.service.example/", "FcwSdsxkk");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "FcwSdsxkk");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            normalDataCallbackListener.onSuccess(retunMsgStr, null);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 预约刷新
     */
    public static void FcwYysx(final Context context, final String day, final String yysxcs, final String qssj,
                               final String jgsj, final String fylx, final String fyid, final NormalDataCallbackListener<Object> normalDataCallbackListener) {
        // Submits a scheduled refresh for listing fylx/fyid through FcwYysx, with day, yysxcs,
        // qssj and jgsj as strings. The result is only retun_msg.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                // day and yysxcs also appear in FcwYysxjg, so one set of values can be checked
                // with FcwYysxjg before it is submitted here.
                params.put("day", day);
                params.put("yysxcs", yysxcs);
                // qssj and jgsj are sent only by this method. The other refresh calls omit them.
                params.put("qssj", qssj);
                params.put("jgsj", jgsj);
                params.put("fylx", fylx);
                params.put("fyid", fyid);
                SoapObject authentication = new SoapObject("http://api.service.example/", "FcwYysx");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "FcwYysx");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            normalDataCallbackListener.onSuccess(retunMsgStr, null);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 房源置顶
     */
    public static void fyzd(final Context context, final String lb, final String id, final String total_fee,
                            final String day, final String fklx, final NormalDataCallbackListener<Object> normalDataCallbackListener) {
        // Pins listing id of category lb through fyzd with total_fee, day and fklx. Success gives
        // retun_msg and null, with no payment result returned.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("lb", lb);
                params.put("id", id);
                // total_fee is sent as the caller supplied it. Nothing here checks that it agrees
                // with day.
                params.put("total_fee", total_fee);
                params.put("day", day);
                params.put("fklx", fklx);
                SoapObject authentication = new SoapObject("http://api.service.example/", "fyzd");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "fyzd");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            normalDataCallbackListener.onSuccess(retunMsgStr, null);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * Sends fylx, fyid, day and yysxcs to FcwYysxjg. Unlike FcwYysx it omits qssj and jgsj, and it
     * returns only retun_msg, with nothing parsed from data.
     */
    public static void FcwYysxjg(final Context context, final String fylx, final String fyid, final String day,
                                 final String yysxcs, final NormalDataCallbackListener<Object> normalDataCallbackListener) {
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("fylx", fylx);
                params.put("fyid", fyid);
                params.put("day", day);
                params.put("yysxcs", yysxcs);
                SoapObject authentication = new SoapObject("http://api.service.example/", "FcwYysxjg");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "FcwYysxjg");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            normalDataCallbackListener.onSuccess(retunMsgStr, null);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 预约刷新配置
     */
    public static void FcwYysxConfig(final Context context, final String fylx, final String fyid,
                                     final NormalDataCallbackListener<YuYueShuaXinConfigBean> normalDataCallbackListener) {
        // Loads the scheduled-refresh settings for one listing from FcwYysxConfig as a single
        // YuYueShuaXinConfigBean.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("fylx", fylx);
                params.put("fyid", fyid);
                SoapObject authentication = new SoapObject("http://api.service.example/", "FcwYysxConfig");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "FcwYysxConfig");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            // data must be a JSON object. Gson fills only the bean fields whose
                            // names appear in it.
                            YuYueShuaXinConfigBean yuYueShuaXinConfigBean = new Gson().fromJson(dataStr, YuYueShuaXinConfigBean.class);
                            // The full decrypted reply comes first, as in the detail methods.
                            normalDataCallbackListener.onSuccess(resultString, yuYueShuaXinConfigBean);

                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 刷新间隔参数
     */
    public static void FcwYysxList(final Context context,
                                   final NormalDataCallbackListener<List<ShuaXinJianGeParameterBean>> normalDataCallbackListener) {
        // Loads the refresh-interval options from FcwYysxList. Only the credentials are sent, so
        // the result depends only on the user.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                SoapObject authentication = new SoapObject("http://api.service.example/", "FcwYysxList");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "FcwYysxList");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            List<ShuaXinJianGeParameterBean> shuaXinJianGeParameterBeanList
                                    = new Gson().fromJson(dataStr, new TypeToken<List<ShuaXinJianGeParameterBean>>() {
                            }.getType());
                            // The first argument is the full reply. The list is mapped from data
                            // as ShuaXinJianGeParameterBean items.
                            normalDataCallbackListener.onSuccess(resultString, shuaXinJianGeParameterBeanList);

                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 删除图片
     */
    public static void delimg(final Context context, final String id, final NormalDataCallbackListener<Object> normalDataCallbackListener) {
        // Deletes one image by id through delimg. No category is sent, so the id alone has to
        // identify the image.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("id", id);
                SoapObject authentication = new SoapObject("http://api.service.example/", "delimg");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "delimg");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            // Only retun_msg is reported. Callers that show an image grid should
                            // drop the entry locally or reload it through AqfyImg.
                            normalDataCallbackListener.onSuccess(retunMsgStr, null);

                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 会员升级
     */
    public static void fcwhysj(final Context context, final String Sfzj, final NormalDataCallbackListener<Object> normalDataCallbackListener) {
        // Sends a membership upgrade request with Sfzj to fcwhysj. Success carries retun_msg and
        // null.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                // The key keeps its capital S, Sfzj, as the server expects.
                params.put("Sfzj", Sfzj);
                SoapObject authentication = new SoapObject("http://api.service.example/", "fcwhysj");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "fcwhysj");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            normalDataCallbackListener.onSuccess(retunMsgStr, null);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 登录信息
     */
    public static void fcwlogin(final Context context, final NormalDataCallbackListener<FcwUserBean> normalDataCallbackListener) {
        // Loads the logged-in user's profile from fcwlogin as an FcwUserBean, using only the
        // credentials that every call sends.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                SoapObject authentication = new SoapObject("http://api.service.example/", "fcwlogin");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "fcwlogin");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            // data maps straight to FcwUserBean. The full reply is passed first so
                            // extra top-level fields stay available to the caller.
                            FcwUserBean fcwUserBean = new Gson().fromJson(dataStr, FcwUserBean.class);
                            normalDataCallbackListener.onSuccess(resultString, fcwUserBean);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 续费
     */
    public static void FcwXf(final Context context, final String port, final String month, final NormalDataCallbackListener<Object> normalDataCallbackListener) {
        // Renews for port and month through FcwXf. Success gives retun_msg and null, without the
        // new state.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("port", port);
                // This method uses the key month, while PortSfbz sends the same kind of value as
                // xfmonth, so the two keys are not interchangeable.
                params.put("month", month);
                SoapObject authentication = new SoapObject("http://api.service.example/", "FcwXf");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "FcwXf");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            normalDataCallbackListener.onSuccess(retunMsgStr, null);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 端口收费标准
     */
    public static void PortSfbz(final Context context, final String port, final String xfmonth, final NormalDataCallbackListener<PortSfbzBean> normalDataCallbackListener) {
        // Asks PortSfbz for the fee terms of a port and renewal length, returning a single
        // PortSfbzBean that can be shown before FcwXf is called.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("port", port);
                params.put("xfmonth", xfmonth);
                SoapObject authentication = new SoapObject("http://api.service.example/", "PortSfbz");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "PortSfbz");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            // One object from data. The full reply is passed first.
                            PortSfbzBean portSfbzBean = new Gson().fromJson(dataStr, PortSfbzBean.class);
                            normalDataCallbackListener.onSuccess(resultString, portSfbzBean);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 端口列表
     */
    public static void PortList(final Context context, final NormalDataCallbackListener<List<DuanKouNumberBean>> normalDataCallbackListener) {
        // Lists the user's ports from PortList as DuanKouNumberBean items, sending only
        // credentials.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                SoapObject authentication = new SoapObject("http://api.service.example/", "PortList");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "PortList");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            List<DuanKouNumberBean> portList = new Gson().fromJson(dataStr, new TypeToken<List<DuanKouNumberBean>>() {
                            }.getType());
                            normalDataCallbackListener.onSuccess(resultString, portList);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 个人信息修改
     */
    public static void fcwxxxg(final Context context, final String name, final String corporation, final String add,
                               final String tel, final String handset, final String email, final String introduce, final NormalDataCallbackListener<Object> normalDataCallbackListener) {
        // Saves profile fields through fcwxxxg: name, corporation, add, tel, handset, email and
        // introduce. The result is only retun_msg. The updated profile can be read back with
        // fcwlogin.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                // All seven fields are sent every time, so a field the caller leaves out has to be
                // passed with whatever value the server expects for "unchanged", since nothing
                // here merges it with the old profile.
                params.put("name", name);
                params.put("corporation", corporation);
                params.put("add", add);
                params.put("tel", tel);
                params.put("handset", handset);
                params.put("email", email);
                params.put("introduce", introduce);


                SoapObject authentication = new SoapObject("http://api.service.example/", "fcwxxxg");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "fcwxxxg");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            normalDataCallbackListener.onSuccess(retunMsgStr, null);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 热门城市
     */
    public static void HotCity(final Context context, final NormalDataCallbackListener<List<HotCityBean>> normalDataCallbackListener) {
        // Loads HotCityBean entries from HotCity. A chosen name can be stored with
        // setLocalCityStrs, which appends nothing itself. getLocalCityStrs adds 市 when reading.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                SoapObject authentication = new SoapObject("http://api.service.example/", "HotCity");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "HotCity");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            List<HotCityBean> mList = new Gson().fromJson(dataStr, new TypeToken<List<HotCityBean>>() {
                            }.getType());

                            normalDataCallbackListener.onSuccess(resultString, mList);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 出租出售统计
     */
    public static void czcstj_v2(final Context context, final String lx, final NormalDataCallbackListener<List<CzcstjBean>> normalDataCallbackListener) {
        // Loads rent/sale statistics for lx from czcstj_v2. Besides the data list, it reads the
        // top-level czcs value.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("lx", lx);
                SoapObject authentication = new SoapObject("http://api.service.example/", "czcstj_v2");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "czcstj_v2");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            // czcs is read with getString, so a reply without it fails with 数据解析失败
                            // even when the code is 500.
                            String czcs = jsonObject.getString("czcs");
                            List<CzcstjBean> mList = new Gson().fromJson(dataStr, new TypeToken<List<CzcstjBean>>() {
                            }.getType());

                            // The first argument is the czcs string, not the reply or retun_msg.
                            // This is the only method here that passes a separate top-level field
                            // that way.
                            normalDataCallbackListener.onSuccess(czcs, mList);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 出租出售列表
     */
    public static void czcslist(final Context context, final String num, final String xq, final String lx,
                                final String id, final String jl, final String json,
                                final NormalDataCallbackListener<FcwV2PyBean> normalDataCallbackListener) {
        // Paged listing query through czcslist. num, xq, lx, id and jl go out as plain strings,
        // json goes out Base64-encoded, and data maps to one FcwV2PyBean rather than a list.
        Runnable operation = new Runnable() {
            @Override
            public void run() {

                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                // num is the paging value here. There is no PageSize/PageIndex pair as in
                // AqfyList.
                params.put("num", num);
                params.put("xq", xq);
                params.put("lx", lx);
                params.put("id", id);
                params.put("jl", jl);

                // json 参数以 base64 形式提交
                byte[] encode = Base64.encode(json.getBytes(), Base64.DEFAULT);
                // Base64.DEFAULT wraps long output and ends it with a newline. For example, json
                // "{}" becomes "e30=" followed by a newline. json.getBytes() uses the platform
                // charset, which is UTF-8 on Android. A null json throws NullPointerException
                // here, before any request or callback.
                params.put("json", new String(encode));

                SoapObject authentication = new SoapObject("http://api.service.example/", "czcslist");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));

                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "czcslist");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            // data is one object, not an array, so FcwV2PyBean has to hold the
                            // list together with whatever else the server puts alongside it.
                            FcwV2PyBean fcwV2PyBean = new Gson().fromJson(dataStr,FcwV2PyBean.class);
                            // The full decrypted reply comes first.
                            normalDataCallbackListener.onSuccess(resultString, fcwV2PyBean);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();

                }

            }
        };

        new Thread(operation).start();       //异步线程

    }

    /**
     * 出租出售详情
     */
    public static void czcsinfo(final Context context, final String id, final NormalDataCallbackListener<CzcsDetailBean> normalDataCallbackListener) {
        // Loads one record by id from czcsinfo as a CzcsDetailBean.
        Runnable operation = new Runnable() {
            @Override
            public void run() {

                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("id", id);
                SoapObject authentication = new SoapObject("http://api.service.example/", "czcsinfo");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));

                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "czcsinfo");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            // Gson maps the data object. Missing fields keep their default values
                            // in the bean.
                            CzcsDetailBean czcsDetailBean = new Gson().fromJson(dataStr, CzcsDetailBean.class);
                            normalDataCallbackListener.onSuccess(resultString, czcsDetailBean);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();

                }

            }
        };

        new Thread(operation).start();       //异步线程
    }

    /**
     * Sends listing number fybh to scphone and maps data to a ScphoneBean. The first argument of
     * onSuccess comes from inside that bean rather than from retun_msg.
     */
    public static void scphone(final Context context, final String fybh, final NormalDataCallbackListener<ScphoneBean> normalDataCallbackListener) {
        Runnable operation = new Runnable() {
            @Override
            public void run() {

                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("fybh", fybh);
                SoapObject authentication = new SoapObject("http://api.service.example/", "scphone");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));

                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "scphone");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            ScphoneBean scphoneBean = new Gson().fromJson(dataStr, ScphoneBean.class);
                            // scphoneBean.getMsg() supplies the message, so what the caller shows
                            // comes from data, while retun_msg is ignored on success.
                            normalDataCallbackListener.onSuccess(scphoneBean.getMsg(), scphoneBean);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();

                }

            }
        };

        new Thread(operation).start();       //异步线程
    }

    /**
     * 添加申诉
     */
    public static void shensu_add(final Context context, final String czcsid, final String bz, final NormalDataCallbackListener<Object> normalDataCallbackListener) {
        // Files a complaint with czcsid and the text bz through shensu_add. Success gives
        // retun_msg and null.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("czcsid", czcsid);
                params.put("bz", bz);
                SoapObject authentication = new SoapObject("http://api.service.example/", "shensu_add");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "shensu_add");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            normalDataCallbackListener.onSuccess(retunMsgStr, null);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * Sends id to fyscadd. fyscdel below takes the same single id, so the two calls form a pair on
     * the same value.
     */
    public static void fyscadd(final Context context, final String id,
                               final NormalDataCallbackListener<Object> normalDataCallbackListener) {
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("id", id);
                SoapObject authentication = new SoapObject("http://api.service.example/", "fyscadd");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "fyscadd");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {

                            // Only retun_msg comes back, so the caller must update any local state
                            // itself.
                            normalDataCallbackListener.onSuccess(retunMsgStr, null);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * Counterpart of fyscadd with the same id argument and the same success shape, sent to
     * fyscdel.
     */
    public static void fyscdel(final Context context, final String id,
                               final NormalDataCallbackListener<Object> normalDataCallbackListener) {
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("id", id);
                SoapObject authentication = new SoapObject("http://api.service.example/", "fyscdel");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "fyscdel");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {

                            normalDataCallbackListener.onSuccess(retunMsgStr, null);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * Loads a single SsyyBean from ssyy using only the credentials, and hands it over with
     * retun_msg.
     */
    public static void ssyy(final Context context, final NormalDataCallbackListener<SsyyBean> normalDataCallbackListener) {
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                SoapObject authentication = new SoapObject("http://api.service.example/", "ssyy");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "ssyy");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            SsyyBean ssyyBean = new Gson().fromJson(dataStr, SsyyBean.class);
                            // retun_msg comes first, unlike fcwlogin, which passes the full reply
                            // for a similar single-object result.
                            normalDataCallbackListener.onSuccess(retunMsgStr, ssyyBean);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * Sends id, ssid and ssms to fyss. ssid and ssms are separate keys, so the server receives
     * both.
     */
    public static void fyss(final Context context, final String id, final String ssid, final String ssms,
                            final NormalDataCallbackListener<Object> normalDataCallbackListener) {
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("id", id);
                params.put("ssid", ssid);
                params.put("ssms", ssms);
                SoapObject authentication = new SoapObject("http://api.service.example/", "fyss");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "fyss");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {

                            normalDataCallbackListener.onSuccess(retunMsgStr, null);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * Loads JfjgBean entries from jfjg with credentials only, and passes retun_msg and the list
     * on.
     */
    public static void jfjg(final Context context, final NormalDataCallbackListener<List<JfjgBean>> normalDataCallbackListener) {
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                SoapObject authentication = new SoapObject("http://api.service.example/", "jfjg");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "jfjg");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            List<JfjgBean> list = new Gson().fromJson(dataStr, new TypeToken<List<JfjgBean>>() {
                            }.getType());
                            normalDataCallbackListener.onSuccess(retunMsgStr, list);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 出租出售首页
     */

    public static void czcssy(final Context context, final String num, final NormalDataCallbackListener<FcwHomeBean> normalDataCallbackListener) {

        // Loads a page of the rent/sale overview from czcssy as one FcwHomeBean, with num as the
        // paging value.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("num", num);
                SoapObject authentication = new SoapObject("http://api.service.example/", "czcssy");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "czcssy");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            // The variable name list does not matter. data is mapped to a single
                            // FcwHomeBean object.
                            FcwHomeBean list = new Gson().fromJson(dataStr, FcwHomeBean.class);
                            normalDataCallbackListener.onSuccess(retunMsgStr, list);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }

        };

        new Thread(operation).start();

    }


    /**
     * 财务记录列表
     */
    public static void cwlist(final Context context, final String lx, final NormalDataCallbackListener<List<ScbRecordBean>> normalDataCallbackListener) {
        // Loads ScbRecordBean records from cwlist, filtered by lx.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("lx", lx);
                SoapObject authentication = new SoapObject("http://api.service.example/", "cwlist");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "cwlist");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            List<ScbRecordBean> scbRecord = new Gson().fromJson(dataStr, new TypeToken<List<ScbRecordBean>>() {
                            }.getType());
                            // retun_msg comes first, followed by the list.
                            normalDataCallbackListener.onSuccess(retunMsgStr, scbRecord);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();

    }


    /**
     * 兑换积分
     */
    public static void dhjf(final Context context, final String dhje, final NormalDataCallbackListener<ScbCallbackBean> normalDataCallbackListener) {
        // Submits an exchange amount dhje to dhjf and returns a ScbCallbackBean mapped from data,
        // the same result type as txsq.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("dhje", dhje);
                SoapObject authentication = new SoapObject("http://api.service.example/", "dhjf");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "dhjf");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            // Success requires data to be a JSON object that Gson can map.
                            // Otherwise Gson throws a JsonSyntaxException, which is not among the
                            // caught types.
                            ScbCallbackBean scbRecord = new Gson().fromJson(dataStr, ScbCallbackBean.class);
                            normalDataCallbackListener.onSuccess(retunMsgStr, scbRecord);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();

    }

    /**
     * 提现申请
     */

    public static void txsq(final Context context, final String txje, final String txzh, final NormalDataCallbackListener<ScbCallbackBean> normalDataCallbackListener) {
        // Submits a withdrawal of txje to account txzh through txsq. The result is a
        // ScbCallbackBean from data plus retun_msg.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                // The amount goes out as the caller's string. No numeric check happens before
                // sending, so any validation is left to the caller or the server.
                params.put("txje", txje);
                params.put("txzh", txzh);
                SoapObject authentication = new SoapObject("http://api.service.example/", "txsq");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "txsq");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            ScbCallbackBean scbRecord = new Gson().fromJson(dataStr, ScbCallbackBean.class);
                            normalDataCallbackListener.onSuccess(retunMsgStr, scbRecord);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }
    /**
     * 附近距离列表
     */
    public static void fjjl(final Context context, final NormalDataCallbackListener<List<DistanceBean>> normalDataCallbackListener) {
        // Loads distance options from fjjl as DistanceBean items, sending only credentials.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());

                SoapObject authentication = new SoapObject("http://api.service.example/", "fjjl");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "fjjl");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            List<DistanceBean> dList = new Gson().fromJson(dataStr, new TypeToken<List<DistanceBean>>() {
                            }.getType());

                            normalDataCallbackListener.onSuccess(retunMsgStr, dList);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * Looks up FyxqBean matches for name through fyxq. An empty data array gives an empty list and
     * still counts as success.
     */
    public static void fyxq(final Context context,final String name, final NormalDataCallbackListener<List<FyxqBean>> normalDataCallbackListener) {
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("name", name);
                SoapObject authentication = new SoapObject("http://api.service.example/", "fyxq");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "fyxq");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            List<FyxqBean> dList = new Gson().fromJson(dataStr, new TypeToken<List<FyxqBean>>() {
                            }.getType());
                            normalDataCallbackListener.onSuccess(retunMsgStr, dList);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }
    /**
     * 提现记录
     */
    public static void txlist(final Context context,final String zt, final NormalDataCallbackListener<List<TxRecordBean>> normalDataCallbackListener) {
        // Loads withdrawal records filtered by zt from txlist as TxRecordBean items, with
        // retun_msg first.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("zt", zt);
                SoapObject authentication = new SoapObject("http://api.service.example/", "txlist");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "txlist");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            List<TxRecordBean> dList = new Gson().fromJson(dataStr, new TypeToken<List<TxRecordBean>>() {
                            }.getType());
                            normalDataCallbackListener.onSuccess(retunMsgStr, dList);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }


    /**
     * 兑换比
     */
    public static void scbdh(final Context context, final NormalDataCallbackListener<ScbdhBean> normalDataCallbackListener) {
        // Loads one ScbdhBean from scbdh with credentials only. Its values can be shown before
        // dhjf is called.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                SoapObject authentication = new SoapObject("http://api.service.example/", "scbdh");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "scbdh");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            ScbdhBean dhbis = new Gson().fromJson(dataStr, ScbdhBean.class);
                            normalDataCallbackListener.onSuccess(retunMsgStr, dhbis);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();

    }

    /**
     * Sends lx, jg, hx and dq to jgjf and returns data as a raw org.json JSONObject instead of a
     * Gson bean, so callers read its keys themselves.
     */
    public static void jgjf(final Context context, final String lx, final String jg, final String hx, final String dq,
                            final NormalDataCallbackListener<JSONObject> normalDataCallbackListener) {
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("lx", lx);
                params.put("jg", jg);
                params.put("hx", hx);
                params.put("dq", dq);

                SoapObject authentication = new SoapObject("http://api.service.example/", "jgjf");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "jgjf");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            // data is parsed a second time with new JSONObject. If data is an
                            // array rather than an object, this throws JSONException and the
                            // caller gets 数据解析失败.
                            JSONObject dList = new JSONObject(dataStr);
                            normalDataCallbackListener.onSuccess(retunMsgStr, dList);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 拨打电话
     */

    public static void bddh(final Context context, final String fybh, final NormalDataCallbackListener<ScphoneBean> normalDataCallbackListener) {
        // Same request and result shape as scphone, sending fybh to the bddh operation instead.
        Runnable operation = new Runnable() {
            @Override
            public void run() {

                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("fybh", fybh);
                SoapObject authentication = new SoapObject("http://api.service.example/", "bddh");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));

                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "bddh");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            ScphoneBean scphoneBean = new Gson().fromJson(dataStr, ScphoneBean.class);
                            // As in scphone, the message passed first comes from
                            // ScphoneBean.getMsg() inside data, not from retun_msg.
                            normalDataCallbackListener.onSuccess(scphoneBean.getMsg(), scphoneBean);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();

                }

            }
        };

        new Thread(operation).start();
    }

    /**
     * 购买积分
     */
    public static void gmjf(final Context context, final String id, final NormalDataCallbackListener<Object> normalDataCallbackListener) {
        // Sends an id to gmjf. Success gives only retun_msg and null, so a new balance has to be
        // fetched separately, for example through jflist.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("id", id);

                SoapObject authentication = new SoapObject("http://api.service.example/", "gmjf");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "gmjf");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {

                            normalDataCallbackListener.onSuccess(retunMsgStr, null);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 积分记录列表
     */
    public static void jflist(final Context context, final String lx, final NormalDataCallbackListener<List<JfRecordBean>> normalDataCallbackListener) {
        // Loads JfRecordBean records filtered by lx from jflist.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("lx", lx);
                SoapObject authentication = new SoapObject("http://api.service.example/", "jflist");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "jflist");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");

                            List<JfRecordBean> jlist = new Gson().fromJson(dataStr, new TypeToken<List<JfRecordBean>>() {
                            }.getType());
                            normalDataCallbackListener.onSuccess(retunMsgStr, jlist);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }
    /**
     * 求租求购列表
     */
    public static void qzqg_lst(final Context context, final String lx,final String dq,final String sfjszj,final String yhsf,final String wz,
                                final String num, final NormalDataCallbackListener<List<QzqgListBean>> normalDataCallbackListener) {
        // Searches with lx, dq, sfjszj, yhsf and wz through qzqg_lst, using num for paging, and
        // maps data to QzqgListBean items.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("lx", lx);
                params.put("dq", dq);
                params.put("sfjszj", sfjszj);
                params.put("yhsf", yhsf);
                params.put("wz", wz);
                // num is the only paging value. Overlapping calls with different num values can
                // return in either order, as with AqfyList.
                params.put("num", num);

                SoapObject authentication = new SoapObject("http://api.service.example/", "qzqg_lst");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "qzqg_lst");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");
                            List<QzqgListBean> jlist = new Gson().fromJson(dataStr, new TypeToken<List<QzqgListBean>>() {
                            }.getType());
                            normalDataCallbackListener.onSuccess(retunMsgStr, jlist);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /***
     * 添加求租求购
     */
    public static void qzqg_add(final Context context,final String lx, final String dq, final String sfjszj, final String yhsf,final String lxr,final String lxdh,
                                final String wz, final String hx,final String mj1,final String mj2,final String jg1,
                                final String jg2,final String bz,final NormalDataCallbackListener<List<QzqgListBean>> normalDataCallbackListener) {
        // Submits a new entry through qzqg_add. The listener is typed for a QzqgListBean list, but
        // success always delivers null, so the caller has to reload the list, for example with
        // qzqg_wd.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("lx", lx);
                params.put("dq", dq);
                params.put("sfjszj", sfjszj);
                params.put("yhsf", yhsf);
                params.put("lxr", lxr);
                params.put("lxdh", lxdh);
                params.put("wz", wz);
                params.put("hx", hx);
                // The minimum and maximum of area and price go out as separate strings mj1/mj2 and
                // jg1/jg2. Nothing here checks that the first is not larger than the second.
                params.put("mj1", mj1);
                params.put("mj2", mj2);
                params.put("jg1", jg1);
                params.put("jg2", jg2);
                params.put("bz", bz);

                SoapObject authentication = new SoapObject("http://api.service.example/", "qzqg_add");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "qzqg_add");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            // The value is null even though the listener's type promises a list.
                            normalDataCallbackListener.onSuccess(retunMsgStr, null);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }

    /**
     * 我的求租求购
     */
    public static void qzqg_wd(final Context context, final String lx, final String num,
                               final NormalDataCallbackListener<List<QzqgListBean>> normalDataCallbackListener) {
        // Lists the current user's own entries of type lx from qzqg_wd with num paging. Only the
        // username given to getJson tells the server whose entries these are.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("lx", lx);
                params.put("num", num);

                SoapObject authentication = new SoapObject("http://api.service.example/", "qzqg_wd");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "qzqg_wd");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            String dataStr = jsonObject.getString("data");

                            List<QzqgListBean> jlist = new Gson().fromJson(dataStr, new TypeToken<List<QzqgListBean>>() {
                            }.getType());
                            normalDataCallbackListener.onSuccess(retunMsgStr, jlist);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        new Thread(operation).start();
    }
    /**
     * 删除求租求购
     */
    public static void qzqg_del(final Context context, final String id,
                               final NormalDataCallbackListener<List<QzqgListBean>> normalDataCallbackListener) {
        // Deletes entry id through qzqg_del. As with qzqg_add, the list-typed listener only ever
        // gets null on success.
        Runnable operation = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                params.put("timespan", Globle_Mode.getTimeSpan());
                params.put("id", id);

                SoapObject authentication = new SoapObject("http://api.service.example/", "qzqg_del");
                authentication.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), params));
                try {
                    String resultString = Globle.getRemoteInfo(authentication, ApiMode.FCW, "qzqg_del");
                    resultString = AESUtils.decrypt(resultString, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        String resultCodeStr = jsonObject.getString("retun_code");
                        String retunMsgStr = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(resultCodeStr) == 500) {
                            // Only retun_msg is passed. The caller has to remove the entry from
                            // any shown list itself.
                            normalDataCallbackListener.onSuccess(retunMsgStr, null);
                        } else {
                            normalDataCallbackListener.onError(retunMsgStr);
                        }
                    } else {
                        normalDataCallbackListener.onError("数据出错，请重试");
                    }

                } catch (final ClassCastException | IOException exception) {
                    normalDataCallbackListener.onError("获取数据失败，请重试");
                    exception.printStackTrace();
                } catch (final XmlPullParserException | JSONException exception) {
                    normalDataCallbackListener.onError("数据解析失败，请重试");
                    exception.printStackTrace();
                }
            }
        };
        // Like every method in this class, it returns before the request completes, and the
        // outcome arrives later on the worker thread.
        new Thread(operation).start();
    }
}
