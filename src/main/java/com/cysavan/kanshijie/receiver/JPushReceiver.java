/*
 * Handles push broadcasts by intent action. Registration is logged and custom messages are
 * ignored. A received notification has its extra JSON read, and an opened notification is routed
 * to a screen. On open, the extra's action field picks the target, and a nested metadata JSON
 * supplies video_sid, title and redirect_url. Video targets go through openVideoInfo, which
 * fetches the video before starting its activity. When the extra has no action, or its JSON cannot
 * be parsed, the app is brought back to the foreground instead.
 */
package com.cysavan.kanshijie.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.activity.about.AboutUsInfoActivity;
import com.cysavan.kanshijie.activity.fans.MyFansActivity;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class JPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The extras can be null, so both notification branches return early when they are.
		Bundle bundle = intent.getExtras();
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			Log.i("JPushReceiver", "JPush注册成功");
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			// 自定义消息不做处理
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			if (null == bundle) {
				return;
			}
			String extra = bundle.getString("cn.jpush.android.EXTRA");
			try {
				// A null extra is replaced with an empty string so the parser is never given null,
				// and parse failures are only logged.
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(extra != null ? extra : "");
				if (jsonObject.has("type")) {
					switch (jsonObject.getString("type")) {
						case "MessageCenter":
							break;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			if (null == bundle) {
				return;
			}
			String notificationTitle = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
			String notificationContent = bundle.getString("cn.jpush.android.ALERT");
			String extra = bundle.getString("cn.jpush.android.EXTRA");
			int id = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			String msgId = bundle.getString("cn.jpush.android.MSG_ID");

			try {
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(extra != null ? extra : "");
				if (jsonObject.has("action")) {
					String type = jsonObject.getString("action");

					String metadataStr;

					// Without a metadata field the handler does nothing at all, not even the
					// restore that runs when action is missing.
					if (jsonObject.has("metadata")) {
						metadataStr = jsonObject.getString("metadata");
					} else {
						return;
					}
					if (metadataStr != null) {
						// Removes a backslash placed before a quote, tab, newline or carriage
						// return. For example, {\"video_sid\":\"a1\"} becomes {"video_sid":"a1"},
						// which the next line can parse.
						metadataStr = metadataStr
								.replaceAll("\\\\\\\"", "\"")
								.replaceAll("\\\\\\\t", "\t")
								.replaceAll("\\\\\\\n", "\n")
								.replaceAll("\\\\\\\r", "\r");
					}

					// Metadata that is still not valid JSON throws here and falls into the outer
					// catch, which restores the app.
					JSONObject metadata = NBSJSONObjectInstrumentation.init(metadataStr);

					// Each field stays null when its key is absent. openVideoInfo ignores a null
					// sid, and the redirect cases pass the value on unchanged.
					String videoSid = null;
					String title = null;
					String jumpUrl = null;

					if (metadata.has("video_sid")) {
						videoSid = metadata.getString("video_sid");
					}

					if (metadata.has("title")) {
						title = metadata.getString("title");
					}
					if (metadata.has("redirect_url")) {
						jumpUrl = metadata.getString("redirect_url");
					}
					// Liked comments, replied comments and recommendations open the video by sid.
					// A follow opens the fans list. The internal redirect passes url and title to
					// AboutUsInfoActivity, and the external redirect hands the url to a VIEW
					// intent. Every other action, video.info included, does nothing.
					switch (type) {
						case "comment.liked"://评论被赞
							openVideoInfo(videoSid, context);
							break;
						case "video.info"://视频
							break;
						case "comment.replied"://评论被回复
							openVideoInfo(videoSid, context);
							break;
						case "video.recommended"://热门推荐
							openVideoInfo(videoSid, context);
							break;
						case "fans.followed"://关注提醒
							MyFansActivity.start(context, null);
							break;
						case "url.internal.redirect"://内置重定向
							Bundle bundle_Internal = new Bundle();
							bundle_Internal.putString("url", jumpUrl);
							bundle_Internal.putString("title", title);
							AboutUsInfoActivity.start(context, bundle_Internal);
							break;
						case "url.external.redirect"://外部重定向
							try {
								//用户点击通知打开浏览器
								Intent i = new Intent();
								// NEW_TASK is needed because a receiver's context is not an
								// Activity. Failures such as a null url or no matching app are
								// swallowed by the catch.
								i.setAction("android.intent.action.VIEW");
								i.setData(Uri.parse(jumpUrl));
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(i);
							} catch (Exception e) {
							}
							break;
						default:
							break;
					}
				} else {
					//用于恢复应用程序
					try {
						// If KSJApp.activityStack still holds activities, the task of the top one
						// is moved to the front with home behind it. Otherwise the app is started
						// from its launcher intent.
						ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
						Stack<Activity> activityStack = KSJApp.activityStack;

						if (null != activityStack && null != manager && activityStack.size() > 0) {
							manager.moveTaskToFront(activityStack.peek().getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
						} else {
							// 获取启动的Intent
							Intent launchIntent = context.getPackageManager()
									.getLaunchIntentForPackage(
											"com.cysavan.kanshijie");
							if (launchIntent != null) {
								// 设置启动标志
								launchIntent
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
								context.startActivity(launchIntent);
							}

						}
					} catch (Exception e) {
					}
				}
			} catch (JSONException e) {
				// The same restore runs when the extra or the metadata cannot be parsed, so a
				// malformed payload still brings the app up.
				e.printStackTrace();
				//用于恢复应用程序
				try {
					ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
					Stack<Activity> activityStack = KSJApp.activityStack;

					if (null != activityStack && null != manager && activityStack.size() > 0) {
						manager.moveTaskToFront(activityStack.peek().getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
					} else {
						// 获取启动的Intent
						Intent launchIntent = context.getPackageManager()
								.getLaunchIntentForPackage(
										"com.cysavan.kanshijie");
						if (launchIntent != null) {
							// 设置启动标志
							launchIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							context.startActivity(launchIntent);
						}
					}
				} catch (Exception ex) {

				}
			}
		}
	}

	public void openVideoInfo(String videoSid, Context context) {
		// A missing sid means no request is made and no screen opens.
		if (videoSid == null) {
			return;
		}

		VideoApi videoApi = ApiClient.getInstance().create(VideoApi.class);
		try {
			// The video is fetched on IO and the activity is started on the main thread. Request
			// errors are ignored, so a failed lookup opens nothing.
			videoApi.getVideo(videoSid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpRequestBean<VideoListAllBean.ItemsBean>>() {
				@Override
				public void onSubscribe(Disposable d) {

				}

				@Override
				public void onNext(HttpRequestBean<VideoListAllBean.ItemsBean> bean) {
					onVideoLoaded(bean);
				}

				@Override
				public void onError(Throwable e) {

				}

				@Override
				public void onComplete() {

				}

				public void onVideoLoaded(HttpRequestBean<VideoListAllBean.ItemsBean> bean) {
					VideoListAllBean.ItemsBean data = bean.getData();
					// Only a video with a file is opened. The bundle carries a default ViewAttr,
					// the video item and comment set to false.
					if (null != data && null != data.getVideo_file()) {
						Bundle mBundle = new Bundle();
						ViewAttr viewAttr = new ViewAttr();
						mBundle.putParcelable("attr", viewAttr);

						mBundle.putParcelable("VideoListBean", data);
						mBundle.putBoolean("comment", false);
						VideoInfoActivity.start(context, mBundle);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
