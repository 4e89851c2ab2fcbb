/*
 * Shows the full list of users or upers found by a search, starting from the items the search
 * screen passes in and paging further results from the server as the list scrolls. initView reads
 * the bundle's type, search text and items. It wraps each item in an AllPeopleBean tagged 0 for a
 * user or 1 for an uper and binds them to AllPeopleAdapter. When the list reaches its end,
 * onLoadMoreRequested asks the SearchPresenter for the next page of 20, and onResult either
 * appends the returned rows or ends paging; the two share the page counter and the loading flag.
 * Row taps open a profile or toggle a follow, and a follow toggle needs a signed-in user.
 */
package com.cysavan.kanshijie.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.upcenter.UpCenterActivity;
import com.cysavan.kanshijie.activity.user.UserCenterActivity;
import com.cysavan.kanshijie.adapter.search.AllPeopleAdapter;
import com.cysavan.kanshijie.basemvp.mvp.MvpView;
import com.cysavan.kanshijie.basemvp.mvp.ResultData;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.bean.AllPeopleBean;
import com.cysavan.kanshijie.bean.search.SearchUperBean;
import com.cysavan.kanshijie.bean.search.SearchUserBean;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.uiview.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部up主和用户页面
 */

public class AllPeopleActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, MvpView {
    @BindView(R.id.imv_back)
    ImageView imvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.all_people)
    RecyclerView allPeople;
    /**
     * Raw items read from the bundle; only the one matching the type is filled.
     */
    private ArrayList<SearchUserBean.ItemsBean> userItems;
    private ArrayList<SearchUperBean.ItemsBean> uperItems;
    /**
     * Backing list handed to the adapter. Rows carry type 0 for user items and type 1 for uper
     * items, and the click handler picks which bean to read by that tag.
     */
    private ArrayList<AllPeopleBean> peopleList = new ArrayList<>();
    private AllPeopleAdapter adapter;
    /**
     * "user" selects user mode. Any other value, null included, selects uper mode, and initView,
     * onResult and onLoadMoreRequested all branch the same way.
     */
    private String type;
    private ImmersionBar immersionBar;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The caller's bundle is wrapped under the key "bundle". initView expects it to carry "type",
     * "trim" and "data".
     */
    public static void start(Context mContext, Bundle bundle) {
        Intent intent = new Intent(mContext, AllPeopleActivity.class);
        intent.putExtra("bundle", bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_people;
    }

    @Override
    protected void handleEvent(Event event) {

    }

    @Override
    protected void initView() {
        // Status bar setup; the bar is released again in onDestroy.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false, 0.3f);
        immersionBar.init();
        imvBack.setSelected(true);
        Intent data = getIntent();
        Bundle bundle = data.getBundleExtra("bundle");
        type = bundle.getString("type");
        // Keeps the search text so later pages are requested with the same query.
        trim = bundle.getString("trim");
        if ("user".equals(type)) {
            // The "data" entry must hold a list, because the loop below reads it without a null
            // check.
            userItems = bundle.getParcelableArrayList("data");
            for (SearchUserBean.ItemsBean userBean : userItems) {
                AllPeopleBean allPeopleBean = new AllPeopleBean();
                allPeopleBean.setUserBean(userBean);
                allPeopleBean.setType(0);
                peopleList.add(allPeopleBean);
            }
            tvTitle.setText("全部用户");
        } else {
            uperItems = bundle.getParcelableArrayList("data");
            for (SearchUperBean.ItemsBean uperBean : uperItems) {
                AllPeopleBean allPeopleBean = new AllPeopleBean();
                allPeopleBean.setUperBean(uperBean);
                allPeopleBean.setType(1);
                peopleList.add(allPeopleBean);
            }
            tvTitle.setText("全部up主");
        }
        // The adapter is built on peopleList, so rows appended later by onResult are in the list
        // the click handler reads.
        adapter = new AllPeopleAdapter(peopleList);
        allPeople.setLayoutManager(new LinearLayoutManager(this));
        // The load-more listener registered at the end of this method is attached to this same
        // RecyclerView.
        adapter.bindToRecyclerView(allPeople);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The position indexes the adapter's data list, which also holds rows appended by
                // onResult.
                final AllPeopleBean data = AllPeopleActivity.this.adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.ll_info:
                    case R.id.imv_head:
                        // Type 1 rows open UpCenterActivity with the uper's sid and a "from"
                        // label. All other rows open UserCenterActivity with the user's sid and no
                        // label.
                        if (data.getType() == 1) {
                            String uuid = data.getUperBean().getSid();
                            Bundle bundle = new Bundle();
                            bundle.putString("uniqueId", uuid);
                            String from = "我搜索的作者列表";
                            bundle.putString("from", from);
                            UpCenterActivity.start(AllPeopleActivity.this, bundle);
                        } else {
                            String uuid = data.getUserBean().getUser_sid();
                            Bundle bundle = new Bundle();
                            bundle.putString("uniqueId", uuid);
                            UserCenterActivity.start(AllPeopleActivity.this, bundle);
                        }
                        break;
                    // The view's selected state is taken as the current follow state, so a
                    // selected view unfollows and an unselected one follows. The view and its
                    // "add" icon flip, an Event carrying the row position is posted and the
                    // presenter request is sent before any answer comes back.
                    case R.id.likeLayOut:
                        if (data.getType() == 1) {
                            //up主
                            if (KSJApp.getUserInfo() == null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("original_page","关注");
                                LoginActivity.start(AllPeopleActivity.this, bundle);
                                return;
                            }
                            if (view.isSelected()) {
                                view.setSelected(false);
                                view.findViewById(R.id.add).setVisibility(View.VISIBLE);
                                // Each of the four actions posts its own Event code together with
                                // the row position: uper unfollow, uper follow, user unfollow and
                                // user follow.
                                EventBus.getDefault().post(new Event(1376260, position));
                                ((SearchPresenter) presenter).unfollow(ResultData.getRequestTag(AllPeopleActivity.this), data.getUperBean().getSid(), 0);

                                // Uper toggles also send tracking properties under "likeuper",
                                // with follow_type telling a cancel from a follow. A JSON error
                                // only skips the tracking, since the follow request has already
                                // been sent.
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("uper_id", data.getUperBean().getSid());
                                    jsonObject.put("uper_uuid", data.getUperBean().getSid());
                                    jsonObject.put("uper_name", data.getUperBean().getNickname());
                                    jsonObject.put("uper_fans_count",data.getUperBean().getFans_count());
                                    jsonObject.put("uper_view_count", data.getUperBean().getVideo_viewed_count());
                                    jsonObject.put("uper_video_count", data.getUperBean().getVideo_published_count());
                                    jsonObject.put("current_page", "UP主详情页");
                                    jsonObject.put("follow_type", "取消关注");
                                    EventTracker.track("likeuper",jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                view.setSelected(true);
                                view.findViewById(R.id.add).setVisibility(View.GONE);
                                EventBus.getDefault().post(new Event(1376259, position));
                                ((SearchPresenter) presenter).follow(ResultData.getRequestTag(AllPeopleActivity.this), data.getUperBean().getSid(), 0);
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("uper_id", data.getUperBean().getSid());
                                    jsonObject.put("uper_uuid", data.getUperBean().getSid());
                                    jsonObject.put("uper_name", data.getUperBean().getNickname());
                                    jsonObject.put("uper_fans_count",data.getUperBean().getFans_count());
                                    jsonObject.put("uper_view_count", data.getUperBean().getVideo_viewed_count());
                                    jsonObject.put("uper_video_count", data.getUperBean().getVideo_published_count());
                                    jsonObject.put("current_page", "UP主详情页");
                                    jsonObject.put("follow_type", "关注");
                                    EventTracker.track("likeuper",jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            //用户
                            if (KSJApp.getUserInfo() == null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("original_page","关注");
                                LoginActivity.start(AllPeopleActivity.this, bundle);
                                return;
                            }
                            // Same toggle for user rows, except that the presenter gets 1 as its
                            // last argument instead of 0 and no tracking is sent.
                            if (view.isSelected()) {
                                view.setSelected(false);
                                EventBus.getDefault().post(new Event(1376258, position));
                                view.findViewById(R.id.add).setVisibility(View.VISIBLE);
                                ((SearchPresenter) presenter).unfollow(ResultData.getRequestTag(AllPeopleActivity.this), data.getUserBean().getUser_sid(), 1);
                            } else {
                                view.setSelected(true);
                                view.findViewById(R.id.add).setVisibility(View.GONE);
                                EventBus.getDefault().post(new Event(1376257, position));
                                ((SearchPresenter) presenter).follow(ResultData.getRequestTag(AllPeopleActivity.this), data.getUserBean().getUser_sid(), 1);
                            }
                        }

                        break;
                }
            }
        });
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Registers this activity as the load-more callback for the RecyclerView, which routes
        // list-end loading to onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, allPeople);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before initView set the bar up.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @OnClick({R.id.imv_back, R.id.tv_title})
    public void onViewClicked(View view) {
        // Only imv_back acts; a tap on the bound title matches no case and does nothing.
        switch (view.getId()) {
            case R.id.imv_back:
                finish();
                break;
        }
    }

    /**
     * The casts to SearchPresenter in this class depend on this being the presenter that is
     * created.
     */
    protected SearchPresenter newPresenter() {
        return new SearchPresenter();
    }

    /**
     * Number of the last page requested. It starts at 1, so the first load-more asks for page 2,
     * following the list given in the bundle.
     */
    private int page = 1;
    /**
     * True while a page request is outstanding. It stops a second request for the same page and is
     * cleared only in onResult or when the request throws.
     */
    private boolean loading = false;

    @Override
    public void onResult(ResultData result) {
        // In user mode only responses with code 2 become rows, and in uper mode only code 4. Any
        // other code leaves the list unchanged.
        if ("user".equals(type)) {
            if (result.code == 2) {
                List<SearchUserBean.ItemsBean> items = ((SearchUserBean) result.data).getItems();
                // A non-empty page is appended and the load-more footer is reset for the next
                // scroll. A null or empty item list calls loadMoreEnd, which marks the list as
                // having no more data.
                if (items != null && items.size() > 0) {
                    ArrayList<AllPeopleBean> list = new ArrayList<>();
                    for (SearchUserBean.ItemsBean itemsBean : items) {
                        AllPeopleBean allPeopleBean = new AllPeopleBean();
                        allPeopleBean.setUserBean(itemsBean);
                        allPeopleBean.setType(0);
                        list.add(allPeopleBean);
                    }
                    adapter.addData(list);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        } else {
            if (result.code == 4) {
                List<SearchUperBean.ItemsBean> items = ((SearchUperBean) result.data).getItems();
                if (items != null && items.size() > 0) {
                    ArrayList<AllPeopleBean> list = new ArrayList<>();
                    for (SearchUperBean.ItemsBean itemsBean : items) {
                        AllPeopleBean allPeopleBean = new AllPeopleBean();
                        allPeopleBean.setUperBean(itemsBean);
                        allPeopleBean.setType(1);
                        list.add(allPeopleBean);
                    }
                    adapter.addData(list);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }
        // Cleared whatever the code or mode, so any response lets the next load-more request go
        // out.
        loading = false;
    }

    private String trim;

    @Override
    public void onLoadMoreRequested() {
        // Example: with page at 1, the first call sets loading, moves page to 2 and asks for 20
        // items of page 2 with the stored search text. A further call before onResult arrives is
        // ignored.
        if (!loading) {
            loading = true;
            page++;
            try {
                if ("user".equals(type))
                    ((SearchPresenter) presenter).searchUser(ResultData.getRequestTag(this), page, 20, trim);
                else
                    ((SearchPresenter) presenter).searchUper(ResultData.getRequestTag(this), page, 20, trim);
            } catch (Exception e) {
                // If building or sending the request throws, the footer shows a failure and
                // loading is cleared so another load-more can be tried.
                adapter.loadMoreFail();
                loading = false;
            }
        }
    }
}
