// Small replacement, written from the app's calls, for cn.jzvd.JZMediaKsyunplayer of the
// customised JiaoZiVideoPlayer 6.2.x fork. The KSYun decoder is not rebuilt: this backend hands
// the media on to android.media.MediaPlayer (see JZMediaSystem).
package cn.jzvd;

import android.content.Context;

public class JZMediaKsyunplayer extends JZMediaSystem {

    public JZMediaKsyunplayer(Context context) {
        super();
    }
}
