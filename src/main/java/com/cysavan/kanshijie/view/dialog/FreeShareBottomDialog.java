/*
 * Bottom dialog that sends a web link to WeChat, either to a chat or to Moments, through the app's
 * WeChat API object. Callers create it with newInstance, fill the fields through setters, then
 * show it; the fields are read only when an item is clicked. onCreateDialog inflates the layout
 * and binds the views, and all three click targets route to onViewClicked. That method builds the
 * link, message and thumbnail, sends the request, tells the optional listener and then dismisses
 * the dialog. onDestroyView releases the bindings made in onCreateDialog.
 */
package com.cysavan.kanshijie.view.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.util.BitmapCompressor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Bottom dialog that shares a video or topic page to a WeChat chat or to Moments. All settings
 * live only in fields, not in the arguments bundle. onSaveInstanceState keeps the strings for an
 * instance the system recreates; the share listener is not kept.
 */
@NBSInstrumented
public class FreeShareBottomDialog extends DialogFragment {

    /**
     * Tracing slot for the NBS agent; this class never reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * video holds the share type from setType: exactly "Video" selects the video link, and any
     * other value, null included, selects the topic link.
     */
    private String title, video, description;
    /**
     * When non-null, this replaces the built video or topic link as the page URL.
     */
    private String otherUrl = null;

    @BindView(R.id.share2people_img)
    ImageView share2peopleImg;
    @BindView(R.id.share2people_fl)
    FrameLayout share2peopleFl;
    @BindView(R.id.share2people)
    AutoRelativeLayout share2people;
    @BindView(R.id.share2pengyouquan_img)
    ImageView share2pengyouquanImg;
    @BindView(R.id.share2pengyouquan_fl)
    FrameLayout share2pengyouquanFl;
    @BindView(R.id.share2pengyouquan)
    AutoRelativeLayout share2pengyouquan;
    Unbinder unbinder;
    /**
     * Item sid that is put into the built link; setId and setSid both write it.
     */
    private String id;
    /**
     * Image file used for the thumbnail; null falls back to the launcher icon.
     */
    private String absolutePath;
    /**
     * Held only in memory, so a recreated dialog has no listener until one is set again.
     */
    private OnShareListener onClickShareItemListener;

    /**
     * The bundle stays empty, so the settings must be given through the setters before the dialog
     * is shown.
     */
    public static FreeShareBottomDialog newInstance() {
        Bundle bundle = new Bundle();
        FreeShareBottomDialog fragment = new FreeShareBottomDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.FreeDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent because the dialog window becomes its parent in setContentView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_free_share_bottom, null, false);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        // Pins the window to the bottom edge at full screen width. setAttributes must follow these
        // edits for them to take effect.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
        // Binding happens here rather than in onCreateView because this is where the layout is
        // inflated. The returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind would throw, since the binding clears its target on the first call.
        unbinder.unbind();
    }

    /**
     * close_dialog matches no case, so that tap only reaches the dismiss at the end.
     */
    @OnClick({R.id.share2people, R.id.share2pengyouquan, R.id.close_dialog})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share2people:
                try {
                    String url;
                    String title = FreeShareBottomDialog.this.title;
                    // Example: type "Video", id "42" and user sid "u7" give the base followed by
                    // /video?video_sid=42&from_user_sid=u7. A null id or sid is written as the
                    // text null, and any exception from getUserInfo lands in the catch below.
                    if ("Video".equals(video)) {
                        url = String.format("%s/video?video_sid=%s&from_user_sid=%s", "https://app.example/web/index.html#", id, KSJApp.getUserInfo().getUser_sid());
                    } else {
                        url = String.format("%s/topic?topic_sid=%s&from_user_sid=%s", "https://app.example/web/index.html#", id, KSJApp.getUserInfo().getUser_sid());
                    }
                    String imagePath = absolutePath;

                    //分享到聊天界面
                    WXMediaMessage msg = new WXMediaMessage();
                    WXWebpageObject webPage = new WXWebpageObject();
                    webPage.webpageUrl = otherUrl != null ? otherUrl : url;
                    msg.mediaObject = webPage;
                    msg.title = title;

                    // A null description falls back to a fixed default text; an empty string is
                    // kept as it is.
                    msg.description = description != null ? description : "快下载海鸥看世界，看英语短视频吧";

                    // The thumbnail is scaled to 150 by 150 without keeping the aspect ratio, and
                    // the full-size bitmap is recycled once scaling is done. If the file cannot be
                    // decoded, the null bitmap makes scaling throw, and the catch below ends this
                    // branch.
                    if (imagePath == null) {
                        Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeResource(getActivity().getResources(), R.mipmap.ic_launcher);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();
                        msg.thumbData = BitmapCompressor.compressToJpeg(thumbBmp, true);
                    } else {
                        Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeFile(imagePath);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();
                        msg.thumbData = BitmapCompressor.compressToJpeg(thumbBmp, true);
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction id is the word music followed by the current time in
                    // milliseconds.
                    req.transaction = buildTransaction("music");
                    req.message = msg;
                    // WXSceneSession sends to a single chat. The Moments branch differs only in
                    // using WXSceneTimeline and in its listener label.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    // The cast needs the application context to be KSJApp; otherwise it throws and
                    // the catch below handles it.
                    KSJApp app = (KSJApp) getActivity().getApplicationContext();
                    app.getWxApi().sendReq(req);
                    // The listener hears of the share only when sendReq returned without throwing,
                    // and it gets a fixed label naming the chat target.
                    if (onClickShareItemListener != null) {
                        onClickShareItemListener.onShare("微信好友");
                    }

                } catch (Exception e) {

                    // Failures are only printed: the user sees no error and the dialog still
                    // closes.
                    e.printStackTrace();
                }

                break;
            // Same steps as the chat branch; see the notes there.
            case R.id.share2pengyouquan:
                try {
                    String url;
                    String title = FreeShareBottomDialog.this.title;
                    if ("Video".equals(video)) {
                        url = String.format("%s/video?video_sid=%s&from_user_sid=%s", "https://app.example/web/index.html#", id, KSJApp.getUserInfo().getUser_sid());
                    } else {
                        url = String.format("%s/topic?topic_sid=%s&from_user_sid=%s", "https://app.example/web/index.html#", id, KSJApp.getUserInfo().getUser_sid());
                    }
                    String imagePath = absolutePath;

                    WXMediaMessage msg = new WXMediaMessage();
                    WXWebpageObject webPage = new WXWebpageObject();
                    webPage.webpageUrl = otherUrl != null ? otherUrl : url;
                    msg.mediaObject = webPage;
                    msg.title = title;

                    msg.description = description != null ? description : "快下载海鸥看世界，看英语短视频吧";

                    if (imagePath == null) {
                        Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeResource(getActivity().getResources(), R.mipmap.ic_launcher);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();
                        msg.thumbData = BitmapCompressor.compressToJpeg(thumbBmp, true);
                    } else {
                        Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeFile(imagePath);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();
                        msg.thumbData = BitmapCompressor.compressToJpeg(thumbBmp, true);
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("music");
                    req.message = msg;
                    // Timeline is the Moments scene.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    KSJApp app = (KSJApp) getActivity().getApplicationContext();
                    app.getWxApi().sendReq(req);
                    if (onClickShareItemListener != null) {
                        onClickShareItemListener.onShare("朋友圈");
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
                break;
        }
        // Runs after every click, whether the share succeeded, failed or was a close tap.
        dismiss();
    }

    public String getOtherUrl() {
        return otherUrl;
    }

    public void setOtherUrl(String otherUrl) {
        this.otherUrl = otherUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setImagePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Up-loader shares (UpCenterActivity) give the sid of the shared item here; it is the same
     * id that setId sets.
     */
    public void setSid(String sid) {
        this.id = sid;
    }

    /**
     * Up-loader shares give the up-loader's nickname, which becomes the message title.
     */
    public void setNickname(String nickname) {
        this.title = nickname;
    }

    /**
     * Appends the current time in milliseconds to type, or returns only the time when type is
     * null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * The value is compared case-sensitively against "Video" when a link is built.
     */
    public void setType(String type) {
        this.video = type;
    }

    /**
     * setTitle and setNickname write the same field, so whichever is called last gives the title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public OnShareListener getOnClickShareItemListener() {
        return onClickShareItemListener;
    }

    public void setOnShareListener(OnShareListener onClickShareItemListener) {
        // A listener set here is not saved if the dialog is recreated.
        this.onClickShareItemListener = onClickShareItemListener;
    }

    /**
     * The tracking hooks keep fixed positions. NBS calls run before the super call, Sensors calls
     * after it, and each override adds only tracking, apart from restoring the saved strings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // These keys match those written in onSaveInstanceState. On a first creation the fields
        // keep whatever the setters already stored.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            video = savedInstanceState.getString("video");
            id = savedInstanceState.getString("id");
            description = savedInstanceState.getString("description");
            otherUrl = savedInstanceState.getString("otherUrl");
            absolutePath = savedInstanceState.getString("absolutePath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the six strings are saved; a null value is stored as null and comes back as null.
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("video", video);
        outState.putString("id", id);
        outState.putString("description", description);
        outState.putString("otherUrl", otherUrl);
        outState.putString("absolutePath", absolutePath);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        // The NBS session end is recorded before the fragment pauses, using its visibility at that
        // moment.
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        // The NBS session start is recorded before the fragment starts.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Callback told which target a share was sent to.
     */
    public interface OnShareListener {

        /**
         * message is a fixed label for the chat or Moments target, not the shared content.
         */
        void onShare(String message);

    }
}
