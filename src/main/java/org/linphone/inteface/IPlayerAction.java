/*
 * Operations a video player screen implements: setup, start or swap a URL, stop, pause, release,
 * mute and fullscreen.
 */
package org.linphone.inteface;

/** Controls of a video player screen. */
public interface IPlayerAction {
    void initPlayer();

    void startPlayer(String url);

    void resetUrl(String url);

    void stopPlayer();

    void pausePlayer();

    void releasePlayer();

    void setVolume(boolean silent);

    void setFullscreen(boolean fullscreen);
}
