/*
 * Shows one channel's video feed in a RecyclerView, loads its pages through ChannelPresenter and
 * auto-plays the first fully visible video player. initData reads the channel id and name from the
 * arguments, requests the first page, and wires up the adapter, the click handlers and the scroll
 * listener. handleMessage takes presenter results: it hands a raw page bean back for grouping,
 * then either replaces or appends the adapter's items. Follow and like taps update the item beans
 * and row views at once, call the presenter and send tracking events, while receiveEvent applies
 * follow and like changes that arrive as events. Auto-play runs from a delayed handler message
 * when the page becomes visible or new data arrives, and again when scrolling stops.
 */
package com.cysavan.kanshijie.fragment.ksj;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Event;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerStandard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.upcenter.UpCenterActivity;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.adapter.ksj.KSJTabListAdapter;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.bean.EventFreshBean;
import com.cysavan.kanshijie.bean.KSJTabListMultipleItem;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.uiview.LoadMoreFooterView;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.dao.VideoLikeDataBean;
import com.cysavan.kanshijie.dao.VideoLikeDataDaoUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's load-more listener and passes itself to MvpMessage.obtain for each
 * presenter request.
 */
public class KSJMainListFragment extends BaseFragment<ChannelPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, MessageHandler {

    /**
     * Channel id from the arguments, sent with every list request.
     */
    private String sid;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private KSJTabListAdapter ksjTabListAdapter;
    /**
     * These two flags decide in handleMessage whether a grouped list is appended or replaces the
     * data; onLoadMoreRequested sets them.
     */
    private boolean isLoadMore = false;
    private boolean isReFresh = false;
    /**
     * Page number last requested. The first page is loaded by its own call, so the first load-more
     * asks for page 2 and the next for page 3.
     */
    private int pageSize = 1;
    /**
     * Channel name, sent as current_page in like tracking.
     */
    private String name;
    /**
     * Created in initData. autoPlay and the scroll listener read the visible range from it, so
     * both depend on initData having run.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * initData reads the arguments back under the same "sid" and "name" keys.
     */
    public static KSJMainListFragment newInstance(String sid, String name) {
        Bundle args = new Bundle();
        args.putString("sid", sid);
        args.putString("name", name);
        KSJMainListFragment fragment = new KSJMainListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void receiveEvent(Event event) {
        switch (event.getCode()) {
            // Event with the same code this fragment posts after a follow tap: every item from
            // that uploader sid is marked followed, then the follow button on each bound row is
            // synced.
            case 1376261:
                try {
                    if (event.getData() instanceof String) {
                        String uperSid = (String) event.getData();
                        for (KSJTabListMultipleItem item : ksjTabListAdapter.getData()) {
                            if (item.getItemsBean() == null) {
                                continue;
                            } else if (uperSid.equals(item.getItemsBean().getUper_sid())) {
                                item.getItemsBean().setIs_uper_followed(1);
                            }
                        }
                        // getViewByPosition returns null for rows that have no bound view, so only
                        // those rows are skipped.
                        for (int i = 0; i < ksjTabListAdapter.getData().size(); i++) {
                            View viewByPosition = ksjTabListAdapter.getViewByPosition(i, R.id.like_uper);
                            if (viewByPosition != null) {
                                if (1 == ksjTabListAdapter.getData().get(i).getItemsBean().getIs_uper_followed()) {
                                    viewByPosition.setVisibility(View.GONE);
                                } else {
                                    viewByPosition.setVisibility(View.VISIBLE);
                                }
                            }

                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same steps as the case above, but the flag is cleared to 0, so matching rows show
            // their follow button again.
            case 1376262:
                try {
                    if (event.getData() instanceof String) {
                        String uperSid = (String) event.getData();
                        for (KSJTabListMultipleItem item : ksjTabListAdapter.getData()) {
                            if (item.getItemsBean() == null) {
                                continue;
                            } else if (uperSid.equals(item.getItemsBean().getUper_sid())) {
                                item.getItemsBean().setIs_uper_followed(0);
                            }
                        }
                        for (int i = 0; i < ksjTabListAdapter.getData().size(); i++) {
                            View viewByPosition = ksjTabListAdapter.getViewByPosition(i, R.id.like_uper);
                            if (viewByPosition != null) {
                                if (1 == ksjTabListAdapter.getData().get(i).getItemsBean().getIs_uper_followed()) {
                                    viewByPosition.setVisibility(View.GONE);
                                } else {
                                    viewByPosition.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // The item whose sid equals the bean's type takes the like state and count. The loop
            // stops at the first match, and the whole list is then redrawn.
            case 1376263:
                try {
                    if (event.getData() instanceof EventFreshBean) {
                        EventFreshBean eventFreshBean = (EventFreshBean) event.getData();
                        String type = eventFreshBean.getType();

                        for (KSJTabListMultipleItem item : ksjTabListAdapter.getData()) {
                            if (item != null && type.equals(item.getItemsBean().getSid())) {
                                item.getItemsBean().setIs_liked(eventFreshBean.getLikeState());
                                item.getItemsBean().setLike_count(eventFreshBean.getLikeCount());
                                break;
                            }
                        }
                        ksjTabListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_ksj_main_list, container, false);
        return view;
    }

    /**
     * Last visibility hint. handleMessage checks it to decide whether to schedule auto-play after
     * new data.
     */
    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //可见时延迟触发自动播放，不可见时取消

        this.isVisibleToUser = isVisibleToUser;
        if (handler != null) {
            if (isVisibleToUser) {
                // Message 0 makes the handler below run autoPlay 300 ms later; removeMessages
                // cancels one that is still pending.
                handler.sendEmptyMessageDelayed(0, 300);
            } else {
                handler.removeMessages(0);
            }

        }
    }

    /**
     * Only message 0 is ever sent. Each one runs autoPlay when the app-wide auto-video switch is
     * on and the view is bound. Returning false lets the Handler's own handleMessage run as well.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (KSJApp.autoVideoEnabled && recyclerView != null) {
                autoPlay(recyclerView);
            }
            return false;
        }
    });

    @Override
    protected void initData() {
        // Without arguments nothing below runs: there is no request, no layout manager and no
        // adapter.
        Bundle bundle = getArguments();
        if (bundle != null) {
            sid = bundle.getString("sid");
            name = bundle.getString("name");
            // The first-page request goes out before the adapter is created and names this
            // fragment as the message target.
            mPresenter.loadVideoListFirstPage(MvpMessage.obtain(this), sid);
            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            ksjTabListAdapter = new KSJTabListAdapter(new ArrayList<KSJTabListMultipleItem>());
            // Binding to the RecyclerView lets getViewByPosition find the row views that the
            // follow, like and comment handlers use.
            ksjTabListAdapter.bindToRecyclerView(recyclerView);
            // Empty view shown while the adapter has no items; only its image is set here.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.download_downloading_empty, null);
            ImageView imgEmpty = (ImageView) view.findViewById(R.id.empty_img);
            View topView = view.findViewById(R.id.topView);
            TextView tvEmpty = (TextView) view.findViewById(R.id.empty_text);
            TextView btnEmpty = (TextView) view.findViewById(R.id.button);
            RecyclerView tabContainerList = (RecyclerView) view.findViewById(R.id.topUper);
            imgEmpty.setImageResource(R.mipmap.default_empty_video_list);
            ksjTabListAdapter.setLoadMoreView(new LoadMoreFooterView());
            ksjTabListAdapter.setOnLoadMoreListener(this, recyclerView);
            ksjTabListAdapter.setEmptyView(view);
            ksjTabListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        // Uploader header tap opens the uploader page, keyed by the item's uper
                        // sid.
                        case R.id.uper_content:
                            String uper_sid = ksjTabListAdapter.getData().get(position).getItemsBean().getUper_sid();
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("uniqueId", uper_sid);
                            bundle1.putString("from", "视频列表");
                            UpCenterActivity.start(getActivity(), bundle1);
                            break;
                        // Follow tap. With no user it opens login. Otherwise it requests uploader
                        // info, hides the button and sets the flag at once, then posts the follow
                        // event that receiveEvent handles, so other rows by the same uploader
                        // update too.
                        case R.id.like_uper:
                            if (KSJApp.getUserInfo() == null) {

                                Bundle bundle6 = new Bundle();
                                bundle6.putString("original_page", "关注");
                                LoginActivity.start(getActivity(), bundle6);

                            } else {
                                VideoListAllBean.ItemsBean entity = ksjTabListAdapter.getData().get(position).getItemsBean();
                                mPresenter.loadUploaderInfo(MvpMessage.obtain(KSJMainListFragment.this), entity.getUper_sid());
                                view.setVisibility(View.GONE);
                                entity.setIs_uper_followed(1);
                                EventBus.getDefault().post(new Event(1376261, entity.getUper_sid()));
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("uper_id", entity.getUper_sid());
                                    object.put("uper_uuid", entity.getUper_sid());
                                    object.put("uper_name", entity.getUper_nickename());
                                    object.put("current_page", "看世界");
                                    object.put("follow_type", "关注");
                                    EventTracker.track("likeuper", object);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case R.id.comment_this:
                            // Records the container's on-screen x and y plus its width and height
                            // in a ViewAttr, passed as "attr" with comment set to true.
                            int[] location = new int[2];
                            View mContainerView = adapter.getViewByPosition(position, R.id.adapter_video_container);
                            mContainerView.getLocationOnScreen(location);
                            ViewAttr bean = new ViewAttr();
                            bean.setX(location[0]);
                            bean.setY(location[1]);
                            bean.setWidth(mContainerView.getWidth());
                            bean.setHeight(mContainerView.getHeight());
                            Bundle bundle5 = new Bundle();
                            VideoListAllBean.ItemsBean itemsBean = ksjTabListAdapter.getData().get(position).getItemsBean();
                            bundle5.putParcelable("attr", bean);
                            bundle5.putParcelable("VideoListBean", itemsBean);
                            bundle5.putBoolean("comment", true);
                            VideoInfoActivity.start(getActivity(), bundle5);
                            break;
                        case R.id.comment_like:
                            // Stops here when no user is signed in; isToLogin has already opened
                            // login.
                            if (isToLogin()) return;
                            // A selected button marks a video that is already liked, so this
                            // branch unlikes it.
                            if (view.isSelected()) {
                                VideoListAllBean.ItemsBean entity = ksjTabListAdapter.getData().get(position).getItemsBean();
                                TextView text = (TextView) view;
                                String s = text.getText().toString();
                                // Counts that show a k suffix are left unchanged. Any other text
                                // must be a plain integer, because parseInt throws on anything
                                // else.
                                if (!s.contains("k")) {
                                    int pos = Integer.parseInt(s);
                                    pos = pos - 1;
                                    // Example: 5 becomes 4, is shown and stored as the like count.
                                    // 0 becomes -1, is shown as 0 and the bean is left alone. 1001
                                    // becomes 1000 and shows as 1k, since #0.# drops a zero
                                    // fraction.
                                    if (pos <= 999) {
                                        if (pos < 0) {
                                            text.setText("0");
                                        } else {
                                            text.setText(pos + "");
                                            entity.setLike_count(pos + "");
                                        }
                                    } else {
                                        double d = pos * 1.00 / 1000;
                                        DecimalFormat df = new DecimalFormat("#0.#");
                                        text.setText(df.format(d) + "k");
                                    }
                                }
                                view.setSelected(false);
                                mPresenter.loadVideoStats(MvpMessage.obtain(KSJMainListFragment.this), entity.getSid());
                                // The unlike branch stores 2 in is_liked and the like branch
                                // stores 1.
                                entity.setIs_liked(2);
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("video_name", entity.getZh_name());
                                    object.put("video_id", entity.getSid());
                                    object.put("uper_name", entity.getUper_nickename());
                                    object.put("uper_id", entity.getUper_sid());
                                    // An exception anywhere while building the event, including
                                    // reading the video duration, skips only the tracking call,
                                    // not the unlike.
                                    object.put("total_duration", VideoDownloader.getVideoInfo(entity.getVideo_file()).getDuration());
                                    object.put("current_page", name);
                                    object.put("operation_type", "取消点赞");
                                    object.put("log_id", entity.getLog_id());
                                    object.put("retrieve_id", entity.getRetrieve_id());
                                    object.put("strategy_id", entity.getStrategy_id());
                                    EventTracker.track("likeVideo", object);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Deletes every locally stored like record for this video sid.
                                    List<VideoLikeDataBean> videoLikeDataBeans = VideoLikeDataDaoUtil.INSTANCE.queryByCourseIdList(entity.getSid());
                                    if (videoLikeDataBeans != null && videoLikeDataBeans.size() > 0) {
                                        for (int i = 0; i < videoLikeDataBeans.size(); i++) {
                                            VideoLikeDataDaoUtil.INSTANCE.delete(videoLikeDataBeans.get(i));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Like branch: the flag is set and the presenter called before the
                                // count text changes.
                                VideoListAllBean.ItemsBean entity = ksjTabListAdapter.getData().get(position).getItemsBean();
                                entity.setIs_liked(1);
                                mPresenter.loadVideoDetail(MvpMessage.obtain(KSJMainListFragment.this), entity.getSid());
                                TextView text = (TextView) view;
                                String s = text.getText().toString();
                                if (!s.contains("k")) {
                                    int pos = Integer.parseInt(s);
                                    pos = pos + 1;
                                    // Example: 998 becomes 999, is shown and stored. 999 becomes
                                    // 1000 and shows as 1k, and in that case the stored count is
                                    // not touched.
                                    if (pos <= 999) {
                                        if (pos < 0) {
                                            text.setText("0");
                                        } else {
                                            text.setText(pos + "");
                                            entity.setLike_count(pos + "");
                                        }
                                    } else {
                                        double d = pos * 1.00 / 1000;
                                        DecimalFormat df = new DecimalFormat("#0.#");
                                        text.setText(df.format(d) + "k");
                                    }
                                }
                                view.setSelected(true);
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("video_name", entity.getZh_name());
                                    object.put("video_id", entity.getSid());
                                    object.put("uper_name", entity.getUper_nickename());
                                    object.put("uper_id", entity.getUper_sid());
                                    object.put("total_duration", VideoDownloader.getVideoInfo(entity.getVideo_file()).getDuration());
                                    object.put("current_page", name);
                                    object.put("operation_type", "点赞");
                                    object.put("log_id", entity.getLog_id());
                                    object.put("retrieve_id", entity.getRetrieve_id());
                                    object.put("strategy_id", entity.getStrategy_id());
                                    EventTracker.track("likeVideo", object);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                }
            });
            ksjTabListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A plain row tap opens the details page with an empty ViewAttr and comment
                    // set to false.
                    Bundle bundle = new Bundle();
                    ViewAttr bean = new ViewAttr();
                    VideoListAllBean.ItemsBean itemsBean = ksjTabListAdapter.getData().get(position).getItemsBean();
                    bundle.putParcelable("attr", bean);
                    bundle.putParcelable("VideoListBean", itemsBean);
                    bundle.putBoolean("comment", false);
                    VideoInfoActivity.start(getActivity(), bundle);
                }
            });

            ksjTabListAdapter.setListener(new KSJTabListAdapter.VideoItemListener() {
                @Override
                public void onVideoStart(String sid) {

                }

                @Override
                public void onContainerClick(int position) {
                    View mContainerView = ksjTabListAdapter.getViewByPosition(position, R.id.adapter_video_container);
                    // Ignores the tap when the row's container has no bound view.
                    if (mContainerView == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    ViewAttr bean = new ViewAttr();

                    VideoListAllBean.ItemsBean itemsBean = ksjTabListAdapter.getData().get(position).getItemsBean();
                    bundle.putParcelable("attr", bean);
                    bundle.putParcelable("VideoListBean", itemsBean);
                    bundle.putBoolean("comment", false);
                    VideoInfoActivity.start(getActivity(), bundle);
                }


                @Override
                public void onUserChangeSource(String sid, int position, String type) {

                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (recyclerView == null) {
                        return;
                    }
                    // Auto-play runs only once scrolling has come to rest.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (KSJApp.autoVideoEnabled) {
                            autoPlay(recyclerView);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only vertical movement releases players, and the current visible range is
                    // passed along.
                    if (dy != 0) {
                        //滑动时自动释放视频
                        JZUtils.onScrollReleaseAllVideos(linearLayoutManager.findFirstVisibleItemPosition()
                                , linearLayoutManager.findLastVisibleItemPosition(), (float) 0.2);
                    }
                }
            });

        }

    }

    /**
     * Walks the visible children in screen order and starts the first video player that is fully
     * visible. Child index maps to adapter position firstPosition + position. With first 4 and
     * last 6, children 0 to 2 are adapter rows 4 to 6, and a fully visible player in child 1 gives
     * auto-play position 5.
     */
    private void autoPlay(RecyclerView recyclerView) {
        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition(); //获取首个显示的position
        int lastPosition = linearLayoutManager.findLastVisibleItemPosition(); //获取最后一个显示的position

        for (int position = 0; position <= lastPosition - firstPosition; position++) {
            View view = recyclerView.getChildAt(position);
            if (view == null) {
                continue;
            }
            final JZVideoPlayerStandard videoPlayer = (JZVideoPlayerStandard) view.findViewById(R.id.videoplayer);
            if (videoPlayer != null) {
                //只自动播放完全可见的视频
                if (JZUtils.getViewVisiblePercent(videoPlayer) == 1.0F) {
                    // A player whose currentState equals 3 is left as it is, and the search ends
                    // without starting any other player.
                    if (videoPlayer.currentState == 3) {
                        return;
                    }
                    // The adapter is told the auto-play position before playback starts through a
                    // simulated start-button tap. The same position is then stored in the shared
                    // media manager.
                    ksjTabListAdapter.setAutoPlayPosition(firstPosition + position);
                    videoPlayer.startButton.performClick();
                    JZMediaManager.instance().positionInList = firstPosition + position;
                    return;


                }
            }
        }

    }


    @Override
    protected ChannelPresenter getPresenter() {
        return new ChannelPresenter();
    }

    public void hideLoading() {

    }

    public void showLoading() {

    }

    public void showMessage(String message) {

    }


    @Override
    public void handleMessage(MvpMessage message) {
        // The message type picks the step. Type 1 holds a raw page bean, which goes back to the
        // presenter's groupVideoList. Type 2 holds a list of KSJTabListMultipleItem.
        switch (message.type) {
            case 1:
                VideoListAllBean bean = (VideoListAllBean) message.data;
                mPresenter.groupVideoList(MvpMessage.obtain(this), bean, false);
                break;

            case 2:
                // The list is appended only when loading more and not refreshing. A null or empty
                // page ends load-more.
                if (isLoadMore && !isReFresh) {
                    List<KSJTabListMultipleItem> list = (List<KSJTabListMultipleItem>) message.data;
                    if (list != null && list.size() > 0) {
                        ksjTabListAdapter.loadMoreComplete();
                        ksjTabListAdapter.addData(list);
                        ksjTabListAdapter.setEnableLoadMore(true);
                    } else {
                        ksjTabListAdapter.loadMoreEnd();
                    }
                } else {
                    // Otherwise the list replaces all items. A null list leaves the items as they
                    // are, but auto-play is still scheduled or cancelled by visibility.
                    List<KSJTabListMultipleItem> list = (List<KSJTabListMultipleItem>) message.data;
                    if (list != null) {
                        ksjTabListAdapter.setNewData(list);
                        ksjTabListAdapter.setEnableLoadMore(true);
                    }
                    if (isVisibleToUser) {
                        handler.sendEmptyMessageDelayed(0, 300);

                    } else {
                        handler.removeMessages(0);
                    }
                }
                break;
        }
    }

    /**
     * Returns true after opening login when no user is signed in, tagging the login page with the
     * comment origin. Callers stop their action when it returns true.
     */
    public boolean isToLogin() {
        if (KSJApp.getUserInfo() == null) {
            Bundle bundle = new Bundle();
            bundle.putString("original_page", "评论");
            LoginActivity.start(getActivity(), bundle);
            return true;
        }
        return false;
    }

    @Override
    public void onLoadMoreRequested() {
        // Sets the append flags, then requests the next page at 20 items per page.
        isLoadMore = true;
        isReFresh = false;
        pageSize++;
        mPresenter.loadVideoList(MvpMessage.obtain(KSJMainListFragment.this), sid, pageSize, 20);
    }
}
