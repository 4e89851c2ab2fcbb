/*
 * Shows ordinary-user search results in a vertical list, with follow and unfollow toggles and a
 * tap that opens the user's center page. initData reads the "search" argument from newInstance,
 * builds and binds the adapter, installs the click listener and asks mPresenter for results with
 * this fragment as the MessageHandler. handleMessage takes the reply, removes the logged-in user's
 * own entries and replaces the adapter data. Follow taps change the view and item first, then send
 * a request and a tracking event; keyword comes only from setKeyword and is used only in click
 * tracking.
 */
package com.cysavan.kanshijie.fragment.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.jzvd.Event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.user.UserCenterActivity;
import com.cysavan.kanshijie.adapter.search.SearchUserAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.search.SearchUserBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.util.EventTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SearchUserFragment extends BaseFragment<SearchUserModel> implements MessageHandler {

    /**
     * Puts the text under "search", the key initData reads back.
     */
    public static SearchUserFragment newInstance(String text) {
        Bundle args = new Bundle();
        SearchUserFragment fragment = new SearchUserFragment();
        args.putString("search", text);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Assigned by SearchUserFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private SearchUserAdapter searchUserAdapter;
    private String keyword;

    @Override
    protected void receiveEvent(Event event) {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search_all, container, false);
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Empty string is the default when there are no arguments; Bundle.getString returns null
        // if the key is absent.
        String search = "";
        if (arguments != null) {
            search = arguments.getString("search");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Uses the same row layout as the up-owner list; the list starts empty until handleMessage
        // fills it.
        searchUserAdapter = new SearchUserAdapter(R.layout.item_like_up_recycler, new ArrayList<SearchUserBean.ItemsBean>());
        // Here the adapter is bound before the click listener is set; both are in place before the
        // search request goes out.
        searchUserAdapter.bindToRecyclerView(recyclerView);
        searchUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                final SearchUserBean.ItemsBean item = searchUserAdapter.getData().get(position);
                switch (id) {
                    case R.id.likeLayOut:
                        // With no logged-in user info the tap only opens login with an
                        // "original_page" value; no state changes and no request is sent.
                        if (KSJApp.getUserInfo() == null) {
                            //去登录
                            Bundle bundle = new Bundle();
                            bundle.putString("original_page", "点赞");
                            LoginActivity.start(getActivity(), bundle);
                            return;
                        }
                        // The view's selected state stands for followed, so this branch unfollows.
                        if (view.isSelected()) {
                            //is liked
                            view.setSelected(false);
                            // is_followed mirrors the view state, false here and true in the
                            // follow branch, before any server response.
                            item.setIs_followed(false);
                            view.findViewById(R.id.add).setVisibility(View.VISIBLE);
                            // Unfollow goes through requestUserStatus and follow through
                            // requestUserRelation, each with the item's user_sid and 1, where the
                            // up-owner list passes 0.
                            mPresenter.requestUserStatus(MvpMessage.obtain(SearchUserFragment.this), item
                                    .getUser_sid(), 1);

                            //埋点
                            try {
                                // Tracking failures are caught and printed after the request is
                                // sent, so they do not block the follow change; user_from is fixed
                                // for this screen.
                                JSONObject object = new JSONObject();
                                object.put("user_from", "主动搜索");
                                //主动搜索
                                object.put("follower_user_id", item.getUser_sid());
                                object.put("follower_user_name", item.getNickname());
                                object.put("follow_type", "取消关注");
                                EventTracker.track("follow_user", object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            //未关注， 执行关注
                            view.setSelected(true);
                            item.setIs_followed(true);
                            view.findViewById(R.id.add).setVisibility(View.GONE);

                            mPresenter.requestUserRelation(MvpMessage.obtain(SearchUserFragment.this), item
                                    .getUser_sid(), 1);

                            //埋点
                            try {
                                JSONObject object = new JSONObject();
                                object.put("user_from", "主动搜索");
                                //主动搜索
                                object.put("follower_user_id", item.getUser_sid());
                                object.put("follower_user_name", item.getNickname());
                                object.put("follow_type", "关注");
                                EventTracker.track("follow_user", object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case R.id.imv_head:
                    case R.id.ll_info:
                        // Both the avatar and the info area open the user center with user_sid as
                        // uniqueId; unlike the up-owner list, no "from" value is passed.
                        String uniqueID = searchUserAdapter.getData().get(position).getUser_sid();
                        Bundle bundle = new Bundle();
                        bundle.putString("uniqueId", uniqueID);
                        UserCenterActivity.start(getActivity(), bundle);


                        //点击搜索结果 ，埋点
                        try {
                            // Logs the position as ClickNumber, so tapping the third row records
                            // 2, together with the keyword set through setKeyword.
                            JSONObject object = new JSONObject();
                            object.put("keyword", keyword);
                            object.put("ResultType", "普通用户");
                            object.put("ClickNumber", position);
                            EventTracker.track("searchResult", object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }
        });

        // Requests with fixed arguments 1 and 20 and the search text; results are expected back in
        // handleMessage with what 2.
        mPresenter.searchUsers(MvpMessage.obtain(this), 1, 20, search);
    }

    public void showMessage(String message) {

    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    @Override
    protected SearchUserModel getPresenter() {
        return new SearchUserModel();
    }

    @Override
    public void handleMessage(MvpMessage msg) {
        // Only what 2 is handled; other values are ignored.
        switch (msg.what) {
            case 2:
                SearchUserBean result = (SearchUserBean) msg.obj;
                if (result != null) {
                    List<SearchUserBean.ItemsBean> items = result.getItems();
                    if (items != null) {
                        // drop the logged-in user from the results
                        UserInfoBean userInfoBean = KSJApp.getUserInfo();
                        if (userInfoBean != null) {
                            String user_sid = userInfoBean.getUser_sid();
                            // The iterator's remove lets the list shrink while it is walked;
                            // removing through the list inside a for-each loop would throw
                            // ConcurrentModificationException.
                            Iterator<SearchUserBean.ItemsBean> iterator = items.iterator();
                            while (iterator.hasNext()) {
                                SearchUserBean.ItemsBean next = iterator.next();
                                if (user_sid.equals(next.getUser_sid())) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                    // Also runs when items is null; it replaces the whole list rather than
                    // appending a page.
                    searchUserAdapter.setNewData(items);

                }
                break;
        }
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Only changes what click tracking reports; it does not rerun the search.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
