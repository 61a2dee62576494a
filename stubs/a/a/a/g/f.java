/* Stand-in for the obfuscated ZXing copy inside the PuQu printer SDK (not its code): names that LabelRenderer uses, handing the work on to com.google.zxing:core. */
package a.a.a.g;

import com.google.zxing.oned.Code93Writer;

/** Code 93: a(contents) gives the bars, dark = true, one module each. */
public class f {
    public boolean[] a(String contents) {
        return new Code93Writer().encode(contents);
    }
}
