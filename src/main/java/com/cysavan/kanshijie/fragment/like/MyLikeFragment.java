/*
 * Shows one of two lists in a RecyclerView, chosen by the int "position" argument: type 0 rows
 * wrap TopicFollowedBean items and open IpCenterActivity, and type 1 rows wrap MyLikeCenterBean
 * items and open UserCenterActivity. initData reads the type, sets up the adapter, empty view and
 * row click handlers, and then requests the first page from the LikeCenterPresenter. handleMessage
 * receives the replies; message.what 0 or 1 names the list kind and 4 opens login. After
 * onLoadMoreRequested sets isLoad and advances pageSize, list replies are appended rather than
 * replacing the rows, and a page with fewer than 20 rows stops paging.
 */
package com.cysavan.kanshijie.fragment.like;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.ip.IpCenterActivity;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.user.UserCenterActivity;
import com.cysavan.kanshijie.activity.video.SelectUpActivity;
import com.cysavan.kanshijie.adapter.CareUpCenterAdapter;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.bean.LikeBeanTypeBean;
import com.cysavan.kanshijie.bean.me.MyLikeCenterBean;
import com.cysavan.kanshijie.bean.topic.TopicFollowedBean;
import com.cysavan.kanshijie.uiview.LoadMoreFooterView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's load-more listener and as the MessageHandler that presenter requests
 * report to, because each request carries MvpMessage.obtain(this).
 */
public class MyLikeFragment extends BaseFragment<LikeCenterPresenter>  implements BaseQuickAdapter.RequestLoadMoreListener, MessageHandler {


    @BindView(R.id.my_care_rv)
    RecyclerView myCareRv;

    /**
     * Built in initData, so it remains null when the fragment has no arguments.
     */
    private CareUpCenterAdapter careUpCenterAdapter;

    /**
     * The list the adapter is built on; rows are later changed through setNewData and addData.
     */
    private List<LikeBeanTypeBean> data = new ArrayList<>();

    /**
     * 列表类型（0 或 1），取自参数 position。
     */
    private int clickPosition = 0;
    /**
     * Number of the last requested page; it starts at 1 to match the initial request and only
     * grows in onLoadMoreRequested.
     */
    private int pageSize = 1;
    /**
     * When true, list replies are appended; when false, they replace the rows. Only
     * onLoadMoreRequested sets it.
     */
    private boolean isLoad = false;

    /**
     * Stores the list type under "position" for initData to read; for example newInstance(0) gives
     * the followed list.
     */
    public static MyLikeFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        MyLikeFragment fragment = new MyLikeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void receiveEvent(Event event) {
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_my_like_lay, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        // With no arguments the method returns before the adapter exists or any request is sent.
        if (args == null) {
            return;
        }
        clickPosition = args.getInt("position");

        careUpCenterAdapter = new CareUpCenterAdapter(R.layout.item_like_up_recycler, data);
        myCareRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        careUpCenterAdapter.bindToRecyclerView(myCareRv);
        // Tells the adapter which list type its rows belong to.
        careUpCenterAdapter.setType(clickPosition);
        careUpCenterAdapter.setLoadMoreView(new LoadMoreFooterView());
        // Hooks this fragment to the RecyclerView so that reaching the load-more footer calls
        // onLoadMoreRequested.
        careUpCenterAdapter.setOnLoadMoreListener(this, myCareRv);

        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.download_downloading_empty, null);
        ImageView emptyImg = emptyView.findViewById(R.id.empty_img);
        TextView emptyText = emptyView.findViewById(R.id.empty_text);
        TextView findHot = emptyView.findViewById(R.id.button);
        // The button is hidden from the start, so its click handler runs only if the button is
        // later made visible.
        findHot.setVisibility(View.GONE);
        findHot.setText("去发现");
        findHot.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The tracking enter and exit calls wrap the navigation.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                SelectUpActivity.start(getActivity(), new Bundle());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        emptyText.setText("还没有关注任何人哦～");
        emptyImg.setImageResource(R.mipmap.default_fans_favor);

        // The adapter shows this view while its data is empty.
        careUpCenterAdapter.setEmptyView(emptyView);

        // Whole-row taps do nothing; only child views act.
        careUpCenterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        careUpCenterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The row bean is looked up once by adapter position and used by the follow
                // toggle.
                LikeBeanTypeBean careBean = (LikeBeanTypeBean) careUpCenterAdapter.getData().get(position);

                switch (view.getId()) {
                    case R.id.imv_head:
                    case R.id.ll_info: {
                        // Type 0 opens the IP centre by sid, with a source label under "from"; any
                        // other type opens the user centre by user_sid.
                        if (clickPosition == 0) {
                            String upUserId = ((LikeBeanTypeBean) careUpCenterAdapter.getData().get(position)).getItemsBean().getSid();
                            Bundle bundle = new Bundle();
                            bundle.putString("uniqueId", upUserId);
                            bundle.putString("from", "我关注的作者列表");
                            IpCenterActivity.start(getActivity(), bundle);
                        } else {
                            String upUserId = ((LikeBeanTypeBean) careUpCenterAdapter.getData().get(position)).getBean().getUser_sid();
                            Bundle bundle = new Bundle();
                            bundle.putString("uniqueId", upUserId);
                            UserCenterActivity.start(getActivity(), bundle);
                        }

                    }
                    break;
                    case R.id.likeLayOut:
                        // A selected control means the row is followed or liked, so tapping it
                        // unfollows and shows the "add" view again.
                        if (view.isSelected()) {
                            view.setSelected(false);
                            view.findViewById(R.id.add).setVisibility(View.VISIBLE);

                            // The bean's flag is updated to match the view before the request is
                            // sent.
                            switch (clickPosition) {
                                case 0:
                                    careBean.getItemsBean().setIs_followed(false);
                                    break;
                                case 1:
                                    careBean.getBean().setIsLike(0);
                                    break;
                            }
                            // The id follows the type rule (sid for type 0, user_sid otherwise),
                            // and clickPosition tells the presenter which relation to remove.
                            mPresenter.unfollow(MvpMessage.obtain(MyLikeFragment.this), clickPosition == 0 ? careBean.getItemsBean().getSid() : careBean.getBean().getUser_sid(), clickPosition);
                        } else {
                            // The opposite path: select the control, set the flag to followed or
                            // liked, hide the "add" view, then request a follow.
                            view.setSelected(true);
                            switch (clickPosition) {
                                case 0:
                                    careBean.getItemsBean().setIs_followed(true);
                                    break;
                                case 1:
                                    careBean.getBean().setIsLike(1);
                                    break;
                            }

                            view.findViewById(R.id.add).setVisibility(View.GONE);
                            mPresenter.follow(MvpMessage.obtain(MyLikeFragment.this), clickPosition == 0 ? careBean.getItemsBean().getSid() : careBean.getBean().getUser_sid(), clickPosition);
                        }

                        break;
                }
            }
        });

        // Initial load is page "1" with 20 rows for both types.
        switch (clickPosition) {
            // isLoad is still false, so this reply replaces the rows; types other than 0 and 1
            // send no request.
            case 0:
                mPresenter.loadFollowedTopics(MvpMessage.obtain(MyLikeFragment.this), "1", "20");
                break;
            case 1:
                mPresenter.loadMyLikes(MvpMessage.obtain(MyLikeFragment.this), "1", "20");
                break;
            default:
                break;
        }

    }

    /**
     * Supplies the presenter instance for this fragment.
     */
    @Override
    protected LikeCenterPresenter getPresenter() {
        return new LikeCenterPresenter();
    }

    /**
     * The loading and message callbacks have empty bodies.
     */
    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showMessage(String message) {

    }

    /**
     * message.what values other than 0, 1 and 4 are ignored.
     */
    @Override
    public void handleMessage(MvpMessage message) {
        switch (message.what) {
            case 0:
                // A null or non-list payload returns without changing the adapter.
                if (message.obj == null || !(message.obj instanceof List)) {
                    return;
                } else {
                    // Each followed-topic item is wrapped in a LikeBeanTypeBean tagged with type
                    // 0.
                    List<LikeBeanTypeBean> dataList = new ArrayList<>();
                    List<TopicFollowedBean.ItemsBean> itemsBean = (List<TopicFollowedBean.ItemsBean>) message.obj;
                    if (itemsBean != null) {
                        for (TopicFollowedBean.ItemsBean bean : itemsBean) {
                            LikeBeanTypeBean careBean = new LikeBeanTypeBean();
                            careBean.setItemsBean(bean);
                            careBean.setType(0);
                            dataList.add(careBean);
                        }

                        // A load-more reply with 20 rows calls loadMoreComplete so paging can
                        // continue; with 7 or 0 rows it calls loadMoreEnd.
                        if (isLoad) {
                            careUpCenterAdapter.addData(dataList);

                            if (itemsBean.size() < 20) {
                                careUpCenterAdapter.loadMoreEnd();
                            } else {
                                careUpCenterAdapter.loadMoreComplete();
                            }
                        } else {
                            // A first-page reply replaces the rows only when this fragment shows
                            // type 0; an empty list still replaces them, so the empty view can
                            // appear.
                            if (clickPosition == 0) {
                                careUpCenterAdapter.setNewData(dataList);
                            }
                        }

                    } else {
                        careUpCenterAdapter.loadMoreEnd();
                    }

                }
                break;
            case 1:
                if (message.obj == null || !(message.obj instanceof List)) {
                    return;
                } else {
                    List<LikeBeanTypeBean> dataList = new ArrayList<>();
                    List<MyLikeCenterBean.ItemsBean> itemsBean = (List<MyLikeCenterBean.ItemsBean>) message.obj;
                    // An empty list counts as "no more data" even on the first page: the rows stay
                    // as they are and only loadMoreEnd is called.
                    if (itemsBean != null && itemsBean.size() > 0) {
                        for (MyLikeCenterBean.ItemsBean bean : itemsBean) {
                            LikeBeanTypeBean careBean = new LikeBeanTypeBean();
                            careBean.setBean(bean);
                            careBean.setType(1);
                            dataList.add(careBean);
                        }

                        if (isLoad) {
                            careUpCenterAdapter.addData(dataList);

                            // The same rule applies here: fewer than 20 rows ends paging.
                            if (itemsBean.size() < 20) {
                                careUpCenterAdapter.loadMoreEnd();
                            } else {
                                careUpCenterAdapter.loadMoreComplete();
                            }
                        } else {
                            // Only replaces the rows when this fragment shows type 1.
                            if (1 == clickPosition) {
                                careUpCenterAdapter.setNewData(dataList);
                            }
                        }
                    } else {
                        careUpCenterAdapter.loadMoreEnd();
                    }

                }
                break;
            case 4:
                // 需要登录
                LoginActivity.start(getActivity(), null);
                break;
        }
    }

    /**
     * Each call requests the next page with 20 rows; for example pageSize goes from 1 to 2 and
     * page "2" is requested, then "3". The page number is sent as a string.
     */
    @Override
    public void onLoadMoreRequested() {
        isLoad = true;
        pageSize++;
        switch (clickPosition) {
            case 0:
                mPresenter.loadFollowedTopics(MvpMessage.obtain(this), pageSize + "", "20");
                break;
            case 1:
                mPresenter.loadMyLikes(MvpMessage.obtain(this), pageSize + "", "20");
                break;
            default:
                break;
        }
    }
}
