/* Stand-in for the sunrise Bluetooth ID-card reader: no reader can be reached over Bluetooth here, so the reader plays one
   holding the card that the setting lt.idcard describes (name|sex|ethnicity|birth yyyyMMdd|address|cardNo|authority|period|
   photo file). With the setting, registering any well-formed Bluetooth address succeeds and a read hands the card to the
   handler (what 0, obj the IdentityCardZ); without it registering fails and a read reports error -1 (what = code,
   obj = message), as with no reader (not the vendor's code). */
package sunrise.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import com.sunrise.icardreader.model.IdentityCardZ;
import java.io.File;
import java.nio.file.Files;

public class SRBluetoothCardReader {
    private final Handler handler;

    public SRBluetoothCardReader(Handler handler, Context context, String appKey) {
        this.handler = handler;
    }

    public boolean registerBlueCard(String address) {
        return System.getProperty("lt.idcard") != null && BluetoothAdapter.checkBluetoothAddress(address);
    }

    public void readCard(int timeoutSeconds) {
        String setting = System.getProperty("lt.idcard");
        if (setting == null) {
            handler.obtainMessage(-1, "未连接身份证阅读器").sendToTarget();
            return;
        }
        String[] f = (setting + "|||||||||").split("\\|", -1);
        IdentityCardZ card = new IdentityCardZ();
        card.name = f[0];
        card.sex = f[1];
        card.ethnicity = f[2];
        card.birth = f[3];
        card.address = f[4];
        card.cardNo = f[5];
        card.authority = f[6];
        card.period = f[7];
        try {
            card.avatar = Files.readAllBytes(new File(f[8]).toPath());
        } catch (Exception e) {
            card.avatar = new byte[0]; // a card whose photo cannot be read
        }
        handler.obtainMessage(0, card).sendToTarget();
    }
}
