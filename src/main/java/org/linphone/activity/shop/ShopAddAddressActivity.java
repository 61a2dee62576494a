/*
 * Lets the user create a new shop delivery address, or edit one passed in the launching Intent,
 * then submits it to the server and reports the result over EventBus. onCreate reads the optional
 * bean, which picks add or edit mode and the title. initEvent fills in the text fields and then
 * requests the province list. Choosing a province requests the cities for that province's id. Both
 * spinners are rebuilt from parallel name and value lists kept as fields. Submit validates the
 * input, sends the city id with the name, phone and street address, and on success posts an
 * UpdateShopAddressEvent and closes the screen.
 */
package org.linphone.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.base.BaseOrangeActivity;
import org.linphone.beans.SpinnerExt;
import org.linphone.beans.oa.AreaBean;
import org.linphone.beans.shop.DeliveryAddressBean;
import org.linphone.event.UpdateShopAddressEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.mode.Globle_Mode;
import org.linphone.mode.Globle_Shop;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/** 商城-新增/编辑收货地址  */

public class ShopAddAddressActivity extends BaseOrangeActivity implements View.OnClickListener {

    private EditText mEditPhone;
    private EditText mEditName;
    private TextView mBtnSubmit;
    private Spinner mSpinnerProvince;
    private Spinner mSpinnerCity;
    private EditText mEditAddress;
    private ArrayAdapter<SpinnerExt> mAdapterProvince;
    private ArrayAdapter<SpinnerExt> mAdapterCity;
    /**
     * Province display names and ids, kept index-aligned: after each successful load, position 0
     * holds the placeholder with id "0", followed by one entry per AreaBean from the server.
     */
    private ArrayList<String> provinceList = new ArrayList<>();
    private ArrayList<String> provinceValList = new ArrayList<>();
    /**
     * City names and ids, index-aligned; a network load holds only real cities, while the single
     * placeholder pair appears only after the province placeholder is chosen.
     */
    private ArrayList<String> cityList = new ArrayList<>();
    private ArrayList<String> cityValList = new ArrayList<>();
    /**
     * Address being edited, taken from the Intent extra "data"; null means add mode, and this null
     * check decides the title, the prefilled text, the spinner preselection and which request
     * submit sends.
     */
    private DeliveryAddressBean mBean;
    /**
     * These flags let the saved province and city be preselected only on their first list load.
     * Later loads, such as each new city list after the user changes province, then keep the
     * user's choice instead of jumping back.
     */
    private boolean isFirstLoadProvince = true;
    private boolean isFirstLoadCity = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_add_address;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mBean = getIntent().getParcelableExtra("data");
        if (mBean == null) {
            setTitle("新增收货地址");
        }else {
            setTitle("编辑收货地址");
        }
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mEditName = findViewById(R.id.activity_shop_add_address_edit_name);
        mEditPhone = findViewById(R.id.activity_shop_add_address_edit_sj);
        mEditAddress = findViewById(R.id.activity_shop_add_address_edit_address);
        mBtnSubmit = findViewById(R.id.activity_shop_add_address_btn_submit);
        mBtnSubmit.setOnClickListener(this);

        mSpinnerProvince = findViewById(R.id.activity_shop_add_address_spinner_province);
        // Each selection, including the one the spinner reports after a new adapter or
        // setSelection, loads the cities for the chosen province id. The position indexes
        // provinceValList, so the adapter must be built from that same list.
        mSpinnerProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                S_City(provinceValList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpinnerCity = findViewById(R.id.activity_shop_add_address_spinner_city);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateShopAddressEvent event) {

    }

    @Override
    public void initEvent() {
        // The saved name, phone and street address are shown at once. The spinners are set later,
        // by matching the province and city names in mBean once their lists arrive.
        if (mBean != null) {
            mEditName.setText(mBean.getShrxm());
            mEditPhone.setText(mBean.getSjhm());
            mEditAddress.setText(mBean.getXxdz());
        }
        S_Province();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_shop_add_address_btn_submit:
                String name = mEditName.getText().toString();
                String phone = mEditPhone.getText().toString();
                // Spinner items are SpinnerExt, and getValue gives the id from the value list. A
                // spinner with no adapter yet returns null, which becomes "" and fails validation.
                String prov = mSpinnerProvince.getSelectedItem() == null ? "" : ((SpinnerExt) mSpinnerProvince.getSelectedItem()).getValue();
                String cityId = mSpinnerCity.getSelectedItem() == null ? "" : ((SpinnerExt) mSpinnerCity.getSelectedItem()).getValue();
                String address = mEditAddress.getText().toString();
                // Only the city id is sent to the server; the province id is checked here just to
                // make sure a province was picked.
                if (isConformLimit(name, phone, prov, cityId)) {
                    if (mBean == null) {
                        sjrdz_Add(name, phone, cityId, address);
                    } else {
                        // The edit request carries the id of the bean it was opened with.
                        sjrdz_Edit(mBean.getId(), name, phone, cityId, address);
                    }
                }
                break;
        }
    }

    // 省份加载
    private void S_Province() {
        // Without a connection, only the no-network toast is shown. The province spinner stays as
        // it was, so no city load follows either.
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.S_Province(getApplicationContext(), new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean success, String result) {
                    if (success) {
                        List<AreaBean> list = new Gson().fromJson(result, new TypeToken<List<AreaBean>>() {
                        }.getType());
                        provinceList.clear();
                        provinceValList.clear();
                        // The placeholder with id "0" goes first, so a fresh list starts with no
                        // real province selected and S_City receives "0".
                        provinceList.add("请选择");
                        provinceValList.add("0");
                        for (AreaBean bean : list) {
                            provinceList.add(bean.getProvinceName());
                            provinceValList.add(String.valueOf(bean.getProvinceID()));
                        }
                        // The lists were filled inside the callback; the adapter change is posted
                        // to the UI thread. If the callback reports failure, nothing changes.
                        ShopAddAddressActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapterProvince = Globle_Fcw.getSpinnerAdapter(ShopAddAddressActivity.this, provinceList, provinceValList);
                                mSpinnerProvince.setAdapter(mAdapterProvince);

                                // 首次加载时选中原地址的省份，找不到则选第一项
                                if (mBean != null && isFirstLoadProvince) {
                                    // The match is by province name, not id. Example: if the saved
                                    // name is at index 5, position 5 is selected, which fires the
                                    // listener and loads that province's cities. With no match,
                                    // index stays 0, the placeholder.
                                    int index = 0;
                                    for (int i = 0; i < provinceList.size(); i++) {
                                        if (provinceList.get(i).equals(mBean.getProvinceName())) {
                                            index = i;
                                            break;
                                        }
                                    }
                                    mSpinnerProvince.setSelection(index);
                                    isFirstLoadProvince = false;
                                }

                            }
                        });
                    }
                }

                @Override
                public void networkError() {
                    ShopAddAddressActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), "networkError");
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {
                    ShopAddAddressActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), "time out");
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    // 城市加载
    private void S_City(String provId) {
        // Id "0" is the placeholder province. The city spinner is reset to a single placeholder
        // with id "0" without a request, so submit then fails the city check.
        if (provId.equals("0")) {
            cityList.clear();
            cityValList.clear();
            cityList.add("请选择");
            cityValList.add("0");
            mAdapterCity = Globle_Fcw.getSpinnerAdapter(ShopAddAddressActivity.this, cityList, cityValList);
            mSpinnerCity.setAdapter(mAdapterCity);
            return ;
        }
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.S_City(getApplicationContext(), provId, "", "", new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean success, String result) {
                    if (success) {
                        List<AreaBean> list = new Gson().fromJson(result, new TypeToken<List<AreaBean>>() {
                        }.getType());
                        ShopAddAddressActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the province list, no placeholder is added here, so the
                                // first real city is selected by default once a province is
                                // chosen.
                                cityList.clear();
                                cityValList.clear();
                                for (AreaBean bean : list) {
                                    cityList.add(bean.getCityName());
                                    cityValList.add(bean.getCityID());
                                }
                                mAdapterCity = Globle_Fcw.getSpinnerAdapter(ShopAddAddressActivity.this, cityList, cityValList);
                                mSpinnerCity.setAdapter(mAdapterCity);

                                // 首次加载时选中原地址的城市，找不到则选第一项
                                if (mBean != null && isFirstLoadCity) {
                                    // This uses the same name match as the province list, but
                                    // index 0 is the first city from the server rather than a
                                    // placeholder. Example: if the saved city is not found, the
                                    // list's first city is selected and its id would be submitted.
                                    int index = 0;
                                    for (int i = 0; i < cityList.size(); i++) {
                                        if (cityList.get(i).equals(mBean.getCityName())) {
                                            index = i;
                                            break;
                                        }
                                    }
                                    mSpinnerCity.setSelection(index);
                                    isFirstLoadCity = false;
                                }
                            }
                        });
                    }
                }

                @Override
                public void networkError() {
                    ShopAddAddressActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), "networkError");
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {
                    ShopAddAddressActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), "time out");
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    // 添加地址
    private void sjrdz_Add(String name, String phone, String cityId, String address) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Shop.sjrdz_Add(getApplicationContext(), name, phone, cityId, address, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String code, Object result) {
                    ShopAddAddressActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The add path posts the event with a null payload, while the edit
                            // path passes the server's bean. finish runs after the post and toast,
                            // so the screen closes only on success.
                            EventBus.getDefault().post(new UpdateShopAddressEvent("添加", null));
                            ToastUtils.showToast(getApplicationContext(), "添加收货地址成功");
                            finish();
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    ShopAddAddressActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The server message is shown as is, and the activity stays open so
                            // the user can correct the input and resubmit.
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    // 编辑地址
    private void sjrdz_Edit(int addressId, String name, String phone, String cityId, String address) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // The address id is sent as a string, and the DeliveryAddressBean the server returns
            // is forwarded in the event.
            Globle_Shop.sjrdz_Edit(getApplicationContext(), String.valueOf(addressId), name, phone, cityId, address, new NormalDataCallbackListener<DeliveryAddressBean>() {
                @Override
                public void onSuccess(String code, DeliveryAddressBean result) {
                    ShopAddAddressActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new UpdateShopAddressEvent("编辑", result));
                            ToastUtils.showToast(getApplicationContext(), "编辑成功");
                            finish();
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    ShopAddAddressActivity.this.runOnUiThread(new Runnable() {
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

    // 判断输入的合法性
    private boolean isConformLimit(String name, String phone, String prov, String cityId) {
        boolean is = true;
        // Every failing check appends its message plus a newline, so all problems show in one long
        // toast. The substring drops the last newline. Example: an empty name and an unselected
        // city give two lines, with no trailing newline.
        StringBuffer sb = new StringBuffer();
        // Name and phone are trimmed, so whitespace-only input counts as empty. No other format
        // check is made.
        if (name.trim().isEmpty()) {
            sb.append("收货人姓名不能为空");
            sb.append("\n");
            is = false;
        }
        if (phone.trim().isEmpty()) {
            sb.append("手机号码不能为空");
            sb.append("\n");
            is = false;
        }
        // A missing selection ("") and the placeholder id "0" both count as no province.
        if (prov.isEmpty() || prov.equals("0")) {
            sb.append("请选择省份");
            sb.append("\n");
            is = false;
        }
        if (cityId.isEmpty() || cityId.equals("0")) {
            sb.append("请选择城市");
            sb.append("\n");
            is = false;
        }
        if (!is) {
            ToastUtils.showLongToast(getApplicationContext(), sb.toString().substring(0, sb.length() - 1));
        }
        return is;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the register in onCreate, so the bus no longer holds this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
