/* Stand-in for the obfuscated ZXing copy inside the PuQu printer SDK (not its code): names that LabelRenderer uses, handing the work on to com.google.zxing:core. */
package a.a.a.h.b;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/** QR error correction levels (ErrorCorrectionLevel). */
public enum a_2 {
    L(ErrorCorrectionLevel.L), M(ErrorCorrectionLevel.M), Q(ErrorCorrectionLevel.Q), H(ErrorCorrectionLevel.H);

    final ErrorCorrectionLevel zxing;

    public ErrorCorrectionLevel zxing() {
        return zxing;
    }

    a_2(ErrorCorrectionLevel zxing) {
        this.zxing = zxing;
    }
}
