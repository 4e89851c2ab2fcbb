// Small replacement, written from the app's calls, for cn.jzvd.JZVideoPlayerManager of the
// customised JiaoZiVideoPlayer 6.2.x fork: tracks the playing player (first floor). This player
// goes fullscreen itself, so there is no second-floor copy.
package cn.jzvd;

/**
 * Keeps one static playing player; completeAll calls its onCompletion, then clears it.
 */
public class JZVideoPlayerManager {

    public static JZVideoPlayer FIRST_FLOOR_JZVD;

    public static JZVideoPlayer getFirstFloor() {
        return FIRST_FLOOR_JZVD;
    }

    public static void setFirstFloor(JZVideoPlayer jzVideoPlayer) {
        FIRST_FLOOR_JZVD = jzVideoPlayer;
    }

    public static JZVideoPlayer getCurrentJzvd() {
        return getFirstFloor();
    }

    public static void completeAll() {
        if (FIRST_FLOOR_JZVD != null) {
            FIRST_FLOOR_JZVD.onCompletion();
            FIRST_FLOOR_JZVD = null;
        }
    }
}
