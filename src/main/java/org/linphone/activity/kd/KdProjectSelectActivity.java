/*
 * Runs one form for adding and editing coverage points and lines. The category strip calls
 * startAdd and the search results call startEdit; both reset the shared state, so at most one of
 * mLb and mEdit is set. The place comes back from KdLocationSelectActivity, the uplink number from
 * KdSlbhMapActivity, and photos from MultiImageSelector, all through onActivityResult. submit
 * packs the form into extras for KdProjectConfirmActivity. This screen stays open until an
 * UpdateKdProjectEvent arrives on the EventBus, which is registered in onCreate and unregistered
 * in onDestroy.
 */
package org.linphone.activity.kd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.kd.KdProjectListAdapter;
import org.linphone.adapter.kd.KdProjectPhotosAdapter;
import org.linphone.adapter.kd.KdProjectSelectAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.PicsBean;
import org.linphone.beans.kd.KdDwBean;
import org.linphone.beans.kd.KdPointBean;
import org.linphone.beans.kd.KdProjectCableBean;
import org.linphone.beans.kd.KdProjectLbBean;
import org.linphone.event.UpdateKdProjectEvent;
import org.linphone.inteface.KdProjectAddListener;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 管理 on the coverage map: add a point or line of a chosen category, or find one by name and edit
 * it. The form takes the place (KdLocationSelect), the uplink point (KdSlbhMap, from the points
 * near the place), cable, state, remark and near and far photos, and hands them to
 * KdProjectConfirm, which saves them; this screen closes when the save is reported.
 */
public class KdProjectSelectActivity extends BaseActivity {
    /**
     * These codes tell the four kinds of picked result apart in onActivityResult.
     */
    private static final int REQUEST_PLACE = 0x4101;
    private static final int REQUEST_UPLINK = 0x4102;
    private static final int REQUEST_NEAR = 0x4103;
    private static final int REQUEST_FAR = 0x4104;

    /**
     * These lists come from the intent; the spinner positions match their indexes, which is how
     * startEdit selects a stored value.
     */
    private ArrayList<KdProjectCableBean> mLxList, mZtList;
    private ArrayList<KdProjectLbBean> mLbList;
    private final List<KdPointBean> mPoints = new ArrayList<>();
    /**
     * Each photo carries flag 1 if it was loaded from the server and flag 0 if it is a local path
     * picked on this screen.
     */
    private final ArrayList<PicsBean> mNear = new ArrayList<>();
    private final ArrayList<PicsBean> mFar = new ArrayList<>();
    /**
     * These are the ids of server photos the user removed, sent as delIds; the list is cleared
     * whenever a new add or edit starts.
     */
    private final ArrayList<Integer> mDelIds = new ArrayList<>();
    private KdProjectPhotosAdapter mNearAdapter, mFarAdapter;
    private KdProjectListAdapter mPointsAdapter;

    private TextView mTextLb, mTextLocal, mTextAddress;
    private EditText mEditLocal, mEditNumber, mEditCount, mEditRemark, mEditYljm, mEditSearch;
    private Spinner mSpinnerCable, mSpinnerZt;
    private RadioGroup mRgContact, mRgReserved;

    /** The category of a new point, or null while editing. */
    private KdProjectLbBean mLb;
    /** The point being edited, or null while adding. */
    private KdPointBean mEdit;
    /**
     * This is null until a place is picked or an edit starts. Both the uplink lookup and submit
     * refuse to run without it.
     */
    private LatLng mPlace;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kd_project_select;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("点位管理");
        EventBus.getDefault().register(this);
        mLxList = listExtra("lx");
        mZtList = listExtra("zt");
        mLbList = listExtra("lblist");
        // EventBus registration already happened, but finishing still reaches onDestroy, which
        // unregisters.
        if ("-1".equals(getIntent().getStringExtra("action"))) {
            ToastUtils.showToast(getApplicationContext(), "没有管理权限");
            finish();
            return;
        }
        initView();
        initEvent();
    }

    /**
     * A missing extra becomes an empty list, so later loops and adapters never see null.
     */
    private <T extends android.os.Parcelable> ArrayList<T> listExtra(String key) {
        ArrayList<T> list = getIntent().getParcelableArrayListExtra(key);
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public void initView() {
        mTextLb = findViewById(R.id.activity_kd_project_select_text_lb);
        RecyclerView rvLb = findViewById(R.id.activity_kd_project_select_rv_lb);
        rvLb.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        KdProjectSelectAdapter lbAdapter = new KdProjectSelectAdapter(mLbList);
        rvLb.setAdapter(lbAdapter);
        lbAdapter.setOnItemClickListener((adapter, view, position) -> startAdd(mLbList.get(position)));

        mEditSearch = findViewById(R.id.activity_kd_project_select_edit_search);
        findViewById(R.id.activity_kd_project_select_btn_search).setOnClickListener(v -> kd_dw_map_2(mEditSearch.getText().toString().trim()));
        RecyclerView rvPoints = findViewById(R.id.activity_kd_project_select_rv_points);
        rvPoints.setLayoutManager(new LinearLayoutManager(this));
        mPointsAdapter = new KdProjectListAdapter(mPoints);
        rvPoints.setAdapter(mPointsAdapter);
        mPointsAdapter.setOnItemClickListener((adapter, view, position) -> startEdit(mPoints.get(position)));

        mTextLocal = findViewById(R.id.activity_kd_project_add_text_local);
        mTextAddress = findViewById(R.id.activity_kd_project_add_text_address);
        mEditLocal = findViewById(R.id.activity_kd_project_add_edit_local);
        mEditNumber = findViewById(R.id.activity_kd_project_add_edit_number);
        mEditCount = findViewById(R.id.activity_kd_project_add_edit_count);
        mEditRemark = findViewById(R.id.activity_kd_project_add_edit_remark);
        mEditYljm = findViewById(R.id.activity_kd_project_add_edit_yljm);
        mRgContact = findViewById(R.id.activity_kd_project_add_radiogroup_contact);
        mRgReserved = findViewById(R.id.activity_kd_project_add_radiogroup_reserved);
        mSpinnerCable = findViewById(R.id.activity_kd_project_add_spinner_cable);
        mSpinnerCable.setAdapter(items(mLxList));
        mSpinnerZt = findViewById(R.id.activity_kd_project_add_spinner_zt);
        mSpinnerZt.setAdapter(items(mZtList));

        findViewById(R.id.activity_kd_project_add_btn_map).setOnClickListener(v ->
                startActivityForResult(new Intent(this, KdLocationSelectActivity.class), REQUEST_PLACE));
        findViewById(R.id.activity_kd_project_add_btn_bh_map).setOnClickListener(v -> pickUplink());
        // Each pick allows up to 9 images, and further picks append to the list, so the total has
        // no cap here.
        findViewById(R.id.activity_kd_project_add_img_near).setOnClickListener(v ->
                MultiImageSelector.create().showCamera(true).multi().count(9).start(this, REQUEST_NEAR));
        findViewById(R.id.activity_kd_project_add_img_far).setOnClickListener(v ->
                MultiImageSelector.create().showCamera(true).multi().count(9).start(this, REQUEST_FAR));
        findViewById(R.id.activity_kd_project_add_btn_submit).setOnClickListener(v -> submit());

        // The photo adapters must exist before initEvent, because startAdd notifies them.
        mNearAdapter = photos(R.id.activity_kd_project_add_recycler_near, mNear);
        mFarAdapter = photos(R.id.activity_kd_project_add_recycler_far, mFar);
    }

    @Override
    public void initEvent() {
        // The first category is preselected. With no categories the form stays blank and submit
        // asks for one.
        if (!mLbList.isEmpty()) startAdd(mLbList.get(0));
    }

    private ArrayAdapter<String> items(List<KdProjectCableBean> beans) {
        List<String> items = new ArrayList<>();
        for (KdProjectCableBean bean : beans) items.add(bean.getItem());
        return new ArrayAdapter<>(this, R.layout.spinner_header, items);
    }

    private String selected(Spinner spinner) {
        Object item = spinner.getSelectedItem();
        // The selection is "" when the option list is empty.
        return item == null ? "" : item.toString();
    }

    private KdProjectPhotosAdapter photos(int id, ArrayList<PicsBean> list) {
        RecyclerView rv = findViewById(id);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        KdProjectPhotosAdapter adapter = new KdProjectPhotosAdapter(this, list);
        rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.kd_project_photos_item_btn_remove) {
                // The list removed from is the one the adapter renders. Only server photos (flag
                // 1) have an id worth reporting for deletion.
                PicsBean pic = list.remove(position);
                if (pic.getFlag() == 1) mDelIds.add(pic.getId());
                a.notifyDataSetChanged();
            }
        });
        return adapter;
    }

    /** A new object of the category: point forms show uplink and count, line forms the joint fields. */
    private void startAdd(KdProjectLbBean lb) {
        mLb = lb;
        mEdit = null;
        mPlace = null;
        // Clearing mDelIds keeps deletions from an earlier edit out of this new object.
        mDelIds.clear();
        mNear.clear();
        mFar.clear();
        mNearAdapter.notifyDataSetChanged();
        mFarAdapter.notifyDataSetChanged();
        mTextLb.setText("新增 " + lb.getLbmc());
        mTextLocal.setText("");
        mTextAddress.setText("");
        mEditLocal.setText("");
        mEditNumber.setText("");
        mEditRemark.setText("");
        mEditCount.setText("");
        mEditYljm.setText("");
        mRgContact.check(R.id.activity_kd_project_add_radio_btn_contact_no);
        mRgReserved.check(R.id.activity_kd_project_add_radio_btn_reserved_no);
        // A dx of "1" marks a line category, which swaps the point fields for the joint fields.
        showFields("1".equals(lb.getDx()));
    }

    private void startEdit(KdPointBean point) {
        mEdit = point;
        mLb = null;
        // An edit starts from the stored coordinates, so the uplink lookup and submit work without
        // picking a place again.
        mPlace = new LatLng(point.getLa(), point.getLo());
        mDelIds.clear();
        mTextLb.setText("修改 [" + point.getId() + "]" + point.getName());
        mEditLocal.setText(point.getName());
        mTextLocal.setText(point.getLa() + "," + point.getLo());
        mTextAddress.setText(point.getAddress());
        mEditNumber.setText(point.getFid());
        mEditRemark.setText(point.getMs());
        mEditCount.setText(point.getRjs());
        // The stored state is matched by item text; if nothing matches, the spinner keeps its
        // previous selection. The cable type is matched the same way below.
        for (int i = 0; i < mZtList.size(); i++)
            if (mZtList.get(i).getItem().equals(point.getDqzt())) mSpinnerZt.setSelection(i);
        for (int i = 0; i < mLxList.size(); i++)
            if (mLxList.get(i).getItem().equals(point.getLx())) mSpinnerCable.setSelection(i);
        // Edits always use the point layout. mEdit is set before this call so that showFields
        // hides the cable row.
        showFields(false);
        Globle_Kd.kd_dw(getApplicationContext(), String.valueOf(point.getId()), new KdProjectAddListener() {
            @Override
            public void onSuccess(String message, List<ImgsBean> imgs, List<ImgsBean> imgs2, KdPointBean p, KdPointBean parent, List<KdDwBean> dws) {
                runOnUiThread(() -> {
                    // If another add or edit started before the answer came, mEdit no longer
                    // refers to this point and the photos are discarded.
                    if (mEdit != point) return;
                    // The lists are replaced, so photos picked before the answer arrived are
                    // dropped.
                    mNear.clear();
                    mFar.clear();
                    for (ImgsBean img : imgs) mNear.add(pic(img));
                    for (ImgsBean img : imgs2) mFar.add(pic(img));
                    mNearAdapter.notifyDataSetChanged();
                    mFarAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onError(String message) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), message));
            }
        });
    }

    /**
     * A server image keeps its id and sl1 as the thumbnail, with flag 1 so that removing it
     * records the id.
     */
    private static PicsBean pic(ImgsBean img) {
        PicsBean pic = new PicsBean();
        pic.setId(img.getId());
        pic.setPic(img.getImg());
        pic.setThumb(img.getSl1());
        pic.setFlag(1);
        pic.setDel("1");
        return pic;
    }

    /**
     * A local file uses its path for both image and thumbnail, has no id and has flag 0.
     */
    private static PicsBean pic(String path) {
        PicsBean pic = new PicsBean();
        pic.setPic(path);
        pic.setThumb(path);
        pic.setFlag(0);
        pic.setDel("1");
        return pic;
    }

    private void showFields(boolean line) {
        int point = line ? View.GONE : View.VISIBLE;
        int lineOnly = line ? View.VISIBLE : View.GONE;
        findViewById(R.id.activity_kd_project_add_layout_number).setVisibility(point);
        findViewById(R.id.activity_kd_project_add_layout_count).setVisibility(point);
        // The cable row depends only on whether this is an add, not on the point or line layout.
        findViewById(R.id.activity_kd_project_add_layout_cable).setVisibility(mEdit == null ? View.VISIBLE : View.GONE);
        findViewById(R.id.activity_kd_project_add_layout_contact).setVisibility(lineOnly);
        findViewById(R.id.activity_kd_project_add_layout_reserved).setVisibility(lineOnly);
        findViewById(R.id.activity_kd_project_add_layout_yljm).setVisibility(lineOnly);
    }

    private void kd_dw_map_2(String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(getApplicationContext(), "请输入点位名称");
            return;
        }
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Kd.kd_dw_map_2(getApplicationContext(), name, new NormalDataCallbackListener<List<KdPointBean>>() {
            @Override
            public void onSuccess(String msg, List<KdPointBean> data) {
                runOnUiThread(() -> {
                    mPoints.clear();
                    mPoints.addAll(data);
                    mPointsAdapter.notifyDataSetChanged();
                    // An empty result clears the earlier list before the toast.
                    if (data.isEmpty()) ToastUtils.showToast(getApplicationContext(), "暂无数据");
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }
        });
    }

    /** The points within 500 m of the place, shown on a map to choose the uplink from. */
    private void pickUplink() {
        if (mPlace == null) {
            ToastUtils.showToast(getApplicationContext(), "请先选择位置");
            return;
        }
        // The radius "500" and the coordinates are sent as strings.
        Globle_Kd.kd_dw_list(getApplicationContext(), "", mPlace.latitude + "", mPlace.longitude + "", "500", "", "", "",
                new NormalDataCallbackListener<List<KdPointBean>>() {
                    @Override
                    public void onSuccess(String msg, List<KdPointBean> data) {
                        runOnUiThread(() -> {
                            Intent intent = new Intent(KdProjectSelectActivity.this, KdSlbhMapActivity.class);
                            // mPlace is read when the answer arrives, not when the button was
                            // pressed.
                            intent.putExtra("la", mPlace.latitude);
                            intent.putExtra("lo", mPlace.longitude);
                            intent.putParcelableArrayListExtra("data", new ArrayList<>(data));
                            startActivityForResult(intent, REQUEST_UPLINK);
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
                    }
                });
    }

    private void submit() {
        String name = mEditLocal.getText().toString().trim();
        // This holds only when no category was ever chosen and no point opened.
        if (mLb == null && mEdit == null) {
            ToastUtils.showToast(getApplicationContext(), "请选择类别");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(getApplicationContext(), "请输入名称");
            return;
        }
        if (mPlace == null) {
            ToastUtils.showToast(getApplicationContext(), "请选择位置");
            return;
        }
        Intent intent = new Intent(this, KdProjectConfirmActivity.class);
        // For an edit the id is the point's id and dx is "0"; for an add the id is 0 and dx and lb
        // come from the category.
        intent.putExtra("type", mEdit == null ? "add" : "edit");
        intent.putExtra("id", mEdit == null ? 0 : mEdit.getId());
        intent.putExtra("dx", mEdit == null ? mLb.getDx() : "0");
        intent.putExtra("lb", mEdit == null ? mLb.getId() : mEdit.getLb());
        intent.putExtra("name", name);
        intent.putExtra("ms", mEditRemark.getText().toString().trim());
        // In an edit the cable row is hidden, but the spinner still sends the value matched in
        // startEdit.
        intent.putExtra("lx", selected(mSpinnerCable));
        intent.putExtra("fid", mEditNumber.getText().toString().trim());
        intent.putExtra("rjs", mEditCount.getText().toString().trim());
        intent.putExtra("la", mPlace.latitude);
        intent.putExtra("lo", mPlace.longitude);
        // These two flags and yljm are sent for every object, even when their rows are hidden.
        intent.putExtra("sfjtb", mRgContact.getCheckedRadioButtonId() == R.id.activity_kd_project_add_radio_btn_contact_yes);
        intent.putExtra("sfylgl", mRgReserved.getCheckedRadioButtonId() == R.id.activity_kd_project_add_radio_btn_reserved_yes);
        intent.putExtra("yljm", mEditYljm.getText().toString().trim());
        intent.putExtra("dqzt", selected(mSpinnerZt));
        intent.putParcelableArrayListExtra("im1", mNear);
        intent.putParcelableArrayListExtra("im2", mFar);
        intent.putIntegerArrayListExtra("delIds", mDelIds);
        // This is not started for a result; the screen closes on the save event instead.
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the form unchanged.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case REQUEST_PLACE:
                // A result without a point sets mPlace to null, so submit will ask for a place
                // again; the address text is updated anyway.
                mPlace = data.getParcelableExtra("point");
                if (mPlace != null) mTextLocal.setText(mPlace.latitude + "," + mPlace.longitude);
                mTextAddress.setText(data.getStringExtra("address"));
                break;
            case REQUEST_UPLINK:
                // Only the uplink's fid is taken from the map screen.
                mEditNumber.setText(data.getStringExtra("fid"));
                break;
            case REQUEST_NEAR:
            case REQUEST_FAR:
                ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
                if (paths == null) return;
                // Both photo requests share this code and differ only in the list and adapter they
                // update.
                ArrayList<PicsBean> list = requestCode == REQUEST_NEAR ? mNear : mFar;
                for (String path : paths) list.add(pic(path));
                (requestCode == REQUEST_NEAR ? mNearAdapter : mFarAdapter).notifyDataSetChanged();
                break;
        }
    }

    /** KdProjectConfirm saved the point: back to the map. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateKdProjectEvent event) {
        // The save came from the confirmation screen, so this form is done.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, including when onCreate
        // finished early.
        EventBus.getDefault().unregister(this);
    }
}
