/*
 * Binds comment rows under a video, each showing the commenter's avatar, name, intro, text, time
 * and like count, plus the comment it replies to when there is one. Tapping the like count first
 * checks login, then calls likeComment or cancelLike depending on whether the view is selected.
 * Those send a JSON request through VideoApi and, on success, update both the view and the bound
 * item, so a rebind shows the same state. setVideoInfo supplies the video whose fields go into the
 * like tracking event. Reply and delete taps go through the adapter's child-click listener.
 */
package com.cysavan.kanshijie.adapter.videohome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.bean.video.FreeVideoCommentBean;
import com.cysavan.kanshijie.bean.video.FreeVideoInfoBean;
import com.cysavan.kanshijie.util.DateFormatter;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.ToastUtils;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;

import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FreeVideoCommentsAdapter extends BaseQuickAdapter {
    public FreeVideoCommentsAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    /**
     * Set through setVideoInfo and read only when building the like tracking event; while null,
     * the event carries just its fixed fields.
     */
    private FreeVideoInfoBean videoInfo;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertComment(helper, (FreeVideoCommentBean) item);
    }

    protected void convertComment(final BaseViewHolder helper, final FreeVideoCommentBean item) {
        // The reply block is shown only when the reply exists and has an id; a reply object with a
        // null id is treated like no reply.
        if (item.getReply() != null && item.getReply().getUnique_id() != null) {
            helper.setText(R.id.comment_to_info, item.getReply().getNickname() + ":" + item.getReply().getComment());
            helper.getView(R.id.comment_to).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.comment_to).setVisibility(View.GONE);
        }
        // The avatar callback loads straight into this view, and Glide shows default_user_icon if
        // the URL fails to load.
        final ImageView userIcon = helper.getView(R.id.user_icon);
        try {
            new VideoDownloader(new VideoDownloader.DownloadCallback() {
                @Override
                public void onUrlReady(String url, String type) {

                }

                @Override
                public void onImageUrlReady(String url, String type) {
                    Glide.with(KSJApp.getAppContext())
                            .load(url)
                            .error(R.mipmap.default_user_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(userIcon);// 图片加载
                }
            }).download(item.getAvatar_file_key(), item.getAvatar_bucket_sid(), "icon");
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView deleteText = helper.getView(R.id.clean_text);
        // Any nonzero is_myself marks the user's own comment, which gets the delete text.
        if (item.getIs_myself() != 0) {
            deleteText.setVisibility(View.VISIBLE);
        } else {
            deleteText.setVisibility(View.GONE);
        }
        helper.setText(R.id.name, item.getNickname());
        // Null, empty, a single space, or the literal text "null" or "NULL" all count as no intro
        // and get the fixed fallback line.
        if (item.getIntro() == null || item.getIntro().equals("") || item.getIntro().equals(" ") ||
                item.getIntro().equals("null") || item.getIntro().equals("NULL")) {
            helper.setText(R.id.user_info, "英语短视频 睁眼看世界");
        } else {
            helper.setText(R.id.user_info, item.getIntro());
        }
        String pushTime = item.getPush_time();
        // push_time holds seconds as a decimal string, so it is multiplied by 1000 to get the
        // milliseconds Date expects; "90" becomes 90000.
        pushTime = DateFormatter.format(new Date(Long.parseLong(pushTime) * 1000));
        helper.setText(R.id.comment_info, item.getComment());
        helper.setText(R.id.comment_time, pushTime);
        helper.setText(R.id.comment_like, item.getLike_count());
        // The selected state records whether the current user liked this comment, and the click
        // handler reads it back to choose between liking and cancelling.
        helper.getView(R.id.comment_like).setSelected(item.getIs_like() == 0 ? false : true);
        helper.getView(R.id.comment_like).setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // When no user is logged in, the login page opens and the click ends here, still
                // calling both exit hooks so the enter call is paired with an exit.
                boolean needLogin = checkLogin();
                if (needLogin) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The cast to TextView needs comment_like to be a TextView in the row layout,
                // since both calls rewrite its text.
                if (v.isSelected()) {
                    try {
                        cancelLike((TextView) v, item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        likeComment((TextView) v, item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        helper.addOnClickListener(R.id.comment_this);
        helper.addOnClickListener(R.id.clean_text);
    }

    /**
     * Sends the like request, and on success marks the view selected and raises the shown count,
     * keeping both in the item for the next bind. Errors leave the view unchanged.
     */
    public void likeComment(final TextView textView, final FreeVideoCommentBean item) throws JSONException {
        // The request body is a one-field JSON object holding the comment's id.
        JSONObject map = new JSONObject();
        map.put("comment_unique_id", item.getUnique_id());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                !(map instanceof JSONObject) ? map.toString() : NBSJSONObjectInstrumentation.toString(map));
        // The request runs on the io scheduler and its result arrives on the main thread, which
        // the view updates in onNext need.
        ApiClient.getInstance().create(VideoApi.class).likeComment(body).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                textView.setSelected(true);

                // The count comes from the shown text rather than the item: "3" becomes "4", and
                // empty text becomes "1".
                String countText = textView.getText().toString();
                if (countText.length() > 0) {
                    int count = Integer.parseInt(countText) + 1;
                    textView.setText(count + "");
                } else {
                    textView.setText("1");
                }
                // Writing back to the item keeps the like after the row is recycled and rebound.
                item.setIs_like(1);
                item.setLike_count(textView.getText().toString());
            }

            // Failures are dropped, so the view keeps its old selection and count.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {


            }
        });
        // The tracking event is sent as soon as the request starts, without waiting for its
        // result; any exception while building the object skips the event.
        try {
            JSONObject object = new JSONObject();
            if (videoInfo != null) {
                object.put("video_name", videoInfo.getVideo_name_zh());
                object.put("video_id", videoInfo.getUnique_id());
                object.put("uper_name", videoInfo.getUpMaster().getNickname());
                object.put("uper_id", videoInfo.getUpMaster().getUnique_id());
            }
            // These three fields are sent whether or not video info is set.
            object.put("total_duration", 0);
            object.put("current_page", "视频详情页");
            object.put("operation_type", "点赞");
            EventTracker.track("likeComment", object);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On success this deselects the view, shows a toast and lowers the count without going below
     * zero, keeping both in the item. "5" becomes "4"; "0" or empty becomes "0".
     */
    public void cancelLike(final TextView textView, final FreeVideoCommentBean item) throws JSONException {
        JSONObject map = new JSONObject();
        map.put("comment_unique_id", item.getUnique_id());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                !(map instanceof JSONObject) ? map.toString() : NBSJSONObjectInstrumentation.toString(map));
        ApiClient.getInstance().create(VideoApi.class).cancelLikeComment(body).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                textView.setSelected(false);
                int count;
                ToastUtils.show(mContext, "取消点赞");
                if (textView.getText().toString().length() > 0) {
                    count = Integer.parseInt(textView.getText().toString());
                    if (count > 0) {
                        count = count - 1;
                        textView.setText(count + "");
                    } else {
                        textView.setText("0");
                    }
                } else {
                    textView.setText("0");
                }
                // As with liking, the item mirrors the view so a rebind shows the cancelled state.
                item.setIs_like(0);
                item.setLike_count(textView.getText().toString());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {


            }
        });
    }

    // Opens the login page and returns true when no user is logged in.
    boolean checkLogin() {
        if (KSJApp.getUserInfo() == null) {
            Bundle bundle = new Bundle();
            // The bundle tells the login page which action sent the user there.
            bundle.putString("original_page", "点赞");
            LoginActivity.start(mContext, bundle);
            return true;
        }
        return false;
    }

    /**
     * Must be set before a like is tapped for the event to carry the video's name, id and
     * uploader.
     */
    public void setVideoInfo(FreeVideoInfoBean videoInfo) {
        this.videoInfo = videoInfo;
    }
}
