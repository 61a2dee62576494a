/*
 * Shows the comments of one friends-circle entry, each as "bz:" followed by the comment text.
 * EmoticonUtil.jiexiGif turns the text into a SpannableString with emoticon spans taken from
 * gifList. Opening a row's context menu offers copy to everyone, and delete only when the
 * comment's username equals the local user's. Delete sends pyqpj_del through Globle_Mode. On
 * success it posts an UpdateFriendsCirclePlEvent on EventBus carrying the adapter's id and a bean
 * holding only the comment id, for subscribers to act on. On failure it shows the returned
 * message.
 */
package org.linphone.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.linphone.beans.friends.FriendsCircleBean;
import org.linphone.event.UpdateFriendsCirclePlEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.AnimatedImageSpan;
import org.linphone.ui.EmoticonUtil;
import org.linphone.utils.BiaoqingUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class CommentsAdapter extends BaseQuickAdapter<FriendsCircleBean.PlBean, BaseViewHolder> {

    private AppCompatActivity activity;
    private String id;
    private List<AnimatedImageSpan> gifList;

    public CommentsAdapter(AppCompatActivity activity, String id, @Nullable List<FriendsCircleBean.PlBean> data) {
        super(R.layout.friends_circle_comment_item, data);
        this.activity = activity;
        this.id = id;
        // This constructor builds its own emoticon list through BiaoqingUtils.getGifList, while
        // the other one takes a list from the caller, so one list can be handed to several
        // adapters.
        gifList = BiaoqingUtils.getGifList(activity);
    }

    public CommentsAdapter(AppCompatActivity activity, String id, @Nullable List<FriendsCircleBean.PlBean> data, ArrayList<AnimatedImageSpan> gifList) {
        super(R.layout.friends_circle_comment_item, data);
        this.activity = activity;
        this.id = id;
        this.gifList = gifList;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FriendsCircleBean.PlBean item) {
        // The content TextView is passed to the parser along with the text and the emoticon list.
        SpannableString sp = EmoticonUtil.jiexiGif(mContext, item.getPjnr(), gifList, (TextView) helper.getView(R.id.friends_circle_comment_item_text_content));

        helper.setText(R.id.friends_circle_comment_item_text_name, item.getBz() + ":")
                .setText(R.id.friends_circle_comment_item_text_content, sp)
                .addOnClickListener(R.id.friends_circle_comment_item_text_name);
        // Setting the listener replaces the one from the row's previous item, so the menu always
        // acts on the item bound last.
        helper.getView(R.id.friends_circle_comment_item_layout).setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.add("复制").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item1) {
                        ClipboardManager mClipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the raw getPjnr string, not the parsed spans shown on screen.
                        ClipData mClipData = ClipData.newPlainText("text", item.getPjnr());
                        mClipboardManager.setPrimaryClip(mClipData);
                        return true;
                    }
                });
                // The check runs each time the menu opens. getUsername must not be null, since
                // equals is called on it.
                if (item.getUsername().equals(Globle_Mode.getLocalUser(mContext).getUsername())) {
                    menu.add("删除").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item1) {
                            pyqpj_del(item.getId());
                            return true;
                        }
                    });
                }
            }
        });
    }

    /**
     * When offline, this only shows the broken-network toast and sends nothing.
     */
    private void pyqpj_del(final int plId) {
        if (NetUtils.isConnected(mContext)){
            Globle_Mode.pyqpj_del(mContext, String.valueOf(plId), new BaseDataCallbackListener() {
                @Override
                public void callBack(final boolean isOk, final String msg) {
                    // The result is handled on the UI thread, where the toast is shown and the
                    // event is posted.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isOk){
                                // The event's bean is new and carries only the deleted comment's
                                // id, so subscribers can match the comment by id alone.
                                FriendsCircleBean.PlBean plBean = new FriendsCircleBean.PlBean();
                                plBean.setId(plId);
                                EventBus.getDefault().post(new UpdateFriendsCirclePlEvent(7556, id, plBean));
                            }else {
                                ToastUtils.showToast(mContext,msg);
                            }
                        }
                    });
                }

                @Override
                public void networkError() {

                }

                @Override
                public void networkConttionTimeOut() {

                }
            });
        }else {
            ToastUtils.showNetBreakToast(mContext);
        }
    }
}
