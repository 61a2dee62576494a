/*
 * Shows actions for one car received through the intent under CARDATEKEY, passing that BaseCarBean
 * on to the settings, date-selection, message and renewal screens. duanYouDuanDian hands the car
 * and stored user to Globle.openDuanYouDuanDian once a config is loaded. Sharing runs as a chain:
 * clickShare fetches the duration table, a dialog picks one entry, addCarfx requests a share id
 * through Globle_Mode.addCarfx with a fresh random verifier, and showFx builds a link from both
 * and opens the share board. Each network result returns to the main thread with runOnUiThread
 * before touching the UI.
 */
package com.example.litiangpsw_android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.bean.BaseCarBean;
import com.example.litiangpsw_android.bean.DaysBean;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.Globle_Mode;
import com.example.ltlinphone.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.MD5Utils;

public class Activity_CarDetails extends BaseActivity {
    /**
     * Prefixed with the class name so the extra key does not clash with keys used by other
     * screens.
     */
    public static final String CARDATEKEY = Activity_CarDetails.class.getName() + "carBean";
    private BaseCarBean carBean;

    /**
     * Kept in the same order as mList, so a dialog row position picks the matching DaysBean.
     */
    private List<DaysBean> mDaysList;//可分享的时长字典表
    private List<String> mList;//可分享的时长字典表 [显示替换后的text]

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDaysList = new ArrayList<>();
        mList = new ArrayList<>();
        setContentView(R.layout.activity_cardetails);
        initData();
    }

    public void onCarSetting(View v) {
        Intent intent = new Intent(Activity_CarDetails.this, Activity_CarSetting.class);
        intent.putExtra(Activity_CarSetting.CARBEANKET, carBean);
        startActivity(intent);
    }

    public void onCarJk(View v) {
        finish();
    }

    private void initData() {
        // finish() does not end this method or block later calls, so the handlers below each
        // return early while carBean is null.
        carBean = getIntent().getParcelableExtra(CARDATEKEY);
        if (carBean == null) {
            finish();
        }
    }

    //返回
    public void finshActivity(View v) {
        finish();
    }

    //里程统计
    public void onLiChengTongJi(View v) {
        if (carBean == null) {
            return;
        }
        Intent intent = new Intent(Activity_CarDetails.this, Activity_DataTimeSelect.class);
        intent.putExtra(Activity_DataTimeSelect.CARBEANKEY, carBean);
        // The same date-selection screen serves both queries; this one sends type 1 and
        // onGuiJiHuiFang sends 0.
        intent.putExtra(Activity_DataTimeSelect.QURTYTYPEKEY, 1);
        startActivity(intent);
    }

    //轨迹回放
    public void onGuiJiHuiFang(View v) {
        if (carBean == null) {
            return;
        }
        Intent intent = new Intent(Activity_CarDetails.this, Activity_DataTimeSelect.class);
        intent.putExtra(Activity_DataTimeSelect.CARBEANKEY, carBean);
        intent.putExtra(Activity_DataTimeSelect.QURTYTYPEKEY, 0);
        startActivity(intent);
    }

    //消息查询
    public void onMessage(View v) {
        if (carBean == null) {
            return;
        }
        Intent intent = new Intent(Activity_CarDetails.this, Activity_CarMessage.class);
        intent.putExtra(Activity_CarMessage.CARDATEKEY, carBean);
        startActivity(intent);
    }

    //续费
    public void onCarXuFei(View v) {
        if (carBean == null) {
            return;
        }
        Intent intent = new Intent(Activity_CarDetails.this, Activity_CarXuFei.class);
        intent.putExtra(Activity_CarXuFei.CARDATAKEY, carBean);
        startActivity(intent);
    }

    /**
     * 一键断油断电
     */
    public void duanYouDuanDian(View v) {
        if (carBean == null) {
            return;
        }
        // Needs the shared config loaded; without it this tap only reports the missing config and
        // calls upConfig, and the user has to tap again.
        if (Globle_Mode.configBean != null) {
            UserBean userBean = Globle.getUser(getApplicationContext());
            // Without a stored user the tap is ignored silently.
            if (userBean == null) {
                return;
            }
            Globle.openDuanYouDuanDian(this, carBean.getCarID(), carBean.getMachineNO(), userBean);
        } else {
            Globle_Mode.onConfiNull(getApplicationContext());
            Globle_Mode.upConfig();
        }
    }

    public void clickShare(View view) {
        carts();

    }

    /**
     * 获取可分享的时长字典表
     */
    private void carts() {
        // With no connection nothing is requested and only the network prompt is shown.
        if (NetworkUtils.isConnected()) {
            Globle_Mode.carts(new NormalDataCallbackListener<List<DaysBean>>() {
                @Override
                public void onSuccess(String code, List<DaysBean> data) {
                    // Both lists are cleared before refilling, so repeated taps do not append
                    // duplicate rows.
                    mDaysList.clear();
                    mDaysList.addAll(data);
                    mList.clear();
                    for (DaysBean daysBean : data) {
                        mList.add(daysBean.getText());
                    }

                    // The dialog is built through runOnUiThread so it is created on the main
                    // thread whatever thread delivers the result.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new MaterialDialog.Builder(Activity_CarDetails.this)
                                    .title("选择分享时长")
                                    .items(mList)
                                    .itemsCallback(new MaterialDialog.ListCallback() {
                                        @Override
                                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                            // Example: tapping the second row sends
                                            // mDaysList.get(1).getVal() as the duration.
                                            String val = mDaysList.get(position).getVal();
                                            // The verifier is a random 64-bit value from
                                            // SecureRandom run through MD5Utils.encrypt; the same
                                            // string is later placed in the share link next to the
                                            // returned id.
                                            addCarfx(carBean.getCarID(),carBean.getCarNO(),
                                                    String.valueOf(val),MD5Utils.encrypt(String.valueOf(new SecureRandom().nextLong())));
                                        }
                                    }).build().show();
                        }
                    });
                }

                @Override
                public void onError(final String errorInfo) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(errorInfo);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 生成车辆分享标志
     */
    private void addCarfx(String carID,String carNO, String duration, final String verifier) {
        // verifier is final because the anonymous callback captures it and hands the same value to
        // showFx with the fxid from the response.
        if (NetworkUtils.isConnected()) {
            Globle_Mode.addCarfx(carID, carNO, duration, verifier, new NormalDataCallbackListener<String>() {
                @Override
                public void onSuccess(String code, final String fxid) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFx(fxid, verifier);
                        }
                    });
                }


                @Override
                public void onError(final String errorInfo) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(errorInfo);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    private void showFx(String fxid, String verifier) {
        // The link carries fxid and verifier as query parameters; ms, the car number, labels the
        // shared message.
        String url = "https://www.gps-share.example/Wap/wy/gps_map.aspx?fxid=" + fxid + "&verifier=" + verifier;
        final String ms = carBean.getCarNO();

        //显示分享面板
        new ShareAction(Activity_CarDetails.this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SMS)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // SMS gets plain text, e.g. car number A123 gives "[A123]" followed by the
                        // link; the other listed platform gets a web card.
                        if (share_media == SHARE_MEDIA.SMS) {
                            new ShareAction(Activity_CarDetails.this).withText("[" + ms + "]" + url)
                                    .setPlatform(share_media).share();
                        } else {
                            // The card uses a fixed title, the launcher icon as thumbnail and the
                            // car number as description, and a toast reports success, failure or
                            // cancel.
                            UMWeb web = new UMWeb(url);
                            web.setTitle("实时位置分享");
                            web.setThumb(new UMImage(Activity_CarDetails.this, R.mipmap.ic_launcher));
                            web.setDescription(ms);

                            new ShareAction(Activity_CarDetails.this).withMedia(web)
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
                                            LtBaseUtils.showErrorPrompt("分享失败");
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                            LtBaseUtils.showErrorPrompt("取消分享");
                                        }
                                    })
                                    .share();
                        }
                    }
                }).open();
    }
}
