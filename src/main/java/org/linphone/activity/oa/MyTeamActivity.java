/*
 * Lists the signed-in user's groups, creates new ones from a name dialog, and shows and extends a
 * group's members. onCreate builds the toolbar button, then initView binds mList to the adapter
 * before initEvent loads the groups, so the load callback always has an adapter to notify. Every
 * server call sends the stored username and password from getUser_2(), and every reply is applied
 * through runOnUiThread before it touches mList or any view. A successful create reloads the whole
 * list through initEvent, while member lookups and additions leave mList alone.
 */
package org.linphone.activity.oa;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.MyGroupAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.oa.GroupBean;
import org.linphone.inteface.AddQunCallbackLictener;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 我的团队: the user's groups (qunlist_lst). 新建 makes a group (AddQun); a tap on a group lists its
 * members (qun_list) and adds one by account (AddQunName).
 */
public class MyTeamActivity extends BaseActivity {

    /**
     * The one backing list shared with the adapter; it is cleared and refilled in place rather
     * than replaced, so the adapter keeps reading the same instance.
     */
    private final List<GroupBean> mList = new ArrayList<>();
    private MyGroupAdapter mAdapter;
    private TextView mTextPrompt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_team;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("我的团队");
        TextView add = new TextView(this);
        // Horizontal padding is the full 8dp and vertical padding is half of it, e.g. if dp2px
        // gives 24 px, the button gets 24 px left and right and 12 px top and bottom.
        int pad = DimenUtils.dp2px(this, 8);
        add.setPadding(pad, pad / 2, pad, pad / 2);
        add.setTextColor(ContextCompat.getColor(this, R.color.colorA));
        add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        add.setText("新建");
        // The dialog refuses empty text because allowEmptyInput is false, but input made only of
        // spaces gets past it and is trimmed to empty here, which addQun then rejects.
        add.setOnClickListener(v -> new MaterialDialog.Builder(this).title("新建团队")
                .input("团队名称", null, false, (dialog, input) -> addQun(input.toString().trim()))
                .negativeText("取消").show());
        getToolBar().setCustomView(add);
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mTextPrompt = findViewById(R.id.activity_my_team_text_prompt);
        RecyclerView recyclerView = findViewById(R.id.activity_my_team_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyGroupAdapter(mList);
        // The position indexes mList directly, which holds because the adapter was built on this
        // same list.
        mAdapter.setOnItemClickListener((adapter, view, position) -> showMembers(mList.get(position)));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        // When offline only a toast is shown; the list and the empty prompt keep whatever state
        // they had.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(this);
            return;
        }
        Globle_Mode.qunlist_lst(getApplicationContext(), getUser_2().getUsername(), getUser_2().getPassword(),
                new BaseDataCallbackListener() {
                    @Override
                    public void callBack(boolean success, String data) {
                        // A failed reply is treated as an empty result, so it clears the list and
                        // shows the empty prompt, whereas networkError leaves the current list on
                        // screen.
                        List<GroupBean> list = success ? new Gson().fromJson(data, new TypeToken<List<GroupBean>>() {
                        }.getType()) : new ArrayList<>();
                        runOnUiThread(() -> {
                            mList.clear();
                            mList.addAll(list);
                            mAdapter.notifyDataSetChanged();
                            mTextPrompt.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                        });
                    }

                    @Override
                    public void networkError() {
                        runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), "加载失败"));
                    }

                    @Override
                    public void networkConttionTimeOut() {
                        // A timeout takes the same path as a network error and shows the same
                        // toast.
                        networkError();
                    }
                });
    }

    private void addQun(String name) {
        if (name.isEmpty()) {
            ToastUtils.showToast(getApplicationContext(), "团队名称不能为空");
            return;
        }
        Globle_Mode.addQun(getApplicationContext(), getUser_2().getUsername(), getUser_2().getPassword(), name,
                new AddQunCallbackLictener() {
                    @Override
                    public void chatgroup(boolean isSuccess, String n, String qid, String message) {
                        runOnUiThread(() -> {
                            ToastUtils.showToast(getApplicationContext(), isSuccess ? "创建成功" : message);
                            if (isSuccess) initEvent();
                        });
                    }

                    @Override
                    public void networkError() {
                        runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), "创建失败"));
                    }

                    @Override
                    public void networkConttionTimeOut() {
                        networkError();
                    }
                });
    }

    private void showMembers(GroupBean group) {
        Globle_Mode.qun_list(getApplicationContext(), group.getId(), new BaseDataCallbackListener() {
            @Override
            public void callBack(boolean success, String data) {
                List<String> members = new ArrayList<>();
                try {
                    // A failed reply parses as "[]", so the dialog still opens with the no-members
                    // text. If an element is not an object, the exception stops the loop and keeps
                    // the names read so far, e.g. a bad third element leaves two names.
                    JSONArray array = new JSONArray(success ? data : "[]");
                    // optString yields an empty string when username is missing, which shows as a
                    // blank line in the dialog.
                    for (int i = 0; i < array.length(); i++) members.add(array.getJSONObject(i).optString("username"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog allows empty input, so the add button can be pressed with nothing
                // typed; addMember then ignores it and no request is sent.
                runOnUiThread(() -> new MaterialDialog.Builder(MyTeamActivity.this).title(group.getQm())
                        .content(members.isEmpty() ? "暂无成员" : String.join("\n", members))
                        .input("成员账号", null, true, (dialog, input) -> addMember(group, input.toString().trim()))
                        .positiveText("添加成员").negativeText("关闭").show());
            }

            @Override
            public void networkError() {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), "加载失败"));
            }

            @Override
            public void networkConttionTimeOut() {
                networkError();
            }
        });
    }

    private void addMember(GroupBean group, String username) {
        // An empty account is dropped silently with no toast.
        if (username.isEmpty()) return;
        // The argument order differs from the other calls: the caller's username, then the new
        // member's account, then the caller's password, then the group id.
        Globle_Mode.addQunName(getApplicationContext(), getUser_2().getUsername(), username, getUser_2().getPassword(),
                group.getId(), new BaseDataCallbackListener() {
                    @Override
                    public void callBack(boolean success, String msg) {
                        // On failure the text returned with the reply is shown as it is.
                        runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), success ? "添加成功" : msg));
                    }

                    @Override
                    public void networkError() {
                        runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), "添加失败"));
                    }

                    @Override
                    public void networkConttionTimeOut() {
                        networkError();
                    }
                });
    }
}
