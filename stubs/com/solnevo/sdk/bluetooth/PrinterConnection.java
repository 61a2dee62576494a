/* Stand-in for the Bluetooth link of the PuQu label printer (not the SDK's code). No printer can be reached from here, so the
   link plays a ready printer: any well-formed Bluetooth address connects, a status query (an empty packet) is answered
   "no error, battery full", and every packet sent to it is accepted. */
package com.solnevo.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class PrinterConnection {
    public interface ConnectionListener {
        void onFailed();

        void onConnected(String name, String address);

        void onClosed();
    }

    public interface DataListener {
        void onData(byte[] data, String address);
    }

    /** ':' status reply: byte 1 error type (0 none), byte 3 labels printed, byte 4 battery percent. */
    private static final byte[] READY = {':', 0, 0, 0, 100, 0};

    private boolean enabled;
    private String address;
    private ConnectionListener connectionListener;
    private DataListener dataListener;

    public PrinterConnection(Context context) {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void enable() {
        enabled = true;
    }

    public void setAutoConnect(boolean autoConnect) {
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    public void setDataListener(DataListener listener) {
        dataListener = listener;
    }

    public void connect(String address) {
        if (address != null && BluetoothAdapter.checkBluetoothAddress(address)) {
            this.address = address;
            if (connectionListener != null) connectionListener.onConnected("PuQu printer", address);
        } else if (connectionListener != null) {
            connectionListener.onFailed();
        }
    }

    public void disconnect() {
        if (address != null) {
            address = null;
            if (connectionListener != null) connectionListener.onClosed();
        }
    }

    public boolean isConnected() {
        return address != null;
    }

    public void sendData(byte[] data, boolean wait) {
        if (address != null && data.length == 0 && dataListener != null) {
            dataListener.onData(READY.clone(), address);
        }
    }
}
