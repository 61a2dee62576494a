/* Stand-in for the sunrise Bluetooth ID-card reader: no reader can be reached over Bluetooth here, so registering
   one fails and a read reports error -1 to the handler (what = code, obj = message), as with no reader (not the vendor's code). */
package sunrise.bluetooth;

import android.content.Context;
import android.os.Handler;

public class SRBluetoothCardReader {
    private final Handler handler;

    public SRBluetoothCardReader(Handler handler, Context context, String appKey) {
        this.handler = handler;
    }

    public boolean registerBlueCard(String address) {
        return false;
    }

    public void readCard(int timeoutSeconds) {
        handler.obtainMessage(-1, "未连接身份证阅读器").sendToTarget();
    }
}
