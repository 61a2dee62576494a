/*
 * Builds labels through PuQuPrintManager's job calls and renders them straight from its private
 * pqBuilder LabelRenderer, read by reflection, so nothing is sent to a printer. One test decodes
 * the rendered barcode with ZXing's Code 128 reader. The other compares two renders pixel by pixel
 * to show that setCoding(1) leaves the barcode's image unchanged.
 */
package com.solnevo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;
import com.solnevo.sdk.Base.LabelRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** The label a job builds through the manager, as printJob renders it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuQuPrintManagerTest {

    @Test
    public void aBarcodeAtTheCursorIsDrawnAcrossTheLine() throws Exception {
        PuQuPrintManager manager = new PuQuPrintManager(RuntimeEnvironment.getApplication());
        manager.startJob(384, -1);
        // The 20 blank comes first, so the barcode starts below the top of the label, yet it must
        // still read across the line.
        manager.addBlank(20);
        manager.addBarCode("12345678", 0, 80);

        Bitmap label = render(manager);
        int[] pixels = new int[label.getWidth() * label.getHeight()];
        label.getPixels(pixels, 0, label.getWidth(), 0, 0, label.getWidth(), label.getHeight());
        assertEquals("12345678", new Code128Reader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(label.getWidth(), label.getHeight(), pixels)))).getText());
    }

    @Test
    public void setCodingDoesNotTurnTheBarcode() throws Exception {
        PuQuPrintManager manager = new PuQuPrintManager(RuntimeEnvironment.getApplication());
        manager.startJob(384, -1);
        manager.addBarCode("12345678", 0, 80);
        // The first label is rendered before the second job starts, so sameAs compares two
        // separate bitmaps.
        Bitmap plain = render(manager);

        manager.startJob(384, -1);
        // setCoding is the only call that differs between the two jobs.
        manager.setCoding(1);
        manager.addBarCode("12345678", 0, 80);
        assertTrue(plain.sameAs(render(manager)));
    }

    private static Bitmap render(PuQuPrintManager manager) throws Exception {
        // pqBuilder is private and is read through reflection on every call, so each render uses
        // the renderer the manager holds at that moment.
        Field builder = PuQuPrintManager.class.getDeclaredField("pqBuilder");
        builder.setAccessible(true);
        return ((LabelRenderer) builder.get(manager)).render();
    }
}
