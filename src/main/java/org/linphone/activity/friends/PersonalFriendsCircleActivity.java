/*
 * Shows one friend's posts as a paged list grouped by day, under a profile header, and keeps that
 * list in step with delete, like and comment events. onCreate builds the list and header, then
 * initEvent reads the FriendBean from the intent, and showView fills the header and requests page
 * 1 through pyq_lst. pyq_lst fetches a page, marks which posts start a new day using the shared
 * fbsj field, and appends the page on the UI thread. The load-more listener asks for the next
 * page, or repeats a failed one. onNewIntent reruns initEvent, which reloads only for a different
 * friend.
 */
package org.linphone.activity.friends;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.PersonalFriendsCircleAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.friends.FriendBean;
import org.linphone.beans.friends.FriendsCircleBean;
import org.linphone.event.UpdateFriendsCircleDelEvent;
import org.linphone.event.UpdateFriendsCircleDzEvent;
import org.linphone.event.UpdateFriendsCirclePlEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ForceClickImageView;
import org.linphone.utils.NetUtils;
import org.linphone.utils.TimeFormatUtils;
import org.linphone.utils.ToastUtils;

/**
 *个人朋友圈
 */

public class PersonalFriendsCircleActivity extends BaseActivity{
    private TextView mTextHeaderName;
    private TextView mTextHeaderQm;
    private ForceClickImageView mImgHeaderIcon;
    private ImageView mImgHeaderImgBg;
    private RecyclerView mRecyclerView;
    private PersonalFriendsCircleAdapter mAdapter;
    private FriendBean mBean;
    /**
     * Number of the last page requested. showView resets it to 1, and it only advances after a
     * load succeeds.
     */
    private int pageIndex;
    private final int PAGE_SIZE=15;
    private List<FriendsCircleBean> listAllMessage = new ArrayList<>();
    /**
     * False while a request is in flight, so the load-more listener cannot start a second one.
     */
    private boolean isLoadFinish = true;
    /**
     * Result of the last request. When false, the next load-more repeats the same pageIndex
     * instead of moving on.
     */
    private boolean isLoadSuccess = true;
    /**
     * Day key of the last post marked, kept across pages. A new page's first post therefore shows
     * its date only if its day differs from the previous page's last post.
     */
    private String fbsj = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // start to listen for events
        EventBus.getDefault().register(this);
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.activity_personal_friends_circle_recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is given listAllMessage itself, so every later clear, addAll or remove on
        // that list, followed by notifyDataSetChanged, is what updates the screen.
        mAdapter = new PersonalFriendsCircleAdapter(listAllMessage);

        View view = getLayoutInflater().inflate(R.layout.friends_circle_recycler_header_view,
                null);

        mTextHeaderName = view.findViewById(R.id.friends_circle_recycler_header_text_name);
        mTextHeaderQm = view.findViewById(R.id.friends_circle_recycler_header_view_text_qm);
        mImgHeaderIcon = view.findViewById(R.id.friends_circle_recycler_header_img_icon);
        mImgHeaderImgBg = view.findViewById(R.id.friends_circle_recycler_header_img_bg);

        // mBean is read when the avatar is clicked, not when the listener is set, so the detail
        // screen opens for whichever friend onNewIntent last loaded.
        mImgHeaderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(PersonalFriendsCircleActivity.this
                        , FriendDetailActivity.class);
                it.putExtra("isLoadById",true);
                it.putExtra("hyhy",mBean.getHyhy());
                startActivity(it);
            }
        });


        mAdapter.addHeaderView(view);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(mAdapter);

        // Tapping the text-only content opens the post detail, and tapping the content layout
        // opens the photo screen. Both pass the post through a Parcelable cast, which needs
        // FriendsCircleBean to implement Parcelable.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.activity_personal_friends_circle_item_text_content_only:
                        Intent it = new Intent(PersonalFriendsCircleActivity.this
                                ,FriendsCircleDetailActivity.class);
                        it.putExtra("data",(Parcelable) listAllMessage.get(position));
                        startActivity(it);
                        break;
                    case R.id.activity_personal_friends_circle_item_layout_content:
                        Intent intent = new Intent(PersonalFriendsCircleActivity.this
                                ,FriendsCirclePhotoActivity.class);
                        intent.putExtra("data",(Parcelable) listAllMessage.get(position));
                        startActivity(intent);
                        break;
                }
            }
        });

        // Does nothing while a request is running. For example, if page 2 fails, the next trigger
        // asks for page 2 again, and once it succeeds the following trigger asks for page 3.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if(isLoadFinish){
                    if(isLoadSuccess){
                        pageIndex++;
                        pyq_lst(mBean.getHyhy(),pageIndex);
                    }else{
                        pyq_lst(mBean.getHyhy(),pageIndex);
                    }
                }
            }
        }, mRecyclerView);
    }

    @Override
    public void initEvent() {

        FriendBean friendBean = getIntent().getParcelableExtra("data");

        // The first call always loads. Later calls from onNewIntent reload only when the friend's
        // hyhy differs, so reopening the same friend keeps the current list and scroll state.
        if(mBean == null){
            mBean = friendBean;
            showView();
        }else{
            if(!friendBean.getHyhy().equals(mBean.getHyhy())){
                mBean = friendBean;
                showView();
            }
        }

    }

    private void showView(){
        if(mBean != null){
            // A missing nickname or signature is shown as blank text.
            mTextHeaderName.setText(TextUtils.isEmpty(mBean.getNc()) ? "" :mBean.getNc());
            mTextHeaderQm.setText(TextUtils.isEmpty(mBean.getQm()) ? "" :mBean.getQm());

            Glide.with(this)
                    .load(mBean.getIco())
                    .error(R.drawable.avatar)
                    .into(mImgHeaderIcon);

            // The cover is loaded only when the friend has one; otherwise the header keeps the
            // layout's own image.
            if(!TextUtils.isEmpty(mBean.getFmico())){
                Glide.with(this)
                        .load(mBean.getFmico())
                        .into(mImgHeaderImgBg);
            }

            String bz = mBean.getBz();
            getToolBar().setTitle(bz == null ? "" : bz);

            // Paging and the day key are reset before page 1, so a new friend's first post always
            // shows its date and the old list is cleared.
            pageIndex = 1;
            fbsj = null;
            pyq_lst(mBean.getHyhy(),pageIndex);
        }
    }

    /**
     * When offline, only a toast is shown: no request is made and the load flags stay as they
     * were.
     */
    private void pyq_lst(String hyhy, final int page){
        if(NetUtils.isConnected(getApplicationContext())){
            // Cleared before the request and set again in every callback branch, so load-more is
            // blocked only while this call is pending.
            isLoadFinish = false;
            Globle_Mode.pyq_lst_dyh(getApplicationContext(), hyhy, PAGE_SIZE, page,
                    new BaseDataCallbackListener(){
                @Override
                public void callBack(boolean success,String data){
                    isLoadFinish = true;
                    if(success){
                        isLoadSuccess = true;
                        final List<FriendsCircleBean> list = new Gson().fromJson(data, new TypeToken<List<FriendsCircleBean>>(){}.getType());
                        // Marks day boundaries in order. Posts on days A, A, B get true, false,
                        // true, and if the next page starts on day B, that post gets false.
                        for(FriendsCircleBean fcb : list){
                            String s = TimeFormatUtils.parseFbsjToYYMMDD(fcb.getFbsj());
                            if(null != fbsj && fbsj.equals(s)){
                                fcb.setShowDate("false");
                            }else{
                                fbsj = s;
                                fcb.setShowDate("true");
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checks the field rather than the page parameter. On a first-page
                                // load the previous friend's posts are dropped before the new ones
                                // are added.
                                if(pageIndex == 1){
                                    listAllMessage.clear();
                                    mAdapter.notifyDataSetChanged();
                                }
                                // An empty page calls loadMoreEnd, which tells the adapter there
                                // is nothing more to load.
                                if(list.size() > 0){
                                    listAllMessage.addAll(list);
                                    mAdapter.notifyDataSetChanged();
                                    if(pageIndex >= 1){
                                        // Tells the adapter this page is done, so scrolling to the
                                        // end can trigger onLoadMoreRequested again.
                                        mAdapter.loadMoreComplete();
                                    }
                                }else{
                                    mAdapter.loadMoreEnd();
                                }
                            }
                        });
                    }else{
                        // A failure reply is handled like a network error: the next load-more
                        // repeats this page, and the adapter shows its failed state.
                        isLoadSuccess = false;
                        notifyLoadMoreFail();
                    }
                }

                @Override
                public void networkError() {
                    // Network errors and timeouts unlock loading and mark failure the same way as
                    // a failure reply.
                    isLoadFinish = true;
                    isLoadSuccess = false;
                    notifyLoadMoreFail();
                }

                @Override
                public void networkConttionTimeOut() {
                    isLoadFinish = true;
                    isLoadSuccess = false;
                    notifyLoadMoreFail();
                }
            });
        }else{
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Posted to the UI thread because it changes the adapter, and the same path is used by all
     * three failure callbacks.
     */
    private void notifyLoadMoreFail(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.loadMoreFail();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initEvent, because initEvent reads the friend from
        // getIntent().
        setIntent(intent);
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_friends_circle;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateFriendsCircleDelEvent updateFriendsCircleDelEvent) {
        // Removes the first post with the matching id. The break right after remove stops the loop
        // before it continues over the changed list.
        for(FriendsCircleBean fcb : listAllMessage){
            if(fcb.getId().equals(updateFriendsCircleDelEvent.getId())){
                listAllMessage.remove(fcb);
                break;
            }
        }
        // Day markers are rebuilt over the whole list from scratch. Deleting the post that started
        // a day would otherwise leave the next post from that day without a date. This also leaves
        // fbsj at the last post's day, so later pages stay consistent.
        fbsj = null;
        for(FriendsCircleBean fcb : listAllMessage){
            String s = TimeFormatUtils.parseFbsjToYYMMDD(fcb.getFbsj());
            if(null != fbsj && fbsj.equals(s)){
                fcb.setShowDate("false");
            }else{
                fbsj = s;
                fcb.setShowDate("true");
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateFriendsCircleDzEvent updateFriendsCircleDzEvent) {
        // A flag of 7456 removes the like whose id matches the event's like; any other flag adds
        // the event's like. Both branches apply only to the post with the event's id.
        if(updateFriendsCircleDzEvent.getFlag() == 7456){
            for(FriendsCircleBean fcb : listAllMessage){
                if(fcb.getId().equals(updateFriendsCircleDzEvent.getId())){
                    for(FriendsCircleBean.DzBean db : fcb.getDz()){
                        // The inner break stops after the first matching like is removed, but the
                        // outer loop keeps scanning the remaining posts.
                        if(db.getId() == updateFriendsCircleDzEvent.getDb().getId()){
                            fcb.getDz().remove(db);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }else{
            for(FriendsCircleBean fcb : listAllMessage){
                if(fcb.getId().equals(updateFriendsCircleDzEvent.getId())){
                    // The event's like is added to every post with a matching id, and the list is
                    // refreshed after each one.
                    fcb.getDz().add(updateFriendsCircleDzEvent.getDb());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateFriendsCirclePlEvent updateFriendsCirclePlEvent) {
        // Same pattern as likes, applied to comments: a flag of 7556 removes the matching comment,
        // and any other flag adds the event's comment.
        if(updateFriendsCirclePlEvent.getFlag() == 7556){
            for(FriendsCircleBean fcb : listAllMessage){
                if(fcb.getId().equals(updateFriendsCirclePlEvent.getId())){
                    for(FriendsCircleBean.PlBean pb : fcb.getPl()){
                        if(pb.getId() == updateFriendsCirclePlEvent.getPb().getId()){
                            fcb.getPl().remove(pb);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }else{
            for(FriendsCircleBean fcb : listAllMessage){
                if(fcb.getId().equals(updateFriendsCirclePlEvent.getId())){
                    // The event's comment is added to every post whose id matches, with a refresh
                    // each time.
                    fcb.getPl().add(updateFriendsCirclePlEvent.getPb());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
