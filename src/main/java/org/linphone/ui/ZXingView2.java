package org.linphone.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * The QR scanner view of the scan screen, which also tells a listener when the light gets weak
 * (so the screen can offer the flashlight) and when it is bright enough again. The light is read
 * from the ambient light sensor while the camera runs (startCamera to stopCamera); devices without
 * one never report.
 */
public class ZXingView2 extends QRCodeView implements SensorEventListener {

    /** Below this many lux the light counts as weak. */
    private static final float WEAK_LUX = 10f;

    private OnWeakLightListener mWeakLightListener;
    private Boolean mWeak;

    public ZXingView2(Context context) {
        super(context);
    }

    public ZXingView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWeakLightListener(OnWeakLightListener listener) {
        mWeakLightListener = listener;
    }

    public void removeOnWeakLightListener() {
        mWeakLightListener = null;
    }

    @Override
    public void startCamera() {
        super.startCamera();
        SensorManager sm = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor light = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (light != null) {
            mWeak = null;
            sm.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void stopCamera() {
        SensorManager sm = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sm != null) {
            sm.unregisterListener(this);
        }
        super.stopCamera();
    }

    /**
     * Reports only changes between weak and enough light.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean weak = event.values[0] < WEAK_LUX;
        if (mWeak == null || mWeak != weak) {
            mWeak = weak;
            if (mWeakLightListener != null) {
                mWeakLightListener.onCallBack(weak);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnWeakLightListener {
        /** true: the light is weak, offer the flashlight; false: there is light enough. */
        void onCallBack(boolean flashOn);
    }
}
