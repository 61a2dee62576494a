/*
 * Search screen with a back button and a MaterialSearchBar: the back button is hidden while the
 * bar is in search mode, shown again when search ends, and closes the activity when tapped. The
 * confirm and button callbacks are empty, so entered text is not acted on.
 */
package org.linphone.activity.qr;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.ltlinphone.R;
import com.mancj.materialsearchbar.MaterialSearchBar;

import org.linphone.base.BaseActivity2;

/**
 * --------------------------------------------------------
 * - 二维码 搜索
 */
public class QrSearchActivity extends BaseActivity2 implements View.OnClickListener {

    private ImageView mBtnBack;

    private MaterialSearchBar mSearchBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_search;
    }

    @Override
    public void initView() {
        mBtnBack=findViewById(R.id.activity_qr_search_btn_back);
        mBtnBack.setOnClickListener(this);


        mSearchBar=findViewById(R.id.activity_qr_search_searchbar);
        mSearchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {

                // enabled is true when the bar enters search mode and false when it leaves.
                if(enabled){
                    //启动 搜索状态
                    mBtnBack.setVisibility(View.GONE);

                }else{
                    //取消搜索
                    mBtnBack.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onSearchConfirmed(CharSequence text) {

            }

            @Override
            public void onButtonClicked(int buttonCode) {

            }
        });

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.activity_qr_search_btn_back:

                finish();

                break;
        }

    }
}
