/*
 * Shows a vertical list of videos that starts with the one passed to setVideoListBean and pages
 * further items from VideoDetailPresenter into the same adapter. When the first related page comes
 * back empty, it switches to the topic's videos. Playback runs through the shared JZ player
 * singletons. The first cell is started after the first layout or after the entry animation, an
 * idle scroll starts the first fully visible player, and a cell that is detached while holding the
 * current source releases playback. Each onPlayerEvent call goes through one Handler, which
 * redraws the mask around a view a second later. The comment overlay is a child
 * VideoCommentFragment, and isShowComment holds scrolling, mask drawing and playNextVideo until
 * closeCommentFragment reattaches the player.
 */
package com.cysavan.kanshijie.fragment.video;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.MainActivity;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.ip.IpCenterActivity;
import com.cysavan.kanshijie.activity.learn.LearnVideoPreviewActivity;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.pay.BuyPayActivity;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.adapter.videoinfo.VideoListInfoAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.EventFreshBean;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.dao.VideoLikeDataBean;
import com.cysavan.kanshijie.dao.VideoLikeDataDaoUtil;
import com.cysavan.kanshijie.uiview.BuyVideoVipShowDialog;
import com.cysavan.kanshijie.uiview.LinearLayoutManagerWithScrollTop;
import com.cysavan.kanshijie.uiview.LoadMoreFooterView;
import com.cysavan.kanshijie.uiview.MaskView;
import com.cysavan.kanshijie.view.AutoCompleteAfterFullscreen;
import com.cysavan.kanshijie.view.PlayerContainer;
import com.cysavan.kanshijie.view.dialog.FreeShareBottomDialog;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's callback target for animation, data, voice, scroll and play-next events,
 * as the MessageHandler for presenter replies, and as the close listener of the comment overlay.
 */
public class VideoInfoListFragment extends BaseFragment<VideoDetailPresenter>
  implements BaseQuickAdapter.RequestLoadMoreListener, VideoListInfoAdapter.AnimationCallback, VideoListInfoAdapter.DataCallback, VideoListInfoAdapter.VoiceChangeListener, VideoListInfoAdapter.ScrollListener, VideoListInfoAdapter.PlayNextListener, MessageHandler, VideoCommentFragment.CloseClickListener
{

	/**
	 * Overlay whose visible band is set in the handler to the screen span of the cell being
	 * highlighted; many paths hide it before asking for a redraw.
	 */
	@BindView(R.id.mask)
	MaskView mask;

	@BindView(R.id.back)
	ImageView back;

	@BindView(R.id.voice_change)
	ImageView voiceChange;

	@BindView(R.id.comment_container)
	FrameLayout commentContainer;

	@BindView(R.id.root)
	AutoRelativeLayout root;

	@BindView(R.id.recycler)
	RecyclerView mRecycler;
	/**
	 * mList is the list handed to the adapter's constructor. The code treats it as the adapter's
	 * data: removeVideoList removes from it and then notifies the adapter, and scroll code bounds
	 * positions by its size after addData has grown the adapter.
	 */
	private VideoListInfoAdapter mAdapter;
	private List<VideoListAllBean.ItemsBean> mList;
	/**
	 * Set in onAttach only for the two known hosts and cleared in onDestroyView, so back clicks
	 * before attach or after view destruction do nothing.
	 */
	private OnPageEventListener onBackClickListener;

	/**
	 * When true, initData skips the first load and the first-cell autoplay, and the adapter
	 * animates its first item; onAnimationFinish then does the load instead.
	 */
	private boolean isAttach;

	/**
	 * Screen position and size of the view the page opened from; removeVideoList scales and moves
	 * the first cell back toward these values, so it must be set before that call.
	 */
	private ViewAttr mAttr;

	private LinearLayoutManager mLayoutManager;

	/**
	 * Created once on first use in the handler and restarted for each highlight; onDestroyView
	 * cancels it only if it is still running.
	 */
	private ObjectAnimator showAnimator;

	/**
	 * Replaced on every onCommentClick; closeCommentFragment works on whichever instance was
	 * created last.
	 */
	private VideoCommentFragment videoCommentFragment;

	/**
	 * True while comments are open; scrollToPosition will not scroll, the handler will not show
	 * the mask, and playNextVideo defers itself until closeCommentFragment clears it.
	 */
	private boolean isShowComment;

	/**
	 * Reports the comment-overlay flag, not playback state; the host's back handling checks it
	 * before calling hideVideo.
	 */
	public boolean isVideoShowing()
	{
		return isShowComment;
	}

	public void setShowComment(boolean showComment)
	{
		isShowComment = showComment;
	}

	/**
	 * Closes the open comment overlay (MainActivity's back handling, after isVideoShowing).
	 */
	public void hideVideo()
	{
		closeCommentFragment();
	}

	/**
	 * 当前是第几页
	 */
	private int pageSize = 1;
	/**
	 * 是通过哪一个频道跳入该页面
	 */
	private String itemType = "";

	/**
	 * The opening video. It is row 0 of the list, the sid for related-video requests and the
	 * source of the topic sid when the list falls back to topic videos.
	 */
	private VideoListAllBean.ItemsBean videoListBean;

	/**
	 * 是否已经设置了加载更多
	 */
	private boolean isAddLoadMore = false;

	/**
	 * 当前评论视频的位置
	 */
	private int commentPosition = -1;

	/**
	 * 上次滚动的位置
	 */
	private int lastScrollPosition = -1;

	private int likePosition = -1;

	/**
	 * 是否已经改为加载话题下的视频
	 */
	private boolean isLoadTopicList = false;

	/**
	 * Returns itemType, the string sent as page and classification in analytics and given to the
	 * adapter as its current page.
	 */
	public String getChannelPosition()
	{
		return itemType;
	}

	/**
	 * Must be called before the view is created, because initRecyclerView passes itemType to the
	 * adapter once, and before setVideoListBean for its analytics to carry it.
	 */
	public void setChannelPosition(String itemType)
	{
		this.itemType = itemType;
	}

	/**
	 * The arguments bundle stays empty; all configuration comes through setters such as
	 * setVideoListBean, setAttr, setAttach, setComment and setChannelPosition.
	 */
	public static VideoInfoListFragment newInstance()
	{
		Bundle args = new Bundle();
		VideoInfoListFragment fragment = new VideoInfoListFragment();
		fragment.setArguments(args);
		return fragment;
	}


	/**
	 * Reacts to bus events by code: a learning-stage update for a course, a reset of the voice
	 * button, and follow or unfollow of an uploader. Any other code is ignored.
	 */
	@Override
	protected void receiveEvent(Event event)
	{
		switch(event.getCode())
		{
			case 1572865:
			{
				//更新当前学习阶段
				JSONObject obj = (JSONObject)event.getData();
				try
				{
					// A missing key throws JSONException here, which is printed, and no item
					// changes.
					int stage = obj.getInt("stage");
					String courseId = obj.getString("courseId");

					if(mAdapter != null && mAdapter.getData() != null)
					{
						for(VideoListAllBean.ItemsBean data : mAdapter.getData())
						{
							// Every item with a matching course sid is updated, not just the first
							// one. Only the model changes here; no row is redrawn.
							if(data.getCourse() != null && courseId.equals(data.getCourse().getSid()))
							{
								data.getCourse().setLearn_stage(stage);
							}
						}
					}

				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}
				break;
			}

			case 77827:
				// On the voice button, selected means muted, as in onViewClicked, so this shows
				// sound as on.
				voiceChange.setSelected(false);
				break;
			case 1376261:
				//关注用户的消息
				if(event.getData() instanceof String)
				{
					try
					{
						String uniqueId = (String)event.getData();
						// First updates the flag on list items of type 0 whose uploader sid equals
						// the event data. Any exception, such as a null uploader sid, abandons the
						// rest silently.
						for(VideoListAllBean.ItemsBean bean : mAdapter.getData())
						{
							if(bean.getItemType() == 0)
							{
								if(bean.getUper_sid().equals(uniqueId))
								{
									bean.setIs_uper_followed(1);
								}
							}
						}
						// Then syncs on-screen rows. getViewByPosition yields null for rows
						// without a bound view, and those are skipped. A row with the followed
						// flag 1 hides its follow layout; any other value shows it.
						for(int i = 0; i < mAdapter.getData().size(); i++)
						{
							View likeLayout = mAdapter.getViewByPosition(i, R.id.likeLayOut);
							if(likeLayout != null)
							{
								if(1 == mAdapter.getData().get(i).getIs_uper_followed())
								{
									likeLayout.setVisibility(View.GONE);
								}
								else
								{
									likeLayout.setVisibility(View.VISIBLE);
								}
							}
						}
					}
					catch(Exception e)
					{
					}
				}
				break;
			case 1376262:
				//取消关注用户的消息
				if(event.getData() instanceof String)
				{
					try
					{
						String uniqueId = (String)event.getData();
						// Same two passes as the follow case, but the flag is set to 0, so
						// matching visible rows show their follow layout again.
						for(VideoListAllBean.ItemsBean bean : mAdapter.getData())
						{
							if(bean.getItemType() == 0)
							{
								if(bean.getUper_sid().equals(uniqueId))
								{
									bean.setIs_uper_followed(0);
								}
							}
						}
						for(int i = 0; i < mAdapter.getData().size(); i++)
						{
							View likeLayout = mAdapter.getViewByPosition(i, R.id.likeLayOut);
							if(likeLayout != null)
							{
								if(1 == mAdapter.getData().get(i).getIs_uper_followed())
								{
									likeLayout.setVisibility(View.GONE);
								}
								else
								{
									likeLayout.setVisibility(View.VISIBLE);
								}
							}
						}
					}
					catch(Exception e)
					{
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Only these two hosts become the back listener, and each must implement
		// OnPageEventListener or the cast throws. With any other host, back clicks do nothing.
		if(context instanceof com.cysavan.kanshijie.MainActivity)
		{
			onBackClickListener = (OnPageEventListener)context;

		}
		else if(context instanceof VideoInfoActivity)
		{
			onBackClickListener = (OnPageEventListener)context;
		}
	}


	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container)
	{
		return inflater.inflate(R.layout.fragment_video_list, container, false);
	}

	/**
	 * Order matters: the layout manager and the single-item list must exist before
	 * initRecyclerView builds the adapter, and the adapter must exist before getData sets its
	 * load-more listener.
	 */
	@Override
	protected void initData()
	{
		mLayoutManager = new LinearLayoutManagerWithScrollTop(getContext());
		mRecycler.setLayoutManager(mLayoutManager);
		mList = new ArrayList<>();
		// The opening video becomes row 0, which is why removeVideoList keeps index 0 and related
		// results drop its sid.
		mList.add(videoListBean);
		initRecyclerView();

		if(!isAttach)
		{
			getData();

			//播放第一个视频
			mRecycler.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
			{
				@Override
				public boolean onPreDraw()
				{
					// The listener removes itself first so the autoplay runs once, on the first
					// pre-draw after layout, when child 0 exists.
					mRecycler.getViewTreeObserver().removeOnPreDrawListener(this);
					View view = mRecycler.getChildAt(0);
					if(view != null)
					{
						try
						{
							JZVideoPlayerStandard standard = view.findViewById(R.id.videoplayer);
							// Starts playback the way a user tap would. A child without a player,
							// or any player error, is swallowed.
							standard.startButton.performClick();
						}
						catch(Exception e)
						{
						}
					}
					// Returning true lets this frame draw.
					return true;
				}
			});
		}
		back.setSelected(true);
		// Mirrors the global sound flag into the button; selected means muted.
		voiceChange.setSelected(!JZMediaManager.isOpenVoice);
	}


	@Override
	protected VideoDetailPresenter getPresenter()
	{
		return new VideoDetailPresenter();
	}


	/**
	 * Sets the comment flag first so a pending mask redraw is skipped, then builds a new overlay
	 * positioned from mAttr for the given item.
	 */
	public void onCommentClick(VideoListAllBean.ItemsBean bean, ViewAttr mAttr)
	{
		isShowComment = true;
		mask.setVisibility(View.GONE);

		videoCommentFragment = new VideoCommentFragment();
		videoCommentFragment.setOnCloseClickListener(this);
		videoCommentFragment.setAttr(mAttr);
		videoCommentFragment.setItemsBean(bean);

		// The new instance is never added yet, so the real test is the tag: the overlay is added
		// only when no fragment tagged "ff" is in the child manager.
		boolean isAdded = videoCommentFragment.isAdded();
		Fragment fragment = getChildFragmentManager().findFragmentByTag("ff");
		if(!isAdded && fragment == null)
		{
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.add(R.id.comment_container, videoCommentFragment, "ff");
			// commitAllowingStateLoss lets the add go through even after the host has saved its
			// state, at the cost of the add being lost on restore.
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * Called by the adapter when it wants a row brought into place. A repeat of the last position
	 * returns at once, so scrollToPosition(3) twice sends one scroll and one analytics event.
	 */
	@Override
	public void scrollToPosition(int position)
	{
		if(lastScrollPosition == position)
		{
			return;
		}

		lastScrollPosition = position;

		if(mRecycler != null && !isShowComment)
		{
			if(position >= 0 && position < mList.size())
			{
				// The child index is relative to the first visible row. For position 5 with row 4
				// first, the child is 1; if that child is not laid out, nothing scrolls.
				int index = position - mLayoutManager.findFirstVisibleItemPosition();
				View view = mRecycler.getChildAt(index);
				if(view != null)
				{

					// The second-to-last row is not scrolled; only the mask is redrawn around it.
					// Other rows scroll smoothly and then redraw the mask.
					if(position == mList.size() - 2)
					{
						if(mask != null)
						{
							mask.setVisibility(View.GONE);
						}
						onPlayerEvent(view, 1);
					}
					else
					{
						mRecycler.smoothScrollToPosition(position);
						if(mask != null)
						{
							mask.setVisibility(View.GONE);
						}
						onPlayerEvent(view, 2);

					}
				}
			}
		}

		// Browse analytics run even when the scroll was skipped because comments are open. Any
		// failure, such as a bad index or a missing topic, is printed and dropped.
		try
		{
			if(mAdapter.getData().size() < position)
			{
				return;
			}
			VideoListAllBean.ItemsBean bean = mAdapter.getData().get(position);

			JSONObject obj = new JSONObject();
			obj.put("video_name", bean.getZh_name());
			obj.put("video_id", bean.getSid());
			obj.put("uper_name", bean.getUper_nickename());
			obj.put("uper_id", bean.getUper_sid());
			obj.put("total_duration", VideoDownloader.getVideoInfo(bean.getVideo_file()).getDuration());
			obj.put("current_page", "视频详情页");
			obj.put("scene_id", "detailrelatedRecommend");
			obj.put("exp_id", "sensors_rec");
			obj.put("video_classification_first", itemType);
			obj.put("log_id", bean.getLog_id());
			obj.put("retrieve_id", bean.getRetrieve_id());
			obj.put("strategy_id", bean.getStrategy_id());
			obj.put("original_page", itemType);
			obj.put("original_video_id", bean.getSid());
			obj.put("original_video_name", bean.getZh_name());
			obj.put("video_recommendation", true);

			obj.put("topic_id", bean.getTopic().getSid());
			obj.put("topic_name", bean.getTopic().getName());

			EventTracker.track("videoDetailBrowse", obj);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * With comments open, this resets the current player's state to 0, leaves fullscreen through
	 * backPress and sets isNeedToPlayNext. closeCommentFragment sees state 0 and calls back here.
	 */
	@Override
	public void playNextVideo()
	{
		if(isShowComment)
		{
			JZVideoPlayerManager.getCurrentJzvd().setState(0);
			JZVideoPlayer.backPress();
			isNeedToPlayNext = true;
		}
		else
		{
			if(mRecycler != null)
			{
				// Screen mode 2 is the one the detach listener leaves running. In it the same
				// player stays on screen and only its URL changes, while the list moves
				// underneath.
				if(JZVideoPlayerManager.getCurrentJzvd().currentScreen == 2)
				{
					// Advances the shared index first. With 5 items and index 3, item 4 plays
					// next; from index 4 the index becomes 5, which is at least the size, so all
					// videos are released.
					JZMediaManager.instance().positionInList += 1;
					if(mList == null || mList.size() <= JZMediaManager.instance().positionInList)
					{
						if(JZVideoPlayerManager.getCurrentJzvd() != null)
						{
							//已经是最后一个视频了
							JZVideoPlayer.releaseAllVideos();
						}
						return;
					}
					VideoListAllBean.ItemsBean bean = mList.get(JZMediaManager.instance().positionInList);


					List subtitleLabels = VideoDownloader.getSubtitleLabels(bean.getVideo_file());

					// The URL arrives asynchronously. Only then is it swapped into the player, the
					// list is scrolled so that item sits at the top, and 500 ms later child 0's
					// player becomes the first floor, which exiting fullscreen returns to.
					VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback()
					{
						@Override
						public void onUrlReady(String url, String key)
						{
							JZVideoPlayerManager.getCurrentJzvd().changeUrl(url, bean.getZh_name(), subtitleLabels);
							mLayoutManager.scrollToPositionWithOffset(JZMediaManager.instance().positionInList, 0);
							mRecycler.postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									mask.setVisibility(View.GONE);
									JZVideoPlayerManager.setFirstFloor((JZVideoPlayer)mRecycler.getChildAt(0).findViewById(R.id.videoplayer));
								}
							}, 500);
						}

						@Override
						public void onImageReady(String url, String key)
						{
						}
					});

					try
					{
						// Download failures are printed; the player then keeps the old URL.
						downloader.download(VideoDownloader.getVideoFileValue(bean.getVideo_file(), "key"),
							VideoDownloader.getVideoFileValue(bean.getVideo_file(), ""), "");
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}


				}
				else
				{
					// Posted so that it runs after pending layout. It scrolls only when the next
					// row lies inside size minus 2. With 10 rows, indices 0 to 7 move on, and 8
					// and 9 stay where they are.
					mRecycler.post(new Runnable()
					{
						@Override
						public void run()
						{
							int position = JZMediaManager.instance().positionInList;
							if(position >= 0 && position < mList.size() - 2)
							{
								int index = (position + 1) - mLayoutManager.findFirstVisibleItemPosition();
								View view = mRecycler.getChildAt(index);
								if(view != null)
								{
									mRecycler.smoothScrollToPosition(position + 1);
								}
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Posts work to run after layout. It hides the mask and, if child 0 exists, has the mask drawn
	 * around child 0 a second later. The position argument is not read.
	 */
	public void showWillPlayNextTip(int position)
	{
		if(mRecycler != null)
		{
			mRecycler.post(new Runnable()
			{
				@Override
				public void run()
				{
					View view = mRecycler.getChildAt(0);
					if(view != null)
					{
						if(mask != null)
						{
							mask.setVisibility(View.GONE);
						}
						onPlayerEvent(view, 3);
					}
					else
					{
						if(mask != null)
						{
							mask.setVisibility(View.GONE);
						}
					}
				}
			});
		}
	}

	/**
	 * 启动动画结束
	 */

	@Override
	public void onAnimationFinish()
	{

		//加载后面的视频
		lastScrollPosition = 0;
		// Called by the adapter after the entry animation. Setting lastScrollPosition to 0 above
		// means a later scrollToPosition(0) is treated as a repeat. The first load happens here
		// when isAttach skipped it in initData.
		getData();
		if(JZVideoPlayerManager.getCurrentJzvd() != null)
		{
			if(mask != null)
			{
				mask.setVisibility(View.GONE);
			}

			// Only when a player is current does it redraw the mask, 250 ms later, around the top
			// child.
			final View view = mRecycler.getChildAt(0);
			if(view != null)
			{
				view.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						onPlayerEvent(view, 4);
					}
				}, 250);
			}
		}
	}

	/**
	 * The highlight target is the current player's grandparent, the cell container. It is looked
	 * up again inside the delayed task because the current player may change in the 250 ms. With
	 * no current player, the exception is swallowed and nothing happens.
	 */
	@Override
	public void onCommentGet()
	{
		try
		{
			ViewGroup view = (ViewGroup)JZVideoPlayerManager.getCurrentJzvd().getParent().getParent();
			view.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{

					if(mask != null)
					{
						mask.setVisibility(View.GONE);
					}
					try
					{
						ViewGroup view = (ViewGroup)JZVideoPlayerManager.getCurrentJzvd().getParent().getParent();
						onPlayerEvent(view, 10);
					}
					catch(Exception e)
					{
					}

				}

			}, 250);
		}
		catch(Exception e)
		{
		}
	}


	/**
	 * Optionally opens comments on row 0, requests the next related page, and installs load-more
	 * handling once.
	 */
	private void getData()
	{

		// With comment set, row 0's talk_info is clicked after 100 ms, so comments open through
		// the same click path as a user tap. Failures, such as the row not being bound yet, are
		// swallowed.
		if(comment)
		{
			//直接打开评论
			mRecycler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						mAdapter.getViewByPosition(0, R.id.talk_info).performClick();
					}
					catch(Exception e)
					{
					}
				}
			}, 100);
		}

		if(videoListBean != null)
		{
			String uniqueId = videoListBean.getSid();
			// Requests 20 related items for the opening video's sid at the current page; the reply
			// comes back through handleMessage.
			mPresenter.loadRelatedVideos(MvpMessage.obtain(this), pageSize, 20, uniqueId);
		}

		// getData runs from both initData and onAnimationFinish, so the flag keeps the listener
		// and footer from being installed twice.
		if(!isAddLoadMore)
		{
			isAddLoadMore = true;
			mAdapter.setOnLoadMoreListener(VideoInfoListFragment.this, mRecycler);
			mAdapter.setLoadMoreView(new LoadMoreFooterView());
		}
	}


	/**
	 * Drops the host listener so that no back clicks reach a departed host. The animator is
	 * cancelled only if it is mid-run.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		onBackClickListener = null;
		if(showAnimator != null && showAnimator.isRunning())
		{
			showAnimator.cancel();
			showAnimator = null;
		}
	}

	/**
	 * Butter Knife binds this method to the listed ids. Only clicks whose id matches back or
	 * voice_change do anything.
	 */
	@OnClick({2131230799, 2131231358, 2131231466})
	public void onViewClicked(View view)
	{
		switch(view.getId())
		{
			case R.id.back:
				if(onBackClickListener != null)
				{
					// Delegates to the host; the interface's default sends pressBack on to
					// onPageFinished.
					onBackClickListener.pressBack();
				}
				break;

			case R.id.voice_change:
				try
				{
					// Selected means muted. This branch restores volume to 1,1, unmutes the
					// first-floor player's own button and sets the global flag. The other branch
					// does the reverse with volume 0,0. Player errors are swallowed so that the
					// flag still updates.
					if(view.isSelected())
					{

						if(JZMediaManager.instance().jzMediaInterface != null)
						{
							JZMediaManager.instance().jzMediaInterface.setVolume(1, 1);
						}

						view.setSelected(false);
						try
						{
							if(JZVideoPlayerManager.getFirstFloor() != null)
							{
								JZVideoPlayerManager.getFirstFloor().voiceChangeButton.setSelected(false);
							}
						}
						catch(Exception e)
						{
						}
						JZMediaManager.isOpenVoice = true;

					}
					else
					{

						if(JZMediaManager.instance().jzMediaInterface != null)
						{
							JZMediaManager.instance().jzMediaInterface.setVolume(0, 0);
						}

						view.setSelected(true);

						try
						{
							if(JZVideoPlayerManager.getFirstFloor() != null)
							{
								JZVideoPlayerManager.getFirstFloor().voiceChangeButton.setSelected(true);
							}
						}
						catch(Exception e)
						{
						}
						JZMediaManager.isOpenVoice = false;

					}
				}
				catch(Exception e)
				{
				}
				break;
		}
	}

	/**
	 * True only when media is playing and the shared index is 0, the opening video.
	 */
	public boolean isPlayingFirst()
	{
		boolean isPlaying = JZMediaManager.isPlaying();
		boolean isSame = JZMediaManager.instance().positionInList == 0;
		return isPlaying && isSame;
	}

	/**
	 * Builds the adapter over mList, registers this fragment for all of its callbacks, and
	 * attaches the detach, playback and analytics scroll listeners plus the child click handling.
	 */
	private void initRecyclerView()
	{
		mAdapter = new VideoListInfoAdapter(R.layout.item_video_info_activity, mList);


		mAdapter.setDataCallback(this);
		mAdapter.setScrollListener(this);
		mAdapter.setPlayNextListener(this);
		mAdapter.setAnimationCallback(this);
		mAdapter.setVoiceChangeListener(this);
		mAdapter.setFirstItemAnimate(isAttach);
		mAdapter.setViewAttr(mAttr);
		mAdapter.bindToRecyclerView(mRecycler);
		mAdapter.setCurrentPage(itemType);
		mRecycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener()
		{
			@Override
			public void onChildViewAttachedToWindow(View view)
			{

			}

			@Override
			public void onChildViewDetachedFromWindow(View view)
			{
				// When a cell leaves the window while its player holds the current data source,
				// every video is released, so scrolling a playing cell away stops it. Screen mode
				// 2 is exempt, as the inline note says. Errors are ignored.
				try
				{

					JZVideoPlayer jzVideoPlayer = view.findViewById(R.id.videoplayer);

					if(jzVideoPlayer != null)
					{
						if(JZUtils.dataSourceObjectsContainsUri(jzVideoPlayer.dataSourceObjects, JZMediaManager.getCurrentDataSource()))
						{
							if(jzVideoPlayer.currentScreen != 2)
							{
								JZVideoPlayer.releaseAllVideos();//全屏的时候不释放
							}
						}
					}
				}
				catch(Exception e)
				{

				}
			}
		});

		// Keeps up to 20 recycled cells of view type 0.
		mRecycler.getRecycledViewPool().setMaxRecycledViews(0, 20);

		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
		{
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
			{
				switch(view.getId())
				{
					case R.id.video_like_lay:
						// Like, follow, share and start-learning all send logged-out users to
						// login, tagged with the action name, and stop there.
						if(KSJApp.getUserInfo() == null)
						{
							Bundle bundle = new Bundle();
							bundle.putString("original_page", "点赞");
							LoginActivity.start(getActivity(), bundle);
							return;
						}
						// Selected means already liked, so this branch unlikes. The UI, the bean
						// and the local records change at once; only the network call is
						// asynchronous.
						if(view.isSelected())
						{
							VideoListAllBean.ItemsBean bean = mAdapter.getData().get(position);

							TextView like = view.findViewById(R.id.comment_like);
							String currentLike = like.getText().toString();
							// Counts shown with "k" are left as they are. From "1000", unliking
							// shows "999" and stores it. From "1500", it falls to 1499, which
							// shows as "1.5k", and like_count is not updated.
							if(!currentLike.contains("k"))
							{
								int count = Integer.parseInt(currentLike);

								if(count - 1 <= 999)
								{
									count = count - 1;
									// Only a shown "0" reaches here. It stays "0", and the bean's
									// count is not changed.
									if(count < 0)
									{
										like.setText("0");
									}
									else
									{
										like.setText("" + count);
										bean.setLike_count(count + "");
									}
								}
								else
								{
									int num = count - 1;
									DecimalFormat df = new DecimalFormat("#0.#");
									like.setText(df.format(1.0 * num / 1000) + "k");
								}
							}

							view.setSelected(false);
							// Like state 2 is written for unliked and 1 for liked, and both go out
							// in the refresh event.
							bean.setIs_liked(2);

							mPresenter.unlikeVideo(MvpMessage.obtain(VideoInfoListFragment.this), bean.getSid());

							EventFreshBean data = new EventFreshBean();
							data.setType(bean.getSid());
							data.setLikeCount(bean.getLike_count());
							data.setLikeState(bean.getIs_liked());

							// Broadcasts sid, count and like state so that other screens holding
							// the same video can update.
							EventBus.getDefault().post(new Event(1376263, data));

							try
							{
								JSONObject obj = new JSONObject();
								obj.put("video_name", bean.getZh_name());
								obj.put("video_id", bean.getSid());
								obj.put("uper_name", bean.getUper_nickename());
								obj.put("uper_id", bean.getUper_sid());
								obj.put("total_duration", VideoDownloader.getVideoInfo(bean.getVideo_file()).getDuration());
								obj.put("current_page", itemType + "列表");
								obj.put("operation_type", "取消点赞");
								obj.put("log_id", bean.getLog_id());
								obj.put("exp_id", "sensors_rec");
								obj.put("scene_id", "detailrelatedRecommend");
								// video_recommendation is true only when the log id is the empty
								// string.
								obj.put("video_recommendation", "".equals(bean.getLog_id()));
								obj.put("retrieve_id", bean.getRetrieve_id());
								obj.put("strategy_id", bean.getStrategy_id());
								obj.put("topic_id", bean.getTopic().getSid());
								obj.put("topic_name", bean.getTopic().getName());
								EventTracker.track("likeVideo", obj);
							}
							catch(JSONException e)
							{
								e.printStackTrace();
							}
							//删除本地数据库中的点赞记录
							try
							{
								// Every stored like record for this sid is deleted, not just one.
								List<VideoLikeDataBean> datas = VideoLikeDataDaoUtil.INSTANCE.queryByCourseIdList(bean.getSid());
								if(datas != null && datas.size() > 0)
								{
									for(int i = 0; i < datas.size(); i++)
									{
										VideoLikeDataDaoUtil.INSTANCE.delete(datas.get(i));
									}
								}
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}


						}
						else
						{

							VideoListAllBean.ItemsBean bean = mAdapter.getData().get(position);
							mPresenter.likeVideo(MvpMessage.obtain(VideoInfoListFragment.this), bean.getSid());

							TextView like = view.findViewById(R.id.comment_like);
							String currentLike = like.getText().toString();
							if(!currentLike.contains("k"))
							{
								int count = Integer.parseInt(currentLike);
								// The like path mirrors unlike. "999" becomes 1000, which is over
								// 999, so it shows "1k" and like_count keeps its old value. "5"
								// becomes "6" and is stored.
								if(count + 1 <= 999)
								{
									count = count + 1;
									if(count < 0)
									{
										like.setText("0");
									}
									else
									{
										like.setText("" + count);
										bean.setLike_count(count + "");
									}
								}
								else
								{
									int num = count + 1;
									DecimalFormat df = new DecimalFormat("#0.#");
									like.setText(df.format(1.0 * num / 1000) + "k");
								}
							}

							bean.setIs_liked(1);
							view.setSelected(true);

							EventFreshBean data = new EventFreshBean();
							data.setType(bean.getSid());
							data.setLikeCount(bean.getLike_count());
							data.setLikeState(bean.getIs_liked());

							EventBus.getDefault().post(new Event(1376263, data));


							try
							{
								JSONObject obj = new JSONObject();
								obj.put("video_name", bean.getZh_name());
								obj.put("video_id", bean.getSid());
								obj.put("uper_name", bean.getUper_nickename());
								obj.put("uper_id", bean.getUper_sid());
								obj.put("total_duration", VideoDownloader.getVideoInfo(bean.getVideo_file()).getDuration());
								obj.put("current_page", itemType + "列表");
								obj.put("operation_type", "点赞");
								obj.put("log_id", bean.getLog_id());
								obj.put("exp_id", "sensors_rec");
								obj.put("scene_id", "detailrelatedRecommend");
								obj.put("video_recommendation", "".equals(bean.getLog_id()));
								obj.put("retrieve_id", bean.getRetrieve_id());
								obj.put("strategy_id", bean.getStrategy_id());
								obj.put("topic_id", bean.getTopic().getSid());
								obj.put("topic_name", bean.getTopic().getName());
								EventTracker.track("likeVideo", obj);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}


						}
						break;
					case R.id.likeLayOut:

						if(KSJApp.getUserInfo() == null)
						{
							Bundle bundle = new Bundle();
							bundle.putString("original_page", "关注");
							LoginActivity.start(getActivity(), bundle);
							return;
						}
						// Selected means followed. Both branches use the topic's sid, update the
						// topic's follow flag (2 or 1), post the same follow codes receiveEvent
						// handles and then call the presenter.
						if(view.isSelected())
						{
							//表示当前是已经关注的，
							//可以进行取消关注的操作
							view.setSelected(false);
							String uniqueId = mAdapter.getData().get(position).getTopic().getSid();
							mAdapter.getData().get(position).getTopic().setIs_followed(2);

							view.findViewById(R.id.add).setVisibility(View.VISIBLE);

							EventBus.getDefault().post(new Event(1376262, uniqueId));
							mPresenter.unfollowUploader(MvpMessage.obtain(VideoInfoListFragment.this), uniqueId);
						}
						else
						{
							//表示当前是在没有选择的状态
							view.setSelected(true);
							mAdapter.getData().get(position).getTopic().setIs_followed(1);
							//进行关注操作
							String uniqueId = mAdapter.getData().get(position).getTopic().getSid();
							view.findViewById(R.id.add).setVisibility(View.GONE);

							EventBus.getDefault().post(new Event(1376261, uniqueId));
							mPresenter.followUploader(MvpMessage.obtain(VideoInfoListFragment.this), uniqueId);


							// After following, the whole follow layout is hidden, not just its
							// plus icon.
							view.setVisibility(View.GONE);
						}

						break;

					case R.id.comment_size_lay:
					case R.id.talk_info:

						// Opens comments for a row. If that row is not the one playing at the very
						// top, its player is started when another is current, and measuring waits
						// 350 ms for the list to settle.
						long delay = 0;
						View item = adapter.getViewByPosition(position, R.id.item_view);
						View container = adapter.getViewByPosition(position, R.id.videoplayer);
						if(item != null && container != null)
						{
							// The delay is skipped only when this row is the shared playing index
							// and its top edge is at 0.
							if(!(JZMediaManager.instance().positionInList == position && item.getTop() == 0))
							{
								//如果不是当前播放的位置
								if(JZVideoPlayerManager.getCurrentJzvd() != null && JZVideoPlayerManager.getCurrentJzvd() != container)
								{
									AutoCompleteAfterFullscreen jzVideoPlayer = (AutoCompleteAfterFullscreen)container;
									jzVideoPlayer.startButton.performClick();//这里模拟点击了一下
								}
								delay = 350;
							}

							item.postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									// Measured after the delay, so the overlay starts from the
									// cell's settled on-screen position.
									View view = adapter.getViewByPosition(position, R.id.container);
									int[] location = new int[2];
									ViewAttr mAttr = new ViewAttr();
									view.getLocationOnScreen(location);
									mAttr.setX(location[0]);
									mAttr.setY(location[1]);
									onCommentClick(mAdapter.getData().get(position), mAttr);
									// When nothing is playing, this cell's player is registered as
									// the first floor and the shared index is set, so
									// closeCommentFragment can find it later.
									if(JZVideoPlayerManager.getCurrentJzvd() == null)
									{
										JZVideoPlayerManager.FIRST_FLOOR_JZVD = (JZVideoPlayer)container;
										JZMediaManager.instance().positionInList = position;
									}
								}
							}, delay);
							// Remembered so closeCommentFragment can rebuild a player in this row
							// if the current one is gone.
							commentPosition = position;
						}
						break;


					case R.id.shareLay:
						if(KSJApp.getUserInfo() == null)
						{
							Bundle bundle = new Bundle();
							bundle.putString("original_page", "分享");
							LoginActivity.start(getActivity(), bundle);
							return;
						}
						try
						{
							// The share-click analytics describe videoListBean, the opening video,
							// while the dialog's id, title and image come from the tapped row.
							JSONObject obj = new JSONObject();
							obj.put("video_name", videoListBean.getZh_name());
							obj.put("video_id", videoListBean.getSid());
							obj.put("uper_name", videoListBean.getUper_nickename());
							obj.put("uper_id", videoListBean.getUper_sid());
							obj.put("total_duration", VideoDownloader.getVideoInfo(videoListBean.getVideo_file()).getDuration());
							obj.put("topic_id", videoListBean.getTopic().getSid());
							obj.put("topic_name", videoListBean.getTopic().getName());
							obj.put("is_course", videoListBean.getCourse() != null && !"".equals(videoListBean.getCourse().getSid()));
							obj.put("current_page", itemType + "列表");
							EventTracker.track("videoClickShare", obj);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						FreeShareBottomDialog dialog = FreeShareBottomDialog.newInstance();
						dialog.setType("Video");
						dialog.setId(mAdapter.getData().get(position).getSid());
						try
						{
							boolean isFind = false;
							// When the tapped sid is among the trimmed tab names, the title
							// becomes the numbered lesson at index + 1, so a match at index 2
							// gives lesson 3. pattern.split cuts the name at its match: text after
							// it becomes the description, or the whole name is used if there is
							// none. With no match, no list or any error, the title is the video
							// name.
							if(KSJApp.videoTabNames != null)
							{
								for(int i = 0; i < KSJApp.videoTabNames.length; i++)
								{
									String t = KSJApp.videoTabNames[i].trim();
									String b = mAdapter.getData().get(position).getSid();
									if(t.equals(b))
									{
										dialog.setTitle(String.format("今日完成学霸养成计划第%d课，收获5个实用英文表达", i + 1));
										String zh_name = mAdapter.getData().get(position).getZh_name();
										Pattern pattern = Pattern.compile("学霸养成第([\\u4e00|\\u4e8c|\\u4e09|\\u56db|\\u4e94|\\u516d|\\u4e03|\\u516b|\\u4e5d|\\u5341]+)课(\\uff1a)");
										String[] split = pattern.split(zh_name);
										if(split.length > 1)
										{
											dialog.setDescription(split[1]);
										}
										else
										{
											dialog.setDescription(zh_name);
										}
										isFind = true;
										break;
									}
								}
								if(!isFind)
								{
									dialog.setTitle(mAdapter.getData().get(position).getZh_name());
								}
							}
							else
							{
								dialog.setTitle(mAdapter.getData().get(position).getZh_name());

							}
						}
						catch(Exception e)
						{
							dialog.setTitle(mAdapter.getData().get(position).getZh_name());
						}

						// The thumbnail path comes from the adapter's cache for this row. Glide's
						// downloadOnly hands back the file, and the dialog is shown only from
						// onResourceReady with that file's path.
						String resultFile = mAdapter.getThumbCache().get(position);
						Glide.with(getActivity()).load(resultFile)
							.downloadOnly(new SimpleTarget()
							{
								@Override
								public void onResourceReady(Object resource, GlideAnimation target)
								{
									showShareDialog((File)resource, target);
								}

								public void showShareDialog(File resource, GlideAnimation<? super File> target)
								{
									String absolutePath = resource.getAbsolutePath();
									dialog.setImagePath(absolutePath);
									dialog.show(getChildFragmentManager(), "freeShareBottomDialog");
								}
							});
						// Reports the share channel, then marks the host as having shared. Only
						// MainActivity and VideoInfoActivity have the flag.
						dialog.setOnShareListener(new FreeShareBottomDialog.OnShareListener()
						{
							@Override
							public void onShare(String type)
							{
								try
								{
									VideoListAllBean.ItemsBean bean = mAdapter.getData().get(position);
									JSONObject object = new JSONObject();
									object.put("video_name", bean.getZh_name());
									object.put("video_id", bean.getSid());
									object.put("uper_name", bean.getUper_nickename());
									object.put("uper_id", bean.getUper_sid());
									object.put("total_duration", VideoDownloader.getVideoInfo(bean.getVideo_file()).getDuration());
									object.put("current_page", itemType + "列表");
									object.put("share_type", type);
									EventTracker.track("videoShare", object);
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}

								FragmentActivity activity = getActivity();
								if(activity instanceof MainActivity)
								{
									((MainActivity)activity).isShared = true;
								}
								else if(activity instanceof VideoInfoActivity)
								{
									((VideoInfoActivity)activity).isShared = true;
								}
							}
						});
						break;
					case R.id.uper_content:
						// Opens IpCenterActivity with the tapped row's topic sid.
						String uniqueId = mAdapter.getData().get(position).getTopic().getSid();
						Bundle bundle = new Bundle();
						bundle.putString("uniqueId", uniqueId);
						bundle.putString("from", "视频列表");
						IpCenterActivity.start(getActivity(), bundle);
						break;

					case R.id.learn_start:
						if(KSJApp.getUserInfo() == null)
						{
							Bundle bundleTmp = new Bundle();
							bundleTmp.putString("original_page", "开始学习");
							LoginActivity.start(getActivity(), bundleTmp);
							return;
						}
						//打开系统学习界面，会员开启，非会员弹窗
						if(KSJApp.isVip())
						{
							//系统详情界面
							String courseSid = mAdapter.getData().get(position).getCourse().getSid();

							VideoListAllBean.ItemsBean bean = mAdapter.getData().get(position);

							Bundle bundleTmp = new Bundle();
							bundleTmp.putString("courseSid", courseSid);
							bundleTmp.putString("from", "视频列表");
							bundleTmp.putParcelable("itemsBean", bean);
							LearnVideoPreviewActivity.start(getActivity(), bundleTmp);
						}
						else
						{
							//开启弹窗
							BuyVideoVipShowDialog fragment = new BuyVideoVipShowDialog();
							fragment.setOnClickListener(new BuyVideoVipShowDialog.ClickListener()
							{
								@Override
								public void onClick(View v)
								{
									Bundle bundle = new Bundle();
									switch(v.getId())
									{
										case R.id.audition_click:
											//试听
											bundle.putParcelableArrayList("goodsList", KSJApp.getGoodsList());
											bundle.putInt("position", 0);
											BuyPayActivity.start(getActivity(), bundle);
											fragment.hide();
											break;
										case R.id.buy_mou:
											bundle.putParcelableArrayList("goodsList", KSJApp.getGoodsList());
											bundle.putInt("position", 0);
											BuyPayActivity.start(getActivity(), bundle);
											break;
										case R.id.buy_year:
											bundle.putParcelableArrayList("goodsList", KSJApp.getGoodsList());
											bundle.putInt("position", 1);
											BuyPayActivity.start(getActivity(), bundle);
											break;

									}
								}
							});
							fragment.show(getChildFragmentManager(), "buyVideoVipShowDialog");
						}
						break;
					default:
						break;
				}

			}
		});

		// Playback follows scrolling. On idle, visible children are scanned for the first player
		// that is 100% visible. Dragging and settling hide the mask.
		mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				super.onScrollStateChanged(recyclerView, newState);
				if(mask == null)
				{
					return;
				}
				switch(newState)
				{
					case RecyclerView.SCROLL_STATE_IDLE:
						int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
						int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
						// The loop runs over children 0 to last minus first inclusive, and child i
						// is adapter position first + i. With rows 3 to 5 visible, children 0, 1
						// and 2 are positions 3, 4 and 5.
						for(int i = 0; i <= lastVisibleItemPosition - firstVisibleItemPosition; i++)
						{

							View view = recyclerView.getChildAt(i);
							JZVideoPlayerStandard standard = view.findViewById(R.id.videoplayer);
							if(standard != null)
							{
								if(JZUtils.getViewVisiblePercent(standard) == 1.0f)
								{

									//表示当前的视频控件是完全显示出来的view状态
									if(standard.currentState == 3)
									{
										//表示正在播放
										//如果当前提示已经不显示出来了
										if(mask.getVisibility() == View.GONE)
										{
											JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
											if(player != null)
											{
												try
												{
													ViewGroup view2 = (ViewGroup)player.getParent().getParent();
													onPlayerEvent(view2, 5);
												}
												catch(Exception e)
												{
												}
											}
										}
										return;
									}
									else
									{
										//没有在播放，模拟点击播放
										standard.startButton.performClick();
										// After starting a fully visible idle player, the shared
										// index is pointed at its adapter position so
										// playNextVideo and the comment code know which row plays.
										JZMediaManager.instance().positionInList = firstVisibleItemPosition + i;
										if(mask != null)
										{
											mask.setVisibility(View.GONE);
										}
										onPlayerEvent((ViewGroup)standard.getParent().getParent(), 6);
									}
									break;
								}
							}
						}
						break;
					case RecyclerView.SCROLL_STATE_DRAGGING:
						mask.setVisibility(View.GONE);
						break;
					case RecyclerView.SCROLL_STATE_SETTLING:
						mask.setVisibility(View.GONE);
						break;
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
				// On any vertical movement, the visible range and a 0.2 fraction go to
				// JZUtils.onScrollReleaseAllVideos, which decides whether the current video is
				// released.
				if(dy != 0)
				{
					JZUtils.onScrollReleaseAllVideos(mLayoutManager.findFirstVisibleItemPosition(), mLayoutManager.findLastVisibleItemPosition(), .2f);
				}
			}
		});

		//监听数据上报情况
		mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				super.onScrollStateChanged(recyclerView, newState);
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				if(layoutManager instanceof LinearLayoutManager)
				{
					if(newState == RecyclerView.SCROLL_STATE_IDLE)
					{
						final int[] range = findRangeLinear((LinearLayoutManager)layoutManager);
						recyclerView.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								Observable.create(new ObservableOnSubscribe<Object>()
								{
									@Override
									public void subscribe(ObservableEmitter<Object> e) throws Exception
									{
										// Both ends are inclusive, so with first 2 and last 4,
										// rows 2 to 4 are reported. On an empty list both ends
										// are -1 and the one failed read is skipped. A failure on
										// one row only skips that row.
										for(int i = range[0]; i <= range[1]; i++)
										{
											try
											{
												VideoListAllBean.ItemsBean bean = mAdapter.getData().get(i);

												JSONObject obj = new JSONObject();
												obj.put("video_name", bean.getZh_name());
												obj.put("video_id", bean.getSid());
												obj.put("uper_name", bean.getUper_nickename());
												obj.put("uper_id", bean.getUper_sid());
												obj.put("total_duration", VideoDownloader.getVideoInfo(bean.getVideo_file()).getDuration());
												obj.put("current_page", itemType);
												obj.put("video_classification_first", itemType);
												obj.put("scene_id", "homeRecommend");
												obj.put("exp_id", "sensors_rec");
												obj.put("log_id", bean.getLog_id());
												obj.put("retrieve_id", bean.getRetrieve_id());
												obj.put("strategy_id", bean.getStrategy_id());
												// current_module_sort is the adapter position
												// itself, so row 0 reports 0.
												obj.put("current_module_sort", i);
												obj.put("video_recommendation", true);
												obj.put("topic_id", bean.getTopic().getSid());
												obj.put("topic_name", bean.getTopic().getName());
												EventTracker.track("videoShow", obj);

												JSONObject topic = new JSONObject();

												topic.put("topic_id", bean.getTopic().getSid());
												topic.put("topic_name", bean.getTopic().getName());
												topic.put("current_page", itemType);
												topic.put("video_classification_first", itemType);
												topic.put("scene_id", "homeRecommend");
												topic.put("exp_id", "sensors_rec");
												topic.put("log_id", bean.getLog_id());
												topic.put("retrieve_id", bean.getRetrieve_id());
												topic.put("strategy_id", bean.getStrategy_id());
												EventTracker.track("display_topic", topic);
											}
											catch(Exception e1)
											{
												e1.printStackTrace();
											}
										}
									}
								}).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Object>()
								{
									@Override
									public void onSubscribe(Disposable d)
									{
									}

									@Override
									public void onNext(Object value)
									{
									}

									@Override
									public void onError(Throwable e)
									{
										e.printStackTrace();
									}

									@Override
									public void onComplete()
									{
									}
								});
							}
						}, 1000);
					}
				}
			}
		});
	}

	/**
	 * Returns the first and last visible adapter positions as a two-element array.
	 */
	private int[] findRangeLinear(LinearLayoutManager layoutManager)
	{
		int first = layoutManager.findFirstVisibleItemPosition();
		int last = layoutManager.findLastVisibleItemPosition();
		return new int[]{first, last};
	}

	/**
	 * The type argument is not passed on. Only the view goes to the handler as message 0, and
	 * nothing happens once mask is null after view teardown.
	 */
	public void onPlayerEvent(View view, int type)
	{
		if(mask == null)
		{
			return;
		}
		// Drops any message 0 not yet dispatched, so quick calls collapse to the latest view. A
		// view already dispatched still has its one-second task queued on it.
		handler.removeMessages(0);
		Message message = new Message();
		message.what = 0;
		message.obj = view;
		handler.sendMessageDelayed(message, 0);
	}

	/**
	 * 移除第一个以外的视频，并播放退出动画
	 */
	public void removeVideoList()
	{
		// Removes every row but the opening video, turns off paging and animates the first cell
		// back toward mAttr. It does nothing once the view is gone.
		if(mask == null)
		{
			return;
		}
		mask.setVisibility(View.GONE);
		// Load-more is disabled before the rows go, so the shrinking list does not ask for another
		// page.
		mAdapter.setEnableLoadMore(false);
		try
		{
			mAdapter.setLoadMoreView(null);
			mAdapter.setOnLoadMoreListener(null);
		}
		catch(Exception e)
		{

		}
		// Removes from the end down to index 1 so indices don't shift. With 6 rows, indices 5 to 1
		// go and the adapter is told 5 items were removed starting at 1.
		int size = mList.size() - 1;
		for(int i = mList.size() - 1; i > 0; i--)
		{
			mList.remove(i);
		}
		mAdapter.notifyItemRangeRemoved(1, size);
		if(mRecycler != null)
		{
			if(mRecycler.getChildCount() > 0)
			{

				final View firstChild = mRecycler.getChildAt(0);
				int[] position = new int[2];
				// The screen position is read before any movement; the translation below is
				// relative to it.
				firstChild.getLocationOnScreen(position);

				final PlayerContainer playerContainer = firstChild.findViewById(R.id.container);
				final AutoLinearLayout bottomLayout = firstChild.findViewById(R.id.bottom_layout);
				if(bottomLayout != null)
				{
					bottomLayout.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							// After 350 ms, the bottom bar fades out, and the player container is
							// scaled to mAttr's size and shifted so its centre meets mAttr. A
							// 1080x600 container going to 540x300 scales by 0.5; with mAttr at y
							// 400 and the cell at 200, the shift is 400 - 200 - 150 = 50.
							bottomLayout.animate().alpha(0f).setDuration(350);
							bottomLayout.animate().alpha(0f).setDuration(350);


							playerContainer.animate()
								.scaleX(mAttr.getWidth() / (float)playerContainer.getWidth())
								.scaleY(mAttr.getHeight() / (float)playerContainer.getHeight())
								.setDuration(350);
							firstChild.animate()
								.translationY(mAttr.getY() - position[1] - (playerContainer.getHeight() - mAttr.getHeight()) / 2)
								.setDuration(350);
						}
					}, 350);
				}
			}
		}
	}

	public ViewAttr getAttr()
	{
		return mAttr;
	}

	public void setAttr(ViewAttr mAttr)
	{
		this.mAttr = mAttr;
	}

	public boolean isAttach()
	{
		return isAttach;
	}

	/**
	 * Read in initData and initRecyclerView, so it has effect only if set before the view is
	 * created.
	 */
	public void setAttach(boolean attach)
	{
		isAttach = attach;
	}

	public VideoListAllBean.ItemsBean getVideoListBean()
	{
		return videoListBean;
	}

	/**
	 * Storing the bean also sends a detail-browse event at once, using whatever itemType holds at
	 * that moment. Any failure in building it, such as a missing topic, is printed.
	 */
	public void setVideoListBean(VideoListAllBean.ItemsBean videoListBean)
	{
		this.videoListBean = videoListBean;

		try
		{
			JSONObject obj = new JSONObject();
			obj.put("video_name", videoListBean.getZh_name());
			obj.put("video_id", videoListBean.getSid());
			obj.put("uper_name", videoListBean.getUper_nickename());
			obj.put("uper_id", videoListBean.getUper_sid());
			obj.put("total_duration", VideoDownloader.getVideoInfo(videoListBean.getVideo_file()).getDuration());
			obj.put("current_page", "视频详情页");
			obj.put("scene_id", "detailrelatedRecommend");
			obj.put("exp_id", "sensors_rec");
			obj.put("video_classification_first", itemType);
			obj.put("log_id", videoListBean.getLog_id());
			obj.put("original_page", itemType);
			obj.put("original_video_id", videoListBean.getSid());
			obj.put("original_video_name", videoListBean.getZh_name());
			obj.put("retrieve_id", videoListBean.getRetrieve_id());
			obj.put("strategy_id", videoListBean.getStrategy_id());
			obj.put("video_recommendation", true);

			obj.put("topic_id", videoListBean.getTopic().getSid());
			obj.put("topic_name", videoListBean.getTopic().getName());
			EventTracker.track("videoDetailBrowse", obj);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Implemented by the hosts (MainActivity, VideoInfoActivity). The back button reports
	 * pressBack; a host that only shows this page closes it in onPageFinished, which pressBack
	 * falls back to.
	 */
	public interface OnPageEventListener
	{
		/**
		 * A host that overrides only onPageFinished still closes on back, because pressBack falls
		 * through to it.
		 */
		default void pressBack()
		{
			onPageFinished();
		}

		default void onPageFinished()
		{
		}
	}

	/**
	 * The flag is cleared first so that scroll, mask and play-next logic resume. The overlay is
	 * told to close, and 350 ms later it is removed and the player is put back.
	 */
	@Override
	public void closeCommentFragment()
	{
		isShowComment = false;
		videoCommentFragment.closeCommentFragment();
		mRecycler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
					transaction.remove(videoCommentFragment);
					transaction.commitAllowingStateLoss();

					int index = mLayoutManager.findFirstVisibleItemPosition();
					// The current row's child is its shared index minus the first visible
					// position. With index 4 and row 3 first, child 1 gets the current player
					// reattached into its container.
					View view = mRecycler.getChildAt(JZMediaManager.instance().positionInList - index);
					if(view != null)
					{
						JZVideoPlayerManager.getCurrentJzvd().attachToContainer(view.findViewById(R.id.container));
					}

					else
					{
						//在评论的位置重新放一个播放器
						int position = commentPosition;
						int childpos = commentPosition - index;
						View child = mRecycler.getChildAt(childpos);
						if(child != null)
						{
							PlayerContainer container = child.findViewById(R.id.container);
							container.removeAllViews();
							AutoCompleteAfterFullscreen player = new AutoCompleteAfterFullscreen(getActivity());
							player.setId(R.id.videoplayer);
							player.positionInList = position;
							player.setVideoList(false);
							player.currentState = 1;
							player.bottomProgressBar.setVisibility(View.GONE);
							VideoListAllBean.ItemsBean bean = mAdapter.getData().get(position);

							VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback()
							{
								@Override
								public void onUrlReady(String url, String key)
								{
									player.setUp(url, 1, "");
								}

								@Override
								public void onImageReady(String url, String key)
								{
									Glide.with(getActivity()).load(url).into(player.thumbImageView);
								}
							});

							try
							{
								downloader.download(bean.getThumb_file_key(), bean.getThumb_bucket_sid(), "");
								downloader.download(VideoDownloader.getVideoFileValue(bean.getVideo_file(), "key"),
									VideoDownloader.getVideoFileValue(bean.getVideo_file(), ""), "");
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}

							container.addView(player);
							onPlayerEvent(child, 7);
						}
					}
					if(JZVideoPlayerManager.getCurrentJzvd() != null)
					{
						int currentState = JZVideoPlayerManager.getCurrentJzvd().currentState;
						// State 0 is what playNextVideo set before deferring. So with state 6 or 0
						// and the flag set, the flag is cleared and the deferred advance runs. Any
						// other state redraws the mask around the current player.
						if(currentState == 6 || currentState == 0)
						{

							if(isNeedToPlayNext)
							{
								isNeedToPlayNext = false;
								playNextVideo();
							}
						}
						else
						{
							final JZVideoPlayer jzVideoPlayer = JZVideoPlayerManager.getCurrentJzvd();
							if(jzVideoPlayer != null)
							{
								onPlayerEvent((ViewGroup)jzVideoPlayer.getParent().getParent(), 8);
							}
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					// Any failure while restoring, such as a missing current player, finishes the
					// host activity.
					if(getActivity() != null)
					{
						getActivity().finish();
					}
				}
			}
		}, 350);
	}

	/**
	 * 是否需要继续播放下一个
	 */
	private boolean isNeedToPlayNext;

	/**
	 * Read by getData. When true, the comment overlay opens for row 0 about 100 ms after loading
	 * starts.
	 */
	public void setComment(boolean comment)
	{
		this.comment = comment;
	}

	private boolean comment;

	/**
	 * Set by VideoInfoActivity; kept with the page's other start options.
	 */
	public void setShowTitle(boolean showTitle)
	{
		this.showTitle = showTitle;
	}

	private boolean showTitle;

	/**
	 * Presenter replies: what 0 carries a page or a topic page, and what 1 is a failure.
	 */
	@Override
	public void handleMessage(MvpMessage message)
	{
		switch(message.what)
		{
			case 0:
				//视频加载成功

				if(message.obj instanceof VideoListAllBean)
				{
					VideoListAllBean videoListAllBean = (VideoListAllBean)message.obj;

					List<VideoListAllBean.ItemsBean> items = videoListAllBean.getItems();
					if(items != null && items.size() > 0)
					{
						// Each item gets the response's strategy and log ids. The retrieve id is
						// copied only when the response has one, so items otherwise keep their
						// own.
						for(int i = 0; i < items.size(); i++)
						{
							VideoListAllBean.ItemsBean data = items.get(i);
							if(videoListAllBean.getRetrieve_id() != null)
							{
								data.setRetrieve_id(videoListAllBean.getRetrieve_id());
							}
							data.setStrategy_id(videoListAllBean.getStrategy_id());
							data.setLog_id(videoListAllBean.getLog_id());
						}

						//去除重复的数据
						try
						{
							// Drops items with the opening video's sid and items equal, by
							// ItemsBean.equals, to ones already shown. Then it appends the rest
							// and closes the load-more cycle. Any exception here discards the
							// whole batch without ending load-more.
							List<VideoListAllBean.ItemsBean> datas = mAdapter.getData();
							Iterator<VideoListAllBean.ItemsBean> iterator = items.iterator();
							while(iterator.hasNext())
							{
								VideoListAllBean.ItemsBean next = iterator.next();
								String sid = next.getSid();
								if(videoListBean != null && videoListBean.getSid().equals(sid))
								{
									//表示数据已经显示出来了，
									//直接进行移除
									iterator.remove();
									continue;
								}

								for(VideoListAllBean.ItemsBean datum : datas)
								{
									if(next.equals(datum))
									{
										iterator.remove();
									}
								}
							}
							mAdapter.addData(items);


							mAdapter.loadMoreComplete();
						}
						catch(Exception e)
						{
						}
					}
					else
					{
						// An empty first page switches once to topic videos at page 1. If topic
						// mode is already on, loading ends with true. Empty later pages just end
						// loading.
						if(pageSize == 1)
						{
							if(isLoadTopicList)
							{
								mAdapter.loadMoreEnd(true);
								return;
							}
							String uniqueId = videoListBean.getTopic().getSid();
							mPresenter.loadTopicVideos(MvpMessage.obtain(VideoInfoListFragment.this), uniqueId, pageSize, 20);
							isLoadTopicList = true;
						}
						else
						{
							mAdapter.loadMoreEnd();
						}
					}
				}
				break;
			// A failed request ends paging. A later load needs a new fragment.
			case 1:
				//视频获取失败
				try
				{
					mAdapter.loadMoreEnd();
				}
				catch(Exception e)
				{
				}
				break;
		}
	}

	/**
	 * The page number goes up before the request. After page 1, the next call asks for page 2 of
	 * topic videos if the fallback is on, or page 2 of related videos otherwise, 20 items each.
	 */
	@Override
	public void onLoadMoreRequested()
	{
		pageSize = pageSize + 1;
		//加载下一页面。

		if(isLoadTopicList)
		{
			String uniqueId = videoListBean.getTopic().getSid();
			mPresenter.loadTopicVideos(MvpMessage.obtain(VideoInfoListFragment.this), uniqueId, pageSize, 20);
		}
		else
		{
			String uniqueId = videoListBean.getSid();
			mPresenter.loadRelatedVideos(MvpMessage.obtain(VideoInfoListFragment.this), pageSize, 20, uniqueId);
		}

	}

	public void showMessage(String msg)
	{

	}

	public void showLoading()
	{

	}

	public void hideLoading()
	{

	}

	/**
	 * Called by the adapter when a player's own sound toggle changes; it keeps this page's button
	 * in step, where selected means muted.
	 */
	@Override
	public void onChange(boolean isOpen)
	{
		voiceChange.setSelected(!isOpen);
	}


	/**
	 * Receives views from onPlayerEvent and, one second later, outlines that view with the mask.
	 */
	private Handler handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			if(msg.obj instanceof View)
			{
				final View view = (View)msg.obj;
				view.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if(mask == null)
						{
							return;
						}
						// The mask is drawn only with comments closed. A view under 100 px tall
						// hides it. Otherwise the band runs from the view's top on screen to its
						// top plus its height, so a top of 300 and a height of 600 give 300 to
						// 900, faded in over 150 ms.
						if(view != null && !isShowComment)
						{
							int[] location = new int[2];
							view.getLocationOnScreen(location);

							if(view.getHeight() < 100)
							{
								mask.setVisibility(View.GONE);
							}
							else
							{
								mask.setRange(location[1], location[1] + view.getHeight());
								mask.setVisibility(View.VISIBLE);
								if(showAnimator == null)
								{
									showAnimator = ObjectAnimator.ofFloat(mask, "alpha", 0f, 1f);
									showAnimator.setDuration(150);
								}
								showAnimator.start();
							}
						}
					}
				}, 1000);
			}
			// Returning false marks the message as not fully handled by this callback.
			return false;
		}
	});

}
