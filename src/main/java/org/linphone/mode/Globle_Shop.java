/*
 * Wraps the shop service's SOAP operations in static methods that each perform one remote call on
 * a new background thread and report back through a NormalDataCallbackListener. Every method fills
 * a string map with the local user's password, a timespan from Globle_Mode and its own inputs.
 * Globle_Mode.getJson packs that map under the local username into the single "str" property of a
 * SoapObject named after the operation, which Globle.getRemoteInfo sends with ApiMode.SHOP. The
 * reply is decrypted by AESUtils with the device id, parsed as JSON, and only a retun_code of 500
 * counts as success. On success, read calls decode beans with Gson, while write calls pass
 * retun_msg with a null payload.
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
import org.linphone.beans.rcw.NormalValueBean;
import org.linphone.beans.shop.CollectBean;
import org.linphone.beans.shop.DeliveryAddressBean;
import org.linphone.beans.shop.GoodsBean;
import org.linphone.beans.shop.GoodsDetailBean;
import org.linphone.beans.shop.GoodsTypeBean;
import org.linphone.beans.shop.HotGoodsBean;
import org.linphone.beans.shop.MineBean;
import org.linphone.beans.shop.OrderBean;
import org.linphone.beans.shop.ShopCommentsBean;
import org.linphone.beans.shop.ShopMessageBean;
import org.linphone.beans.shop.ShopSptcBean;
import org.linphone.beans.shop.ShoppingCarBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The class has no fields and no shared state, and every member is static. Each call starts its
 * own Thread, so two calls issued back to back can finish in either order. For example, a gwc_upd
 * followed at once by gwc_lst may report the old cart contents. A caller that needs one result
 * before sending the next request must make the second call from inside the first one's callback.
 */
public class Globle_Shop {

   // splx_lst	商品类型 	string sjid  	        商家uid 	            list<GoodsTypeBean>
      //商店商品类型列表
    public static void splx_lst(final Context context, final String sjid,final NormalDataCallbackListener<List<GoodsTypeBean>> listener){
        // Asks the server for the goods types of the merchant sjid. The Thread is started at once
        // and never joined, so splx_lst returns before any network traffic happens. The result
        // arrives only through listener, and it is delivered on that worker thread. Any code in
        // the callback that touches Android views must therefore post its work to the main thread
        // itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The map carries the inputs for the operation. pwd and timespan go into the map
                // of every method in this class, and sjid is the one input specific to this call.
                // The map holds String values only, so a caller with numeric inputs formats them
                // before the call.
                Map<String,String> map = new HashMap<>();
                // getLocalUser is read when the worker thread runs, not when splx_lst is invoked.
                // It is read twice per request, once here for the password and once below for the
                // username passed to getJson.
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                // The timespan value is fixed when the map is built, which happens before the
                // SoapObject exists and before the blocking network call starts.
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("sjid",sjid);

                // The operation name appears twice in each method: here in the SoapObject and
                // again as the last argument of getRemoteInfo. In every method of this class the
                // two strings are identical, so a copied method needs both changed together.
                SoapObject rpc = new SoapObject("http://shop-service.example/", "splx_lst");
                // The whole parameter map travels as a single string property named "str".
                // Globle_Mode.getJson builds that string from the context, the local username and
                // the map.
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    // getRemoteInfo performs the blocking request on this worker thread. Its reply
                    // is passed to AESUtils.decrypt with PhoneUtils.getDeviceId as the key, and
                    // the decrypted text is what the JSON parsing below reads.
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "splx_lst"),PhoneUtils.getDeviceId(context));
                    // TextUtils.isEmpty is true for both null and "". In either case parsing is
                    // skipped and the listener gets the generic data-error text instead of a
                    // server message.
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        // JSONObject.getString throws JSONException when the key is absent, and
                        // that exception lands in the parse-failure catch below. The keys are
                        // looked up exactly as spelled here, retun_code and retun_msg, so changing
                        // their spelling makes every reply fail to parse.
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        // Success is the single code 500. A retun_code of "500" gives
                        // Integer.valueOf 500, which unboxes and matches, so data is decoded. A
                        // retun_code of "400" fails the test, and retun_msg is passed to onError
                        // unchanged.
                        if(Integer.valueOf(code)== 500) {
                            // The data field is read back as text with getString, and Gson then
                            // parses that text a second time into typed beans.
                            String datastr = json.getString("data");
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic element type at
                            // run time. Because of it, Gson builds GoodsTypeBean objects rather
                            // than untyped maps. An empty JSON array decodes to an empty list, not
                            // an error.
                            List<GoodsTypeBean> data = gson.fromJson(datastr, new TypeToken<List<GoodsTypeBean>>() {}.getType());
                            // The first onSuccess argument here is the full decrypted reply, not
                            // retun_msg, so a listener can still read top-level fields other than
                            // data.
                            listener.onSuccess(result,data);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
                } catch (ClassCastException | IOException e) {
                    // ClassCastException and IOException share the fetch-failed text. The listener
                    // calls sit inside the try block, so a ClassCastException thrown from
                    // onSuccess itself also ends here, and onError then follows the onSuccess
                    // call.
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    // XmlPullParserException from the SOAP layer and JSONException from reading
                    // the reply both give the parse-failed text. The stack trace is printed and
                    // nothing is rethrown, so the thread simply ends.
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //spxx_hot	商品信息-热销	string sjid 商家uid
   // List<HotGoodsBean>
    public static void spxx_hot(final Context context, final String sjid, final NormalDataCallbackListener<List<HotGoodsBean>> listener) {
        // Fetches the hot goods of merchant sjid. The request and the reply handling follow
        // splx_lst step by step; only the operation name and the element type differ.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // This method sends its merchant as sjid. spxx_Lst further down sends its merchant
                // under sjusername instead, so a value cannot be moved between the two maps under
                // the same key.
                map.put("sjid", sjid);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "spxx_hot");
                rpc.addProperty("str", Globle_Mode.getJson(context, Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "spxx_hot"),PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if (Integer.valueOf(code) == 500) {
                            String datastr = json.getString("data");
                            Gson gson = new Gson();
                            // Items decode as HotGoodsBean, the same element type that spxx_Lst
                            // returns. A screen can therefore render both results with one adapter
                            // type.
                            List<HotGoodsBean> data = gson.fromJson(datastr, new TypeToken<List<HotGoodsBean>>() {}.getType());
                            // The full reply is passed as the first argument, as in splx_lst. A
                            // data value of "[]" yields an empty list and still reaches onSuccess.
                            listener.onSuccess(result, data);
                        } else
                            listener.onError(message);
                    } else listener.onError("数据出错，请重试");
                } catch (ClassCastException | IOException e) {
                    // A network failure in getRemoteInfo surfaces here as IOException. The
                    // listener only receives the fixed fetch-failed text, and the exception detail
                    // goes to the stack trace.
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //AdvList	商店-广告列表	null                                          	        List<ImgsBean>
    public static void AdvList(final Context context, final NormalDataCallbackListener<List<ImgsBean>> listener){
        // Loads the advertisement list. It takes no input besides the context, so its map holds
        // only pwd and timespan.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());

                SoapObject rpc = new SoapObject("http://shop-service.example/", "AdvList");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    // Decryption uses the device id of the context passed in. The same Context
                    // also supplies the local user, so it has to stay usable until the worker
                    // thread has finished these reads.
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "AdvList"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            String datastr = json.getString("data");
                            Gson gson = new Gson();
                            // Each array entry becomes an ImgsBean, the same bean that spxx_info
                            // uses for its spms and spzs image lists.
                            List<ImgsBean> data = gson.fromJson(datastr, new TypeToken<List<ImgsBean>>() {}.getType());
                            // The caller receives the full reply together with the list. An empty
                            // list means the server returned code 500 with an empty array.
                            listener.onSuccess(result,data);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
                } catch (ClassCastException | IOException e) {
                    // Failures never throw to the caller of AdvList, since it returned long
                    // before. They reach the listener only as one of three fixed texts or as the
                    // server's retun_msg.
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //TabList	商店-分类列表		null	            List<NormalValueBean>
    public static void TabList(final Context context, final NormalDataCallbackListener<List<NormalValueBean>> listener){
        // Loads the list of shop tabs. Like AdvList, it sends only the credential pair and reads
        // an array from data.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());

                SoapObject rpc = new SoapObject("http://shop-service.example/", "TabList");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "TabList"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            String datastr = json.getString("data");
                            Gson gson = new Gson();
                            // Entries decode as NormalValueBean, which comes from the rcw bean
                            // package rather than the shop package. Its fields must line up with
                            // the keys the server puts in each tab object.
                            List<NormalValueBean> data = gson.fromJson(datastr, new TypeToken<List<NormalValueBean>>() {}.getType());
                            // The raw reply goes first, matching the other array readers above it.
                            listener.onSuccess(result,data);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
                } catch (ClassCastException | IOException e) {
                    // If decryption throws IOException it is handled here too, because
                    // AESUtils.decrypt is called inside the same try block as the network call.
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

   // gwc_lst	获取购物车列表	        string gwc 购物车id	    ShoppingCarBean
    public static void gwc_lst(final Context context, final String gwc, final NormalDataCallbackListener<ShoppingCarBean> listener){
        // Reads the record identified by gwc. Unlike the list readers above, data is decoded as a
        // single ShoppingCarBean object.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                // gwc is forwarded as a string without any check, so an empty or null value is
                // sent on to the server.
                map.put("gwc",gwc);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "gwc_lst");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "gwc_lst"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            String datastr = json.getString("data");
                            Gson gson = new Gson();
                            // Passing ShoppingCarBean.class tells Gson that data must be a JSON
                            // object. No TypeToken is needed here because no generic type is
                            // involved.
                            ShoppingCarBean data = gson.fromJson(datastr, ShoppingCarBean.class);
                            // The listener gets the raw reply and the bean, just as the list
                            // readers do.
                            listener.onSuccess(result,data);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //gwc_lst_2	获取购物车列表		        string gwc 购物车id	        ShoppingCarBean
    public static void gwc_lst_2(final Context context, final String gwc, final NormalDataCallbackListener<ShoppingCarBean> listener){
        // Performs the same request and decoding as gwc_lst, but against the gwc_lst_2 operation.
        // On the client side the two differ only in that name.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("gwc",gwc);

                // When the operation name changes, both this SoapObject and the getRemoteInfo call
                // below must name gwc_lst_2. If they differ, the request is built for one
                // operation and sent for another.
                SoapObject rpc = new SoapObject("http://shop-service.example/", "gwc_lst_2");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "gwc_lst_2"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            String datastr = json.getString("data");
                            Gson gson = new Gson();
                            // The result type is ShoppingCarBean again, so a listener written for
                            // gwc_lst can be reused here.
                            ShoppingCarBean data = gson.fromJson(datastr, ShoppingCarBean.class);
                            listener.onSuccess(result,data);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //spxx_info	商品信息		        string id 商品id 	                GoodsDetailBean
    public static void spxx_info(final Context context, final String id, final NormalDataCallbackListener<GoodsDetailBean> listener){
        // Loads the details of product id and assembles them from three fields of the reply: data,
        // spms and spzs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                // The key is plain id, not spid as used by the collection and comment calls, even
                // though all of them take a product.
                map.put("id",id);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "spxx_info");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "spxx_info"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            String datastr = json.getString("data");
                            Gson gson = new Gson();
                            // data becomes the GoodsDetailBean itself. The two image lists are not
                            // read from inside data but from the top level of the reply, next to
                            // it.
                            GoodsDetailBean data = gson.fromJson(datastr, GoodsDetailBean.class);

                            // spms and spzs are top-level JSON array strings that decode into
                            // ImgsBean lists. If either key is missing, getString throws
                            // JSONException, and the whole call reports a parse failure even
                            // though data had already decoded.
                            String spms = json.getString("spms");
                            List<ImgsBean> spmsList = gson.fromJson(spms, new TypeToken<List<ImgsBean>>() {}.getType());
                            String spzs = json.getString("spzs");
                            List<ImgsBean> spzsList = gson.fromJson(spzs, new TypeToken<List<ImgsBean>>() {}.getType());

                            // Both lists are attached with setters before the listener runs, so
                            // onSuccess sees one complete bean. A failure between here and
                            // decoding means the listener never sees a partial bean.
                            data.setSpms(spmsList);
                            data.setSpzs(spzsList);
                            // Unlike the list readers, this passes retun_msg, not the raw reply,
                            // as the first argument. The raw reply is not available to the
                            // listener here.
                            listener.onSuccess(message,data);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //spxx_info_2	商品信息		        string id 商品id            	          GoodsDetailBean
    public static void spxx_info_2(final Context context, final String id, final NormalDataCallbackListener<GoodsDetailBean> listener){
        // Reads product id like spxx_info but assembles four top-level arrays: spms, spzs, sptc
        // and sptj. All four must be present for the call to succeed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("id",id);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "spxx_info_2");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "spxx_info_2"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            String datastr = json.getString("data");
                            Gson gson = new Gson();
                            // The bean is decoded first and is then enriched in place. If data
                            // parses but any later key is absent, the listener receives only
                            // onError.
                            GoodsDetailBean data = gson.fromJson(datastr, GoodsDetailBean.class);

                            String spms = json.getString("spms");
                            List<ImgsBean> spmsList = gson.fromJson(spms, new TypeToken<List<ImgsBean>>() {}.getType());
                            String spzs = json.getString("spzs");
                            List<ImgsBean> spzsList = gson.fromJson(spzs, new TypeToken<List<ImgsBean>>() {}.getType());
                            // sptc decodes into ShopSptcBean, the same element type that sptc_lst
                            // and sptc_all_lst return. sptj decodes into GoodsBean.
                            String sptc = json.getString("sptc");
                            List<ShopSptcBean> sptcList = gson.fromJson(sptc, new TypeToken<List<ShopSptcBean>>() {}.getType());
                            String sptj = json.getString("sptj");
                            List<GoodsBean> sptjList = gson.fromJson(sptj, new TypeToken<List<GoodsBean>>() {}.getType());

                            // The four setters run only after every getString and fromJson above
                            // has succeeded, so the order of the setters has no effect on the
                            // result.
                            data.setSpms(spmsList);
                            data.setSpzs(spzsList);
                            data.setSptc(sptcList);
                            data.setSptj(sptjList);
                            // retun_msg is passed with the finished bean, as in spxx_info.
                            listener.onSuccess(message,data);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //spsc_Add	商品收藏-新增		    string spid 商品id 	            null
    public static void spsc_Add(final Context context, final String spid, final NormalDataCallbackListener<Object> listener){
        // Sends spid to the spsc_Add operation. The call only reports whether the server accepted
        // it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                // spid is the only input specific to this call. spsc_Del sends the same key, so
                // the two calls take identical arguments.
                map.put("spid",spid);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "spsc_Add");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "spsc_Add"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        // For writes like this one, only retun_code and retun_msg are read.
                        // Anything else in the reply is ignored.
                        if(Integer.valueOf(code) == 500) {
                            // onSuccess receives retun_msg and null, so a listener typed on Object
                            // must not dereference the second argument.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //spsc_Del	商品收藏-删除		    string spid 商品id 	            null
    public static void spsc_Del(final Context context, final String spid, final NormalDataCallbackListener<Object> listener){
        // Sends spid to spsc_Del. It is built exactly like spsc_Add except for the operation name.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("spid",spid);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "spsc_Del");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    // The same device-id key decrypts every reply. A reply encrypted for another
                    // device fails here or in the JSON parsing that follows.
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "spsc_Del"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // A code of 500 gives retun_msg and null. Any other code passes
                            // retun_msg to onError instead.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //gwc_del	购物车-删除		        string id 购物车id 	            null
    public static void gwc_del(final Context context, final String id, final NormalDataCallbackListener<Object> listener){
        // Sends id to gwc_del and reports only acceptance.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                // id goes in under the key id, the same key that gwc_upd and gwc_upd_2 use for
                // their first input.
                map.put("id",id);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "gwc_del");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "gwc_del"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // No payload comes back. A caller that shows a cart usually has to
                            // call gwc_lst again, from this callback, to see the change.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //gwc_upd	购物车-修改数量		    string id 购物车id 
    //	                                string sl 数量
  //  null
    public static void gwc_upd(final Context context, final String id, final String sl, final NormalDataCallbackListener<Object> listener){
        // Sends id and sl to gwc_upd. Both are strings, so a caller formats a count of 3 as "3"
        // before calling.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("id",id);
                // sl is passed through without range or format checks. Any validation of its value
                // happens on the server, if at all.
                map.put("sl",sl);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "gwc_upd");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "gwc_upd"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // On code 500 the listener receives only retun_msg. The new state of
                            // the entry is not returned.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //gwc_upd_2	购物车-修改数量		    string id 购物车id 
    //	                                string sl 数量,string tcid 套餐id
    //  null
    public static void gwc_upd_2(final Context context, final String id, final String sl, final String tcid, final NormalDataCallbackListener<Object> listener) {
        // Like gwc_upd, but also sends tcid. The three inputs go into the map as separate keys:
        // id, sl and tcid.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("id",id);
                map.put("sl",sl);
                // tcid is the only key this map adds compared with gwc_upd. The argument order is
                // id, sl, tcid, matching the order of the puts.
                map.put("tcid",tcid);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "gwc_upd_2");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "gwc_upd_2"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // As with gwc_upd, success carries the message only.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //gwc_add	购物车-新增		        string spid 商品id             
    //	                                string sl 数量
    //	                                string sjid 商家uid
    //null
    public static void gwc_add(final Context context, final String spid, final String sl, final String sjid, final NormalDataCallbackListener<Object> listener){
        // Sends spid, sl and sjid to gwc_add. The argument order is spid, sl, sjid.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("spid",spid);
                map.put("sl",sl);
                // sjid here uses the same key as in splx_lst and spxx_hot, so a merchant value
                // from those calls fits this one.
                map.put("sjid",sjid);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "gwc_add");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "gwc_add"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // A successful insert returns no record, so a caller cannot learn the
                            // new entry's id from this reply.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //gwc_add_2	购物车-新增		        string spid 商品id        
    //	                                string tcid 套餐id
    //	                                string sl 数量
    //	                                string sjid 商家uid
    //null
    public static void gwc_add_2(final Context context, final String spid, final String tcid, final String sl, final String sjid, final NormalDataCallbackListener<Object> listener) {
        // Adds tcid to the gwc_add inputs. The argument order here is spid, tcid, sl, sjid, which
        // differs from gwc_add, where sl follows spid directly. Passing arguments in gwc_add's
        // order would send a value of sl as tcid.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("spid",spid);
                map.put("tcid",tcid);
                map.put("sl",sl);
                // Four inputs are sent under their own keys. Because map keys are independent of
                // argument order, only the positional mix-up at the call site matters.
                map.put("sjid",sjid);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "gwc_add_2");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "gwc_add_2"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // Success carries no data, the same as gwc_add.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //sjrdz_Lst	收件人地址-列表		    string mrz 是否只显示默认地址	            list<DeliveryAddressBean>
    public static void sjrdz_Lst(final Context context, final String mrz, final NormalDataCallbackListener<List<DeliveryAddressBean>> listener){
        // Lists the delivery addresses as DeliveryAddressBean items. mrz is forwarded unchanged as
        // a string, with no interpretation on the client.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                // Whatever the caller passes for mrz, including an empty string, reaches the
                // server under that key.
                map.put("mrz",mrz);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "sjrdz_Lst");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "sjrdz_Lst"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            String datastr = json.getString("data");
                            Gson gson = new Gson();
                            // The TypeToken holds List<DeliveryAddressBean>, the element type that
                            // sjrdz_Edit also returns on its own.
                            List<DeliveryAddressBean> data = gson.fromJson(datastr,  new TypeToken<List<DeliveryAddressBean>>() {}.getType());
                            // The raw reply goes first, as in the other array readers.
                            listener.onSuccess(result,data);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //sjrdz_Add	收件人地址-新增		    string sjrxm 收件人
    //	                                string sjhm 联系方式
    //	                                string cityid 用户已选择的地址id
    //	                                string xxdz 详细地址
    //null
    public static void sjrdz_Add(final Context context, final String sjrxm, final String sjhm, final String cityid, final String xxdz, final NormalDataCallbackListener<Object> listener){
        // Sends sjrxm, sjhm, cityid and xxdz to sjrdz_Add. All four are separate string keys and
        // none is checked locally.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("sjrxm",sjrxm);
                map.put("sjhm",sjhm);
                map.put("cityid",cityid);
                // The four inputs arrive in the same order as sjrdz_Edit's last four parameters,
                // which keeps the two signatures easy to align.
                map.put("xxdz",xxdz);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "sjrdz_Add");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "sjrdz_Add"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // The created record is not returned. To see it, the caller has to run
                            // sjrdz_Lst again.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //sjrdz_Del	收件人地址-删除		    string id 地址id
    //null
    public static void sjrdz_Del(final Context context, final String id, final NormalDataCallbackListener<Object> listener){
        // Sends id to sjrdz_Del and reports only acceptance.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("id",id);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "sjrdz_Del");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "sjrdz_Del"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // The server's retun_msg is the only text the listener receives,
                            // whether the call succeeds or fails with a non-500 code.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //sjrdz_Edit	收件人地址-编辑		string id 地址id
    //	                                string sjrxm 收件人
    //	                                string sjhm 联系方式
    //	                                string cityid 用户已选择的地址id
    //	                                string xxdz 详细地址
    //DeliveryAddressBean
    public static void sjrdz_Edit(final Context context, final String id, final String sjrxm, final String sjhm, final String cityid, final String xxdz, final NormalDataCallbackListener<DeliveryAddressBean> listener) {
        // Sends id and the same four inputs as sjrdz_Add. Unlike the other address writes, it
        // decodes the updated record from data.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("id",id);
                map.put("sjrxm",sjrxm);
                map.put("sjhm",sjhm);
                map.put("cityid",cityid);
                // Five inputs are sent, with id placed before the four fields that sjrdz_Add
                // shares.
                map.put("xxdz",xxdz);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "sjrdz_Edit");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "sjrdz_Edit"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            String datastr = json.getString("data");
                            Gson gson = new Gson();
                            // data is read as one DeliveryAddressBean object, the element type of
                            // sjrdz_Lst. The edited record can therefore stand in for its old list
                            // entry.
                            DeliveryAddressBean data = gson.fromJson(datastr, DeliveryAddressBean.class);
                            // retun_msg and the decoded bean are passed together. This is the only
                            // write call in the class that hands back an object.
                            listener.onSuccess(message,data);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //sjrdz_setDefault	收件人地址-设置默认		            string id 地址id          	null
    public static void sjrdz_setDefault(final Context context, final String id, final NormalDataCallbackListener<Object> listener){
        // Sends id to sjrdz_setDefault. No list is returned, so any default marker shown on screen
        // only changes after a fresh sjrdz_Lst.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("id",id);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "sjrdz_setDefault");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "sjrdz_setDefault"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // Success passes null as data, like the other address writes except
                            // sjrdz_Edit.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //spsc_Lst	商品收藏-列表		    string current 页
    //list<CollectBean>
    public static void spsc_Lst(final Context context, final String current, final NormalDataCallbackListener<List<CollectBean>> listener){
        // Reads a page of entries as CollectBean items. current is the page as a string, for
        // example "1" or "2".
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                // The page value is not validated, so the caller keeps track of which page to ask
                // for next.
                map.put("current",current);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "spsc_Lst");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "spsc_Lst"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            String datastr = json.getString("data");
                            Gson gson = new Gson();
                            // An empty array decodes to an empty list. A pager can take that
                            // result as "no more entries" without a separate count.
                            List<CollectBean> data = gson.fromJson(datastr,  new TypeToken<List<CollectBean>>() {}.getType());
                            // The full reply is passed with the list, which leaves any paging
                            // fields outside data still readable.
                            listener.onSuccess(result,data);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //my_shop	商店-我的订单数量
    //null
    //MineBean
    public static void my_shop(final Context context, final NormalDataCallbackListener<MineBean> listener){
        // Reads the counts for the user's page into MineBean. Unlike the array readers, it decodes
        // the whole reply rather than the data field.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());

                SoapObject rpc = new SoapObject("http://shop-service.example/", "my_shop");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "my_shop"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            Gson gson = new Gson();
                            // Gson maps top-level keys of the reply onto MineBean fields.
                            // retun_code and retun_msg sit beside them, and by Gson's default,
                            // keys the bean does not declare are skipped.
                            MineBean data = gson.fromJson(result,  MineBean.class);
                            // Both the raw text and the bean go to onSuccess.
                            listener.onSuccess(result,data);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //my_shop_2	商店-我的订单数量
    //null
    //MineBean
    public static void my_shop_2(final Context context, final NormalDataCallbackListener<MineBean> listener) {
        // Performs the same whole-reply decoding into MineBean as my_shop, against the my_shop_2
        // operation.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());

                SoapObject rpc = new SoapObject("http://shop-service.example/", "my_shop_2");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "my_shop_2"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            Gson gson = new Gson();
                            // Because result, not data, is decoded, a MineBean field only fills if
                            // its key is at the top level of this operation's reply.
                            MineBean data = gson.fromJson(result,  MineBean.class);
                            listener.onSuccess(result,data);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //ddmx_Lst	订单列表		            string state
    //	                                string current 页
    //list<OrderBean>
    public static void ddmx_Lst(final Context context, final String state, final String current, final NormalDataCallbackListener<List<OrderBean>> listener) {
        // Reads one page of orders as OrderBean items, filtered by state. Both state and current
        // are forwarded unchanged as strings.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("state",state);
                // For example, state "1" with current "2" asks for the second page of that state.
                // The client passes both on without interpreting either.
                map.put("current",current);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "ddmx_Lst");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "ddmx_Lst"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            String datastr = json.getString("data");
                            Gson gson = new Gson();
                            // The list type is List<OrderBean>, which ddmx_Lst_2 shares.
                            List<OrderBean> data = gson.fromJson(datastr,  new TypeToken<List<OrderBean>>() {}.getType());
                            listener.onSuccess(result,data);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //ddmx_Lst_2	订单列表		            string state
    //	                                string current 页
    //list<OrderBean>
    public static void ddmx_Lst_2(final Context context, final String state, final String current, final NormalDataCallbackListener<List<OrderBean>> listener) {
        // Performs the same request and decoding as ddmx_Lst, against ddmx_Lst_2. The parameters
        // and their order are identical.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("state",state);
                map.put("current",current);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "ddmx_Lst_2");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "ddmx_Lst_2"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            String datastr = json.getString("data");
                            Gson gson = new Gson();
                            List<OrderBean> data = gson.fromJson(datastr,  new TypeToken<List<OrderBean>>() {}.getType());
                            // The full reply and the decoded orders reach the listener, as in
                            // ddmx_Lst.
                            listener.onSuccess(result,data);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //spxx_Lst	商品列表-搜索		        string sjusername 商家id	        list<HotGoodsBean>
    //	                                    string current 页
    //	                                    string splx
    //	                                    string mc
    //	                                    string sort
    //	                                    string Asc
    public static void spxx_Lst(final Context context, final String sjusername, final String current, final String splx, final String mc, final String sort, final String Asc, final NormalDataCallbackListener<List<HotGoodsBean>> listener) {
        // Searches goods with six string inputs: sjusername, current, splx, mc, sort and Asc. Each
        // is sent under a key of the same name, and the result decodes as HotGoodsBean items.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("sjusername",sjusername);
                map.put("current",current);
                map.put("splx",splx);
                map.put("mc",mc);
                map.put("sort",sort);
                // The key Asc keeps its capital letter. Map keys are case-sensitive, so writing
                // "asc" would put a different key into the request.
                map.put("Asc",Asc);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "spxx_Lst");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "spxx_Lst"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            String datastr = json.getString("data");
                            Gson gson = new Gson();
                            // The element type is the same as spxx_hot, so search results and hot
                            // goods share one bean.
                            List<HotGoodsBean> data = gson.fromJson(datastr,  new TypeToken<List<HotGoodsBean>>() {}.getType());
                            // The raw reply goes first, which keeps any top-level paging fields
                            // available to the listener.
                            listener.onSuccess(result,data);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //sppj_Lst	商品评价列表		    string spid 商品id	                ShopCommentsBean
    //	                                string type
    //	                                string current 页
    public static void sppj_Lst(final Context context, final String spid, final String type, final String current, final NormalDataCallbackListener<ShopCommentsBean> listener) {
        // Reads a page for spid filtered by type into one ShopCommentsBean. The inputs are spid,
        // type and current.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("spid",spid);
                map.put("type",type);
                // Three keys are sent: spid, type and current. current is a page string, as in
                // spsc_Lst.
                map.put("current",current);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "sppj_Lst");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "sppj_Lst"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            Gson gson = new Gson();
                            // Like my_shop, this decodes the whole reply rather than data. Each
                            // ShopCommentsBean field is therefore a top-level key of the reply.
                            ShopCommentsBean data = gson.fromJson(result,  ShopCommentsBean.class);
                            // The listener receives the raw reply and the bean.
                            listener.onSuccess(result,data);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //ddmxsq_add	申请退货		        string ddmxid 订单id          	null
    //	                                string sqbz 申请原因
    public static void ddmxsq_add(final Context context, final String ddmxid, final String sqbz, final NormalDataCallbackListener<Object> listener) {
        // Sends ddmxid and sqbz to ddmxsq_add and reports only acceptance.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("ddmxid",ddmxid);
                // sqbz is free text and goes into the map as given. The "str" property produced by
                // getJson carries it inside the request.
                map.put("sqbz",sqbz);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "ddmxsq_add");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "ddmxsq_add"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // Success gives retun_msg and a null payload.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //sppj_Add	发表商品评价		    string spid 商品id
    //	                                string pjnr 评价内容
    //	                                string pjdj 评价等级
    //null
    public static void sppj_Add(final Context context, final String spid, final String pjnr, final String pjdj, final NormalDataCallbackListener<Object> listener) {
        // Sends spid, pjnr and pjdj to sppj_Add. pjdj is also a string, so a grade of 5 is passed
        // as "5".
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("spid",spid);
                map.put("pjnr",pjnr);
                // None of the three inputs is checked locally, so an empty pjnr is still sent.
                map.put("pjdj",pjdj);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "sppj_Add");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "sppj_Add"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // No record comes back, so refreshing the list means calling sppj_Lst
                            // again from this callback.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //ddmx_qx	订单-取消订单		    string id 订单id
    //null
    public static void ddmx_qx(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
        // Sends id to ddmx_qx and reports only acceptance.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("id",id);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "ddmx_qx");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "ddmx_qx"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // The changed order is not returned. An order list on screen stays
                            // stale until ddmx_Lst runs again.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //ddmx_fk2	订单-付款		         string id 订单id
    //	                                string zffs
    //null
    public static void ddmx_fk2(final Context context, final String id, final String zffs, final NormalDataCallbackListener<Object> listener) {
        // Sends id and zffs to ddmx_fk2. On success only retun_msg is read, so any other fields in
        // the reply are dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("id",id);
                // zffs is forwarded as a string without local checks.
                map.put("zffs",zffs);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "ddmx_fk2");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "ddmx_fk2"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // The listener receives retun_msg and null, even when the server's
                            // reply holds more.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //ddmx_add_zh	订单-新增		        string gwc 购物车id
    //	                                string zffs
    //	                                string ddbz 订单备注
    //	                                string shrbh 快递单号
    //	                                string kddz 快递地址
    //	                                string shr 快递收件人
    //	                                string lxhm 收件人联系方式
    //null
    public static void ddmx_add_zh(final Context context, final String gwc, final String zffs, final String ddbz, final String shrbh, final String kddz, final String shr, final String lxhm, final NormalDataCallbackListener<Object> listener) {
        // Sends gwc, zffs, ddbz, shrbh, kddz, shr and lxhm to ddmx_add_zh, seven string keys in
        // all. Only acceptance is reported.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("gwc",gwc);
                map.put("zffs",zffs);
                map.put("ddbz",ddbz);
                map.put("shrbh",shrbh);
                map.put("kddz",kddz);
                map.put("shr",shr);
                // The seven keys match the seven parameters in order. The three sibling methods
                // below use the same keys.
                map.put("lxhm",lxhm);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "ddmx_add_zh");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "ddmx_add_zh"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // Success returns only retun_msg, so the new order's identity is not
                            // available from this call.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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
    //ddmx_add_zh_2	订单-新增		        string gwc 购物车id
    //	                                string zffs
    //	                                string ddbz 订单备注
    //	                                string shrbh 快递单号
    //	                                string kddz 快递地址
    //	                                string shr 快递收件人
    //	                                string lxhm 收件人联系方式
    //null
    public static void ddmx_add_zh_2(final Context context, final String gwc, final String zffs, final String ddbz, final String shrbh, final String kddz, final String shr, final String lxhm, final NormalDataCallbackListener<Object> listener) {
        // Has the same seven inputs and handling as ddmx_add_zh and differs only in the operation
        // name ddmx_add_zh_2.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("gwc",gwc);
                map.put("zffs",zffs);
                map.put("ddbz",ddbz);
                map.put("shrbh",shrbh);
                map.put("kddz",kddz);
                map.put("shr",shr);
                map.put("lxhm",lxhm);

                // Both this SoapObject and getRemoteInfo name ddmx_add_zh_2, so the request
                // reaches that operation and not ddmx_add_zh.
                SoapObject rpc = new SoapObject("http://shop-service.example/", "ddmx_add_zh_2");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "ddmx_add_zh_2"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // As in ddmx_add_zh, the payload passed on success is null.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //ddmx_add_wx	订单-新增		        string gwc 购物车id
    //	                                string zffs
    //	                                string ddbz 订单备注
    //	                                string shrbh 快递单号
    //	                                string kddz 快递地址
    //	                                string shr 快递收件人
    //	                                string lxhm 收件人联系方式
    //null
    public static void ddmx_add_wx(final Context context, final String gwc, final String zffs, final String ddbz, final String shrbh, final String kddz, final String shr, final String lxhm, final NormalDataCallbackListener<Object> listener) {
        // Has the same seven inputs as ddmx_add_zh, sent to the ddmx_add_wx operation. The
        // client-side code of the two is identical apart from that name.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("gwc",gwc);
                map.put("zffs",zffs);
                map.put("ddbz",ddbz);
                map.put("shrbh",shrbh);
                map.put("kddz",kddz);
                map.put("shr",shr);
                map.put("lxhm",lxhm);

                // Only the operation name distinguishes this request. The argument list and the
                // keys are unchanged.
                SoapObject rpc = new SoapObject("http://shop-service.example/", "ddmx_add_wx");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "ddmx_add_wx"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // No payment or order data is read from the reply, only retun_msg.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //ddmx_add_wx_2	订单-新增		        string gwc 购物车id
    //	                                string zffs
    //	                                string ddbz 订单备注
    //	                                string shrbh 快递单号
    //	                                string kddz 快递地址
    //	                                string shr 快递收件人
    //	                                string lxhm 收件人联系方式
    //null
    public static void ddmx_add_wx_2(final Context context, final String gwc, final String zffs, final String ddbz, final String shrbh, final String kddz, final String shr, final String lxhm, final NormalDataCallbackListener<Object> listener) {
        // Has the same inputs as ddmx_add_wx, sent to ddmx_add_wx_2.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("gwc",gwc);
                map.put("zffs",zffs);
                map.put("ddbz",ddbz);
                map.put("shrbh",shrbh);
                map.put("kddz",kddz);
                map.put("shr",shr);
                map.put("lxhm",lxhm);

                // Both the SoapObject and getRemoteInfo use ddmx_add_wx_2. Keep them in step
                // whenever one is edited.
                SoapObject rpc = new SoapObject("http://shop-service.example/", "ddmx_add_wx_2");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "ddmx_add_wx_2"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // Success again yields retun_msg and null.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //ddmx_sh	订单-确认收货		        string id 订单id          	            null
    public static void ddmx_sh(final Context context, final String id, final NormalDataCallbackListener<Object> listener) {
        // Sends id to ddmx_sh and reports only acceptance.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("id",id);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "ddmx_sh");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "ddmx_sh"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // The reply carries no order state back to the client.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //MsgList	订单消息-列表          null
    //List<ShopMessageBean>
    public static void MsgList(final Context context, final NormalDataCallbackListener<List<ShopMessageBean>> listener) {
        // Reads a list of ShopMessageBean items, using only the credential pair as input.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());

                SoapObject rpc = new SoapObject("http://shop-service.example/", "MsgList");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "MsgList"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            String datastr = json.getString("data");
                            Gson gson = new Gson();
                            // data decodes into List<ShopMessageBean>, and an empty array gives an
                            // empty list.
                            List<ShopMessageBean> data = gson.fromJson(datastr,  new TypeToken<List<ShopMessageBean>>() {}.getType());
                            // Unlike the other array readers, this passes retun_msg, not the raw
                            // reply, as the first argument.
                            listener.onSuccess(message,data);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //sptc_lst	商品-套餐列表		    string spid 商品id
    //list<ShopSptcBean>
    public static void sptc_lst(final Context context, final String spid, final NormalDataCallbackListener<List<ShopSptcBean>> listener) {
        // Reads ShopSptcBean items for spid, the same element type that spxx_info_2 attaches as
        // sptc.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("spid",spid);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "sptc_lst");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "sptc_lst"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            String datastr = json.getString("data");
                            Gson gson = new Gson();
                            // The list is decoded from data with a TypeToken, exactly as in the
                            // other array readers.
                            List<ShopSptcBean> data = gson.fromJson(datastr,  new TypeToken<List<ShopSptcBean>>() {}.getType());
                            // retun_msg goes first here, not the raw reply.
                            listener.onSuccess(message,data);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //sptc_all_lst	商品-套餐列表		    string spid 商品id
    //list<ShopSptcBean>
    public static void sptc_all_lst(final Context context, final String spid, final NormalDataCallbackListener<List<ShopSptcBean>> listener) {
        // Performs the same request shape and decoding as sptc_lst, against sptc_all_lst. The spid
        // input and the result type are the same.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("spid",spid);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "sptc_all_lst");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "sptc_all_lst"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            String datastr = json.getString("data");
                            Gson gson = new Gson();
                            // Items decode as ShopSptcBean, so a listener written for sptc_lst
                            // also fits this call.
                            List<ShopSptcBean> data = gson.fromJson(datastr,  new TypeToken<List<ShopSptcBean>>() {}.getType());
                            // retun_msg and the list are passed, as in sptc_lst.
                            listener.onSuccess(message,data);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //sjxx_add	App-新增商店信息		    string sjmc 商店名称
    //	                                string sjms 简介
    //	                                string base64 多图
    //null
    public static void sjxx_add(final Context context, final String sjmc, final String sjms, final ArrayList<String> base64, final NormalDataCallbackListener<Object> listener) {
        // Sends sjmc, sjms and a list of images to sjxx_add and reports only acceptance.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("sjmc",sjmc);
                map.put("sjms",sjms);
                // The ArrayList of images becomes one string map value through
                // Globle_Mode.getImgString, since the map only holds strings. That conversion runs
                // on the worker thread, so the caller should not change the list until the
                // callback fires.
                map.put("base64",Globle_Mode.getImgString(context,base64));

                SoapObject rpc = new SoapObject("http://shop-service.example/", "sjxx_add");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "sjxx_add"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // No record is returned on success.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //sptc_upd	         App-修改套餐信息		    string tcid 套餐id
    //	                                        string tcmc 套餐名称
    //	                                        string tcjg 套餐价格
    //	                                        string tcsl 套餐送数量
    //	                                        string bz 备注
    //	                                        string flag 是否展示
    //null
    public static void sptc_upd(final Context context, final String tcid, final String tcmc, final String tcjg, final String tcsl, final String bz, final String flag, final NormalDataCallbackListener<Object> listener) {
        // Sends tcid, tcmc, tcjg, tcsl, bz and flag to sptc_upd. All six are strings, so a price
        // is passed already formatted, for example "9.90".
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("tcid",tcid);
                map.put("tcmc",tcmc);
                map.put("tcjg",tcjg);
                map.put("tcsl",tcsl);
                map.put("bz",bz);
                // flag is sent only by sptc_upd. sptc_add has no such key.
                map.put("flag",flag);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "sptc_upd");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "sptc_upd"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // The updated entry is not returned. sptc_lst or sptc_all_lst has to
                            // run again to show it.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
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

    //sptc_add	         App-新增套餐信息		    string spid 商品id
    //	                                        string tcmc 套餐名称
    //	                                        string tcjg 套餐价格
    //	                                        string tcsl 套餐送数量
    //	                                        string bz 备注
    //null
    public static void sptc_add(final Context context, final String spid, final String tcmc, final String tcjg, final String tcsl, final String bz, final NormalDataCallbackListener<Object> listener) {
        // Sends spid with tcmc, tcjg, tcsl and bz to sptc_add. It takes spid where sptc_upd takes
        // tcid, and it has no flag.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("pwd",Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan",Globle_Mode.getTimeSpan());
                map.put("spid",spid);
                map.put("tcmc",tcmc);
                map.put("tcjg",tcjg);
                map.put("tcsl",tcsl);
                // Five string keys are sent: spid plus the four fields that sptc_upd shares.
                map.put("bz",bz);

                SoapObject rpc = new SoapObject("http://shop-service.example/", "sptc_add");
                rpc.addProperty("str",Globle_Mode.getJson(context,Globle_Mode.getLocalUser(context).getUsername(),map));
                try {
                    String result = AESUtils.decrypt(Globle.getRemoteInfo(rpc, ApiMode.SHOP, "sptc_add"),PhoneUtils.getDeviceId(context));
                    if(!TextUtils.isEmpty(result)){
                        JSONObject json = new JSONObject(result);
                        String code = json.getString("retun_code");
                        String message = json.getString("retun_msg");

                        if(Integer.valueOf(code) == 500) {
                            // Success gives retun_msg and null, so the new entry's tcid is not
                            // returned to the caller.
                            listener.onSuccess(message,null);
                        }
                        else
                            listener.onError(message);
                    }
                    else listener.onError("数据出错，请重试");
                } catch (ClassCastException | IOException e) {
                    // As in every method here, a failure ends the worker thread after one onError
                    // call. Nothing is retried or rethrown.
                    listener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (XmlPullParserException | JSONException e) {
                    listener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
