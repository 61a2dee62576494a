/* Stand-in for the KSYun player: a MediaPlayer-like player. No network stream can be had here: prepareAsync reports
   onError (MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO) for a URL, and onPrepared for an existing local file, which then
   plays until stopped; callbacks come on the main thread (not the library's code). */
package com.ksyun.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import java.io.File;
import java.io.IOException;

public class KSYMediaPlayer implements IMediaPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String source;
    private boolean prepared, playing;
    private OnPreparedListener onPrepared;
    private OnErrorListener onError;

    public static class Builder {
        public Builder(Context context) {
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer();
        }
    }

    public void setDataSource(String path) throws IOException {
        if (path == null) {
            throw new IOException("no data source");
        }
        source = path;
        prepared = false;
        playing = false;
    }

    public void prepareAsync() {
        String s = source;
        main.post(() -> {
            if (s == null || !s.equals(source)) {
                return;
            }
            if (new File(s.startsWith("file://") ? s.substring(7) : s).isFile()) {
                prepared = true;
                if (onPrepared != null) onPrepared.onPrepared(this);
            } else if (onError != null) {
                onError.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        });
    }

    /** Switches to another source and prepares it. */
    public void reload(String path, boolean flush) {
        source = path;
        prepared = false;
        playing = false;
        prepareAsync();
    }

    public void start() {
        playing = prepared;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        prepared = false;
    }

    public void reset() {
        stop();
        source = null;
    }

    public void release() {
        reset();
        onPrepared = null;
        onError = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPlayable() {
        return prepared;
    }

    @Override
    public void setVolume(float left, float right) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setScreenOnWhilePlaying(boolean on) {
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setBufferSize(int size) {
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    /** A local file plays until stopped, so there is no completion to report. */
    public void setOnCompletionListener(OnCompletionListener l) {
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
    }
}
