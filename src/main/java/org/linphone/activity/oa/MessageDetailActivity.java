/*
 * Shows the full content of one notice received in the launching intent: title, body, issuer,
 * publish time, readers and a horizontal strip of its images, with session analytics reported
 * while the screen is visible.
 */
package org.linphone.activity.oa;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.linphone.adapter.PhotoAdapter;
import org.linphone.beans.oa.MessageBean;

public class MessageDetailActivity extends Activity {

    private MessageBean mBean;
    private TextView mTextTitle;
    private TextView mTextContent;
    private TextView mTextIssuer;
    private TextView mTextTime;
    private TextView mTextReaders;
    private RecyclerView mRecyclerView;
    private PhotoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // The notice must be present under "message", as MessageActivity sends it on item click;
        // every view below reads from it.
        mBean = getIntent().getParcelableExtra("message");
        initView();
        initEvent();
    }

    private void initView() {
        mTextTitle = findViewById(R.id.activity_message_detail_text_title);
        mTextContent = findViewById(R.id.activity_message_detail_text_content);
        mTextIssuer = findViewById(R.id.activity_message_detail_text_issuer);
        mTextTime = findViewById(R.id.activity_message_detail_text_time);
        mTextReaders = findViewById(R.id.activity_message_detail_text_readers);
        mRecyclerView = findViewById(R.id.activity_message_detail_recycler);
        // Images scroll sideways in a single row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The image list goes through a raw ArrayList cast, so getImgs must return an ArrayList at
        // runtime.
        mAdapter = new PhotoAdapter(this, (ArrayList) mBean.getImgs());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initEvent() {
        mTextTitle.setText(mBean.getBt());
        mTextContent.setText(mBean.getNr());
        // Issuer and time get fixed labels in front; title, body and readers are shown as
        // received.
        mTextIssuer.setText("发布人：" + mBean.getFbr());
        mTextTime.setText("发布时间：" + mBean.getFbsj());
        mTextReaders.setText(mBean.getYyr());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics resume and pause calls must stay paired with these lifecycle callbacks to
        // time the session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
