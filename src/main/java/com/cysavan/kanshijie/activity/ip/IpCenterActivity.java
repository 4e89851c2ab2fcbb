/*
 * Shows a topic's header and a two-column grid of its videos inside one NestedScrollView, paged as
 * the scroll nears the end. initView reads the id and sends two requests, topic info and page 1.
 * handleMessage routes the presenter's answers by what: 0 fills the header from topic info, 5
 * switches to the up-loader requests whose answers 8 and 9 fill the same header, 1 appends a page
 * of videos, and 6 applies a follow change. The scroll listener, not the adapter, drives paging
 * through page, isLoading and isLastPage. Follow and share do nothing until a header answer has
 * set name.
 */
package com.cysavan.kanshijie.activity.ip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Event;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gcssloop.widget.RCRelativeLayout;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.adapter.ip.IpVideoListAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.topic.TopicInfoBean;
import com.cysavan.kanshijie.bean.video.UpUserInfoBean;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.view.dialog.FreeShareBottomDialog;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The IP (topic) page: cover, icon, name, follow and video counts, description, follow and share,
 * and the topic's videos in two columns, paged as the page scrolls to its end. The topic sid comes
 * from the "uniqueId" key of the bundle passed to start; an id that is no topic (an up-loader) is
 * shown from the up-loader's info and stats instead.
 */
public class IpCenterActivity extends BaseActivity<IpCenterPresenter> implements MessageHandler {

    /**
     * Videos asked for per page; a shorter page is the last one.
     */
    private static final int PAGE_LIMIT = 20;

    @BindView(R.id.ip_bg)
    ImageView ipBg;
    @BindView(R.id.ip_icon)
    ImageView ipIcon;
    @BindView(R.id.fans_size)
    TextView fansSize;
    @BindView(R.id.add)
    TextView add;
    @BindView(R.id.likeLayOut)
    RCRelativeLayout likeLayOut;
    @BindView(R.id.size)
    AutoLinearLayout size;
    @BindView(R.id.ip_des)
    TextView ipDes;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.video_list)
    RecyclerView videoList;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.ip_des_more)
    TextView ipDesMore;
    @BindView(R.id.ip_name)
    TextView ipName;
    @BindView(R.id.open)
    TextView open;
    @BindView(R.id.video_size)
    TextView videoSize;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.loading)
    ImageView loading;
    @BindView(R.id.loading_lay)
    View loading_lay;

    private ImmersionBar immersionBar;
    private IpVideoListAdapter adapter;
    /**
     * Topic or up-loader id used for every request, for the share link and in the follow event.
     */
    private String uniqueId;
    /**
     * Null until a header answer arrives; follow and share taps are ignored until then.
     */
    private String name;
    private String description;
    /**
     * Kept locally so a follow change can adjust the shown count without reloading the header.
     */
    private int followCount;
    private boolean followed;
    /**
     * Page of the last video request; isLoading allows one request at a time and isLastPage stops
     * paging after a short page.
     */
    private int page = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;

    /**
     * The caller's bundle is wrapped under the "bundle" extra; initView reads "uniqueId" from it
     * (callers also put the page they come from under "from").
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, IpCenterActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected IpCenterPresenter createPresenter() {
        return new IpCenterPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ip_center;
    }

    @Override
    protected void handleEvent(Event event) {

    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the bundle extra there is no topic to show, so the page closes.
        if (bundle == null) {
            finish();
            return;
        }
        uniqueId = bundle.getString("uniqueId");
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false, 0.3f);
        immersionBar.init();

        // Starts empty; every page, the first included, is appended with addData in handleMessage.
        adapter = new IpVideoListAdapter(R.layout.item_ip_video_list, new ArrayList<>());
        videoList.setLayoutManager(new GridLayoutManager(this, 2));
        // The list scrolls with the header inside the NestedScrollView.
        videoList.setNestedScrollingEnabled(false);
        adapter.bindToRecyclerView(videoList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Bundle extras = new Bundle();
                extras.putParcelable("attr", new ViewAttr());
                // Rows are cast to the video bean, so the adapter must hold only
                // VideoListAllBean.ItemsBean items.
                extras.putParcelable("VideoListBean", (VideoListAllBean.ItemsBean) adapter.getData().get(position));
                extras.putBoolean("comment", false);
                VideoInfoActivity.start(IpCenterActivity.this, extras);
            }
        });
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View content = v.getChildAt(0);
                // The header title shows once the cover has scrolled away.
                titleName.setVisibility(scrollY > ipBg.getHeight() ? View.VISIBLE : View.GONE);
                // Within 300px of the end the next page is asked for.
                if (content != null && content.getMeasuredHeight() - v.getMeasuredHeight() - scrollY < 300
                        && !isLoading && !isLastPage) {
                    // The flag is set before the request so that scroll events during the load do
                    // not ask for the same page twice; page is raised first, so after page 1 the
                    // request is for page 2.
                    isLoading = true;
                    page++;
                    presenter.loadTopicVideos(MvpMessage.obtain(IpCenterActivity.this), uniqueId, page, PAGE_LIMIT);
                }
            }
        });

        // The loading layer stays until showInfo runs for a header answer. isLoading is set for
        // the first page so the scroll listener cannot ask for page 2 before page 1 arrives.
        loading_lay.setVisibility(View.VISIBLE);
        isLoading = true;
        // Both requests use the same id, and the code does not depend on which answer arrives
        // first.
        presenter.loadTopicInfo(MvpMessage.obtain(this), uniqueId);
        presenter.loadTopicVideos(MvpMessage.obtain(this), uniqueId, page, PAGE_LIMIT);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.open:
                // Switches between the two-line description and the full one.
                boolean opened = ipDesMore.getVisibility() == View.VISIBLE;
                // For example, with the short text showing, opened is false: the full text
                // appears, the short one hides, and the button reads 收起.
                ipDesMore.setVisibility(opened ? View.GONE : View.VISIBLE);
                ipDes.setVisibility(opened ? View.VISIBLE : View.GONE);
                open.setText(opened ? "展开" : "收起");
                break;
            case R.id.likeLayOut:
                // A signed-out user is sent to login with the action name as the origin; before
                // the header has loaded, taps are ignored. The request asks for the opposite of
                // the current state, and the result comes back as what 6.
                if (checkLogin("关注") || name == null) {
                    return;
                }
                presenter.followTopic(MvpMessage.obtain(this), uniqueId, !followed);
                break;
            case R.id.share:
                // The dialog needs the name and description, so sharing also waits for the header.
                if (checkLogin("分享") || name == null) {
                    return;
                }
                FreeShareBottomDialog dialog = FreeShareBottomDialog.newInstance();
                // Any type but "Video" makes the dialog build a topic link for this id.
                dialog.setType("Topic");
                dialog.setId(uniqueId);
                dialog.setTitle(name);
                dialog.setDescription(description);
                dialog.show(getSupportFragmentManager(), "freeShareBottomDialog");
                break;
            case R.id.loading_lay:
                // The loading layer only keeps taps from the page beneath it.
                break;
        }
    }

    /**
     * Returns true when no user is signed in, after opening the login page with the given origin.
     */
    private boolean checkLogin(String originalPage) {
        if (KSJApp.getUserInfo() == null) {
            Bundle bundle = new Bundle();
            bundle.putString("original_page", originalPage);
            LoginActivity.start(this, bundle);
            return true;
        }
        return false;
    }

    @Override
    public void handleMessage(MvpMessage message) {
        switch (message.what) {
            case 0:
                // The instanceof check skips a missing or different payload; the loading layer
                // then stays up.
                if (message.obj instanceof TopicInfoBean) {
                    TopicInfoBean info = (TopicInfoBean) message.obj;
                    showInfo(info.getName(), info.getDesc(), info.getIcon_file_key(), info.getIcon_bucket_sid(),
                            info.getFollow_count(), info.getVideo_count(), info.isIs_followed());
                }
                break;
            case 5:
                // Not a topic: the id is an up-loader's, so its info and stats fill the header.
                presenter.loadUploaderInfo(MvpMessage.obtain(this), uniqueId);
                presenter.loadUploaderStats(MvpMessage.obtain(this), uniqueId);
                break;
            case 8:
            case 9:
                // Both up-loader answers are read the same way: the payload becomes a JSON tree
                // and is read back as UpUserInfoBean, which works for any payload object whose
                // fields match. Each answer redraws the whole header.
                if (message.obj != null) {
                    Gson gson = new Gson();
                    UpUserInfoBean user = gson.fromJson(gson.toJsonTree(message.obj), UpUserInfoBean.class);
                    // A follow_state of 1 counts as followed; any other value counts as not
                    // followed.
                    showInfo(user.getNickname(), user.getDescription(), user.getAvatar_file_key(), user.getAvatar_bucket_sid(),
                            user.getFans_count(), user.getVideo_published_count(), user.getFollow_state() == 1);
                }
                break;
            case 1:
                // Cleared first so the next scroll can request again, even after an empty or null
                // page. A null bean, a null items list or fewer than 20 items ends paging: 20
                // items keep it going, 12 stop it.
                isLoading = false;
                VideoListAllBean bean = (VideoListAllBean) message.obj;
                List<VideoListAllBean.ItemsBean> items = bean == null ? null : bean.getItems();
                if (items == null || items.size() < PAGE_LIMIT) {
                    isLastPage = true;
                }
                if (items != null) {
                    adapter.addData(items);
                }
                break;
            case 6:
                // An arg1 of 1 means the item is now followed. The count moves by one and never
                // drops below 0, so an unfollow at 0 stays at 0.
                followed = message.arg1 == 1;
                followCount = Math.max(0, followCount + (followed ? 1 : -1));
                showFollow();
                // Lists showing this topic or up-loader update their follow buttons from these.
                EventBus.getDefault().post(new Event(followed ? 1376261 : 1376262, uniqueId));
                break;
        }
    }

    private void showInfo(String name, String description, String iconKey, String iconBucket,
                          int followCount, int videoCount, boolean followed) {
        // Every header answer hides the loading layer and overwrites name, description, counts and
        // follow state.
        loading_lay.setVisibility(View.GONE);
        this.name = name;
        this.description = description;
        this.followCount = followCount;
        this.followed = followed;
        ipName.setText(name);
        titleName.setText(name);
        ipDes.setText(description);
        ipDesMore.setText(description);
        videoSize.setText(videoCount + " 视频");
        showFollow();
        // The icon key and bucket are turned into an image URL through a callback, and the same
        // URL loads both the icon, with a default on error, and the cover.
        VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String type) {
            }

            @Override
            public void onImageUrlReady(String url, String type) {
                // The callback can come after the page has closed; image loading is then skipped.
                if (isFinishing()) {
                    return;
                }
                Glide.with(IpCenterActivity.this).load(url).dontAnimate().error(R.mipmap.default_user_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ipIcon);
                Glide.with(IpCenterActivity.this).load(url).dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ipBg);
            }
        });
        try {
            // iconBucket + "" passes a null bucket as the text "null" instead of null. Any
            // exception from the download is only logged, and the header keeps its text without
            // images.
            downloader.download(iconKey, iconBucket + "", "icon");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The follow button is selected while followed; the "+ 关注" text shows only when not.
     */
    private void showFollow() {
        // Also called after a follow change, so the count text is redrawn from followCount.
        fansSize.setText(followCount + " 关注");
        likeLayOut.setSelected(followed);
        add.setText(followed ? "已关注" : "+ 关注");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initView closed the page early because there was no bundle.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
