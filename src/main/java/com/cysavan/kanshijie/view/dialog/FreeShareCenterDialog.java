/*
 * Shows a dialog that shares a link to a video or topic page on WeChat, either to a chat or to the
 * timeline. Callers get it from newInstance and fill the title, type, id, description and
 * thumbnail path through setters before it is shown. onSaveInstanceState and onCreate carry those
 * fields through recreation, because the arguments bundle stays empty. onCreateDialog inflates the
 * layout and binds its views with ButterKnife, and onDestroyView releases that binding. A tap on
 * either share row builds a web page message with a 150x150 JPEG thumbnail and sends it through
 * the application's IWXAPI; every handled tap ends in dismiss.
 */
package com.cysavan.kanshijie.view.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zhy.autolayout.AutoRelativeLayout;

@NBSInstrumented
public class FreeShareCenterDialog extends DialogFragment {

    @BindView(R.id.close)
    ImageView close;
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
    /**
     * Share data comes in through setters after newInstance and lives only in fields, not in the
     * arguments bundle. onSaveInstanceState keeps them for a fragment recreated by the system.
     */
    private String title;
    private String video;
    private String id;
    private String description;
    private String absolutePath;
    Unbinder unbinder;

    /**
     * The bundle set here holds nothing, so the share fields must come from the setters before a
     * share row is tapped. Otherwise a null id is formatted into the link as the text "null", and
     * the title goes out as null.
     */
    public static FreeShareCenterDialog newInstance() {
        Bundle args = new Bundle();
        FreeShareCenterDialog fragment = new FreeShareCenterDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built by hand, with no title bar. Views are bound to the inflated content
        // view here, so unbinder is assigned in this method and nowhere else.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_free_share_center, null, false);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        unbinder = ButterKnife.bind(this, contentView);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound view fields and their click listeners. Unbinding a second time
        // throws IllegalStateException from the binding class.
        unbinder.unbind();
    }

    /**
     * The close view has no case in the switch, so it reaches dismiss directly. The two share
     * cases differ only in the scene set on the request.
     */
    @OnClick({R.id.close, R.id.share2people, R.id.share2pengyouquan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share2people:
                try {
                    String title = this.title;
                    String url;
                    // The type must equal "Video" exactly; any other value, including null, builds
                    // the topic link. For example, type "Video", id "42" and user sid "u7" give
                    // the share base followed by "/video?video_sid=42&from_user_sid=u7".
                    if ("Video".equals(video)) {
                        url = String.format("%s/video?video_sid=%s&from_user_sid=%s", "https://wx.share.example/web/index.html#", id, KSJApp.getUserInfo().getUser_sid());
                    } else {
                        url = String.format("%s/topic?topic_sid=%s&from_user_sid=%s", "https://wx.share.example/web/index.html#", id, KSJApp.getUserInfo().getUser_sid());
                    }

                    String imgPath = absolutePath;
                    WXMediaMessage message = new WXMediaMessage();
                    WXWebpageObject localSong = new WXWebpageObject();
                    localSong.webpageUrl = url;
                    message.mediaObject = localSong;
                    message.title = title;
                    // Only a null description is replaced by the fixed default text; an empty
                    // string is sent as it is.
                    message.description = description == null ? "快下载海鸥看世界，看英语短视频吧" : description;
                    Bitmap thumb;
                    // With no path, the launcher icon is used; otherwise the file is decoded.
                    // Either bitmap is scaled to exactly 150x150, ignoring its aspect ratio. The
                    // source is recycled at once, since only the scaled copy is compressed into
                    // thumbData.
                    if (imgPath == null) {
                        Bitmap thumbBmp = NBSBitmapFactoryInstrumentation.decodeResource(getActivity().getResources(), R.mipmap.ic_launcher);
                        thumb = Bitmap.createScaledBitmap(thumbBmp, 150, 150, true);
                        thumbBmp.recycle();
                        message.thumbData = BitmapCompressor.compressToJpeg(thumb, true);
                    } else {
                        Bitmap thumbBmp = NBSBitmapFactoryInstrumentation.decodeFile(imgPath);
                        thumb = Bitmap.createScaledBitmap(thumbBmp, 150, 150, true);
                        thumbBmp.recycle();
                        message.thumbData = BitmapCompressor.compressToJpeg(thumb, true);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction is the tag followed by the current milliseconds, for example
                    // "music12345", so each request gets a distinct id.
                    req.transaction = buildTransaction("music");
                    req.message = message;
                    // WXSceneSession sends the page to a chat.
                    req.scene = SendMessageToWX.Req.WXSceneSession;

                    // The IWXAPI instance is held by the application object, reached by casting
                    // the application context to KSJApp.
                    KSJApp application = (KSJApp) getActivity().getApplicationContext();
                    IWXAPI api = application.getWxApi();
                    api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.share2pengyouquan:
                try {
                    String title = this.title;
                    String url;
                    if ("Video".equals(video)) {
                        url = String.format("%s/video?video_sid=%s&from_user_sid=%s", "https://wx.share.example/web/index.html#", id, KSJApp.getUserInfo().getUser_sid());
                    } else {
                        url = String.format("%s/topic?topic_sid=%s&from_user_sid=%s", "https://wx.share.example/web/index.html#", id, KSJApp.getUserInfo().getUser_sid());
                    }

                    String imgPath = absolutePath;
                    WXMediaMessage message = new WXMediaMessage();
                    WXWebpageObject localSong = new WXWebpageObject();
                    localSong.webpageUrl = url;

                    message.mediaObject = localSong;
                    message.title = title;
                    message.description = description == null ? "快下载海鸥看世界，看英语短视频吧" : description;
                    Bitmap thumb;
                    if (imgPath == null) {

                        Bitmap thumbBmp = NBSBitmapFactoryInstrumentation.decodeResource(getActivity().getResources(), R.mipmap.ic_launcher);
                        thumb = Bitmap.createScaledBitmap(thumbBmp, 150, 150, true);
                        thumbBmp.recycle();
                        message.thumbData = BitmapCompressor.compressToJpeg(thumb, true);
                    } else {
                        Bitmap thumbBmp = NBSBitmapFactoryInstrumentation.decodeFile(imgPath);
                        thumb = Bitmap.createScaledBitmap(thumbBmp, 150, 150, true);
                        thumbBmp.recycle();
                        message.thumbData = BitmapCompressor.compressToJpeg(thumb, true);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("music");
                    req.message = message;
                    // WXSceneTimeline posts the page to the timeline instead of a chat.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;

                    KSJApp application = (KSJApp) getActivity().getApplicationContext();
                    IWXAPI api = application.getWxApi();
                    api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
        // This runs for close and for both share rows, whether or not the share succeeded.
        dismiss();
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

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    /**
     * The same thumbnail path as setAbsolutePath, under the name the free-video callers use.
     */
    public void setImagePath(String imagePath) {
        this.absolutePath = imagePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The same id as setId, under the name the free-video callers use.
     */
    public void setUniqueId(String uniqueId) {
        this.id = uniqueId;
    }

    /**
     * A null type yields the timestamp alone; otherwise the type is prefixed to it.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * The type is stored in the video field, and only the exact value "Video" picks the video
     * link.
     */
    public void setType(String video) {
        this.video = video;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public NBSTraceUnit _nbs_trace;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing is started before super.onCreate, so it begins ahead of the fragment's own
        // creation.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // This is null on first creation, and the setter values stand. After recreation the fields
        // are read back under the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            video = savedInstanceState.getString("video");
            id = savedInstanceState.getString("id");
            description = savedInstanceState.getString("description");
            absolutePath = savedInstanceState.getString("absolutePath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate, or the restored fields come back null.
        outState.putString("title", title);
        outState.putString("video", video);
        outState.putString("id", id);
        outState.putString("description", description);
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
        // The session stop is reported before super.onPause, mirroring onStart, which reports the
        // start before super.onStart.
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(),this.isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Analytics hooks such as this one run after the super call and only forward the lifecycle
        // event to SensorsDataAutoTrackHelper.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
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
}
