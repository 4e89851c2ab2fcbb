/*
 * Runs a first-launch questionnaire as a chat-style RecyclerView, then saves the user's English
 * level and chosen interest tags through PushLikePresenter and offers a short list of topics to
 * follow. The conversation grows one item at a time: the Handler checks how many items the adapter
 * holds and appends the next one, so steps happen in a fixed order and each message advances at
 * most one step. Presenter results come back through onResult by code: 5 indexes the topic groups,
 * 7 builds the follow suggestions, and 1 and 2 complete a login. WeChat login also loops through
 * EventBus, since handleWeChatLogin posts code 8449 and handleEvent turns it into a profile load.
 * The maps tagIdMap, tagIndexMap, selectedTags and unselectedTags carry the tag choices from the
 * submit tap to the code 7 result.
 */
package com.cysavan.kanshijie.activity.pushlike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gcssloop.widget.RCRelativeLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.me.ChangeTelephoneActivity;
import com.cysavan.kanshijie.adapter.FirstPushAdapter;
import com.cysavan.kanshijie.adapter.FirstPushUperAdapter;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpView;
import com.cysavan.kanshijie.basemvp.mvp.ResultData;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.bean.FirstPushItemBean;
import com.cysavan.kanshijie.bean.WeChatBean;
import com.cysavan.kanshijie.bean.topic.TopicAllListBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.cysavan.kanshijie.util.codec.Base64Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首次打开app时的推送喜好界面
 */

public class FirstPushLikeActivity extends BaseActivity implements MvpView {
    /**
     * talk is the chat list; welcome and loginLay are shown only while no user is known, and their
     * visibility is set in initView and again in onResult code 2.
     */
    @BindView(R.id.talk)
    RecyclerView talk;
    @BindView(R.id.pass)
    TextView pass;
    @BindView(R.id.welcome)
    TextView welcome;
    @BindView(R.id.WX_img)
    TextView WXImg;
    @BindView(R.id.agreement)
    TextView agreement;
    @BindView(R.id.login_lay)
    RCRelativeLayout loginLay;
    @BindView(R.id.app_name)
    ImageView appName;
    @BindView(R.id.wx_lay)
    AutoRelativeLayout wxLay;
    @BindView(R.id.telephone_linear)
    AutoLinearLayout telephoneLinear;
    /**
     * Holds the conversation items. Its data size is the step counter the Handler switches on, and
     * it also exposes the nested follow-list adapter used by the all_like button.
     */
    FirstPushAdapter adapter;
    private UserInfoBean userInfo;
    private ImmersionBar immersionBar;
    /**
     * Topic groups from the code 5 result. Code 7 reads them by the indexes stored in selectedTags
     * and unselectedTags, so code 5 must arrive before code 7.
     */
    private List<TopicAllListBean.ItemsBean> uperItems;
    /**
     * Keeps only the first level choice. Later selections still advance the chat but leave
     * selectedPosition, which is sent with savePreferences, unchanged.
     */
    private boolean hasSelectedPosition = false;
    private int selectedPosition;

    //标签名与UPER Id的对应关系
    private HashMap<String, String> tagIdMap = new HashMap<>();
    /**
     * Maps each tag label to its index in uperItems. It is rebuilt on every code 5 result and
     * covers only labels still present in tagIdMap.
     */
    private HashMap<String, Integer> tagIndexMap = new HashMap<>();
    /**
     * Holds the labels ticked on submit, each mapped to its uperItems index. Code 7 takes topics
     * from these groups before those in unselectedTags.
     */
    private HashMap<String, Integer> selectedTags = new HashMap<>();
    private HashMap<String, Integer> unselectedTags = new HashMap<>();
    /**
     * The Handler is created with the activity on the UI thread, so this callback runs on the main
     * looper and can change the adapter and views directly. Every message has what 0; the step is
     * chosen only by the adapter size.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (adapter != null) {
                // Example: with only the greeting (size 1), a message adds the level list, giving
                // size 2. The next message adds the bot text and queues another, which at size 3
                // adds the type 4 item. At size 0 or above 4 nothing is added, but the list still
                // scrolls.
                switch (adapter.getData().size()) {
                    // Size 1 means only the greeting is shown. This step appends the five English
                    // levels as a type 2 item, and choosing one reaches the item select listener.
                    case 1:
                        FirstPushItemBean firstPushItemBean1 = new FirstPushItemBean();
                        firstPushItemBean1.setType(2);
                        ArrayList<String> list = new ArrayList<>();
                        list.add("大学四级以下");
                        list.add("大学四级水平");
                        list.add("大学六级水平");
                        list.add("雅思/托福备考");
                        list.add("出国党/英专/英语老师/英语大神");
                        firstPushItemBean1.setArrayList(list);
                        adapter.addData(firstPushItemBean1);
                        break;
                    case 2:
                        FirstPushItemBean firstPushItemBean2 = new FirstPushItemBean();
                        firstPushItemBean2.setType(1);
                        firstPushItemBean2.setName("小鸥");
                        firstPushItemBean2.setTextContent("学英语需要长时间浸泡在真实英语环境里，所以，找到自己喜欢的内容很重要哦，你平常喜欢看：");
                        adapter.addData(firstPushItemBean2);
                        // The empty message queued here is handled on a later pass of the looper,
                        // so the type 4 item follows this text without waiting for user input.
                        handler.sendEmptyMessageDelayed(0, 0);
                        break;
                    case 3:
                        FirstPushItemBean firstPushItemBean3 = new FirstPushItemBean();
                        firstPushItemBean3.setType(4);
                        adapter.addData(firstPushItemBean3);
                        break;
                    // After the topics are added the adapter holds 5 items, so later messages add
                    // nothing.
                    case 4:
                        FirstPushItemBean firstPushItemBean4 = new FirstPushItemBean();
                        firstPushItemBean4.setType(3);
                        // The topic list only comes from the message built in onResult code 7. It
                        // is used only if the list holds exactly 4 items when that message
                        // arrives.
                        List<TopicAllListBean.ItemsBean.TopicsBean> allItems = (List<TopicAllListBean.ItemsBean.TopicsBean>) msg.obj;
                        firstPushItemBean4.setAllItems(allItems);
                        adapter.addData(firstPushItemBean4);
                        break;
                }
                talk.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 300);
                // Posted so the scroll runs after the RecyclerView lays out the item just added.
                // An offset of 0 puts the top of the last item at the top of the list.
                talk.post(new Runnable() {
                    @Override
                    public void run() {
                        ((LinearLayoutManager) talk.getLayoutManager()).scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
                    }
                });
            }
            return false;
        }
    });

    /**
     * Wraps the caller's bundle under the "bundle" extra; nothing in this class reads it back.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FirstPushLikeActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_firstpushlike;
    }

    @Override
    protected void handleEvent(Event event) {
        // Code 69633 carries the WeChat auth code, which the presenter exchanges for a login
        // (result code 1). Code 8449 carries the sid posted by handleWeChatLogin and loads the
        // profile (result code 2).
        switch (event.getCode()) {
            case 69633:
                String code = (String) event.getData();
                ((PushLikePresenter) presenter).loginWithWeChat(ResultData.obtain(FirstPushLikeActivity.this), code);
                break;
            case 8449:
                String sid = (String) event.getData();
                ((PushLikePresenter) presenter).loadUserInfo(ResultData.obtain(FirstPushLikeActivity.this), sid);
                break;
        }
    }

    @Override
    protected void initView() {
        // With a cached user the login panel is hidden and the chat starts at once. Without one,
        // the chat waits at the greeting until login completes in onResult code 2.
        userInfo = KSJApp.getUserInfo();
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();
        adapter = new FirstPushAdapter(new ArrayList<FirstPushItemBean>());
        if (userInfo != null) {
            welcome.setVisibility(View.GONE);
            loginLay.setVisibility(View.GONE);
        } else {
            welcome.setVisibility(View.VISIBLE);
            loginLay.setVisibility(View.VISIBLE);
        }
        // Keys must match the checkbox texts exactly. The yes handler looks up each box by its
        // label, and a label with no key adds no id to the saved list.
        tagIdMap.put("英文演讲", "d6d293dc96cb48b4b29cda8e8622a021");
        tagIdMap.put("英语贴士", "ee606d61c5f240d7bd7e25fe2cfb23ef");
        tagIdMap.put("美食", "16695d487248470caf0669d34c144bb0");
        tagIdMap.put("影剧", "c323969233624840a9b7d4de3df13d5c");
        tagIdMap.put("时尚", "18fc104cdced45b7ac50402e21cb993a");
        tagIdMap.put("纪录", "c9405c62631a44a394261befa7c299b7");
        tagIdMap.put("暖心", "3e409a6e40c949b287ea0d0a17d897db");
        tagIdMap.put("网红生活", "454356ce7a624c8ca9c29af50fb6a295");
        tagIdMap.put("明星现场", "0d9ca5cbf07d4af6b5fd4b041448b899");
        tagIdMap.put("嗨歌", "aa370463999d45c8bd780fd37be88603");
        tagIdMap.put("运动", "3c6c465b4b904a0d89c4a100033d777f");
        tagIdMap.put("科普", "dddd17a76c7b480880b29900af5f905f");
        tagIdMap.put("科技", "648e007e31f04afaaf12f5dfd74ea733");

        talk.setLayoutManager(new LinearLayoutManager(this));
        // The greeting is added straight to the backing list before binding, so it is present on
        // the first layout without an insert notification.
        adapter.getData().add(new FirstPushItemBean(userInfo));
        adapter.bindToRecyclerView(talk);
        // Posted so the first step starts after the list is attached and laid out. Anonymous users
        // get no step here.
        talk.post(new Runnable() {
            @Override
            public void run() {
                if (userInfo != null) {
                    handler.sendEmptyMessageDelayed(0, 0);
                }
            }
        });

        // Up to 20 off-screen rows are cached, and view type 0 may keep up to 40 more views in the
        // recycled pool.
        talk.setItemViewCacheSize(20);
        RecyclerView.RecycledViewPool pool = talk.getRecycledViewPool();
        pool.setMaxRecycledViews(0, 40);
        talk.setRecycledViewPool(pool);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    // Follows every topic in the nested list that is not yet followed, with one
                    // submitUperSid call per sid. Each one is then marked followed, so a second
                    // tap sends nothing more.
                    case R.id.all_like:
                        view.setSelected(false);
                        ((TextView) view).setText("已关注");
                        FirstPushUperAdapter adapter1 = FirstPushLikeActivity.this.adapter.getUperAdapter();
                        if (adapter1 != null) {
                            for (final TopicAllListBean.ItemsBean.TopicsBean bean : (List<TopicAllListBean.ItemsBean.TopicsBean>) adapter1.getData()) {
                                if (!bean.isIs_followed()) {
                                    ((PushLikePresenter) presenter).submitUperSid(ResultData.obtain(FirstPushLikeActivity.this), bean.getSid());
                                    bean.setIs_followed(true);
                                }
                            }
                            adapter1.notifyDataSetChanged();
                        }
                        break;
                    // Clearing IS_FIRST_OPEN ends the questionnaire before the activity closes.
                    case R.id.go:
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("buttonType", "普通按钮");
                            jsonObject.put("tabTitle", "问答页面");
                            jsonObject.put("buttonName", "进入APP开始体验");
                            EventTracker.track("buttonClick", jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        view.setSelected(false);
                        PrefsUtil.put(FirstPushLikeActivity.this, "IS_FIRST_OPEN", false);
                        finish();
                        break;

                    // Submits the tag choices once, guarded by the adapter's submitted flag. A
                    // repeat tap only disables the boxes again and dims the row.
                    case R.id.yes:
                        final ArrayList<String> uperIds = new ArrayList<>();
                        // The eleven checkboxes are looked up in the row at position. Their texts
                        // are the keys into tagIdMap and tagIndexMap.
                        final CheckBox checkBox1 = (CheckBox) FirstPushLikeActivity.this.adapter.getViewByPosition(position, R.id.checkbox1);
                        final CheckBox checkBox2 = (CheckBox) FirstPushLikeActivity.this.adapter.getViewByPosition(position, R.id.checkbox2);
                        final CheckBox checkBox3 = (CheckBox) FirstPushLikeActivity.this.adapter.getViewByPosition(position, R.id.checkbox3);
                        final CheckBox checkBox4 = (CheckBox) FirstPushLikeActivity.this.adapter.getViewByPosition(position, R.id.checkbox4);
                        final CheckBox checkBox5 = (CheckBox) FirstPushLikeActivity.this.adapter.getViewByPosition(position, R.id.checkbox5);
                        final CheckBox checkBox6 = (CheckBox) FirstPushLikeActivity.this.adapter.getViewByPosition(position, R.id.checkbox7);
                        final CheckBox checkBox7 = (CheckBox) FirstPushLikeActivity.this.adapter.getViewByPosition(position, R.id.checkbox8);
                        final CheckBox checkBox8 = (CheckBox) FirstPushLikeActivity.this.adapter.getViewByPosition(position, R.id.checkbox9);
                        final CheckBox checkBox9 = (CheckBox) FirstPushLikeActivity.this.adapter.getViewByPosition(position, R.id.checkbox10);
                        final CheckBox checkBox10 = (CheckBox) FirstPushLikeActivity.this.adapter.getViewByPosition(position, R.id.checkbox11);
                        final CheckBox checkBox11 = (CheckBox) FirstPushLikeActivity.this.adapter.getViewByPosition(position, R.id.checkbox12);
                        ArrayList<CheckBox> checkBoxes = new ArrayList<>();
                        checkBoxes.add(checkBox1);
                        checkBoxes.add(checkBox2);
                        checkBoxes.add(checkBox3);
                        checkBoxes.add(checkBox4);
                        checkBoxes.add(checkBox5);
                        checkBoxes.add(checkBox6);
                        checkBoxes.add(checkBox7);
                        checkBoxes.add(checkBox8);
                        checkBoxes.add(checkBox9);
                        checkBoxes.add(checkBox10);
                        checkBoxes.add(checkBox11);

                        try{
                            // The boxes are disabled before the guard, so the choices stay frozen
                            // even on a repeat tap. The catch discards any exception in this block
                            // and skips every step after the one that threw.
                            for (CheckBox checkBox : checkBoxes) checkBox.setEnabled(false);
                            if (!FirstPushLikeActivity.this.adapter.isSubmitted()) {
                                FirstPushLikeActivity.this.adapter.setSubmitted(true);
                                // Example: ticking 美食 and 运动 adds their two ids to uperIds and
                                // their indexes to selectedTags. Every other box goes to
                                // unselectedTags and its label is removed from tagIdMap, so a
                                // later code 5 result no longer indexes it.
                                for (CheckBox checkBox : checkBoxes) {
                                    if (checkBox.isChecked()) {
                                        String uperId = tagIdMap.get(checkBox.getText().toString());
                                        Integer tagIndex = tagIndexMap.get(checkBox.getText().toString());
                                        if (tagIndex != null)
                                            selectedTags.put(checkBox.getText().toString(), tagIndex);
                                        if (uperId != null) uperIds.add(uperId);
                                    } else {
                                        Integer tagIndex = tagIndexMap.get(checkBox.getText().toString());
                                        if (tagIndex != null)
                                            unselectedTags.put(checkBox.getText().toString(), tagIndex);
                                        tagIdMap.remove(checkBox.getText().toString());
                                    }
                                }
                                ((PushLikePresenter) presenter).savePreferences(ResultData.obtain(FirstPushLikeActivity.this), selectedPosition, uperIds);
                            }
                            View viewByPosition1 = FirstPushLikeActivity.this.adapter.getViewByPosition(position, R.id.no_item);
                            if (viewByPosition1 != null) viewByPosition1.setAlpha(0.6f);
                            view.setSelected(false);
                        }catch (Exception ignored){}

                        break;
                }
            }
        });

        // Called when a level is chosen in the type 2 item. For a logged-in user each call sends
        // one step message, moving the chat from the level list to the bot text.
        adapter.setItemSelectListener(new FirstPushAdapter.OnItemSelectListener() {
            @Override
            public void onClick(int position) {
                if (userInfo != null)
                    handler.sendEmptyMessageDelayed(0, 0);
                if (!hasSelectedPosition) {
                    hasSelectedPosition = true;
                    selectedPosition = position;
                    adapter.setSelectedPosition(position);
                }
            }
        });
        // Forwards a single follow tap from the nested list to the presenter by sid.
        adapter.setFollowListener(new FirstPushAdapter.OnFollowListener() {
            @Override
            public void onFollow(String sid) {
                ((PushLikePresenter) presenter).submitUperSid(ResultData.obtain(FirstPushLikeActivity.this), sid);
            }
        });
        ((PushLikePresenter) presenter).loadTopicList(ResultData.obtain(this));
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Overriding this changes the presenter. Every cast in this class requires it to return a
     * PushLikePresenter.
     */
    protected PushLikePresenter newPresenter() {
        return new PushLikePresenter();
    }

    @OnClick({R.id.pass, R.id.wx_lay, R.id.telephone_linear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Skipping saves -1 in place of a level position, together with an empty id list, and
            // closes the questionnaire the same way the go button does.
            case R.id.pass:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("buttonType", "普通按钮");
                    jsonObject.put("tabTitle", "问答页面");
                    jsonObject.put("buttonName", "跳过");
                    EventTracker.track("buttonClick", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PrefsUtil.put(this, "IS_FIRST_OPEN", false);
                ((PushLikePresenter) presenter).savePreferences(ResultData.obtain(this), -1, new ArrayList<String>());
                finish();
                break;
            case R.id.wx_lay:
                loginWithWeChat();
                break;
            // Phone login runs in ChangeTelephoneActivity with type "login". It is started without
            // expecting a result.
            case R.id.telephone_linear:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("login_type", "手机");
                    EventTracker.track("selectLoginType", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                bundle.putString("type", "login");
                ChangeTelephoneActivity.start(FirstPushLikeActivity.this, bundle);
                break;
        }
    }

    /**
     * Shows a toast when WeChat is not installed. Otherwise it logs the login type and sends an
     * auth request for the user-info scope with a fixed state string.
     */
    public void loginWithWeChat() {
        // WeChat login is completed outside this screen. The auth code comes back through
        // handleEvent as code 69633.
        IWXAPI api = ((KSJApp) this.getApplication()).getWxApi();
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信，无法使用微信登陆", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("login_type", "微信");
                EventTracker.track("selectLoginType", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "haioukanshijie";
            api.sendReq(req);
        }
    }

    /**
     * Releases the ImmersionBar set up in initView. The null check covers an activity destroyed
     * before initView ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }


    /**
     * Dispatches presenter results by code. result.data is cast to the type that code delivers, so
     * data of another type throws ClassCastException.
     */
    @Override
    public void onResult(ResultData result) {
        switch (result.code) {
            case 1:
                WeChatBean user = (WeChatBean) result.data;
                handleWeChatLogin(user);
                break;
            // The profile goes into the greeting item and the topic list is reloaded. The screen
            // then either closes or hides the login panel and sends one step message, which starts
            // the chat at the level list.
            case 2:
                UserInfoBean userInfoBean = (UserInfoBean) result.data;
                ((FirstPushItemBean) adapter.getData().get(0))
                        .setUserInfoBean(userInfoBean);
                adapter.notifyDataSetChanged();
                userInfo = userInfoBean;
                ((PushLikePresenter) presenter).loadTopicList(ResultData.obtain(FirstPushLikeActivity.this));
                if (userInfoBean != null) {
                    // A value of 1 clears IS_FIRST_OPEN and closes the screen before any step
                    // message is sent.
                    if (userInfoBean.getIs_guidance_passed() == 1) {
                        PrefsUtil.put(this, "IS_FIRST_OPEN", false);
                        finish();
                        return;
                    } else {
                        welcome.setVisibility(View.GONE);
                        loginLay.setVisibility(View.GONE);
                    }
                } else {
                    welcome.setVisibility(View.VISIBLE);
                    loginLay.setVisibility(View.VISIBLE);
                }

                if (handler != null)
                    handler.sendEmptyMessageDelayed(0, 0);
                break;
            // Example: if groups 0 and 3 are named 英文演讲 and 影剧, tagIndexMap becomes {英文演讲→0,
            // 影剧→3}. Group names that are not keys of tagIdMap are skipped.
            case 5:
                TopicAllListBean uperBeen = (TopicAllListBean) result.data;
                uperItems = uperBeen.getItems();
                tagIndexMap.clear();
                for (int i = 0; i < uperItems.size(); i++) {
                    TopicAllListBean.ItemsBean itemsBean = uperItems.get(i);
                    if (tagIdMap.containsKey(itemsBean.getName()))
                        tagIndexMap.put(itemsBean.getName(), i);
                }
                break;
            // Gathers the topics of ticked groups, then of unticked ones, drops repeated names and
            // topics already followed, and keeps at most six. Because HashMap order is not fixed,
            // the order among ticked groups is not fixed either.
            case 7:
                List<TopicAllListBean.ItemsBean.TopicsBean> allItems = new ArrayList<>();
                HashMap<String, Integer> uperNames = new HashMap<>();
                for (Map.Entry<String, Integer> entry : selectedTags.entrySet()) {
                    Integer value = entry.getValue();
                    allItems.addAll(uperItems.get(value).getTopics());
                }
                for (Map.Entry<String, Integer> entry : unselectedTags.entrySet()) {
                    Integer value = entry.getValue();
                    allItems.addAll(uperItems.get(value).getTopics());
                }

                // 去掉重复和已关注的UPER
                Iterator<TopicAllListBean.ItemsBean.TopicsBean> iterator = allItems.iterator();
                // Example: topics [A, B, A, C(followed)] become [A, B]. The second A matches a
                // stored name, and C is followed; a followed topic's name is not stored.
                while (iterator.hasNext()) {
                    TopicAllListBean.ItemsBean.TopicsBean upersBean = iterator.next();
                    if (uperNames.containsKey(upersBean.getName())) {
                        iterator.remove();
                    } else if (upersBean.isIs_followed()) {
                        iterator.remove();
                    } else {
                        uperNames.put(upersBean.getName(), 1);
                    }
                }

                // Example: nine remaining topics are cut to the first six. subList returns a view
                // backed by the list built above.
                if (allItems.size() > 6) {
                    try {
                        allItems = allItems.subList(0, 6);
                    } catch (Exception e) {
                        allItems = allItems.subList(0, 5);
                    }
                }

                // Sent even when filtering leaves the list empty, so the type 3 item is still
                // added, with no topics.
                Message message = new Message();
                message.what = 0;
                message.obj = allItems;
                handler.sendMessageDelayed(message, 0);
                break;
        }
    }

    /**
     * Logs the confirm step first. When the response has a token, it stores the app access token
     * and starts the profile load; a null token ends here with no message shown.
     */
    public void handleWeChatLogin(WeChatBean user) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("login_type", "微信");
            EventTracker.track("makeSureLogin", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (user.getToken() != null) {
            String authToken = user.getToken().getAccess_tokenX();
            String sid = user.getUser().getSid();
            // Example: sid "u1" and token "t9" give the Base64 encoding of "u1:t9", which is the
            // value passed to KSJApp.setAccessToken.
            String accessToken = Base64Utils.encode(sid + ":" + authToken);
            KSJApp.setAccessToken(accessToken);
            // Comes back to handleEvent as code 8449, which loads the user info.
            EventBus.getDefault().post(new Event(8449, sid));
            Toast.makeText(FirstPushLikeActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
        }
    }
}
