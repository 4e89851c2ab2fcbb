/*
 * Builds the signed-in user's profile page: name, avatar, VIP status, English level, follow count,
 * daily check-in state and a short strip of recent local watch history. Each onResume calls
 * refresh, which fires several presenter requests, each with its own MvpMessage pointing back
 * here. The answers come back through handleMessage, switched on message.what, and update the
 * views or the cached message counts. Local history is read straight from the DAO, sorted newest
 * first and cut to five entries. Every click handler first checks that cached user info exists and
 * sends the user to the login screen if it does not.
 */
package com.cysavan.kanshijie.fragment.me;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.about.AboutUsInfoActivity;
import com.cysavan.kanshijie.activity.careup.CareUpUserCenterActivity;
import com.cysavan.kanshijie.activity.comment.MyCommentActivity;
import com.cysavan.kanshijie.activity.costum.CustomerActivity;
import com.cysavan.kanshijie.activity.fans.MyFansActivity;
import com.cysavan.kanshijie.activity.learn.LearnLevelActivity;
import com.cysavan.kanshijie.activity.like.MyLikeActivity;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.me.UserInfoChangeActivity;
import com.cysavan.kanshijie.activity.message.MessageCenterActivity;
import com.cysavan.kanshijie.activity.pay.BuyPayActivity;
import com.cysavan.kanshijie.activity.setting.SettingActivity;
import com.cysavan.kanshijie.activity.tucao.TenCentTuCaoActivity;
import com.cysavan.kanshijie.activity.user.LookHistoryActivity;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.adapter.me.MeLookHistoryAdapter;
import com.cysavan.kanshijie.adapter.me.UserVideoAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.PunchCalendarBean;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.message.MessageBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.ToastUtils;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.dao.VideoLocalDataBean;
import com.cysavan.kanshijie.dao.VideoLocalDataDaoUtil;
import com.cysavan.kanshijie.uiview.BuyVideoVipShowDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HomeMeFragment extends BaseFragment<MeInfoPresenter> implements MessageHandler {

    @BindView(R.id.user_icon)
    CircleImageView userIcon;
    @BindView(R.id.vip_icon)
    ImageView vipIcon;
    @BindView(R.id.my_name)
    TextView myName;
    @BindView(R.id.clockInType)
    TextView clockInType;
    @BindView(R.id.clockInDays)
    TextView clockInDays;
    @BindView(R.id.clockInDaysLay)
    View clockInDaysLay;
    @BindView(R.id.user_des)
    TextView userDes;
    @BindView(R.id.edit_level)
    TextView editLevel;
    @BindView(R.id.level_image)
    TextView levelImage;
    @BindView(R.id.vip_lay)
    AutoLinearLayout vipLay;
    @BindView(R.id.setting)
    ImageView setting;
    @BindView(R.id.vip_level)
    TextView vipLevel;
    @BindView(R.id.vip_time)
    TextView vipTime;
    @BindView(R.id.line_vip)
    View lineVip;
    @BindView(R.id.like_ip)
    AutoLinearLayout likeIp;
    @BindView(R.id.comment_video)
    AutoLinearLayout commentVideo;
    @BindView(R.id.join_us)
    AutoLinearLayout joinUs;
    @BindView(R.id.push_message)
    AutoLinearLayout pushMessage;
    @BindView(R.id.like_ip_text)
    TextView likeIpText;
    @BindView(R.id.comment_video_text)
    TextView commentVideoText;
    @BindView(R.id.join_us_text)
    TextView joinUsText;
    @BindView(R.id.push_message_text)
    TextView pushMessageText;
    @BindView(R.id.follow_size)
    TextView followSize;
    @BindView(R.id.size)
    AutoLinearLayout size;
    @BindView(R.id.look_history)
    AutoFrameLayout lookHistory;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.line_gone)
    View lineGone;

    private MeLookHistoryAdapter historyAdapter;
    private UserVideoAdapter userVideoAdapter;
    /**
     * Unread feed count from the "feed" tag reply (what 3). It stays -1 until that reply arrives
     * and is passed as-is to the message center.
     */
    private int feedSize = -1;
    /**
     * Unread system count, filled from the "system" tag reply the same way as feedSize. It is also
     * -1 until known.
     */
    private int systemSize = -1;
    private String nickname;
    /**
     * Set only inside the avatar download callback, so it is null until that callback has run at
     * least once.
     */
    private String userIconUrl;
    private String userId;

    /**
     * Indexed by the user's English level minus one: level 1 shows the first entry and level 2 the
     * second. A level of 0 or less never reads this array.
     */
    private String[] englishLevel = {"四级以下", "大学四级", "大学六级", "雅思备考", "托福备考", "英语大神", ""};

    /**
     * The arguments bundle is empty; the fragment takes all its data from KSJApp and the
     * presenter, not from arguments.
     */
    public static HomeMeFragment newInstance() {
        Bundle args = new Bundle();
        HomeMeFragment fragment = new HomeMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void receiveEvent(Event event) {
        // For this event code the payload is cast to String and passed as the second argument of
        // loadUserInfo, where refresh passes the stored user_sid. A payload of another type would
        // fail the cast.
        if (event.getCode() == 8449) {
            String stageCheck = (String) event.getData();
            mPresenter.loadUserInfo(MvpMessage.obtain(this), stageCheck);
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_me, container, false);
    }

    @Override
    protected void initData() {

        // Fills the header at once from the cached user so the page is not blank while the
        // presenter's user-info reply is pending. A null user leaves the header untouched.
        UserInfoBean userInfoBean = KSJApp.getUserInfo();
        initUserIcon(userInfoBean);

        // The list starts empty; reFreshLocalHistory, run from refresh on every resume, supplies
        // the data.
        historyAdapter = new MeLookHistoryAdapter(R.layout.item_test_learn, new ArrayList<VideoLocalDataBean>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        historyAdapter.bindToRecyclerView(recyclerView);

        userVideoAdapter = new UserVideoAdapter(getChildFragmentManager());
        userVideoAdapter.setUserInfoBean(userInfoBean);

        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The stored record holds only a unique id, so the full video item is requested
                // from the presenter. The reply comes back as what 6 and opens the video screen.
                VideoLocalDataBean item = (VideoLocalDataBean) historyAdapter.getData().get(position);
                mPresenter.loadVideoItem(MvpMessage.obtain(HomeMeFragment.this), item.getUnique_id());
            }
        });
    }

    private void reFreshLocalHistory() {
        // Reads every locally saved watch record. A null or empty result takes the else branch,
        // which hides the list and shows the placeholder line.
        List<VideoLocalDataBean> videoLocalDatas = VideoLocalDataDaoUtil.INSTANCE.queryAll();
        if (videoLocalDatas != null && videoLocalDatas.size() > 0) {
            // newest first
            Collections.sort(videoLocalDatas, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareBean((VideoLocalDataBean) o1, (VideoLocalDataBean) o2);
                }

                public int compareBean(VideoLocalDataBean t1, VideoLocalDataBean t2) {
                    // Returns 1 when t1 is older, which puts larger timeSingle values first: times
                    // 100, 300, 200 sort to 300, 200, 100.
                    if (t1.getTimeSingle() < t2.getTimeSingle()) {
                        return 1;
                    } else if (t1.getTimeSingle() == t2.getTimeSingle()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            // Shows at most five items: 8 records give the first 5 after sorting, and 3 records
            // give all 3.
            historyAdapter.setNewData(videoLocalDatas.subList(0, videoLocalDatas.size() <= 5 ? videoLocalDatas.size() : 5));
            recyclerView.setVisibility(View.VISIBLE);
            lineGone.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            lineGone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the page current after returning from screens that
        // change profile, VIP or history data.
        refresh();
    }

    public void refresh() {
        UserInfoBean userInfoBean = KSJApp.getUserInfo();
        // The network requests need a logged-in user, so they are skipped when there is no cached
        // user. Local history and the posted event still run either way.
        if (userInfoBean != null) {
            mPresenter.loadUserInfo(MvpMessage.obtain(this), userInfoBean.getUser_sid());
            Calendar instance = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so 1 is added: in March MONTH is 2 and the request
            // asks for month 3. The reply (what 4) decides the today's-check-in label.
            mPresenter.loadPunchCalendar(MvpMessage.obtain(this), instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1);
            mPresenter.loadUnreadMessages(MvpMessage.obtain(this));
            // The two tag requests each come back as a separate what 3 reply. The reply's tag
            // decides which of feedSize or systemSize it fills.
            mPresenter.loadMessagesByTag(MvpMessage.obtain(this), "feed");
            mPresenter.loadMessagesByTag(MvpMessage.obtain(this), "system");
        }
        reFreshLocalHistory();
        EventBus.getDefault().post(new Event(81923));
    }

    @Override
    protected MeInfoPresenter getPresenter() {
        return new MeInfoPresenter();
    }

    @OnClick({2131231426, 2131231462, 2131231089, 2131231088, 2131231047, 2131231258, 2131231051,
            2131230889, 2131231025, 2131231183, 2131230789, 2131230925
    })
    public void onViewClicked(View view) {
        Bundle mBundle = new Bundle();
        // The login check comes before the view switch, so while logged out every listed view
        // leads to the login screen with original_page set. The tracking event records the button
        // name as the login button, whatever view was tapped.
        if (!isLogin()) {

            JSONObject object = new JSONObject();
            try {
                object.put("buttonType", "普通按钮");
                object.put("tabTitle", "我的");
                object.put("buttonName", "点击登录");
                EventTracker.track("buttonClick", object);
            } catch (Exception e11) {
                e11.printStackTrace();
            }

            Bundle bundle = new Bundle();
            bundle.putString("original_page", "点击登录");
            LoginActivity.start(getActivity(), bundle);
        } else {
            switch (view.getId()) {
                // mBundle is built once per click and is only filled by the level_image case;
                // every other case passes its own bundle or null.
                case R.id.look_ou:
                    CustomerActivity.start(getActivity(), null);
                    break;
                case R.id.vip_lay:
                    BuyVideoVipShowDialog dialog = new BuyVideoVipShowDialog();
                    dialog.setOnClickListener(new BuyVideoVipShowDialog.ClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            Bundle bundle = new Bundle();
                            switch (view.getId()) {
                                // Position selects the item in the goods list handed to
                                // BuyPayActivity: buy_mou and audition_click pass 0, buy_year
                                // passes 1. Only the audition_click branch also hides the dialog.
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

                                case R.id.audition_click:
                                    bundle.putParcelableArrayList("goodsList", KSJApp.getGoodsList());
                                    bundle.putInt("position", 0);
                                    BuyPayActivity.start(getActivity(), bundle);
                                    dialog.hide();
                            }
                            // The instrumentation enter call at the top and this exit call bracket
                            // the handler. Both tracking calls run for any view id, including ids
                            // the switch ignores.
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    dialog.setAlsoGo(true);
                    dialog.show(getChildFragmentManager(), "buyVideoVipShowDialog");
                    break;
                case R.id.join_us:
                    Bundle url = new Bundle();
                    url.putString("url", "https://www.video-app.example/author/recruitment.html?theme=dark");
                    url.putString("title", "申请成为翻译官");
                    AboutUsInfoActivity.start(getActivity(), url);
                    break;

                case R.id.edit_level:
                    LearnLevelActivity.start(getActivity(), mBundle);
                    break;
                case R.id.level_image:
                    try {
                        // If reading the level throws, the bundle keeps no "position" key and the
                        // level screen opens without a preselected level, like the edit_level
                        // case.
                        mBundle.putInt("position", KSJApp.getUserInfo().getEnglish_level());
                    } catch (Exception e) {
                        // open without a preselected level
                    }
                    LearnLevelActivity.start(getActivity(), mBundle);
                    break;
                case R.id.message:

                    Bundle feedType = new Bundle();
                    // Both counts are -1 when their tag replies have not arrived yet, so the
                    // message center may receive unknown counts.
                    feedType.putInt("feedSize", feedSize);
                    feedType.putInt("systemSize", systemSize);
                    MessageCenterActivity.start(getActivity(), feedType);
                    break;
                case R.id.push_message:
                    Bundle bundle = new Bundle();
                    // userIconUrl is null until the avatar download callback has run, so this
                    // screen may get no icon URL on an early tap.
                    bundle.putString("userIcon", userIconUrl);
                    bundle.putString("userName", nickname);
                    bundle.putString("userId", userId);
                    TenCentTuCaoActivity.start(getActivity(), bundle);
                    break;
                case R.id.user_icon:
                    UserInfoChangeActivity.start(getActivity(), null);
                    break;
                case R.id.comment_video:
                    MyCommentActivity.start(getActivity(), null);
                    break;
                case R.id.like_ip:
                    MyLikeActivity.start(getActivity(), null);
                    break;
                case R.id.allowLay:
                    // The screen is started before the tracking JSON is built, so a failure while
                    // tracking only prints a trace and does not stop navigation.
                    CareUpUserCenterActivity.start(getActivity(), null);
                    JSONObject object1 = new JSONObject();
                    try {
                        object1.put("buttonType", "普通按钮");
                        object1.put("tabTitle", "我的");
                        object1.put("buttonName", "关注的作者");
                        EventTracker.track("buttonClick", object1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.fansLay:
                    MyFansActivity.start(getActivity(), null);
                    break;
                case R.id.setting:
                    SettingActivity.start(getActivity(), null);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("buttonType", "普通按钮");
                        object.put("tabTitle", "我的");
                        object.put("buttonName", "设置");
                        EventTracker.track("buttonClick", object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.look_history:
                    LookHistoryActivity.start(getActivity(), null);
                    break;
            }
        }
    }

    private void initUserIcon(UserInfoBean userInfoBean) {
        // Called both at startup with cached data and on each what 0 reply. A null bean changes
        // nothing, so the previous contents stay on screen.
        if (userInfoBean != null) {
            followSize.setTypeface(Typeface.createFromAsset(KSJApp.getContext().getAssets(), "font/OSP-DIN.ttf"));
            nickname = userInfoBean.getNickname();
            userId = userInfoBean.getUser_sid();
            int fans_count = userInfoBean.getFans_count();
            int focus_count = userInfoBean.getFollow_topic_count();
            String avatarFileKey = userInfoBean.getAvatar_file_key();
            String avatarBucket = userInfoBean.getAvatar_bucket_sid();
            UserInfoBean.VipBean vipBean = userInfoBean.getVip();
            if (vipBean != null) {
                // end_time is in seconds and is scaled to milliseconds for the comparison.
                // Membership counts as expired only when that time has passed and is_expired is
                // nonzero. A past end_time with is_expired 0 still takes the active branch and
                // shows that past date.
                if (vipBean.getEnd_time() * 1000l <= System.currentTimeMillis() && vipBean.getIs_expired() != 0) {
                    //过期了
                    vipTime.setText(String.format("您的会员已到期 请立即续费"));
                    vipLay.setVisibility(View.VISIBLE);
                    vipLay.setSelected(false);
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setSelected(false);
                    lineVip.setVisibility(View.GONE);
                    // Check-in days are hidden for lapsed members; only the active branch fills
                    // and shows them.
                    clockInDaysLay.setVisibility(View.GONE);
                } else {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                    String format = simpleDateFormat.format(new Date(1000L * vipBean.getEnd_time()));
                    vipTime.setText(String.format("您的会员将于%s到期", format));
                    vipLay.setVisibility(View.VISIBLE);
                    vipLay.setSelected(true);
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setSelected(true);
                    lineVip.setVisibility(View.VISIBLE);
                    clockInDaysLay.setVisibility(View.VISIBLE);
                    // Html.fromHtml renders the day count larger and in white inside the
                    // surrounding text, using the punch day count from this same bean.
                    clockInDays.setText(Html.fromHtml(String.format("已坚持打卡 <big><font color=#ffffff>%d</font></big> 天", userInfoBean.getPunch_day_count())));
                }
            } else {
                // With no VIP object at all, the VIP row and badge are hidden. The check-in row
                // keeps whatever visibility an earlier call gave it.
                vipLay.setVisibility(View.GONE);
                vipIcon.setVisibility(View.GONE);
            }

            int englishLevel1 = userInfoBean.getEnglish_level();
            // A level of 0 or less means none is set yet, so the edit prompt is shown instead of
            // the level label.
            if (englishLevel1 >= 1) {
                levelImage.setText(englishLevel[englishLevel1 - 1]);
                levelImage.setVisibility(View.VISIBLE);
                editLevel.setVisibility(View.GONE);
            } else {
                levelImage.setVisibility(View.GONE);
                editLevel.setVisibility(View.VISIBLE);
            }

            String describe = userInfoBean.getIntro();
            myName.setText(nickname);
            userDes.setText(describe);
            // Counts up to 999 are shown in full. Larger counts are divided by 1000 with at most
            // one decimal and a "k": 1234 gives "1.2k", 2000 gives "2k".
            if (focus_count <= 999) {
                followSize.setText("" + focus_count);
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("#0.#");
                String format = decimalFormat.format(focus_count * 1.0 / 1000);
                followSize.setText(format + "k");
            }


            if (fans_count <= 999) {

            } else {
                DecimalFormat decimalFormat = new DecimalFormat("#0.#");
                String format = decimalFormat.format(fans_count * 1.0 / 1000);
            }

            try {
                // The downloader reports the resolved avatar URL through onImageUrlReady;
                // onUrlReady is not used for the "icon" request.
                VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String url, String filePath) {

                    }

                    @Override
                    public void onImageUrlReady(String url, String filePath) {
                        userIconUrl = url;
                        // Glide loads with the application context, so the request is not tied to
                        // this fragment's lifecycle. The default icon shows while loading and on
                        // error, and dontAnimate avoids a fade on the circular view.
                        Glide.with(KSJApp.getContext())
                                .load(url)
                                .placeholder(R.mipmap.default_user_icon)
                                .error(R.mipmap.default_user_icon)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(userIcon);

                    }
                });
                // Any exception from building the downloader or starting the download is only
                // printed, so the avatar keeps its current image.
                downloader.download(avatarFileKey, avatarBucket, "icon");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isLogin() {
        // Login state means only that KSJApp holds cached user info; it does not check whether the
        // session is still valid, which reply 1 reports.
        return KSJApp.getUserInfo() != null;
    }

    @Override
    public void handleMessage(MvpMessage message) {
        switch (message.what) { // 根据不同的内容作不同的响应
            case 0:
                UserInfoBean userInfoBean = (UserInfoBean) message.obj;
                initUserIcon(userInfoBean);
                break;
            case 1:
                // Reply 1 reports an invalid session: the user sees a toast and is sent to login
                // with original_page set to mark the cause.
                ToastUtils.show(KSJApp.getContext(), "登录失效 请重新登录");
                Bundle loginBundle = new Bundle();
                loginBundle.putString("original_page", "登录失效");
                LoginActivity.start(getActivity(), loginBundle);
                break;
            case 2:
                MessageBean messageBean = (MessageBean) message.obj;
                int total_count1 = messageBean.getTotal_count();//全部的未读消息
                // The launcher badge is set only for a positive total, so a zero total leaves any
                // existing badge as it is.
                if (total_count1 > 0) {
                    ShortcutBadger.applyCount(KSJApp.getContext(), total_count1);
                }
                break;
            case 3:
                MessageBean messages = (MessageBean) message.obj;
                String tag = messages.getTag();
                // The tag echoes the request from refresh. A reply with any other tag is ignored
                // and leaves both counts unchanged.
                if ("system".equals(tag)) {
                    systemSize = messages.getTotal_count();
                } else if ("feed".equals(tag)) {
                    feedSize = messages.getTotal_count();
                }
                break;
            case 4:
                boolean flag = false;
                PunchCalendarBean bean = (PunchCalendarBean) message.obj;
                List<PunchCalendarBean.ItemBean> items = bean.getItems();
                // Today is formatted as yyyy-MM-dd and compared to each punch_date as plain
                // strings, so a match needs exactly that format. The loop stops at the first
                // match.
                for (PunchCalendarBean.ItemBean item : items) {
                    String date = item.getPunch_date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String today = simpleDateFormat.format(new Date());
                    if (today.equals(date)) {
                        flag = true;
                        break;
                    }
                }

                // The null check protects against a reply arriving after the views are no longer
                // bound.
                if (clockInType != null) {
                    if (flag) {
                        clockInType.setText("今日已打卡");
                        clockInType.setVisibility(View.VISIBLE);
                    } else {
                        clockInType.setText("今日未打卡");
                        clockInType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 6:
                VideoListAllBean.ItemsBean itemsBean = (VideoListAllBean.ItemsBean) message.obj;
                // The video screen opens only when the item has a video file; otherwise the tap
                // does nothing. The screen gets an empty ViewAttr and comment set to false.
                if (itemsBean != null && itemsBean.getVideo_file() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("attr", new ViewAttr());
                    bundle.putParcelable("VideoListBean", itemsBean);
                    bundle.putBoolean("comment", false);
                    VideoInfoActivity.start(getActivity(), bundle);
                }
                break;

        }
    }

    public void showMessage(String msg) {

    }

    public void showLoading() {
    }

    public void hideLoading() {
    }
}
