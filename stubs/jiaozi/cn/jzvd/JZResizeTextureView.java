// Small replacement, written from the app's calls, for cn.jzvd.JZResizeTextureView of the
// customised JiaoZiVideoPlayer 6.2.x fork: the shared TextureView, measured to the video's aspect
// ratio according to JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE.
package cn.jzvd;

import android.content.Context;
import android.view.TextureView;

public class JZResizeTextureView extends TextureView {

    private int videoWidth;
    private int videoHeight;

    public JZResizeTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        if (width != videoWidth || height != videoHeight) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // View rotation is not taken into account here, unlike JiaoZiVideoPlayer's
        // JZResizeTextureView, which swaps the width and height specs when the view is turned by
        // 90 or 270 degrees.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (videoWidth <= 0 || videoHeight <= 0 || parentWidth <= 0 || parentHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = parentWidth;
        int height = parentHeight;
        switch (JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE) {
            case JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT:
                break;
            case JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP:
                // cover the parent, cropping the longer side
                if ((long) videoWidth * parentHeight > (long) parentWidth * videoHeight) {
                    width = (int) ((long) parentHeight * videoWidth / videoHeight);
                } else {
                    height = (int) ((long) parentWidth * videoHeight / videoWidth);
                }
                break;
            case JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_ORIGINAL:
                width = videoWidth;
                height = videoHeight;
                break;
            default:
                // fit inside the parent, keeping the aspect ratio
                if ((long) videoWidth * parentHeight > (long) parentWidth * videoHeight) {
                    height = (int) ((long) parentWidth * videoHeight / videoWidth);
                } else {
                    width = (int) ((long) parentHeight * videoWidth / videoHeight);
                }
                break;
        }
        setMeasuredDimension(width, height);
    }
}
