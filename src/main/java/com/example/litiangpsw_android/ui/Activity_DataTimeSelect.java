/*
 * Lets the user enter a start and end time for the car passed in the intent, checks them, and
 * fetches that car's track points for the span through Globle_Mode.getGuiJi. For type 1 the reply
 * becomes a distance total shown on this screen. For any other type it is handed, with the car, to
 * the playback screen. The query button stays disabled while a request is out and is enabled again
 * on either answer.
 */
package com.example.litiangpsw_android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.bean.BaseCarBean;
import com.example.litiangpsw_android.bean.GuiJiDianBean;
import com.example.litiangpsw_android.mode.Globle_Mode;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;

import org.linphone.inteface.NormalDataCallbackListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Picks a time span for a car, then plays back its track (type 0) or shows the distance it drove
 * (type 1, mileage).
 */
public class Activity_DataTimeSelect extends BaseActivity {
    public static final String CARBEANKEY = Activity_DataTimeSelect.class.getName() + "carBean";
    public static final String QURTYTYPEKEY = Activity_DataTimeSelect.class.getName() + "type";
    /**
     * Used both for the default texts and for the checks in onQuery, so entered times must follow
     * this exact pattern.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private BaseCarBean carBean;
    private int type;
    private EditText edFrom, edTo;
    private TextView txtResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_time_select);
        carBean = getIntent().getParcelableExtra(CARBEANKEY);
        // A missing type reads as 0, track playback.
        type = getIntent().getIntExtra(QURTYTYPEKEY, 0);
        if (carBean == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.activity_data_time_select_title)).setText(type == 1 ? "里程统计" : "轨迹回放");
        ((TextView) findViewById(R.id.activity_data_time_select_cph)).setText(carBean.getCarNO());
        edFrom = findViewById(R.id.activity_data_time_select_from);
        edTo = findViewById(R.id.activity_data_time_select_to);
        txtResult = findViewById(R.id.activity_data_time_select_result);
        // Strict parsing rejects out-of-range fields such as 25:00:00 instead of rolling them over
        // into the next day.
        format.setLenient(false);
        // Default span runs from midnight today to now; the current time is formatted before the
        // hour fields are zeroed.
        Calendar c = Calendar.getInstance();
        edTo.setText(format.format(c.getTime()));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        edFrom.setText(format.format(c.getTime()));
    }

    public void finshActivity(View v) {
        finish();
    }

    public void onQuery(View v) {
        String from = edFrom.getText().toString().trim();
        String to = edTo.getText().toString().trim();
        try {
            // Both ends are parsed first, so bad text in either one leads to the format message.
            // Equal times pass the check.
            if (format.parse(from).after(format.parse(to))) {
                LiTianUtil.showToast(getApplication(), "开始时间不能晚于结束时间", 0);
                return;
            }
        } catch (ParseException e) {
            LiTianUtil.showToast(getApplication(), "时间格式应为 yyyy-MM-dd HH:mm:ss", 0);
            return;
        }
        // Disabled so the same query is not sent twice while one is pending.
        v.setEnabled(false);
        // from and to are passed as typed, after trimming; getGuiJi filters the points to this
        // span by string order.
        Globle_Mode.getGuiJi(carBean.getCarID(), from, to, new NormalDataCallbackListener<GuiJiDianBean>() {
            @Override
            public void onSuccess(String message, GuiJiDianBean data) {
                runOnUiThread(() -> {
                    v.setEnabled(true);
                    List<GuiJiDianBean.JsonBean> points = data.getJson();
                    if (points.isEmpty()) {
                        txtResult.setText("该时段没有行驶记录");
                    } else if (type == 1) {
                        // Sums straight-line distances in meters between consecutive points. For
                        // example, legs of 400 m and 850 m give 1250 m, shown as "行驶里程：1.25 公里". A
                        // single point gives 0.
                        double meters = 0;
                        for (int i = 1; i < points.size(); i++)
                            meters += DistanceUtil.getDistance(point(points.get(i - 1)), point(points.get(i)));
                        txtResult.setText(String.format(Locale.CHINA, "行驶里程：%.2f 公里", meters / 1000));
                    } else {
                        txtResult.setText("");
                        Intent intent = new Intent(Activity_DataTimeSelect.this, Activity_GuiJiHuiFang.class);
                        // The fetched points are passed in the intent together with the car.
                        intent.putExtra(Activity_GuiJiHuiFang.CARDATAKEY, carBean);
                        intent.putExtra(Activity_GuiJiHuiFang.GUIJIDATAEY, data);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(String message) {
                runOnUiThread(() -> {
                    v.setEnabled(true);
                    LiTianUtil.showToast(getApplication(), message, 0);
                });
            }
        });
    }

    /**
     * la is taken as latitude and lo as longitude, both parsed from strings.
     */
    private static LatLng point(GuiJiDianBean.JsonBean p) {
        return new LatLng(Double.parseDouble(p.getLa()), Double.parseDouble(p.getLo()));
    }
}
