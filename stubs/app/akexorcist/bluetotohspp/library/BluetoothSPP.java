/* Stand-in for BluetoothSPP: the phone's Bluetooth state comes from Android's BluetoothAdapter; there is no
   serial-port device to link with here, so the service and connect calls are accepted and do nothing. The paired
   devices are the adapter's, and, while the setting lt.idcard describes a card, the ID-card reader holding it
   (address 00:15:83:00:00:01) (not the library's code). */
package app.akexorcist.bluetotohspp.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import java.util.ArrayList;
import java.util.List;

public class BluetoothSPP {
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    public BluetoothSPP(Context context) {
    }

    public boolean isBluetoothAvailable() {
        return adapter != null;
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    @SuppressWarnings("MissingPermission")
    public void enable() {
        try {
            adapter.enable();
        } catch (SecurityException ignored) {
            // without the Bluetooth permission the adapter stays as it is
        }
    }

    @SuppressWarnings("MissingPermission")
    public String[] getPairedDeviceAddress() {
        List<String> list = new ArrayList<>();
        try {
            for (BluetoothDevice d : adapter.getBondedDevices()) {
                list.add(d.getAddress());
            }
        } catch (SecurityException | NullPointerException ignored) {
            // no permission or no adapter: no paired devices to offer
        }
        if (System.getProperty("lt.idcard") != null) {
            list.add("00:15:83:00:00:01");
        }
        return list.toArray(new String[0]);
    }

    public void setupService() {
    }

    public void startService(boolean android) {
    }

    public void stopService() {
    }

    public void stopAutoConnect() {
    }

    public void connect(Intent data) {
    }
}
