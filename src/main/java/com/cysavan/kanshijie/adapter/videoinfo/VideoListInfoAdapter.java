/*
 * Binds each item of a video feed to a row with an embedded player, like, share and comment
 * counts, a topic block, and either a course entry or a preview of the item's first comment.
 * Video, subtitle and image URLs are resolved asynchronously through VideoDownloader, and subtitle
 * files are fetched into the external cache with OkGo. Most late callbacks compare the bean tagged
 * on the row's talk_info view with their own bean, so a recycled row is not filled with another
 * item's data. Player callbacks send start, end and control events to EventTracker, while one
 * adapter-wide Handler counts play time between a start and the next pause or start click. When
 * the first-item flag is set, row 0 reuses the player that was current at construction and
 * animates it from the rectangle in viewAttr to its place in the list.
 */
package com.cysavan.kanshijie.adapter.videoinfo;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.comment.VideoCommentBean;
import com.cysavan.kanshijie.fragment.video.VideoDetailPresenter;
import com.cysavan.kanshijie.fragment.video.VideoListHomeFragment;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.util.time.DurationFormatter;
import com.cysavan.kanshijie.util.codec.Base64Utils;
import com.cysavan.kanshijie.view.AutoCompleteAfterFullscreen;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over VideoListAllBean items that rebuilds all row state and listeners on every bind,
 * because RecyclerView reuses holders; the play-time and last-played fields are shared by all
 * rows.
 */
public

class VideoListInfoAdapter extends BaseQuickAdapter<VideoListAllBean.ItemsBean, BaseViewHolder> {

	//播放结束时播放下一条
	private PlayNextListener playNextListener;
	//点击视频精细滑动到视频
	private ScrollListener scrollListener;
	private DataCallback   dataListener;
	//视频列表第一个
	private boolean firstItemAnimate;
	//起始坐标
	private ViewAttr         viewAttr;
	/**
	 * Notified 350 ms after the row-0 entry animation starts, and again when the first comment of
	 * the last clicked row arrives; if it is null, neither notice is sent.
	 */
	private AnimationCallback animationCallback;
	//视频音频改变
	private VoiceChangeListener voiceChangeListener;
	//来源页面
	private String currentPage;
	//视频播放记录
	private Handler  playTimer   = new Handler (new Handler.Callback () {
		@Override
		public boolean handleMessage (Message msg) {
			// Each message posts the next one 4000 ms later before adding 4, so one message starts
			// a chain that runs until removeMessages(0); callers remove pending messages before
			// sending so that two chains never run at once.
			playTimer.sendEmptyMessageDelayed (0, 4000);
			playSeconds = playSeconds + 4;
			return false;
		}
	});
	/**
	 * Grows in steps of 4 and is credited on the first tick, so 10 s of playback reads 12 (ticks
	 * at 0, 4 and 8 s); it is reset after each video_endplay report.
	 */
	private int      playSeconds = 0;
	/**
	 * Item, adapter position and player of the last start click; the next start click reads these
	 * to report how the earlier video ended, including that player's progress bar.
	 */
	private VideoListAllBean.ItemsBean lastPlayedItem    = null;
	private int                         lastPlayedPosition = -1;
	private AutoCompleteAfterFullscreen lastPlayedPlayer   = null;
	/**
	 * Adapter position of the row last tapped or started while a scroll listener was set;
	 * onCommentGet fires only for a comment that arrives for this row.
	 */
	private int      lastClickedPosition = -1;
	//页面评论请求实例
	private VideoDetailPresenter        commentLoader       = new VideoDetailPresenter ();
	//视频时长字体
	private final Typeface            durationTypeface;
	//缓存缩略图的Url
	private       SparseArray<String> thumbCache          = new SparseArray<> ();
	private       SparseArray<String>                       subtitlePaths = new SparseArray<> ();
	/**
	 * The player JZVideoPlayerManager reports as current when the adapter is built; it is used
	 * only for row 0 during the entry animation.
	 */
	private final AutoCompleteAfterFullscreen               fullscreenPlayer;

	/**
	 * The duration typeface is loaded from assets once per adapter instead of once per bind.
	 * Construct the adapter while the previous page's player is still the manager's current
	 * player, since it is captured here.
	 */
	public VideoListInfoAdapter (int layoutResId, @Nullable List<VideoListAllBean.ItemsBean> data) {
		super (layoutResId, data);
		//初始化时长字体文件
		durationTypeface = Typeface.createFromAsset (KSJApp.getAppContext ()
		                                                     .getAssets (), "font/OSP-DIN.ttf");


		fullscreenPlayer = (AutoCompleteAfterFullscreen) JZVideoPlayerManager.getCurrentJzvd ();
	}

	/**
	 * Page name used as current_page and video_classification_first in playback events; the
	 * watchClick events append a suffix to it, and the course event uses its own fixed page text.
	 */
	public void setCurrentPage (String currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * BaseQuickAdapter calls this for each bound row; all the work is in bindItem.
	 */
	@Override
	protected void convert (BaseViewHolder helper, VideoListAllBean.ItemsBean item) {
		bindItem (helper, item);
	}

	/**
	 * Rebinds one row from scratch: it resets visibility, tags the row with its bean, loads the
	 * video by either the entry animation or a fresh download, attaches every player listener,
	 * fills counts and images, and finally shows either the course entry or a comment preview.
	 */
	protected void bindItem (BaseViewHolder holder, final VideoListAllBean.ItemsBean bean) {

		final TextView talkInfo = (TextView) holder.getView (R.id.talk_info);
		final ImageView                 uperIcon         = holder.getView (R.id.uper_icon);
		final ViewGroup                 container        = holder.getView (R.id.container);
		final ViewGroup                 bottomLayout     = holder.getView (R.id.bottom_layout);
		// Row 0 takes the carried-over player only while the first-item flag is still set; every
		// later bind, including rebinds of row 0, uses the player from the layout.
		final AutoCompleteAfterFullscreen player           = (holder.getAdapterPosition () == 0
		                                                      && firstItemAnimate)
		                                                     ? fullscreenPlayer
		                                                     : (AutoCompleteAfterFullscreen) holder
				                                                     .getView (R.id.videoplayer);
		final String                    videoTitle       = bean.getZh_name ();
		final int                       position         = holder.getAdapterPosition ();
		// Labels offered in the player's subtitle menu; onChangeSubtitle below maps the chosen
		// label back to a subtitle key.
		final List subtitleLabels = VideoDownloader.getSubtitleLabels (bean.getVideo_file ());
		player.currentScreen = 1;
		// A false second argument removes these views. They come back only when a course exists or
		// a first comment arrives, so a recycled row never keeps the previous item's lines.
		holder.setGone (R.id.talk_info, false);
		holder.setGone (R.id.line, false);
		holder.setGone (R.id.learn_start, false);
		String froms = String.format ("本视频由 %s 翻译 ", bean.getUper_nickename ());
		holder.setText (R.id.from, froms);

		final TextView talkInfoCopy = talkInfo;
		// Identity tag that async callbacks compare with their captured bean; once the holder is
		// rebound to another item, the comparison fails and stale results are dropped.
		talkInfo.setTag (R.id.talk_info, bean);
		// The entry path neither downloads a video nor sets it up, because the carried-over player
		// already holds it.
		if (firstItemAnimate && position == 0) {
			//销毁播放器,上个页面播放器
			container.removeAllViews ();
			player.setVideoList (true);
			//第一次给视频起始坐标赋值，第二次创建view的时候静止不动
			final View item = holder.itemView;
			// Waits until the row is laid out, because the translation and scale need its screen
			// position and the container's measured size.
			item.getViewTreeObserver ()
			    .addOnPreDrawListener (
					    new ViewTreeObserver.OnPreDrawListener () {
						    @Override
						    public boolean onPreDraw () {
							    // Removing the listener first makes the animation run once;
							    // otherwise it would restart on every frame.
							    item.getViewTreeObserver ().removeOnPreDrawListener (this);
							    // Example: viewAttr y 800 and height 200, row at y 300 and
							    // container height 400 give translationY 800 - 300 - (400 - 200) /
							    // 2 = 400 and scaleY 200 / 400 = 0.5, so the row starts over the
							    // old rectangle and then moves and grows into place.
							    int[] location = new int[2];
							    //获取当前值
							    item.getLocationOnScreen (location);
							    //布局移动位移
							    item.setTranslationY (viewAttr.getY ()
							                          - location[1]
							                          - (container.getMeasuredHeight ()
							                             - viewAttr.getHeight ()) / 2);
							    // The scales shrink the container to the source rectangle; the
							    // animations below return them to 1.
							    container.setScaleX (
									    (float) viewAttr.getWidth () / container.getMeasuredWidth ());
							    container.setScaleY (
									    (float) viewAttr.getHeight () / container.getMeasuredHeight ());
							    // The talk line and bottom bar start invisible and fade in over
							    // the same 350 ms as the movement.
							    talkInfo.setAlpha (0.0f);
							    bottomLayout.setAlpha (0.0f);

							    item.animate ().translationY (0.0f).setDuration (350);
							    talkInfo.animate ().alpha (1.0f).setDuration (350);
							    bottomLayout.animate ().alpha (1.0f).setDuration (350);
							    container.animate ().scaleX (1.0f).scaleY (1.0f).setDuration (350);
							    // Waits for the same 350 ms as the animations before telling the
							    // callback they have finished.
							    container.postDelayed (new Runnable () {
								    @Override
								    public void run () {
									    if (animationCallback != null) {
										    animationCallback.onAnimationFinish ();
									    }
								    }
							    }, 350);
							    // Cleared here so later binds of row 0 take the normal download
							    // path.
							    firstItemAnimate = false;
							    //将当前播放器挂到本条目的容器中
							    JZMediaManager.instance ().positionInList = 0;
							    // Moves the current player into this row's container and registers
							    // it as the first-floor player at list position 0.
							    JZVideoPlayerManager.getCurrentJzvd ()
							                        .attachToContainer (container);
							    JZVideoPlayerManager.setFirstFloor (player);

							    // True lets this frame draw with the new translation and scale.
							    return true;
						    }
					    });
		} else {
			// Clears the subtitle a reused player may still show from its previous item.
			player.setSubTitle ("");
			// One downloader serves both requests below; its callback tells them apart by the type
			// string, video or srt.
			VideoDownloader downloader = new VideoDownloader (
					new VideoDownloader.DownloadCallback () {
						@Override
						public void onUrlReady (final String url, String type) {
							switch (type) {
								case "video":
									// Skips setUp when the holder now shows another item.
									if (talkInfoCopy.getTag (R.id.talk_info) != bean) {
										break;
									}
									player.setUp (url, 1,
									              videoTitle,
									              subtitleLabels);
									// Uses the position captured at bind time, so only the first
									// item starts playing by itself, by simulating a tap on the
									// start button.
									if (position == 0) {
										player.startButton.performClick ();
									}
									break;
								case "srt":

									// The file name and the request tag both come from the Base64
									// of the URL path, so the same subtitle URL always maps to the
									// same cache file name.
									final String fileTag = Base64Utils.encode (Uri.parse (url)
									                                         .getPath ());
									OkGo.get (url).tag (fileTag)
											.execute (
													new FileCallback (mContext.getExternalCacheDir ()
													                          .getAbsolutePath (),
													                  fileTag + ".srt") {
														@Override public void onSuccess (Object o,
														                                 Call call,
														                                 Response response) {
															handleFile ((File) o, call, response);
														}

														public void handleFile (File o, Call call, Response response) {
															String path = o.getAbsolutePath ();
															// The file is kept even when the row was rebound;
															// only the player update is skipped.
															if (talkInfoCopy.getTag (R.id.talk_info) != bean) {
																return;
															}
															player.setSubTitle (path);
														}

														@Override
														public void onError (Call call, Response response,
														                     Exception e) {
															// Failures only reach the superclass; the player
															// keeps the empty subtitle set above.
															super.onError (call, response, e);
														}

														@Override
														public void downloadProgress (
																long currentSize, long totalSize,
																float progress,
																long networkSpeed) {
														}
													});
									break;
							}
						}

						@Override
						public void onImageUrlReady (final String url, String type) {

						}
					});
			try {
				// The key and bucket values are both read from the item's video_file data; the srt
				// request runs after the video request.
				downloader.download (VideoDownloader.getVideoFileValue (
						bean.getVideo_file (),
						"key"),
				                     VideoDownloader.getVideoFileValue (
								                     bean.getVideo_file (),
								                     ""),
				                     "video");
				downloader.download (VideoDownloader.getSubtitleValue (
						bean.getVideo_file (),
						"key"),
				                     VideoDownloader.getSubtitleValue (
								                     bean.getVideo_file (),
								                     ""),
				                     "srt");
			} catch (Exception e) {
				// A failure in either request is printed, and when the video request throws, the
				// subtitle request is skipped.
				e.printStackTrace ();
			}

		}
		// Reattached on each bind so that the closure refers to this row's bean and player.
		player.setOnChangeListener (new JZVideoPlayer.OnChangeListener () {
			@Override
			public void onChangeSpeed () {

			}

			@Override
			public void onChangeSubtitle (final String name) {
				// Start from the default subtitle key and bucket; a label that matches no case
				// keeps these values.
				String srtSid = VideoDownloader.getSubtitleValue (
						bean.getVideo_file (),
						"key");
				String subBucketKey = VideoDownloader.getSubtitleValue (
						bean.getVideo_file (),
						"");
				// No-subtitle clears the text both on this player and on the player that is
				// current at that moment; the other labels take language-specific keys that share
				// one bucket.
				switch (name) {
					case "无字幕":
						player.setSubTitle ("");
						JZVideoPlayer jzp = JZVideoPlayerManager.getCurrentJzvd ();
						if (jzp != null) {
							jzp.setSubTitle ("");
						}
						srtSid = "";
						subBucketKey = "";
						break;
					case "中文字幕":
						srtSid = VideoDownloader.getVideoInfo (bean.getVideo_file ())
						                        .getZhsubtitle_file_key ();
						subBucketKey = VideoDownloader.getVideoInfo (bean.getVideo_file ())
						                              .getSubtitle_bucket_sid ();
						break;
					case "英文字幕":
						srtSid = VideoDownloader.getVideoInfo (bean.getVideo_file ())
						                        .getEnsubtitle_file_key ();
						subBucketKey = VideoDownloader.getVideoInfo (bean.getVideo_file ())
						                              .getSubtitle_bucket_sid ();
						break;
					case "中英字幕":
						srtSid = VideoDownloader.getVideoInfo (bean.getVideo_file ())
						                        .getBisubtitle_file_key ();
						subBucketKey = VideoDownloader.getVideoInfo (bean.getVideo_file ())
						                              .getSubtitle_bucket_sid ();
						break;
				}
				// A separate downloader for the chosen subtitle; unlike the bind-time load, its
				// result is applied without a tag check.
				final VideoDownloader downloader = new VideoDownloader (
						new VideoDownloader.DownloadCallback () {
							@Override
							public void onUrlReady (final String url, String type) {
								switch (type) {
									case "srt":
										Log.e (TAG, url);
										final String fileTag = Base64Utils.encode (Uri.parse (url)
										                                         .getPath ());
										OkGo.get (url).tag (fileTag)
												.execute (
														new FileCallback (
																mContext.getExternalCacheDir ()
																        .getAbsolutePath (),
																fileTag + ".srt") {
															@Override
															public void onSuccess (Object o,
															                       Call call,
															                       Response response) {
																handleFile ((File) o, call,
																   response);
															}

															public void handleFile (File o, Call call, Response response) {
																String path = o.getAbsolutePath ();
																// Applied to both this player and the manager's
																// current player, so a fullscreen copy shows the new
																// subtitle too.
																player.setSubTitle (path);
																JZVideoPlayer jzp = JZVideoPlayerManager
																		.getCurrentJzvd ();
																if (jzp != null) {
																	jzp.setSubTitle (path);
																}
															}

															@Override
															public void onError (Call call, Response response,
															                     Exception e) {
																super.onError (call, response, e);
																// On failure the player keeps its earlier subtitle.
																e.printStackTrace ();
															}

															@Override
															public void downloadProgress (
																	long currentSize, long totalSize,
																	float progress,
																	long networkSpeed) {

															}
														});
										break;
								}
							}

							@Override
							public void onImageUrlReady (String url, String type) {

							}
						});
				try {
					downloader.download (srtSid, subBucketKey, "srt");
				} catch (Exception e) {
					e.printStackTrace ();
				}
			}
		});
		// Set again here because the first-item path sets it only inside its own branch.
		player.setVideoList (true);
		String videoPath = bean.getThumb_file_key ();
		// Handles the icon and userIcon types; its download calls happen further down, after the
		// listeners are set.
		final VideoDownloader downloader = new VideoDownloader (
				new VideoDownloader.DownloadCallback () {
					@Override
					public void onUrlReady (String url, String type) {

					}

					@Override
					public void onImageUrlReady (final String url, String type) {
						switch (type) {
							case "icon":
								// The URL is cached by position before the tag check, so a later
								// bind of that position loads it directly even if this holder was
								// rebound.
								thumbCache.put (position, url);
								if (talkInfoCopy.getTag (R.id.talk_info) != bean) {
									break;
								}
								Glide.with (KSJApp.getAppContext ()).load (url).dontAnimate ().into (player.thumbImageView);
								break;
							case "userIcon":
								if (talkInfoCopy.getTag (R.id.talk_info) != bean) {
									break;
								}
								// Falls back to the default user icon when the image fails to
								// load.
								Glide.with (KSJApp.getAppContext ())
								               .load (url)
								               .error (R.mipmap.default_user_icon)
								               .into (uperIcon);
								break;
						}
					}
				});
		//点击播放
		player.setOnStartClickVideoPlay (new AutoCompleteAfterFullscreen.OnStartClickListener () {
			@Override
			public void onStartClick () {
				// Records the list position on the player before playback starts.
				player.positionInList = position;
				//发送上一个视频的播放时长
				if (lastPlayedItem != null) {
					// Stops counting before the previous video's end event is built, so
					// playSeconds holds only the time counted up to this click; the very first
					// click has no earlier video to report.
					playTimer.removeMessages (0);
					JSONObject params = new JSONObject ();
					try {
						params.put ("video_name", lastPlayedItem.getZh_name ());
						params.put ("video_id", lastPlayedItem.getSid ());
						params.put ("uper_name", lastPlayedItem.getUper_nickename ());
						params.put ("uper_id", lastPlayedItem.getUper_sid ());
						params.put ("video_category",
						            lastPlayedItem.getZh_name ());
						params.put ("video_play_duration", playSeconds);
						//模块位置
						params.put ("current_module_sort", lastPlayedPosition);
						//视频列表页
						params.put ("current_page", currentPage);
						params.put ("video_classification_first", currentPage);
						params.put ("scene_id", "homeRecommend");
						params.put ("exp_id", "sensors_rec");
						params.put ("log_id", lastPlayedItem.getLog_id ());
						params.put ("retrieve_id", lastPlayedItem.getRetrieve_id ());
						params.put ("strategy_id", lastPlayedItem.getStrategy_id ());
						params.put ("total_duration", VideoDownloader.getVideoInfo (
								lastPlayedItem.getVideo_file ()).getDuration ());
						try {
							// Progress is read as a percentage from 0 to 100; for example, 37
							// becomes 0.37. It has its own try, so a failure here does not stop
							// the fields after it.
							params.put ("play_bar", (lastPlayedPlayer.progressBar.getProgress () * 1.0) / 100);
							// A video counts as recommended when its log_id is the empty string.
							boolean recom = "".equals (lastPlayedItem.getLog_id ());
							params.put ("video_recommendation", recom);
						} catch (Exception ignored) {
							ignored.printStackTrace ();
						}
						params.put ("topic_id", lastPlayedItem.getTopic ().getSid ());
						params.put ("topic_name", lastPlayedItem.getTopic ().getName ());
						// Autoplay means the fragment's static autoPosition equals the position
						// the video was played at.
						params.put ("is_autoplay", VideoListHomeFragment.autoPosition == lastPlayedPosition);
						params.put ("is_replay", false);
					} catch (Exception e) {
						e.printStackTrace ();
					}
					// Sent even if an earlier put threw, in which case the event carries only the
					// fields added before the failure.
					EventTracker.track ("video_endplay", params);
					playSeconds = 0;
					lastPlayedItem = bean;
				} else {
					lastPlayedItem = bean;
				}
				// From here on, the clicked video is the one the next start click will report as
				// ended.
				lastPlayedPosition = position;
				lastPlayedPlayer = player;

				//发送视频开始播放
				try {

					// The start event has no duration or progress, because nothing has been played
					// yet.
					JSONObject params = new JSONObject ();
					params.put ("video_name", bean.getZh_name ());
					params.put ("video_id", bean.getSid ());
					params.put ("uper_name", bean.getUper_nickename ());
					params.put ("uper_id", bean.getUper_sid ());
					params.put ("video_category",
					            bean.getZh_name ());
					params.put ("current_page", currentPage);
					params.put ("video_classification_first", currentPage);
					params.put ("current_module_sort", position);
					params.put ("scene_id", "homeRecommend");
					params.put ("exp_id", "sensors_rec");
					params.put ("log_id", bean.getLog_id ());
					params.put ("is_autoplay",
					            VideoListHomeFragment.autoPosition == position);
					params.put ("is_replay", false);
					params.put ("total_duration",
					            VideoDownloader.getVideoInfo (bean.getVideo_file ())
					                           .getDuration ());
					params.put ("retrieve_id", bean.getRetrieve_id ());
					params.put ("strategy_id", bean.getStrategy_id ());
					params.put ("topic_id", bean.getTopic ().getSid ());
					params.put ("topic_name", bean.getTopic ().getName ());
					boolean recom = "".equals (bean.getLog_id ());
					params.put ("video_recommendation", recom);

					EventTracker.track ("video_startplay", params);
				} catch (JSONException e) {
					e.printStackTrace ();
				}
			}
		});
		// Control events share the watchClick name and differ in adjust_type and buttonName; for
		// all of them is_autoplay and is_replay are false.
		player.setOnUserChangeMediaPlayer (new JZVideoPlayer.OnUserChangeMediaPlayer () {
			@Override
			public void onShare (String url) {

			}

			@Override
			public void onBack () {
				// Reported when the player's back control is used.
				try {
					JSONObject params = new JSONObject ();
					params.put ("video_name", bean.getZh_name ());
					params.put ("video_id", bean.getSid ());
					params.put ("uper_name", bean.getUper_nickename ());
					params.put ("uper_id", bean.getUper_sid ());
					params.put ("total_duration", VideoDownloader.getVideoInfo (
							bean.getVideo_file ()).getDuration ());
					params.put ("current_page", currentPage + "列表");
					params.put ("adjust_type", "播放调节");
					params.put ("buttonName", "返回");
					params.put ("scene_id", "homeRecommend");
					params.put ("exp_id", "sensors_rec");
					params.put ("log_id", bean.getLog_id ());
					params.put ("retrieve_id", bean.getRetrieve_id ());
					params.put ("strategy_id", bean.getStrategy_id ());
					params.put ("video_recommendation", "".equals (bean.getLog_id ()));
					params.put ("is_autoplay", false);
					params.put ("is_replay", false);
					params.put ("topic_id", bean.getTopic ().getSid ());
					params.put ("topic_name", bean.getTopic ().getName ());
					EventTracker.track ("watchClick", params);

				} catch (Exception ex) {
					ex.printStackTrace ();
				}
			}

			@Override
			public void onPlayPause () {
				// Same fields as onBack, but with the video adjust type and the pause button name.
				try {

					JSONObject params = new JSONObject ();
					params.put ("video_name", bean.getZh_name ());
					params.put ("video_id", bean.getSid ());
					params.put ("uper_name", bean.getUper_nickename ());
					params.put ("uper_id", bean.getUper_sid ());
					params.put ("total_duration", VideoDownloader.getVideoInfo (
							bean.getVideo_file ()).getDuration ());
					params.put ("current_page", currentPage + "列表");
					params.put ("adjust_type", "视频调节");
					params.put ("buttonName", "暂停");
					params.put ("scene_id", "homeRecommend");
					params.put ("exp_id", "sensors_rec");
					params.put ("log_id", bean.getLog_id ());
					params.put ("retrieve_id", bean.getRetrieve_id ());
					params.put ("strategy_id", bean.getStrategy_id ());
					params.put ("video_recommendation", "".equals (bean.getLog_id ()));
					params.put ("is_autoplay", false);
					params.put ("is_replay", false);
					params.put ("topic_id", bean.getTopic ().getSid ());
					params.put ("topic_name", bean.getTopic ().getName ());

					EventTracker.track ("watchClick", params);
				} catch (Exception ex) {
					ex.printStackTrace ();
				}
			}

			@Override
			public void onPlayStart () {
				// Same fields as the pause event, but with the start button name.
				try {

					JSONObject params = new JSONObject ();
					params.put ("video_name", bean.getZh_name ());
					params.put ("video_id", bean.getSid ());
					params.put ("uper_name", bean.getUper_nickename ());
					params.put ("uper_id", bean.getUper_sid ());
					params.put ("total_duration",
					            VideoDownloader.getVideoInfo (
							            bean.getVideo_file ()).getDuration ());
					params.put ("current_page", currentPage + "列表");
					params.put ("adjust_type", "视频调节");
					params.put ("buttonName", "开始");
					params.put ("scene_id", "homeRecommend");
					params.put ("exp_id", "sensors_rec");
					params.put ("log_id", bean.getLog_id ());
					params.put ("retrieve_id", bean.getRetrieve_id ());
					params.put ("strategy_id", bean.getStrategy_id ());
					params.put ("video_recommendation", "".equals (bean.getLog_id ()));
					params.put ("is_autoplay", false);
					params.put ("is_replay", false);
					params.put ("topic_id", bean.getTopic ().getSid ());
					params.put ("topic_name", bean.getTopic ().getName ());

					EventTracker.track ("watchClick", params);

				} catch (Exception ex) {
					ex.printStackTrace ();
				}
			}

			@Override
			public void onOpenWindow () {
				// Same fields again, but with the fullscreen button name.
				try {

					JSONObject params = new JSONObject ();
					params.put ("video_name", bean.getZh_name ());
					params.put ("video_id", bean.getSid ());
					params.put ("uper_name", bean.getUper_nickename ());
					params.put ("uper_id", bean.getUper_sid ());
					params.put ("total_duration", VideoDownloader.getVideoInfo (
							bean.getVideo_file ()).getDuration ());
					params.put ("current_page", currentPage + "列表");
					params.put ("adjust_type", "视频调节");
					params.put ("buttonName", "全屏");
					params.put ("scene_id", "homeRecommend");
					params.put ("exp_id", "sensors_rec");
					params.put ("log_id", bean.getLog_id ());
					params.put ("retrieve_id", bean.getRetrieve_id ());
					params.put ("strategy_id", bean.getStrategy_id ());
					params.put ("video_recommendation", "".equals (bean.getLog_id ()));
					params.put ("is_autoplay", false);
					params.put ("is_replay", false);
					params.put ("topic_id", bean.getTopic ().getSid ());
					params.put ("topic_name", bean.getTopic ().getName ());

					EventTracker.track ("watchClick", params);

				} catch (Exception ex) {
					ex.printStackTrace ();
				}
			}

			@Override
			public void onCloseWindow () {

			}
		});
		// A tap on the video area scrolls the list to this row and marks it as last clicked; with
		// no scroll listener set, neither happens.
		player.setOnVideoContainerClickListener (new JZVideoPlayer.OnVideoContainerClickListener () {
			@Override public void videoContainerClick () {
				if (scrollListener != null) {
					// Reads the holder's live adapter position, not the one captured at bind, so
					// it stays right after items are inserted above the row.
					scrollListener.scrollToPosition (holder.getAdapterPosition ());
					lastClickedPosition = holder.getAdapterPosition ();
				}
			}
		});
		// Forwards the player's sound on or off state to the page.
		player.setOnMediaVoiceChangeListener (new JZVideoPlayer.OnMediaVoiceChangeListener () {
			@Override public void onChange (boolean isSoud) {
				if (voiceChangeListener != null) {
					voiceChangeListener.onChange (isSoud);
				}
			}
		});
		// Media state changes in this row drive scrolling, the play timer, the end event and
		// autoplay of the next video.
		player.setOnMediaChangeListener (new JZVideoPlayer.OnMediaChangeListener () {
			@Override
			public void onStart () {
				if (scrollListener != null) {
					scrollListener.scrollToPosition (holder.getAdapterPosition ());
					lastClickedPosition = holder.getAdapterPosition ();
				}
				// Removing first stops any running chain, so the count never advances twice per
				// tick; the immediate message credits the first 4 seconds at once.
				playTimer.removeMessages (0);
				playTimer.sendEmptyMessage (0);
			}

			@Override
			public void onPause () {
				// A pause is reported as an end of play, with the seconds counted since the last
				// start and the current progress.
				JSONObject params = new JSONObject ();

				try {
					params.put ("video_name", bean.getZh_name ());
					params.put ("video_id", bean.getSid ());
					params.put ("uper_name", bean.getUper_nickename ());
					params.put ("uper_id", bean.getUper_sid ());
					params.put ("video_play_duration", playSeconds);
					params.put ("current_module_sort", position);
					params.put ("current_page", currentPage);
					params.put ("scene_id", "homeRecommend");
					params.put ("exp_id", "sensors_rec");
					params.put ("log_id", bean.getLog_id ());
					params.put ("video_classification_first", currentPage);
					params.put ("retrieve_id", bean.getRetrieve_id ());
					params.put ("strategy_id", bean.getStrategy_id ());
					params.put ("total_duration", VideoDownloader.getVideoInfo (
							bean.getVideo_file ()).getDuration ());
					try {
						// Same percentage conversion as at the start click, in its own try so the
						// remaining fields are still added.
						params.put ("play_bar", (player.progressBar.getProgress () * 1.0) / 100);
						boolean recom = "".equals (bean.getLog_id ());
						params.put ("video_recommendation", recom);
					} catch (Exception ignored) {
						ignored.printStackTrace ();
					}
					params.put ("topic_id", bean.getTopic ().getSid ());
					params.put ("topic_name", bean.getTopic ().getName ());
					boolean autoplay = (VideoListHomeFragment.autoPosition == position);
					params.put ("is_autoplay", autoplay);
					params.put ("is_replay", false);

				} catch (Exception e) {
					e.printStackTrace ();
				}

				// The timer is stopped and the count reset after reporting, so the next start
				// counts from zero.
				playTimer.removeMessages (0);
				EventTracker.track ("video_endplay", params);
				playSeconds = 0;
			}

			@Override
			public void onEnd () {
				// When a video completes, the page decides which video plays next.
				if (playNextListener != null) {
					playNextListener.playNextVideo ();
				}
			}

			@Override
			public void onError () {

			}

			@Override
			public void onClickNull () {

			}
		});

		//设置点赞，分享，评论

		String clickNum = bean.getLike_count ();
		// The counts arrive as strings; the share count is shown as is, the like and comment
		// counts are parsed below.
		String sharent_num = bean.getShare_count ();
		String comment_num = bean.getComment_count ();
		String uper_nickName = bean.getTopic ().getName ();
		final String upvideo_name = bean.getZh_name ();
		// A value of 1 means the topic is followed; it drives both the selected state and the
		// visibility of the follow layout.
		int isLive = bean.getTopic ().getIs_followed ();

		holder.setText (R.id.video_name, upvideo_name);
		holder.setText (R.id.userp_nickName, uper_nickName);
		holder.setText (R.id.topic_intro, bean.getTopic ().getIntro ());
		TextView likeNum = holder.getView (R.id.comment_like);
		TextView shareNum = holder.getView (R.id.share_count);
		View szan = holder.getView (R.id.video_like_lay);
		TextView commentNum = holder.getView (R.id.comment_this);
		// The like button is selected only when is_liked is exactly 1.
		szan.setSelected (bean.getIs_liked () == 1);
		holder.getView (R.id.likeLayOut).setSelected (1 == isLive);
		// The follow layout is shown only for topics that are not followed, with its add icon
		// visible.
		holder.setGone (R.id.likeLayOut, !(1 == isLive));
		if (1 == isLive) {
			holder.getView (R.id.likeLayOut).findViewById (R.id.add).setVisibility (View.GONE);
		} else {
			holder.getView (R.id.likeLayOut).findViewById (R.id.add).setVisibility (View.VISIBLE);
		}

		// The share count is hidden when it is "0" or empty, and shown as given otherwise.
		if ((!"0".equals (sharent_num)) && (!"".equals (sharent_num))) {
			shareNum.setText (sharent_num);
			shareNum.setVisibility (View.VISIBLE);
		} else {
			shareNum.setVisibility (View.GONE);
		}

		// Counts up to 999 are shown as is; larger ones become thousands with at most one decimal,
		// so 1540 shows as 1.5k and 2000 as 2k. The string must hold an int, as parseInt is
		// outside any try.
		int clickNumInt = Integer.parseInt (clickNum);
		if (clickNumInt <= 999) {
			likeNum.setText (clickNumInt + "");
		} else {
			likeNum.setText (
					new DecimalFormat ("#0.#").format (clickNumInt * 1.0 / 1000) + "k");
		}
		//评论个数
		int commentNumInt = Integer.parseInt (comment_num);
		// The comment count follows the same rule as the like count, so 12300 shows as 12.3k.
		if (commentNumInt <= 999) {
			commentNum.setText (commentNumInt + "");
		} else {
			commentNum.setText (
					new DecimalFormat ("#0.#").format (commentNumInt * 1.0 / 1000) + "k");
		}
		String topic_sid = bean.getTopic ().getIcon_file_key ();
		//设置缩略图
		try {
			// A cached URL for this position skips the thumbnail download; the cache is filled by
			// the icon callback and exposed through getThumbCache.
			String url = thumbCache.get (position);
			if (url != null) {
				Glide.with (mContext).load (url).dontAnimate ().into (player.thumbImageView);
			} else {
				downloader.download (videoPath, bean.getThumb_bucket_sid (), "icon");
			}
			// The topic icon is downloaded on every bind, because it is not cached.
			downloader.download (topic_sid, bean.getTopic ().getIcon_bucket_sid () + "",
			                     "userIcon");
		} catch (Exception e) {
			e.printStackTrace ();
		}

		// Formatting errors are ignored, which leaves the label with whatever text it already had.
		try {
			String durationStr = DurationFormatter.format (VideoDownloader.getVideoInfo (bean.getVideo_file ()).getDuration ());
			player.videoDuration.setTypeface (durationTypeface);
			player.videoDuration.setText (durationStr);
		} catch (Exception ignored) {

		}
		// Registers the row's container with the player.
		player.setPlayerContainer (container);
		//记录第几个视频

		player.positionInList = position;

		//将这些view标记为可点击的子view
		holder.addOnClickListener (R.id.talk_info);
		holder.addOnClickListener (R.id.comment_size_lay);
		holder.addOnClickListener (R.id.video_like_lay);
		holder.addOnClickListener (R.id.uper_content);
		holder.addOnClickListener (R.id.shareLay);
		holder.addOnClickListener (R.id.learn_start);
		holder.addOnClickListener (R.id.likeLayOut);
		// The course entry is shown only for an online course with a non-empty sid; rows with a
		// course skip the comment preview.
		if (bean.getCourse () != null && !"".equals (bean.getCourse ().getSid ())
		    && bean.getCourse ().getIs_online () == 1) {
			holder.setGone (R.id.learn_start, true);
			try {
				JSONObject params = new JSONObject ();
				params.put ("video_name", bean.getZh_name ());
				params.put ("video_id", bean.getSid ());
				params.put ("uper_name", bean.getUper_nickename ());
				params.put ("uper_id", bean.getUper_sid ());
				params.put ("course_id", bean.getCourse ().getSid ());
				params.put ("course_name", bean.getZh_name ());
				params.put ("total_duration", VideoDownloader.getVideoInfo (bean.getVideo_file ())
				                                             .getDuration ());
				params.put ("current_page", "学习");
				params.put ("video_classification_first", "学习");
				params.put ("scene_id", "homeRecommend");
				params.put ("exp_id", "sensors_rec");
				params.put ("log_id", bean.getLog_id ());
				params.put ("retrieve_id", bean.getRetrieve_id ());
				params.put ("strategy_id", bean.getStrategy_id ());
				params.put ("topic_id", bean.getTopic ().getSid ());
				params.put ("topic_name", bean.getTopic ().getName ());
				// Subtracts header rows, so the reported position counts only data items.
				int itemPosition = holder.getAdapterPosition () - getHeaderLayoutCount ();
				params.put ("current_module_sort", itemPosition);
				params.put ("video_recommendation", true);
				EventTracker.track ("display_course", params);

			} catch (Exception ignored) {
			}
		} else {
			// Requests the first comment of this video, and the callback checks the tag, because
			// the holder may be rebound before the reply comes back.
			commentLoader.loadComments (MvpMessage.obtain (new MessageHandler () {
				@Override
				public void handleMessage (MvpMessage mvpMessage) {
					// A what of 0 is taken as the success reply; other replies leave the talk line
					// hidden.
					if (mvpMessage.what == 0 && talkInfoCopy.getTag (R.id.talk_info) == bean) {
						VideoCommentBean info = (VideoCommentBean) mvpMessage.obj;
						if (info.getItems () != null && info.getItems ().size () > 0) {
							// The line shows the first comment as nickname: content, and an empty
							// list keeps it hidden.
							holder.setGone (R.id.talk_info, true);
							holder.setGone (R.id.line, true);
							talkInfoCopy.setText (
									info.getItems ().get (0).getNickname () + ": " + info.getItems ()
									                                                     .get (0)
									                                                     .getContent ());
							// Tells the page only when this is the row the user last tapped or
							// started.
							if ((holder.getAdapterPosition () == lastClickedPosition)
							    && animationCallback != null) {
								animationCallback.onCommentGet ();
							}
						}
					}
				}
			}), "1", "1", bean.getSid ());
		}
	}

	/**
	 * Thumbnail URLs keyed by adapter position, so the page can reuse a thumbnail it already has.
	 */
	public SparseArray<String> getThumbCache () {return thumbCache;}

	/**
	 * Must be set before a bind with the first-item flag, because the pre-draw listener reads its
	 * position and size.
	 */
	public void setViewAttr (ViewAttr viewAttr) {this.viewAttr = viewAttr;}

	/**
	 * It is consumed once, since the entry animation clears it when it runs.
	 */
	public void setFirstItemAnimate (boolean firstItemAnimate) {this.firstItemAnimate = firstItemAnimate;}

	public void setPlayNextListener (PlayNextListener playNextListener) {this.playNextListener =
			                                                                     playNextListener;}

	/**
	 * Without this listener, taps and starts neither scroll the list nor update
	 * lastClickedPosition.
	 */
	public void setScrollListener (ScrollListener scrollListener) {this.scrollListener = scrollListener;}

	public void setDataCallback (DataCallback dataListener) {this.dataListener = dataListener;}

	public void setAnimationCallback (
			AnimationCallback animationCallback) {this
	                                                       .animationCallback =
	                                                       animationCallback;}

	public void setVoiceChangeListener (
			VoiceChangeListener voiceChangeListener) {this
	                                                           .voiceChangeListener =
	                                                           voiceChangeListener;}

	/**
	 * The row passes its live adapter position when its video area is tapped or its playback
	 * starts.
	 */
	public interface ScrollListener {

		void scrollToPosition (int position);


	}

	/**
	 * Called when a row's video reaches its end.
	 */
	public interface PlayNextListener {
		void playNextVideo ();
	}

	/**
	 * Declares no methods; setDataCallback only stores an instance.
	 */
	public interface DataCallback {

	}

	/**
	 * onAnimationFinish follows the 350 ms entry animation, and onCommentGet follows a loaded
	 * comment on the last clicked row.
	 */
	public interface AnimationCallback {
		void onAnimationFinish ();

		void onCommentGet ();
	}

	/**
	 * Receives the player's sound state each time it changes in any row.
	 */
	public interface VoiceChangeListener {
		void onChange (boolean isVoice);
	}
}
