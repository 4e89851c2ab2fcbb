/*
 * Shows up-owner search results in a vertical list and lets the user follow or unfollow each one
 * or open their center page. initData reads the "search" argument that newInstance stores, builds
 * the adapter and its click listener, and asks mPresenter for results, passing this fragment as
 * the MessageHandler. The reply comes back through handleMessage, which replaces the adapter data.
 * Follow taps change the view and the item first, then send a request and log a tracking event.
 * The keyword field is set only through setKeyword and feeds click tracking, not the query.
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
import com.cysavan.kanshijie.activity.upcenter.UpCenterActivity;
import com.cysavan.kanshijie.adapter.search.SearchUperAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.search.SearchUperBean;
import com.cysavan.kanshijie.util.EventTracker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchUpFragment extends BaseFragment<SearchUperModel> implements MessageHandler {

    /**
     * Stores the text under the "search" key, the same key initData reads back; a fragment built
     * without this factory has no arguments and searches with an empty string.
     */
    public static SearchUpFragment newInstance(String text) {
        Bundle args = new Bundle();
        SearchUpFragment fragment = new SearchUpFragment();
        args.putString("search", text);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Assigned by SearchUpFragment_ViewBinding, so it is usable only after binding and is null
     * again after unbind.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private SearchUperAdapter searchUperAdapter;
    /**
     * Only written by setKeyword; it stays null if that is never called.
     */
    private String keyword;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search_all, container, false);
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Empty string is the default when arguments are missing; Bundle.getString returns null if
        // the key itself is absent.
        String search = "";
        if (arguments != null) {
            search = arguments.getString("search");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty; rows appear only after handleMessage delivers results.
        searchUperAdapter = new SearchUperAdapter(R.layout.item_like_up_recycler, new ArrayList<SearchUperBean.ItemsBean>());
        searchUperAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Looked up by adapter position, so the data list and the displayed rows must stay
                // in step.
                final SearchUperBean.ItemsBean item = searchUperAdapter.getData().get(position);
                switch (id) {
                    case R.id.likeLayOut:
                        // Without logged-in user info the tap only opens the login screen with an
                        // "original_page" value and leaves the follow state untouched.
                        if (KSJApp.getUserInfo() == null) {
                            //去登录
                            Bundle bundle = new Bundle();
                            bundle.putString("original_page", "关注");
                            LoginActivity.start(getActivity(), bundle);
                            return;
                        }
                        // The tapped view's selected state is treated as the current follow state:
                        // selected means followed, so this branch unfollows.
                        if (view.isSelected()) {
                            //is liked
                            view.setSelected(false);
                            // Keeps the item's follow_state in step with the view, 0 after
                            // unfollow and 1 after follow, before any server reply.
                            item.setFollow_state(0);
                            view.findViewById(R.id.add).setVisibility(View.VISIBLE);
                            // Sends the unfollow request with the item's sid and 0; the UI has
                            // already been changed at this point.
                            mPresenter.requestUperStatus(MvpMessage.obtain(SearchUpFragment.this), item
                                    .getSid(), 0);

                            // Tracking runs after the request, so a JSONException only skips the
                            // event and is printed; the sid is sent as both uper_id and uper_uuid.
                            try {
                                //点击取关按钮，埋点：
                                JSONObject object = new JSONObject();
                                object.put("uper_id", item.getSid());
                                object.put("uper_uuid", item.getSid());
                                object.put("uper_name", item.getNickname());
                                object.put("follow_type", "取消关注");
                                EventTracker.track("likeuper", object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            view.setSelected(true);
                            item.setFollow_state(1);
                            // Hides the add icon inside the tapped layout, the reverse of the
                            // unfollow branch, which shows it.
                            view.findViewById(R.id.add).setVisibility(View.GONE);

                            // Follow uses requestUperRelation while unfollow uses
                            // requestUperStatus, both with the sid and 0.
                            mPresenter.requestUperRelation(MvpMessage.obtain(SearchUpFragment.this), item.getSid(), 0);

                            try {
                                //点击关注按钮，埋点：
                                JSONObject object = new JSONObject();
                                object.put("uper_id", item.getSid());
                                object.put("uper_uuid", item.getSid());
                                object.put("uper_name", item.getNickname());
                                object.put("follow_type", "关注");
                                EventTracker.track("likeuper", object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case R.id.imv_head:
                    case R.id.ll_info:
                        // Both the avatar and the info area open the same up center page, keyed by
                        // the item's sid and tagged with a "from" value.
                        String uniqueId = searchUperAdapter.getData().get(position).getSid();
                        //跳转到up主中心
                        Bundle bundle = new Bundle();
                        bundle.putString("uniqueId", uniqueId);
                        bundle.putString("from", "我搜索的作者列表");
                        UpCenterActivity.start(getActivity(), bundle);

                        //点击搜索结果，埋点
                        try {
                            // ClickNumber is the adapter position, so the first row logs 0; any
                            // exception here is caught broadly and printed after navigation has
                            // already started.
                            JSONObject hotObj = new JSONObject();
                            hotObj.put("keyword", keyword);
                            hotObj.put("ResultType", "UP主");
                            hotObj.put("ClickNumber", position);
                            hotObj.put("uper_id", uniqueId);
                            hotObj.put("uper_uuid", uniqueId);
                            hotObj.put("uper_name", searchUperAdapter.getData().get(position).getNickname());
                            EventTracker.track("searchResult", hotObj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }
        });
        searchUperAdapter.bindToRecyclerView(recyclerView);

        // Requests results with fixed arguments 1 and 20 and the search text; the answer is
        // expected in handleMessage through the MvpMessage obtained for this fragment.
        mPresenter.searchUpers(MvpMessage.obtain(this), 1, 20, search);
    }

    public void showMessage(String message) {

    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    @Override
    protected SearchUperModel getPresenter() {
        return new SearchUperModel();
    }

    @Override
    public void handleMessage(MvpMessage msg) {
        // Only messages with what 4 are handled; every other value is ignored.
        switch (msg.what) {
            case 4:
                SearchUperBean result = (SearchUperBean) msg.obj;
                // A null result leaves the current list as it is; otherwise setNewData replaces
                // the whole list rather than appending to it.
                if (result != null) {
                    searchUperAdapter.setNewData(result.getItems());
                }
                break;
        }
    }

    @Override
    protected void receiveEvent(Event event) {

    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Sets the text logged as keyword when a result is clicked; it does not start a new search.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
