/* Stand-in for the obfuscated ZXing copy inside the PuQu printer SDK (not its code): names that LabelRenderer uses, handing the work on to com.google.zxing:core. */
package a.a.a.f;

import com.google.zxing.common.BitMatrix;

/** A matrix of dark and light modules (BitMatrix): a(x, y) reads one, a(x, y, w, h) darkens a region, b() height, c() width. */
public class b {
    private final BitMatrix m;

    public b(int width, int height) {
        this(new BitMatrix(width, height));
    }

    public b(BitMatrix m) {
        this.m = m;
    }

    public boolean a(int x, int y) {
        return m.get(x, y);
    }

    public void a(int left, int top, int width, int height) {
        m.setRegion(left, top, width, height);
    }

    public int b() {
        return m.getHeight();
    }

    public int c() {
        return m.getWidth();
    }
}
