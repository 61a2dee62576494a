/*
 * Shows one shop product, loaded by the "id" extra. The detail request fills a bean and refreshes
 * the lists for gallery images, description images, set options and recommendations, then binds
 * the header views, banner and both bottom dialogs on the UI thread. The header is inflated on its
 * own and attached as the header of the description-image list, so one vertical RecyclerView
 * scrolls the whole page. The add and buy dialogs both call gwc_add and differ only by flag; a buy
 * then fetches the cart, finds the new entry by the returned id and opens order confirmation with
 * it. Favorite, comment, merchant, add, buy and share actions read the loaded bean, so they do
 * nothing until the detail request has succeeded.
 */
package org.linphone.activity.shop;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.PhoneUtils;
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;
import com.hjq.permissions.XXPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.PhotoActivity;
import org.linphone.adapter.shop.ImageAdapter;
import org.linphone.adapter.shop.ShopGoodsAdapter;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.MenuItem;
import org.linphone.beans.shop.GoodsBean;
import org.linphone.beans.shop.GoodsDetailBean;
import org.linphone.beans.shop.ShopSptcBean;
import org.linphone.beans.shop.ShoppingCarBean;
import org.linphone.event.UpdateShopCarStateEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Shop;
import org.linphone.ui.MenuWhitePopupWindow;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.banner.Banner;
import org.linphone.ui.banner.loader.ImageLoader;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.ui.shop.AddShoppingCarBottomDialog;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

/**
 * Description: 商品详情页
 */
public class ShopGoodsDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Passed through gwc_add into its success callback to pick the follow-up: FLAG_ADD posts a
     * cart-state event and FLAG_BUY goes on to gwc_lst. Only the two values being different
     * matters.
     */
    public static final int FLAG_ADD = 21041;
    public static final int FLAG_BUY = 21042;

    /**
     * Progress dialog shown while the detail request and the cart-add request run, and dismissed
     * in their callbacks.
     */
    private ProbarDialog mProbar;
    /**
     * Product id from the "id" extra; -1 is the default read when the extra is absent and makes
     * the activity finish at once.
     */
    private int mId;
    /**
     * Read only in onCreate; when true, initView hides the cart and add-to-cart buttons and leaves
     * only buy.
     */
    private boolean isOnlyBuy;
    /**
     * Null until spxx_info succeeds; click handlers check it before reading, and the favorite
     * callbacks update its sc field in place.
     */
    private GoodsDetailBean mBean;
    /**
     * Gallery images shown by the banner and passed to PhotoActivity; its first element supplies
     * the dialog thumbnail.
     */
    private ArrayList<ImgsBean> mSpzsList = new ArrayList<>();
    /**
     * Data list of mAdapter, so it is cleared and refilled in place rather than replaced, followed
     * by notifyDataSetChanged.
     */
    private ArrayList<ImgsBean> mSpmsList = new ArrayList<>();
    /**
     * Set options; when it has any entries the two dialogs switch to the set-based layout.
     */
    private ArrayList<ShopSptcBean> mSptcList = new ArrayList<>();

    private RecyclerView mRecyclerView, mRvTj;

    private ImageAdapter mAdapter;
    private ShopGoodsAdapter mGoodsAdapter;
    /**
     * Recommended goods backing mGoodsAdapter; refilled in place like the image lists.
     */
    private ArrayList<GoodsBean> mSptjList = new ArrayList<>();

    /**
     * Two separate instances of the same dialog, so each keeps its own listener and flag.
     */
    private AddShoppingCarBottomDialog mAddDialog, mBuyDialog;
    /**
     * Warning dialog for a delisted product; created only when the loaded bean is marked that way.
     */
    private SweetAlertDialog mXjDialog;

    private TextView mTextSjmc, mTextSjms, mTextTitle, mTextJg, mTextYf, mTextPlCount, mTextPlTotal, mTextSpms, mBtnAll, mTextPromptMore;
    private Banner mBanner;
    private ImageView mImgCollect, mBtnCar, mBtnMore, mBtnBack;
    private LinearLayout mBtnCollect;
    private TextView mBtnService, mBtnAdd, mBtnBuy;
    private View mHeaderView;

    /**
     * Reused across buys; gwc_lst clears and rebuilds it before handing it to order confirmation.
     */
    private ArrayList<ShoppingCarBean.SjBean.CarsBean> carList = new ArrayList<>();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the new one. Views are not rebuilt,
        // because initView already ran, and isOnlyBuy keeps its earlier value.
        setIntent(intent);
        // 获取商品id
        mId = getIntent().getIntExtra("id", -1);
        if (mId == -1) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }
        // Reloads the detail for the new id into the existing views and lists.
        initEvent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout inflates with this theme.
        setTheme(R.style.BaseOrangeTheme);
        setContentView(R.layout.activity_shop_goods_detail);

        // Registered before the id check, so the unregister in onDestroy, which also runs after an
        // early finish, always has a matching registration.
        EventBus.getDefault().register(this);

        // 获取商品id
        mId = getIntent().getIntExtra("id", -1);
        if (mId == -1) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }
        isOnlyBuy = getIntent().getBooleanExtra("isOnlyBuy", false);
        // initView must come before initEvent, because the detail callback writes into the views
        // and dialogs it creates.
        initView();
        initEvent();
    }

    private void initView() {
        mProbar = new ProbarDialog(this);
        mBuyDialog = new AddShoppingCarBottomDialog(this);
        // Only the dialog's confirm button sends a request: onNormalClick sends an empty tcm for
        // single-price goods, and onTcClick sends the chosen set index as text, so which 2 becomes
        // "2".
        mBuyDialog.setOnItemClickListener(new AddShoppingCarBottomDialog.OnItemClickListener() {
            @Override
            public void onNormalClick(AddShoppingCarBottomDialog dialog, View v) {
                if (v.getId() == R.id.dialog_add_shopping_car_btn_buy) {
                    // mBean is set here because the buy button shows this dialog only after its
                    // null check.
                    gwc_add(mBean.getId(), "", dialog.getSl(), mBean.getUsername(), FLAG_BUY);
                }
            }

            @Override
            public void onTcClick(AddShoppingCarBottomDialog dialog, View v, int which) {
                if (v.getId() == R.id.dialog_add_shopping_car_btn_buy) {
                    gwc_add(mBean.getId(), String.valueOf(which), dialog.getSl(), mBean.getUsername(), FLAG_BUY);
                }
            }
        });

        mAddDialog = new AddShoppingCarBottomDialog(this);
        // Mirrors the buy dialog listener but sends FLAG_ADD, so success only confirms and posts
        // the cart event.
        mAddDialog.setOnItemClickListener(new AddShoppingCarBottomDialog.OnItemClickListener() {
            @Override
            public void onNormalClick(AddShoppingCarBottomDialog dialog, View v) {
                if (v.getId() == R.id.dialog_add_shopping_car_btn_buy) {
                    gwc_add(mBean.getId(), "", dialog.getSl(), mBean.getUsername(), FLAG_ADD);
                }
            }

            @Override
            public void onTcClick(AddShoppingCarBottomDialog dialog, View v, int which) {
                if (v.getId() == R.id.dialog_add_shopping_car_btn_buy) {
                    gwc_add(mBean.getId(), String.valueOf(which), dialog.getSl(), mBean.getUsername(), FLAG_ADD);
                }
            }
        });

        // Inflated without a parent and later attached as the list header, so its children are
        // found through mHeaderView and not through the activity's findViewById.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.shop_goods_detail_header, null);

        mTextSjmc = mHeaderView.findViewById(R.id.activity_shop_goods_detail_text_sjmc);
        mTextSjms = mHeaderView.findViewById(R.id.activity_shop_goods_detail_text_sjms);
        mTextTitle = mHeaderView.findViewById(R.id.activity_shop_goods_detail_text_title);
        mTextJg = mHeaderView.findViewById(R.id.activity_shop_goods_detail_text_jg);
        mTextYf = mHeaderView.findViewById(R.id.activity_shop_goods_detail_text_yf);
        mTextPlCount = mHeaderView.findViewById(R.id.activity_shop_goods_detail_text_pl_count);
        mTextSpms = mHeaderView.findViewById(R.id.activity_shop_goods_detail_text_spms);
        mTextPlTotal = mHeaderView.findViewById(R.id.activity_shop_goods_detail_text_pl_total);
        mTextPlTotal.setOnClickListener(this);
        mBtnAll = mHeaderView.findViewById(R.id.activity_shop_goods_detail_btn_all);
        mBtnAll.setOnClickListener(this);
        mTextPromptMore = mHeaderView.findViewById(R.id.activity_shop_goods_detail_text_prompt_more);
        // init Banner
        mBanner = mHeaderView.findViewById(R.id.activity_shop_goods_detail_banner);
        Display dis = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        dis.getMetrics(metrics);
        ViewGroup.LayoutParams bannerParams = mBanner.getLayoutParams();
        // Banner height is set to the screen width, making it square; on a 1080-pixel-wide screen
        // it is 1080 pixels tall.
        bannerParams.height = metrics.widthPixels;
        mBanner.setLayoutParams(bannerParams);
        // init Banner
        mBanner.setBannerStyle(2);
        mBanner.setIndicatorGravity(7);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setDelayTime(3000);
        // Opens PhotoActivity at the tapped position with the whole gallery list.
        mBanner.setOnBannerListener(position -> {
            Intent intent = new Intent(ShopGoodsDetailActivity.this, PhotoActivity.class);
            intent.putExtra("page", position);
            intent.putParcelableArrayListExtra("imgs", mSpzsList);
            startActivity(intent);
        });

        mRvTj = mHeaderView.findViewById(R.id.activity_shop_goods_detail_rv_tj);
        // Three columns with vertical scrolling turned off, so the grid lays out all its rows
        // inside the header instead of scrolling inside the outer list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvTj.setLayoutManager(layoutManager);
        mGoodsAdapter = new ShopGoodsAdapter(mSptjList);
        mRvTj.setAdapter(mGoodsAdapter);
        mGoodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(ShopGoodsDetailActivity.this, ShopGoodsDetailActivity.class);
            // The bean holds the id as text; Integer.valueOf converts it, so "15" is sent as 15
            // and non-numeric text throws NumberFormatException.
            intent.putExtra("id", Integer.valueOf(mSptjList.get(position).getId()));
            // Starts another detail page for the recommended product.
            startActivity(intent);
        });

        // Bottom-bar views live in the activity layout, not in the header.
        mImgCollect = findViewById(R.id.activity_shop_goods_detail_img_collect);
        mBtnCollect = findViewById(R.id.activity_shop_goods_detail_btn_collect);
        mBtnCollect.setOnClickListener(this);
        mBtnService = findViewById(R.id.activity_shop_goods_detail_btn_service);
        mBtnService.setOnClickListener(this);
        mBtnCar = findViewById(R.id.activity_shop_goods_detail_btn_car);
        mBtnCar.setOnClickListener(this);
        mBtnAdd = findViewById(R.id.activity_shop_goods_detail_btn_add);
        mBtnAdd.setOnClickListener(this);
        mBtnBuy = findViewById(R.id.activity_shop_goods_detail_btn_buy);
        mBtnBuy.setOnClickListener(this);
        mBtnBack = findViewById(R.id.activity_shop_goods_detail_btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnMore = findViewById(R.id.activity_shop_goods_detail_btn_more);
        mBtnMore.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.activity_shop_goods_detail_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(ShopGoodsDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        // 设置适配器
        mAdapter = new ImageAdapter(ShopGoodsDetailActivity.this, mSpmsList);
        // Header is added before setAdapter, so the first row of mRecyclerView is the product
        // header and the description images follow it.
        mAdapter.addHeaderView(mHeaderView);
        mRecyclerView.setAdapter(mAdapter);

        // Opens PhotoActivity over the description images, starting at the index the adapter
        // reports.
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            Intent intent = new Intent(ShopGoodsDetailActivity.this, PhotoActivity.class);
            intent.putExtra("page", i);
            intent.putParcelableArrayListExtra("imgs", mSpmsList);
            startActivity(intent);
        });

        // Cart and add buttons are hidden; the buy button keeps working.
        if (isOnlyBuy) {
            mBtnCar.setVisibility(View.GONE);
            mBtnAdd.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        // Called from onCreate and onNewIntent; the only thing it does is start the detail
        // request.
        spxx_info(mId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_shop_goods_detail_text_pl_total:
                // Opens the comment list keyed by the loaded product id as spid.
                if (mBean == null) break;
                Intent intent1 = new Intent(ShopGoodsDetailActivity.this, ShopCommentListActivity.class);
                intent1.putExtra("spid", mBean.getId());
                startActivity(intent1);
                break;
            case R.id.activity_shop_goods_detail_btn_all:
                if (mBean == null) break;
                // Merchant page is keyed by the bean's username as sjid, with name and description
                // passed along for display.
                Intent intent = new Intent(ShopGoodsDetailActivity.this, ShopMerchantActivity.class);
                intent.putExtra("sjid", mBean.getUsername());
                intent.putExtra("sjmc", mBean.getSjmc());
                intent.putExtra("sjms", mBean.getSjms());
                startActivity(intent);
                break;
            case R.id.activity_shop_goods_detail_btn_back:
                finish();
                break;
            case R.id.activity_shop_goods_detail_btn_more:
                // A new popup is built on every tap: item 0 opens the shop main page and closes
                // this one, and item 1 shares only once the bean is loaded.
                MenuWhitePopupWindow menuWindow = new MenuWhitePopupWindow(this);
                menuWindow.addItem(new MenuItem(R.drawable.ic_home_grey, "首页"));
                menuWindow.addItem(new MenuItem(R.drawable.ic_share_darkgray, "分享"));
                menuWindow.setOnItemClickListener((view, position) -> {
                    if (position == 0) {
                        startActivity(new Intent(ShopGoodsDetailActivity.this, ShopMainActivity.class));
                        finish();
                    } else if (position == 1 && mBean != null) {
                        // 分享
                        openShare(mBean.getMc(), mBean.getShareUrl(), mBean.getTitle());
                    }
                });
                menuWindow.builde();
                menuWindow.show(v);
                break;
            case R.id.activity_shop_goods_detail_btn_service:
                // Only checks the phone permission and does not request it; when it is granted, a
                // confirmation dialog dials the hotline through PhoneUtils.call.
                if (!XXPermissions.hasPermission(ShopGoodsDetailActivity.this, Manifest.permission.CALL_PHONE)) {
                    LtBaseUtils.showErrorPrompt("电话权限未开启");
                } else {
                    new MaterialDialog.Builder(ShopGoodsDetailActivity.this)
                            .title("客服")
                            .content("如有疑问，可电联咨询详情。")
                            .positiveText("拨打电话")
                            .onPositive((MaterialDialog dialog, DialogAction which) -> PhoneUtils.call(Globle.CUSTOMER_HOTLINE))
                            .negativeText("取消")
                            .negativeColorRes(R.color.hint_grey)
                            .show();
                }
                break;
            case R.id.activity_shop_goods_detail_btn_collect:
                if (mBean == null) break;
                // sc "0" adds a favorite and any other value removes it; both success callbacks
                // rewrite sc, so the next tap toggles the other way.
                if (mBean.getSc().equals("0")) {
                    spsc_Add(mBean.getId());
                } else {
                    spsc_Del(mBean.getId());
                }
                break;
            case R.id.activity_shop_goods_detail_btn_car:
                // Uses mId instead of mBean, so it works before the detail loads; opens the shop
                // main page with which 2 and closes this page.
                Intent shopCarIntent = new Intent(ShopGoodsDetailActivity.this, ShopMainActivity.class);
                shopCarIntent.putExtra("which", 2);
                shopCarIntent.putExtra("spid", mId);
                startActivity(shopCarIntent);
                finish();
                break;
            case R.id.activity_shop_goods_detail_btn_add:
                if (mBean == null) break;
                // 加入购物车
                mAddDialog.show();
                break;
            case R.id.activity_shop_goods_detail_btn_buy:
                if (mBean == null) break;
                // 购买
                mBuyDialog.show();
                break;
        }
    }

    /**
     * 商品详情
     *
     * @param spid
     */
    private void spxx_info(int spid) {
        // When offline it only shows a prompt: no progress dialog and no retry.
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbar.show();
            Globle_Shop.spxx_info_2(getApplicationContext(), String.valueOf(spid), new NormalDataCallbackListener<GoodsDetailBean>() {
                @Override
                public void onSuccess(String bindingStatus, GoodsDetailBean info) {
                    // The lists are refilled in the callback itself, and only the view work is
                    // posted with runOnUiThread.
                    mBean = info;
                    if (mBean != null) {
                        mSpmsList.clear();
                        // spms and spzs are copied directly; sptc and sptj are copied only when
                        // present and non-empty, and otherwise their lists stay empty.
                        mSpmsList.addAll(mBean.getSpms());
                        mSpzsList.clear();
                        mSpzsList.addAll(mBean.getSpzs());
                        mSptcList.clear();
                        if (mBean.getSptc() != null && mBean.getSptc().size() > 0) {
                            mSptcList.addAll(mBean.getSptc());
                        }
                        mSptjList.clear();
                        if (mBean.getSptj() != null && mBean.getSptj().size() > 0) {
                            mSptjList.addAll(mBean.getSptj());
                        }

                        runOnUiThread(() -> {
                            mProbar.dismiss();
                            // A delisted product gets a dialog that cannot be dismissed and whose
                            // confirm finishes the activity; the binding below still runs behind
                            // it.
                            if (mBean.getSxj().equals("下架")) {
                                mXjDialog = new SweetAlertDialog(ShopGoodsDetailActivity.this, SweetAlertDialog.WARNING_TYPE);
                                mXjDialog.setContentText("该商品已下架")
                                        .showCancelButton(false)
                                        .setConfirmButton("确定", dialog -> finish());
                                mXjDialog.setCanceledOnTouchOutside(false);
                                mXjDialog.setCancelable(false);
                                mXjDialog.show();
                            }

                            // Both dialogs take their thumbnail from the first spzs image, or none
                            // when the gallery is empty.
                            String thumbnail = mSpzsList.isEmpty() ? null : mSpzsList.get(0).getSl3();
                            if (mSptcList.size() > 0) {
                                // When sptc has any entries, the dialogs use the set-based layout
                                // starting at index 0 with quantity 1. Otherwise they show the
                                // single price.
                                mBuyDialog.setTcData(mBean.getMc(), 1, thumbnail, mSptcList, 0);
                                mAddDialog.setTcData(mBean.getMc(), 1, thumbnail, mSptcList, 0);
                            } else {
                                mBuyDialog.setData(mBean.getMc(), mBean.getJg(), 1, thumbnail);
                                mAddDialog.setData(mBean.getMc(), mBean.getJg(), 1, thumbnail);
                            }

                            mTextTitle.setText(mBean.getMc());
                            // Price is formatted by LtBaseUtils.formatMoney and prefixed with the
                            // yuan sign.
                            mTextJg.setText("￥" + LtBaseUtils.formatMoney(mBean.getJg()));
                            mTextYf.setText(mBean.getYf());
                            // Shows hp over pj; hp 8 and pj 10 display as "8/10".
                            mTextPlCount.setText(mBean.getHp() + "/" + mBean.getPj());
                            mTextPlTotal.setText(mBean.getPj() + "人评论");
                            // The text description row is hidden when wbms is null or empty.
                            if (TextUtils.isEmpty(mBean.getWbms())) {
                                mTextSpms.setVisibility(View.GONE);
                            } else {
                                mTextSpms.setVisibility(View.VISIBLE);
                                mTextSpms.setText(mBean.getWbms());
                            }
                            // Same sc rule as the favorite button: "0" shows the grey heart and
                            // any other value the red one.
                            if (mBean.getSc().equals("0")) {
                                mImgCollect.setImageResource(R.drawable.ic_heart_grey);
                            } else {
                                mImgCollect.setImageResource(R.drawable.ic_heart_red_full);
                            }
                            mTextSjmc.setText(mBean.getSjmc());
                            mTextSjms.setText(mBean.getSjms());
                            // The grid and its view-all button appear only with at least one
                            // recommendation; otherwise the prompt text takes their place.
                            showTjView(mSptjList.size() != 0);
                            mGoodsAdapter.notifyDataSetChanged();
                            // The banner receives ImgsBean elements, which GlideImageLoader casts
                            // and loads by sl3.
                            mBanner.setImages(mSpzsList);
                            mBanner.start();
                            // Notified last, after the header fields are set, so the rebuilt list
                            // shows the filled header and the new description images.
                            mAdapter.notifyDataSetChanged();
                        });


                    } else {
                        // A null bean only dismisses the progress dialog, leaving the page empty
                        // with its actions disabled.
                        runOnUiThread(() -> mProbar.dismiss());
                    }
                }

                @Override
                public void onError(String errorInfo) {
                    runOnUiThread(() -> {
                        mProbar.dismiss();
                        // One specific error message gets a warning popup that finishes the
                        // activity from its callback; any other error shows a prompt and finishes
                        // at once.
                        if (errorInfo.equals("商品不存在")) {
                            new StatusPopupWindow(ShopGoodsDetailActivity.this)
                                    .setType(StatusPopupWindow.Type.POP_TYPE_WARNING)
                                    .setContentText(errorInfo)
                                    .setCallback(() -> finish())
                                    .showPopupWindow();
                        } else {
                            LtBaseUtils.showErrorPrompt(errorInfo);
                            finish();
                        }

                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 收藏商品
     *
     * @param id
     */
    private void spsc_Add(int id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // Disabled while the request runs so repeated taps cannot send duplicates; both
            // callbacks enable it again.
            mBtnCollect.setEnabled(false);
            Globle_Shop.spsc_Add(getApplicationContext(), String.valueOf(id), new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String bindingStatus, Object info) {
                    runOnUiThread(() -> {
                        mBtnCollect.setEnabled(true);
                        // Local sc update so the next tap calls spsc_Del without reloading the
                        // detail.
                        mBean.setSc("1");
                        mImgCollect.setImageResource(R.drawable.ic_heart_red_full);
                        LtBaseUtils.showPrompt("收藏成功");
                    });
                }

                @Override
                public void onError(String errorInfo) {
                    runOnUiThread(() -> {
                        mBtnCollect.setEnabled(true);
                        LtBaseUtils.showErrorPrompt(errorInfo);
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 取消收藏
     *
     * @param id
     */
    private void spsc_Del(int id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // Same disable-until-callback guard as spsc_Add.
            mBtnCollect.setEnabled(false);
            Globle_Shop.spsc_Del(getApplicationContext(), String.valueOf(id), new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String bindingStatus, Object info) {
                    runOnUiThread(() -> {
                        mBtnCollect.setEnabled(true);
                        // Local sc reset so the next tap calls spsc_Add again.
                        mBean.setSc("0");
                        mImgCollect.setImageResource(R.drawable.ic_heart_grey);
                        LtBaseUtils.showPrompt("已取消收藏");
                    });
                }

                @Override
                public void onError(String errorInfo) {
                    runOnUiThread(() -> {
                        mBtnCollect.setEnabled(true);
                        LtBaseUtils.showErrorPrompt(errorInfo);
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 添加商品到购物车
     *
     * @param id  商品id
     * @param tcm 套餐
     * @param sl  商品数量
     * @param sj  商家
     */
    private void gwc_add(int id, String tcm, int sl, String sj, int flag) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // flag is captured by the callback and picks the follow-up; tcm is empty for
            // single-price goods or the set index as text.
            mProbar.show();
            Globle_Shop.gwc_add_2(getApplicationContext(), String.valueOf(id), tcm, String.valueOf(sl), sj, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String bindingStatus, Object info) {
                    runOnUiThread(() -> {
                        mProbar.dismiss();
                        // Both dialogs are dismissed whichever one started the request.
                        mBuyDialog.dismiss();
                        mAddDialog.dismiss();

                        if (flag == FLAG_ADD) {
                            // 加入购物车
                            LtBaseUtils.showPrompt("加入购物车成功");
                            // Lets EventBus subscribers tracking cart state refresh; nothing else
                            // happens for an add.
                            EventBus.getDefault().post(new UpdateShopCarStateEvent());
                        } else if (flag == FLAG_BUY) {
                            // 购买
                            if (!TextUtils.isEmpty(bindingStatus)) {
                                // For a buy, bindingStatus carries the new cart entry id as text,
                                // e.g. "57" becomes 57; when it is empty nothing further happens.
                                int gwcId = Integer.valueOf(bindingStatus);
                                // 获取购物车列表
                                gwc_lst("", sl, gwcId);
                            }
                        }
                    });
                }

                @Override
                public void onError(String errorInfo) {
                    runOnUiThread(() -> {
                        mProbar.dismiss();

                        mBuyDialog.dismiss();
                        mAddDialog.dismiss();
                        // Errors are shown in a dialog the user closes, and the page stays open.
                        new SweetAlertDialog(ShopGoodsDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setContentText(errorInfo)
                                .setConfirmButton("确定", SweetAlertDialog::dismissWithAnimation)
                                .show();
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 获取购物车列表
     *
     * @param gwcId 购物车id
     */
    private void gwc_lst(String userId, int sl, int gwcId) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // Fetches the cart and looks in every merchant group for the entry whose id equals
            // gwcId, without posting to the UI thread until navigation.
            Globle_Shop.gwc_lst_2(getApplicationContext(), userId, new NormalDataCallbackListener<ShoppingCarBean>() {
                @Override
                public void onSuccess(String bindingStatus, ShoppingCarBean info) {
                    // Cleared first so entries from an earlier buy do not carry into this order.
                    carList.clear();
                    if (info.getSj() != null && info.getSj().size() > 0) {
                        for (ShoppingCarBean.SjBean sj : info.getSj()) {
                            List<ShoppingCarBean.SjBean.CarsBean> cars = sj.getCars();
                            for (ShoppingCarBean.SjBean.CarsBean car : cars) {
                                // The inner break stops scanning that merchant once a match is
                                // found; the outer loop still visits the remaining merchants.
                                if (car.getId() == gwcId) {
                                    car.setSelect(true);
                                    // The dialog quantity replaces the one the cart returned, so
                                    // choosing 3 sends 3 whatever the cart held.
                                    car.setSl(sl);
                                    carList.add(car);
                                    break;
                                }
                            }
                        }
                        runOnUiThread(() -> {
                            // Navigates only when a matching entry was found; an empty cart or no
                            // match shows nothing.
                            if (carList.size() > 0) {
                                Intent intent = new Intent(ShopGoodsDetailActivity.this, ShopOrderConfirmationActivity.class);
                                intent.putParcelableArrayListExtra("data", carList);
                                startActivity(intent);
                            }
                        });
                    }

                }

                @Override
                public void onError(String errorInfo) {
                    // Only a prompt is shown, because the progress dialog was already dismissed in
                    // gwc_add.
                    runOnUiThread(() -> LtBaseUtils.showPrompt(errorInfo));
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    private void showTjView(boolean isShow) {
        // Toggles the recommendation grid and view-all button against the "no more" prompt, so
        // exactly one of the two is visible.
        if (isShow) {
            mBtnAll.setVisibility(View.VISIBLE);
            mRvTj.setVisibility(View.VISIBLE);
            mTextPromptMore.setVisibility(View.GONE);
        } else {
            mBtnAll.setVisibility(View.GONE);
            mRvTj.setVisibility(View.GONE);
            mTextPromptMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开分享界面
     *
     * @param url 链接
     */
    private void openShare(String title, String url, String des) {
        // An empty or null share URL returns without opening the board. The caller passes the name
        // as title, the share URL as url and the bean title as des.
        if (TextUtils.isEmpty(url))
            return;
        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SMS)
                .setShareboardclickCallback((snsPlatform, share_media) -> {
                    // SMS sends plain text: the prefix, the title, a colon and the URL.
                    if (share_media == SHARE_MEDIA.SMS) {
                        new ShareAction(ShopGoodsDetailActivity.this)
                                .withText("【商品推荐】" + title + ":" + url)
                                .setPlatform(share_media).share();
                    } else {
                        // Other platforms get a web card with a fixed title, the app icon as
                        // thumbnail and des as description; the listener reports the result as a
                        // prompt.
                        UMWeb web = new UMWeb(url);
                        web.setTitle("【商品推荐】");//标题
                        web.setThumb(new UMImage(ShopGoodsDetailActivity.this, R.mipmap.ic_launcher));  //缩略图
                        web.setDescription(des);//描述
                        new ShareAction(ShopGoodsDetailActivity.this)
                                .withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {
                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {
                                        LtBaseUtils.showPrompt("分享成功");
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                        LtBaseUtils.showErrorPrompt("分享失败:" + throwable.toString());
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {
                                        LtBaseUtils.showPrompt("分享取消");
                                    }
                                }).share();
                    }
                }).open();
    }

    //自定义图片加载器
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The banner passes each element of mSpzsList as path, so it is cast to ImgsBean and
            // loaded by its sl3 URL; any other type would throw ClassCastException.
            ImgsBean imgsBean = (ImgsBean) path;
            Glide.with(context).load(imgsBean.getSl3()).into(imageView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mBanner is null when onCreate finished early before initView.
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
        // Umeng analytics resume, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBanner != null) {
            // Stops auto-play while the page is not visible; onResume starts it again.
            mBanner.stopAutoPlay();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateShopCarStateEvent msg) {

    }
}
