// Small replacement, written from the app's calls, for com.ksyun.media.player.KSYTextureView of
// the KSYun player SDK. The KSYun decoder is not rebuilt: the app only binds the view by type, so
// this is a plain TextureView.
package com.ksyun.media.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class KSYTextureView extends TextureView {

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KSYTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
