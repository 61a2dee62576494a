/*
 * Hosts the shop's four tabs (home, category, cart, mine) in one container, switching among them
 * through a RadioGroup whose listener calls handleViewByPosition. Each fragment is created the
 * first time its tab is chosen. After that it is only hidden and shown, so it keeps its state
 * across tab switches. The home fragment is added up front in initView. The current tab index in
 * iWhich is shared by the tab switcher and the back-key handler: back on any other tab returns to
 * home, and back on home asks to leave the shop. An intent delivered to a running instance can
 * preselect a tab through its "which" extra.
 */
package org.linphone.activity.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.litiangpsw_android.base.BaseActivity;
import com.example.ltlinphone.R;
import com.umeng.analytics.MobclickAgent;

import org.linphone.activity.shop.fragment.MineFragment;
import org.linphone.activity.shop.fragment.ShopMainFragment;
import org.linphone.activity.shop.fragment.ShoppingCarFragment;
import org.linphone.activity.shop.fragment.TypeFragemnt;

public class ShopMainActivity extends BaseActivity
{
    /**
     * Its checked-change listener is the single entry point for switching tabs; initData and
     * onKeyDown both change tabs by calling check on it rather than touching fragments.
     */
    private RadioGroup mRadioGroup;
    private LinearLayout mLayoutSearch;
    private TextView mTextSearch;
    // 当前所在的Tab
    private int iWhich = 0;
    // 首页
    private Fragment homeFragment;
    // 分类
    private Fragment typeFragment;
    // 购物车
    private ShoppingCarFragment carFragment;
    // 我的
    private Fragment mineFragment;
    /**
     * Taken once in initView and reused for every tab transaction.
     */
    private FragmentManager mFm;
    private RadioButton mRbHome;
    private RadioButton mRbType;
    private RadioButton mRbCar;
    private RadioButton mRbMine;
    // 上次按返回键的时间
    private long exitTime;
    // 返回按钮
    private ImageView mBtnBack;
    private ImageView mBtnMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks up the orange
        // styling.
        setTheme(R.style.BaseOrangeTheme);
        setContentView(R.layout.activity_shop_main);
        // A translucent status bar on API 19 and above lets the layout draw beneath it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // initView must run first, because it assigns mRadioGroup and the tab buttons that
        // initData, onKeyDown and the tab listener all rely on.
        initView();
        initEvent();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest launch.
        this.setIntent(intent);

        // Only intents delivered to an existing instance are read here; onCreate does not call
        // initData, so a fresh launch shows the home tab whatever "which" holds.
        initData(intent);
    }

    private void initData(Intent intent)
    {
        // Maps "which" to a tab: 0 home, 1 category, 2 cart, 3 mine. A missing extra gives 0, and
        // any other value leaves the tab unchanged. Checking the button that is already checked
        // does not fire the RadioGroup listener, so the visible fragment then stays as it is.
        int state = intent.getIntExtra("which", 0);
        switch (state) {
            case 0:
                mRadioGroup.check(R.id.activity_shop_main_rb_home);
                break;
            case 1:
                mRadioGroup.check(R.id.activity_shop_main_rb_type);
                break;
            case 2:
                // The static setter runs before check, so the cart's back-button state and the
                // "spid" value (0 when absent) are in place before the cart fragment is created or
                // shown.
                ShoppingCarFragment.setBtnBackVisibility(true, intent.getIntExtra("spid", 0));
                mRadioGroup.check(R.id.activity_shop_main_rb_car);
                break;
            case 3:
                mRadioGroup.check(R.id.activity_shop_main_rb_mine);
                break;
            default:
                break;

        }
    }

    private void initEvent()
    {
    }

    private void initView()
    {
        mLayoutSearch = findViewById(R.id.activity_shop_main_layout_search);
        mTextSearch = findViewById(R.id.activity_shop_main_text_search);
        mTextSearch.setOnClickListener(view -> startActivity(new Intent(ShopMainActivity.this, ShopSearchActivity.class)));
        mBtnBack = findViewById(R.id.activity_shop_main_btn_home);
        mBtnBack.setOnClickListener(view -> finish());
        mBtnMessage = findViewById(R.id.activity_shop_main_btn_message);
        mBtnMessage.setOnClickListener(view -> startActivity(new Intent(ShopMainActivity.this, ShopMessageActivity.class)));

        mRbHome = findViewById(R.id.activity_shop_main_rb_home);
        mRbType = findViewById(R.id.activity_shop_main_rb_type);
        mRbCar = findViewById(R.id.activity_shop_main_rb_car);
        mRbMine = findViewById(R.id.activity_shop_main_rb_mine);

        // The home tab is added directly rather than through the listener, so its label colour is
        // set by hand below to match.
        homeFragment = new ShopMainFragment();

        mFm = getSupportFragmentManager();
        mFm.beginTransaction().add(R.id.activity_shop_main_container, homeFragment).commit();
        mRbHome.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));

        // Each button id maps to a tab index for handleViewByPosition; unknown ids are ignored.
        mRadioGroup = findViewById(R.id.activity_shop_main_radio_graoup);
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.activity_shop_main_rb_home:
                    handleViewByPosition(0);
                    break;
                case R.id.activity_shop_main_rb_type:
                    handleViewByPosition(1);
                    break;
                case R.id.activity_shop_main_rb_car:
                    handleViewByPosition(2);
                    break;
                case R.id.activity_shop_main_rb_mine:
                    handleViewByPosition(3);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Switches the container to tab positom (0 to 3) in one transaction: every fragment already
     * created is hidden, then the target is added on first use or shown again. Example: going from
     * home to cart for the first time hides homeFragment, adds a new ShoppingCarFragment and
     * commits; returning to home later hides the cart and shows the existing homeFragment. The
     * search bar is visible only on home and category. An index outside 0 to 3 hides everything
     * and leaves the labels and search bar as they were.
     */
    private void handleViewByPosition(int positom)
    {
        // Stored for onKeyDown, which uses it to decide whether back returns to home or starts the
        // exit path.
        iWhich = positom;

        FragmentTransaction transaction = mFm.beginTransaction();
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (typeFragment != null) {
            transaction.hide(typeFragment);
        }
        if (carFragment != null) {
            transaction.hide(carFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }

        switch (iWhich) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new ShopMainFragment();
                    transaction.add(R.id.activity_shop_main_container, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                paddingTabTextColor(iWhich);
                mLayoutSearch.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (typeFragment == null) {
                    typeFragment = new TypeFragemnt();
                    transaction.add(R.id.activity_shop_main_container, typeFragment);
                } else {
                    transaction.show(typeFragment);
                }
                paddingTabTextColor(iWhich);
                mLayoutSearch.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (carFragment == null) {
                    carFragment = new ShoppingCarFragment();
                    transaction.add(R.id.activity_shop_main_container, carFragment);
                } else {
                    transaction.show(carFragment);
                }
                paddingTabTextColor(iWhich);
                mLayoutSearch.setVisibility(View.GONE);
                break;
            case 3:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.activity_shop_main_container, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                paddingTabTextColor(iWhich);
                mLayoutSearch.setVisibility(View.GONE);
                break;
        }

        // commit schedules the transaction, so the fragment change appears on a later frame rather
        // than at once.
        transaction.commit();
    }

    /**
     * Colours the selected tab's label orange and the other three with colorD; an index outside 0
     * to 3 greys all four.
     */
    private void paddingTabTextColor(int iWhich)
    {
        switch (iWhich) {
            case 0:
                mRbHome.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));
                mRbType.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorD));
                mRbCar.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorD));
                mRbMine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorD));
                break;
            case 1:
                mRbHome.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorD));
                mRbType.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));
                mRbCar.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorD));
                mRbMine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorD));
                break;
            case 2:
                mRbHome.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorD));
                mRbType.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorD));
                mRbCar.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));
                mRbMine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorD));
                break;
            case 3:
                mRbHome.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorD));
                mRbType.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorD));
                mRbCar.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorD));
                mRbMine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));
                break;
            default:
                mRbHome.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorD));
                mRbType.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorD));
                mRbCar.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorD));
                mRbMine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorD));
                break;
        }
    }

    /**
     * Asks before leaving: cancel only dismisses the dialog, confirm finishes the activity.
     */
    private void showExitDialog()
    {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
            .setTitleText("退出")
            .setContentText("是否要退出商城?")
            .setCancelText("返回")
            .setConfirmText("退出")
            .showCancelButton(true)
            .showContentText(true)
            .setCancelClickListener(Dialog::dismiss)
            .setConfirmClickListener(sweetAlertDialog -> finish())
            .show();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Umeng page tracking is paired, with onResume here and onPause below bracketing each
        // visible period.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is handled only on key-down; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // From any tab but home, back switches to the home tab through the RadioGroup listener
            // instead of leaving.
            if (iWhich != 0) {
                iWhich = 0;
                mRadioGroup.check(R.id.activity_shop_main_rb_home);
                return false;
            } else {
                // exitTime starts at 0, so the first press on home always shows the dialog. A
                // later press within 2000 ms finishes without asking. For example, a press at 10
                // 000 ms shows the dialog and records 10 000; a press at 11 500 ms gives 1 500,
                // which is not over 2000, so the activity finishes.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    // 弹出退出Dialog
                    showExitDialog();
                    exitTime = System.currentTimeMillis();
                } else {
                    // 结束当前Activity
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
