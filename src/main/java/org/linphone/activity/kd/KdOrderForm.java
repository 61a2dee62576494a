/*
 * Drives the product and area part of the order form. The product comes from kdcplx_lst_2 and is
 * chosen in an options picker; the area comes from three cascading spinners. Choosing a province
 * with a non-empty id requests its cities, and choosing a city requests its districts. Each answer
 * refills the next spinner through fill, which always puts a "请选择" entry with an empty value
 * first. load stores the ids to preselect, so each arriving list selects its match, which in turn
 * triggers the next level's request.
 */
package org.linphone.activity.kd;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import org.linphone.beans.SpinnerExt;
import org.linphone.beans.kd.NetTypeBean;
import org.linphone.beans.oa.AreaBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.mode.Globle_Map;
import org.linphone.utils.ToastUtils;

/**
 * The product and area part of the order forms (add and edit): the product is picked from
 * kdcplx_lst_2, the area from three spinners (province, city, district) filled one after the
 * other from the MAP area lists.
 */
class KdOrderForm {
    private final Activity mActivity;
    private final TextView mTextType;
    /**
     * The array index is the level: 0 for province, 1 for city, 2 for district.
     */
    private final Spinner[] mSpinners;
    private final List<NetTypeBean> mTypes = new ArrayList<>();
    /**
     * This is the chosen product id. It is set by load or by the picker and is kept even when no
     * loaded product matches it.
     */
    private String mCpid = "";
    /** Values to select once the lists arrive (edit), by level: province, city, district. */
    private final String[] mPreset = {"", "", ""};

    KdOrderForm(Activity activity, TextView textType, Spinner province, Spinner city, Spinner district) {
        mActivity = activity;
        mTextType = textType;
        mSpinners = new Spinner[]{province, city, district};
        mTextType.setOnClickListener(v -> pickType());
        for (int i = 0; i < 3; i++) {
            // Each spinner starts with only the placeholder, so the getters return "" until real
            // lists arrive.
            fill(i, new ArrayList<>());
            final int level = i;
            mSpinners[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String value = ((SpinnerExt) parent.getItemAtPosition(position)).getValue();
                    // The placeholder's empty value requests nothing; lower levels keep whatever
                    // they last held.
                    if (level == 0 && !value.isEmpty()) loadCities(value);
                    if (level == 1 && !value.isEmpty()) loadDistricts(value);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /** Starts loading the products and provinces; the given values are selected when they arrive. */
    void load(String cpid, String sid, String cid, String qid) {
        // Null ids become "" so the equals checks in fill and in the product callback never run on
        // null.
        mCpid = cpid == null ? "" : cpid;
        mPreset[0] = sid == null ? "" : sid;
        mPreset[1] = cid == null ? "" : cid;
        mPreset[2] = qid == null ? "" : qid;
        Globle_Kd.kdcplx_lst_2(mActivity.getApplicationContext(), new NormalDataCallbackListener<List<NetTypeBean>>() {
            @Override
            public void onSuccess(String msg, List<NetTypeBean> data) {
                mActivity.runOnUiThread(() -> {
                    mTypes.clear();
                    mTypes.addAll(data);
                    for (NetTypeBean bean : mTypes) {
                        // The label changes only when a loaded product id equals mCpid; otherwise
                        // it keeps its old text.
                        if (bean.getId().equals(mCpid)) mTextType.setText(bean.getName());
                    }
                });
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }
        });
        // Only provinces are requested here. Selecting the preset province then calls loadCities,
        // and selecting the preset city calls loadDistricts.
        Globle_Map.S_Province(mActivity.getApplicationContext(), areas(0));
    }

    String getCpid() {
        return mCpid;
    }

    String getSid() {
        return value(0);
    }

    String getCid() {
        return value(1);
    }

    String getQid() {
        return value(2);
    }

    private String value(int level) {
        Object item = mSpinners[level].getSelectedItem();
        // getSelectedItem is null when the adapter is empty; the placeholder yields "".
        return item == null ? "" : ((SpinnerExt) item).getValue();
    }

    private void pickType() {
        if (mTypes.isEmpty()) {
            ToastUtils.showToast(mActivity.getApplicationContext(), "暂无产品类型");
            return;
        }
        List<String> names = new ArrayList<>();
        for (NetTypeBean bean : mTypes) names.add(bean.getName());
        // options1 indexes names, which was built in the same order as mTypes, so it also indexes
        // mTypes.
        OptionsPickerView<String> picker = new OptionsPickerBuilder(mActivity, (options1, options2, options3, v) -> {
            mCpid = mTypes.get(options1).getId();
            mTextType.setText(mTypes.get(options1).getName());
        }).setTitleText("产品类型").build();
        picker.setPicker(names);
        picker.show();
    }

    private void loadCities(String provinceId) {
        Globle_Map.S_City(mActivity.getApplicationContext(), provinceId, "", "", areas(1));
    }

    private void loadDistricts(String cityId) {
        Globle_Map.S_District(mActivity.getApplicationContext(), cityId, areas(2));
    }

    private NormalDataCallbackListener<List<AreaBean>> areas(final int level) {
        return new NormalDataCallbackListener<List<AreaBean>>() {
            @Override
            public void onSuccess(String msg, List<AreaBean> data) {
                // The items are built in the callback, and only fill, which touches the spinner,
                // runs on the UI thread.
                List<SpinnerExt> items = new ArrayList<>();
                for (AreaBean bean : data) {
                    if (level == 0) items.add(new SpinnerExt(bean.getProvinceID(), bean.getProvinceName()));
                    if (level == 1) items.add(new SpinnerExt(bean.getCityID(), bean.getCityName()));
                    if (level == 2) items.add(new SpinnerExt(bean.getDistrictID(), bean.getDistrictName()));
                }
                mActivity.runOnUiThread(() -> fill(level, items));
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }
        };
    }

    private void fill(int level, List<SpinnerExt> items) {
        // The placeholder shifts every real entry down by one; for example, a preset matching the
        // second area is selected at index 2.
        items.add(0, new SpinnerExt("", "请选择"));
        ArrayAdapter<SpinnerExt> adapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinners[level].setAdapter(adapter);
        for (int i = 0; i < items.size(); i++) {
            // An empty preset is skipped so the placeholder is never matched. Presets are never
            // cleared, so a later refill of the same level selects them again if present.
            if (!mPreset[level].isEmpty() && items.get(i).getValue().equals(mPreset[level])) {
                mSpinners[level].setSelection(i);
            }
        }
    }

    private void showError(String msg) {
        // This is used by both the product and area requests; a failure shows a toast and leaves
        // the current lists as they are.
        mActivity.runOnUiThread(() -> ToastUtils.showToast(mActivity.getApplicationContext(), msg));
    }
}
