/* Stand-in for BGAQRCode: the scanner view. There is no camera here: once spotting starts, the code text in the
   setting lt.qr.scan (if set) is handed to the delegate on the main thread as a scan, and spotting stops; with no
   setting nothing is found (not the library's code). */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class QRCodeView extends RelativeLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    private boolean spotting, showRect;
    private final Paint paint = new Paint();

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFF33CC66);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
    }

    public void stopCamera() {
        spotting = false;
        showRect = false;
        invalidate();
    }

    public void startSpot() {
        spotting = true;
        String code = System.getProperty("lt.qr.scan");
        if (!TextUtils.isEmpty(code)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (spotting && mDelegate != null) {
                    spotting = false;
                    mDelegate.onScanQRCodeSuccess(code);
                }
            });
        }
    }

    public void startSpotAndShowRect() {
        showRect = true;
        invalidate();
        startSpot();
    }

    /** No lamp here to switch. */
    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showRect) {
            float s = Math.min(getWidth(), getHeight()) * 0.6f;
            canvas.drawRect((getWidth() - s) / 2, (getHeight() - s) / 2, (getWidth() + s) / 2, (getHeight() + s) / 2, paint);
        }
    }
}
