/* Stand-in for NodeMediaClient: an RTMP/RTSP live player. No stream can be reached here, so start() reports connecting and then
   connect failed to the delegate on the main thread; the player never plays (not the library's code). */
package cn.nodemedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NodePlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private NodePlayerDelegate delegate;
    private String url;
    private boolean started;

    public NodePlayer(Context context) {
    }

    public void setPlayerView(NodePlayerView view) {
    }

    public void setInputUrl(String url) {
        this.url = url;
    }

    public void setHWEnable(boolean enable) {
    }

    public void setAudioEnable(boolean enable) {
    }

    public void setVideoEnable(boolean enable) {
    }

    public void setMaxBufferTime(int millis) {
    }

    public void setRtspTransport(String transport) {
    }

    public void setNodePlayerDelegate(NodePlayerDelegate delegate) {
        this.delegate = delegate;
    }

    public void start() {
        started = true;
        String target = url;
        main.post(() -> {
            if (started) {
                event(1000, "connecting " + target);
                started = false;
                event(1002, "cannot connect to " + target);
            }
        });
    }

    public void stop() {
        started = false;
    }

    public void pause() {
    }

    public void release() {
        started = false;
        delegate = null;
    }

    public boolean isPlaying() {
        return false;
    }

    private void event(int code, String msg) {
        if (delegate != null) delegate.onEventCallback(this, code, msg);
    }
}
