/*
 * Builds the label screen from an order's "bq" and "lxdz" extras and checks the result twice: it
 * reads the label bitmap's pixels, which exist because of native graphics mode, and decodes them
 * with ZXing's QRCodeReader to get the order code back; then it taps print, first with no printer
 * address, which is refused by a toast, and then with a MAC typed in, after which it polls the
 * main looper until the state text reads "打印成功".
 */
package org.linphone.activity.lpapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ltlinphone.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The work-order label: drawn (with real pixels) holding the order's code, and sent to the label printer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LpapiMainActivityTest {

    @Test
    public void theLabelHoldsTheOrdersCodeAndGoesToThePrinter() throws Exception {
        Intent fromOrder = new Intent().putExtra("bq", "KD0203").putExtra("lxdz", "泉州市丰泽区东海街道3号");
        LpapiMainActivity screen = Robolectric.buildActivity(LpapiMainActivity.class, fromOrder).setup().get();

        // The label is the ImageView's BitmapDrawable; a drawable of another type would fail this
        // cast.
        Bitmap label = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.activity_lpapi_main_img_label)).getDrawable()).getBitmap();
        int[] pixels = new int[label.getWidth() * label.getHeight()];
        label.getPixels(pixels, 0, label.getWidth(), 0, 0, label.getWidth(), label.getHeight());
        // ZXing decodes the ARGB pixels as luminance; a missing or unreadable code throws
        // NotFoundException.
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(label.getWidth(), label.getHeight(), pixels)))).getText();
        assertEquals("KD0203", code);

        TextView state = screen.findViewById(R.id.activity_lpapi_main_text_state);
        screen.findViewById(R.id.activity_lpapi_main_btn_print).performClick();
        // Printing without a printer address is refused with a toast.
        assertEquals("请输入打印机地址", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.activity_lpapi_main_edit_mac)).setText("00:11:22:33:44:55");
        screen.findViewById(R.id.activity_lpapi_main_btn_print).performClick();
        // The print result arrives off the main thread, so the loop idles the looper every 20 ms
        // for up to 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!"打印成功".equals(state.getText().toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked again after the loop so a timeout fails with the last state text shown.
        assertEquals("打印成功", state.getText().toString());
    }
}
