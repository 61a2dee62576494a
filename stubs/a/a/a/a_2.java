/* Stand-in for the obfuscated ZXing copy inside the PuQu printer SDK (not its code): names that LabelRenderer uses, handing the work on to com.google.zxing:core. */
package a.a.a;

import com.google.zxing.BarcodeFormat;

/** Barcode formats (BarcodeFormat). */
public enum a_2 {
    QR_CODE(BarcodeFormat.QR_CODE);

    final BarcodeFormat zxing;

    a_2(BarcodeFormat zxing) {
        this.zxing = zxing;
    }

    public BarcodeFormat zxing() {
        return zxing;
    }
}
