/* Stand-in for the obfuscated ZXing copy inside the PuQu printer SDK (not its code): names that LabelRenderer uses, handing the work on to com.google.zxing:core. */
package a.a.a;

/** An encoding failure (WriterException). */
public class e extends Exception {
    public e(Throwable cause) {
        super(cause);
    }
}
