/* Stand-in for the sunrise reader's photo helper: turns the card photo bytes into a Bitmap, or null when they are
   no image Android can decode (not the vendor's code). */
package sunrise;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class IDImageUtil {
    public static Bitmap dealIDImage(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
