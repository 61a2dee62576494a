/*
 * Lets the user choose whether to publish a listing for sale or for rent. Each choice opens
 * IssueSaleRentActivity with the extra fylb set to "cs" or "cz" and its own request code. When
 * that screen returns RESULT_OK, the request code decides whether SaleActivity or RentActivity
 * opens next. This screen then finishes, so back navigation skips it.
 */
package org.linphone.activity.fcw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;

public class IssueSelectActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLayoutSale;
    private LinearLayout mLayoutRent;

    /**
     * Separate request codes let onActivityResult tell which kind of listing was just completed.
     */
    public static final int REQUEST_CS = 2133;
    public static final int REQUEST_CZ = 2134;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("发布房源");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mLayoutSale = findViewById(R.id.add_fy_select_cs);
        mLayoutSale.setOnClickListener(this);

        mLayoutRent = findViewById(R.id.add_fy_select_cz);
        mLayoutRent.setOnClickListener(this);
    }

    /**
     * Nothing to set up beyond the click listeners registered in initView.
     */
    @Override
    public void initEvent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_issue_select;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_fy_select_cs:
                Intent saleIntent = new Intent(IssueSelectActivity.this, IssueSaleRentActivity.class);
                saleIntent.putExtra("fylb","cs");
                startActivityForResult(saleIntent,REQUEST_CS);
                break;
            case R.id.add_fy_select_cz:
                Intent rentIntent = new Intent(IssueSelectActivity.this, IssueSaleRentActivity.class);
                rentIntent.putExtra("fylb","cz");
                startActivityForResult(rentIntent,REQUEST_CZ);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out, leaves the user on this selection
        // screen.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case REQUEST_CS:
                    Intent intent = new Intent(IssueSelectActivity.this,SaleActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case REQUEST_CZ:
                    Intent intent1 = new Intent(IssueSelectActivity.this,RentActivity.class);
                    startActivity(intent1);
                    finish();
                    break;
            }
        }
    }
}
