/*
 * Shows one shop message received as a parcelable "bean" extra. If the extra is missing, a failure
 * popup is shown and the activity finishes from the popup's callback. Otherwise the message type
 * decides the display: "normal" or an empty type fills the title, time and content views, and
 * "web" opens WebActivity with the message URL.
 */
package org.linphone.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.ltlinphone.R;

import org.linphone.activity.WebActivity;
import org.linphone.base.BaseOrangeActivity;
import org.linphone.beans.shop.ShopMessageBean;
import org.linphone.ui.pop.StatusPopupWindow;

/**
 * 消息详情
 */
public class ShopMessageDetailActivity extends BaseOrangeActivity {

    private TextView mTextTitle, mTextTime, mTextContent, mTextSrc;
    private ShopMessageBean mBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("消息详情");
        // The extra is put there by ShopMessageActivity's row click.
        mBean = getIntent().getParcelableExtra("bean");
        if (mBean == null) {
            new StatusPopupWindow(this).setContentText("数据异常")
                    .setType(StatusPopupWindow.Type.POP_TYPE_FAIL)
                    .setCallback(() -> finish())
                    .showPopupWindow();
            // Returning here skips initView and initEvent, because initEvent reads mBean.
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_message_detail;
    }

    @Override
    public void initView() {
        mTextTitle = findViewById(R.id.activity_shop_message_detail_text_title);
        mTextTime = findViewById(R.id.activity_shop_message_detail_text_time);
        mTextContent = findViewById(R.id.activity_shop_message_detail_text_content);
        mTextSrc = findViewById(R.id.activity_shop_message_detail_text_src);
    }

    @Override
    public void initEvent() {
        // Any type other than "normal", "", or "web" matches no case, so the views stay empty.
        String type = mBean.getType();
        switch (type) {
            case "normal":
            // An empty type is handled the same as "normal".
            case "":
                mTextTitle.setText(mBean.getTitle());
                mTextTime.setText(mBean.getTime());
                mTextContent.setText(mBean.getContent());
                break;
            case "web":
                Intent intent = new Intent(ShopMessageDetailActivity.this, WebActivity.class);
                Bundle bundle = new Bundle();
                // The URL goes into a Bundle stored under "url_data", not into a top-level extra.
                bundle.putString("url", mBean.getWebUrl());
                intent.putExtra("url_data", bundle);
                // This activity is not finished here, so it stays underneath WebActivity with its
                // text views unfilled.
                startActivity(intent);
                break;
        }
    }

}
