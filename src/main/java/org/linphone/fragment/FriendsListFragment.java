/*
 * Shows the cached friend list from the private file at once, then fetches a fresh copy on
 * pull-to-refresh or on resume while the static flag allows it. A successful fetch overwrites the
 * file and redraws the list; any failure sets the flag again so the next resume retries. Network
 * callbacks hand their view work to a handler on the main looper.
 */
package org.linphone.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.friends.FriendDetailActivity;
import org.linphone.beans.friends.FriendBean;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.FileUtils;
import org.linphone.utils.ToastUtils;

/**
 * 好友列表. Reloads the friends (hytxl_lst) when isAllowNetLoad is set, keeps the list in
 * friends_list.txt, where AddFriendActivity searches it, and opens a friend's detail on tap.
 */
public class FriendsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /** Set after a login and after a friend changes, so the list is fetched again when shown. */
    public static boolean isAllowNetLoad = true;

    private static final String FRIENDS_FILE = "friends_list.txt";

    /**
     * Backing list the adapter keeps; show() refills it in place rather than replacing it.
     */
    private final List<FriendBean> mList = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SwipeRefreshLayout mRefreshLayout;
    private TextView mTextPrompt;
    private BaseQuickAdapter<FriendBean, BaseViewHolder> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_friends_list, container, false);
        mRefreshLayout = view.findViewById(R.id.activity_friends_list_refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        mTextPrompt = view.findViewById(R.id.activity_friends_list_text_prompt);
        RecyclerView recyclerView = view.findViewById(R.id.activity_friends_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BaseQuickAdapter<FriendBean, BaseViewHolder>(android.R.layout.simple_list_item_1, mList) {
            @Override
            protected void convert(BaseViewHolder helper, FriendBean item) {
                String nc = item.getNc();
                // Shows the nickname when present, and falls back to getHyhy() when the name is
                // null or empty.
                helper.setText(android.R.id.text1, nc == null || nc.isEmpty() ? item.getHyhy() : nc);
            }
        };
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            Intent intent = new Intent(getActivity(), FriendDetailActivity.class);
            // The cast needs FriendBean to implement Parcelable; otherwise it throws
            // ClassCastException at runtime.
            intent.putExtra("friend", (Parcelable) mList.get(position));
            startActivity(intent);
        });
        recyclerView.setAdapter(mAdapter);
        // Fills the list from the last saved JSON before any network call, so friends show even
        // offline.
        show(new FileUtils().getString(inflater.getContext(), FRIENDS_FILE));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAllowNetLoad) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // The application context outlives the activity, so the callback can still write the file
        // after the screen closes. If there is no activity or no logged-in user, the spinner just
        // stops.
        Context context = getActivity() == null ? null : getActivity().getApplicationContext();
        if (context == null || Globle_Mode.getLocalUser(context) == null) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        // Cleared before the request so that further resumes do not start more fetches; each
        // failure path sets it back.
        isAllowNetLoad = false;
        Globle_Mode.hytxl_lst(context, "", "同意", new BaseDataCallbackListener() {
            @Override
            public void callBack(boolean isOk, String json) {
                if (isOk) {
                    // MODE_PRIVATE replaces the whole file, so the cache always holds the last
                    // successful reply, and it is written before the UI update.
                    try (FileOutputStream out = context.openFileOutput(FRIENDS_FILE, Context.MODE_PRIVATE)) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (!isOk) isAllowNetLoad = true;
                // The spinner stops in every outcome; the list changes only when the fetch
                // succeeded.
                mHandler.post(() -> {
                    mRefreshLayout.setRefreshing(false);
                    if (isOk) show(json);
                });
            }

            @Override
            public void networkError() {
                failed(context);
            }

            @Override
            public void networkConttionTimeOut() {
                failed(context);
            }
        });
    }

    /**
     * Shared by the network-error and timeout callbacks: re-enables fetching, then stops the
     * spinner and shows the network toast on the main thread.
     */
    private void failed(Context context) {
        isAllowNetLoad = true;
        mHandler.post(() -> {
            mRefreshLayout.setRefreshing(false);
            ToastUtils.showNetBreakToast(context);
        });
    }

    private void show(String json) {
        // Gson returns null for a null or empty string, so an empty cache leaves the list empty
        // and the prompt shown.
        List<FriendBean> friends = new Gson().fromJson(json, new TypeToken<List<FriendBean>>() {
        }.getType());
        mList.clear();
        if (friends != null) mList.addAll(friends);
        mAdapter.notifyDataSetChanged();
        mTextPrompt.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
