/* Stand-in for the obfuscated ZXing copy inside the PuQu printer SDK (not its code): names that LabelRenderer uses, handing the work on to com.google.zxing:core. */
package a.a.a.h;

import a.a.a.e;
import a.a.a.f.b;

import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import java.util.Hashtable;
import java.util.Map;

/** Encodes a code of a format into a module matrix (MultiFormatWriter). */
public class a_2 {
    public b a(String contents, a.a.a.a_2 format, int width, int height, Hashtable<a.a.a.b, Object> hints) throws e {
        Hashtable<EncodeHintType, Object> zxingHints = new Hashtable<>();
        for (Map.Entry<a.a.a.b, Object> hint : hints.entrySet()) {
            Object value = hint.getValue();
            zxingHints.put(hint.getKey().zxing(), value instanceof a.a.a.h.b.a_2 ? ((a.a.a.h.b.a_2) value).zxing() : value);
        }
        try {
            return new b(new MultiFormatWriter().encode(contents, format.zxing(), width, height, zxingHints));
        } catch (WriterException | IllegalArgumentException ex) {
            throw new e(ex);
        }
    }
}
