/* Stand-in for the obfuscated ZXing copy inside the PuQu printer SDK (not its code): names that LabelRenderer uses, handing the work on to com.google.zxing:core. */
package a.a.a.g;

import com.google.zxing.oned.CodaBarWriter;

/** Codabar: a(contents) gives the bars, dark = true, one module each. */
public class h {
    public boolean[] a(String contents) {
        return new CodaBarWriter().encode(contents);
    }
}
