/*
 * Checks that LabelRenderer draws real pixels. Two images stack at the size they are given. A
 * UPC-A and an ITF-14 barcode read back through ZXing. A long content given with a 600 width
 * decodes whole as a QR code. Each test resets a renderer with a width and a height and places
 * elements. It then renders a Bitmap and either samples single pixels or passes the pixel array to
 * a ZXing reader through the pixels helper.
 */
package com.solnevo.sdk.Base;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.ITFReader;
import com.google.zxing.oned.UPCAReader;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Label elements drawn (with real pixels) at their size and readable. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelRendererTest {

    @Test
    public void imagesAreDrawnAtTheirElementSizeOneBelowTheOther() {
        // The 200x120 source is drawn at 100x60, so the pixel checks below show the element size
        // rather than the source size.
        Bitmap photo = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        LabelRenderer renderer = new LabelRenderer();
        renderer.reset(384, -1);
        renderer.setPosX(0);
        renderer.addImage(photo, 100, 60);
        renderer.addImage(photo, 100, 60);
        Bitmap label = renderer.render();

        // Worked layout: the first image covers x 0..99, y 0..59, and the second, one below it, y
        // 60..119. So (50,30) and (50,90) are black, while (150,30) lies right of both and
        // (50,125) below both, showing the white background.
        assertEquals(Color.BLACK, label.getPixel(50, 30));
        assertEquals(Color.BLACK, label.getPixel(50, 90));
        assertEquals(Color.WHITE, label.getPixel(150, 30));
        assertEquals(Color.WHITE, label.getPixel(50, 125));
    }

    @Test
    public void upcAAndItf14BarcodesAreDrawn() throws Exception {
        // The UPC-A data is 11 digits and the reader returns 12: the check digit is added. Odd
        // positions 0+2+4+6+8+0=20, times 3 is 60, plus even positions 1+3+5+7+9=25 gives 85, so
        // the check digit is 5. The ITF-14 data already has 14 digits and comes back unchanged.
        assertEquals("012345678905", new UPCAReader().decode(barcode("01234567890", 6, 285)).getText());
        assertEquals("12345678901231", new ITFReader().decode(barcode("12345678901231", 7, 270)).getText());
    }

    @Test
    public void aLongQrCodeIsDrawnWhole() throws Exception {
        // Seven-character chunks are appended until the length reaches 1000: 142 chunks give 994,
        // so 143 are needed, making 1001 characters.
        StringBuilder content = new StringBuilder();
        while (content.length() < 1000) content.append("KD0203-");
        LabelRenderer renderer = new LabelRenderer();
        // The 40-pixel left offset and the 40-pixel advances above and below leave a blank margin
        // round the code so QRCodeReader can find it. 40 + 600 stays inside the 680 width.
        renderer.reset(680, -1);
        renderer.setPosX(40);
        renderer.advanceY(40);
        renderer.addTextLines(content.toString(), 600);
        renderer.advanceY(40);

        assertEquals(content.toString(), new QRCodeReader().decode(pixels(renderer.render())).getText());
    }

    /**
     * Renders one barcode alone on a 384x120 label and returns its binarized pixels. Only the
     * data, type and width differ between the two formats; every other addBarcode argument is the
     * same.
     */
    private static BinaryBitmap barcode(String data, int type, int width) {
        LabelRenderer renderer = new LabelRenderer();
        renderer.reset(384, 120);
        renderer.addBarcode(data, type, 100, 40, 10, 0, 16, width, 0, false, false, false, false);
        return pixels(renderer.render());
    }

    /**
     * getPixels with a stride equal to the width fills the array row by row, as RGBLuminanceSource
     * expects. HybridBinarizer then turns the luminance into the black and white that ZXing
     * readers decode.
     */
    private static BinaryBitmap pixels(Bitmap label) {
        int[] pixels = new int[label.getWidth() * label.getHeight()];
        label.getPixels(pixels, 0, label.getWidth(), 0, 0, label.getWidth(), label.getHeight());
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(label.getWidth(), label.getHeight(), pixels)));
    }
}
