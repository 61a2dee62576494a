/*
 * Loads all of the user's homes in one request, each with its members (getCy) and doors (getAm),
 * and fills a spinner with their titles. home() maps the spinner's position to a home, and
 * showMembers() copies that home's members into the list shown. The add, edit and delete actions
 * each call the server with a reloading() callback. On success that callback fetches the homes
 * again and rebuilds both the spinner and the member list.
 */
package org.linphone.activity.unlocking;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.unlocking.UnlockingAccreditAdapter;
import org.linphone.adapter.unlocking.UnlockingMemberAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.unlocking.UnlockingManageBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Wy;
import org.linphone.utils.LtBaseUtils;

/**
 * 成员管理: the household members of each of the user's homes (wy_yz_lst). A member is added with
 * the doors granted to him (wy_sq_add), his name and doors are changed (wy_sq_upd), a long press
 * removes him (wy_yz_del).
 */
public class UnlockingMembersManageActivity extends BaseActivity {

    private Spinner mSpinner;
    private TextView mTextPrompt;
    private RefreshLayout mRefreshLayout;
    /**
     * Kept the same size and order as mTitles, so a spinner position indexes both.
     */
    private List<UnlockingManageBean> mHomes = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private ArrayAdapter<String> mTitleAdapter;
    /**
     * Refilled from the selected home by showMembers; the adapter keeps this same list object.
     */
    private List<UnlockingManageBean.CyBean> mMembers = new ArrayList<>();
    private BaseQuickAdapter<UnlockingManageBean.CyBean, BaseViewHolder> mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_unlocking_members_manage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("成员管理");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mTextPrompt = findViewById(R.id.activity_unlocking_members_manage_text_prompt);
        mSpinner = findViewById(R.id.activity_unlocking_members_manage_spinner);
        mTitleAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, mTitles);
        mSpinner.setAdapter(mTitleAdapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showMembers();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        findViewById(R.id.activity_unlocking_members_manage_btn_add).setOnClickListener(v -> {
            // home() is null until homes have loaded, so the button does nothing on an empty
            // spinner.
            if (home() != null) {
                showAddDialog(home());
            }
        });
        mRefreshLayout = findViewById(R.id.activity_unlocking_members_manage_refresh_layout);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> wy_yz_lst());
        RecyclerView rv = findViewById(R.id.activity_unlocking_members_manage_listview);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<UnlockingManageBean.CyBean, BaseViewHolder>(R.layout.unlocking_members_manage_recycler_item, mMembers) {
            @Override
            protected void convert(BaseViewHolder helper, UnlockingManageBean.CyBean item) {
                helper.setText(R.id.unlocking_members_manage_recycler_item_text_name, item.getLxr())
                        .setText(R.id.unlocking_members_manage_recycler_item_text_phone, item.getLxdh());
            }
        };
        rv.setAdapter(mAdapter);
        // The home is looked up at click time, so the edit dialog uses the home currently
        // selected.
        mAdapter.setOnItemClickListener((adapter, view, position) -> showMemberDialog(home(), mMembers.get(position)));
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            UnlockingManageBean.CyBean member = mMembers.get(position);
            new AlertDialog.Builder(this).setTitle("提示").setMessage("删除成员 " + member.getLxr() + "？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("删除", (dialog, which) -> Globle_Wy.wy_yz_del(getApplicationContext(), "" + member.getId(), reloading()))
                    .show();
            // Returning true consumes the long press so the item's normal click dialog does not
            // also open.
            return true;
        });
    }

    @Override
    public void initEvent() {
        wy_yz_lst();
    }

    private UnlockingManageBean home() {
        int position = mSpinner.getSelectedItemPosition();
        // An empty spinner reports position -1. The bounds check also covers a position left over
        // after a reload returns fewer homes.
        return position >= 0 && position < mHomes.size() ? mHomes.get(position) : null;
    }

    private void showMembers() {
        mMembers.clear();
        // A home with no member list shows as empty rather than failing.
        if (home() != null && home().getCy() != null) {
            mMembers.addAll(home().getCy());
        }
        mAdapter.notifyDataSetChanged();
        // The prompt is visible exactly when the selected home has no members.
        mTextPrompt.setVisibility(mMembers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void wy_yz_lst() {
        if (NetworkUtils.isConnected()) {
            Globle_Wy.wy_yz_lst(getApplicationContext(), new NormalDataCallbackListener<List<UnlockingManageBean>>() {
                @Override
                public void onSuccess(String msg, List<UnlockingManageBean> data) {
                    runOnUiThread(() -> {
                        mRefreshLayout.finishRefresh();
                        mHomes.clear();
                        mHomes.addAll(data);
                        mTitles.clear();
                        for (UnlockingManageBean home : data) {
                            mTitles.add(home.getTitle());
                        }
                        mTitleAdapter.notifyDataSetChanged();
                        // The spinner does not fire onItemSelected when its selected position
                        // stays the same, so the members are refreshed here directly.
                        showMembers();
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        mRefreshLayout.finishRefresh();
                        LtBaseUtils.showErrorPrompt(msg);
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /** A new member: name, phone and the doors of the home he may open. */
    private void showAddDialog(UnlockingManageBean home) {
        View view = getLayoutInflater().inflate(R.layout.unlocking_members_add_dialog, null);
        EditText editName = view.findViewById(R.id.unlocking_members_add_dialog_edit_name);
        EditText editPhone = view.findViewById(R.id.unlocking_members_add_dialog_edit_phone);
        RecyclerView rv = view.findViewById(R.id.activity_unlocking_accredit_recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The check marks live on the door objects, so they are cleared first. Without this, a new
        // dialog could open with the ticks of an earlier one.
        List<UnlockingManageBean.AmBean> doors = home.getAm() == null ? new ArrayList<>() : home.getAm();
        for (UnlockingManageBean.AmBean door : doors) {
            door.setChecked(false);
        }
        rv.setAdapter(new UnlockingAccreditAdapter(doors));
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("添加成员").setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("添加", null)
                .show();
        // The listener is replaced after show() so that a failed check leaves the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String name = editName.getText().toString().trim();
            String phone = editPhone.getText().toString().trim();
            List<String> ids = new ArrayList<>();
            for (UnlockingManageBean.AmBean door : doors) {
                // Ticked doors are sent as comma-joined ids: doors 3 and 7 become "3,7".
                if (door.isChecked()) ids.add("" + door.getId());
            }
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
                LtBaseUtils.showErrorPrompt("姓名和手机号码不能为空");
            } else if (ids.isEmpty()) {
                LtBaseUtils.showErrorPrompt("请选择授权的门");
            } else {
                dialog.dismiss();
                // The arguments are home id, door ids, phone, name, then phone again, in that
                // order.
                Globle_Wy.wy_sq_add(getApplicationContext(), home.getId(), TextUtils.join(",", ids), phone, name, phone, reloading());
            }
        });
    }

    /** A member's name and the doors he may open. */
    private void showMemberDialog(UnlockingManageBean home, UnlockingManageBean.CyBean member) {
        View view = getLayoutInflater().inflate(R.layout.unlocking_members_edit_dialog, null);
        EditText editName = view.findViewById(R.id.unlocking_members_recycler_headerview_edit_name);
        editName.setText(member.getLxr());
        ((TextView) view.findViewById(R.id.unlocking_members_recycler_headerview_text_phone)).setText(member.getLxdh());
        RecyclerView rv = view.findViewById(R.id.activity_unlocking_member_recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The doors start with the ticks the server sent for this member, and the adapter changes
        // them on the same objects read back below.
        List<UnlockingManageBean.CyBean.MdBean> doors = member.getMd() == null ? new ArrayList<>() : member.getMd();
        rv.setAdapter(new UnlockingMemberAdapter(doors));
        // There is no check on save: an empty name, or no ticked door, is sent as an empty string.
        new AlertDialog.Builder(this).setTitle("成员授权").setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", (dialog, which) -> {
                    List<String> ids = new ArrayList<>();
                    for (UnlockingManageBean.CyBean.MdBean door : doors) {
                        if (door.isChecked()) ids.add("" + door.getId());
                    }
                    Globle_Wy.wy_sq_upd(getApplicationContext(), home.getId(), "" + member.getId(),
                            editName.getText().toString().trim(), TextUtils.join(",", ids), reloading());
                })
                .show();
    }

    /** Shows the server's answer; a success reloads the members. */
    private NormalDataCallbackListener<Object> reloading() {
        return new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                runOnUiThread(() -> {
                    LtBaseUtils.showPrompt(msg);
                    wy_yz_lst();
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> LtBaseUtils.showErrorPrompt(msg));
            }
        };
    }
}
