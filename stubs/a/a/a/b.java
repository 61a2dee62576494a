/* Stand-in for the obfuscated ZXing copy inside the PuQu printer SDK (not its code): names that LabelRenderer uses, handing the work on to com.google.zxing:core. */
package a.a.a;

import com.google.zxing.EncodeHintType;

/** Encoding hints (EncodeHintType). */
public enum b {
    CHARACTER_SET(EncodeHintType.CHARACTER_SET),
    ERROR_CORRECTION(EncodeHintType.ERROR_CORRECTION);

    final EncodeHintType zxing;

    b(EncodeHintType zxing) {
        this.zxing = zxing;
    }

    public EncodeHintType zxing() {
        return zxing;
    }
}
