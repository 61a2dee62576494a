/*
 * Holds one record's file_path with start_time and end_time as longs, all read-only, plus two
 * flags, played and playing, that callers change through setters.
 */
package org.linphone.beans.jk2;

public class JkRecordBean {
    private long end_time;
    private String file_path;
    private long start_time;
    /**
     * Unlike the fields above, both flags have setters, and both start false.
     */
    private boolean played;
    private boolean playing;

    public long getEnd_time() {
        return end_time;
    }

    public String getFile_path() {
        return file_path;
    }

    public long getStart_time() {
        return start_time;
    }

    public boolean isPlayed() {
        return played;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
