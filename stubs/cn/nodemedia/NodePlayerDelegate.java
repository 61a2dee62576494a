/* Stand-in for NodeMediaClient: receives a player's events (the stand-in sends 1000 connecting, 1002 failed) (not the library's code). */
package cn.nodemedia;

public interface NodePlayerDelegate {
    void onEventCallback(NodePlayer player, int event, String msg);
}
