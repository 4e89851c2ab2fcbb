/*
 * Shows one of two lists in a RecyclerView, chosen by the int "position" argument: type 0 rows
 * wrap TopicFollowedBean items and open IpCenterActivity, and type 1 rows wrap MyLikeCenterBean
 * items and open UserCenterActivity. initData reads the type, sets up the adapter, empty view and
 * click handlers, then asks the LikeCenterPresenter for page "1". Replies come back through
 * handleMessage, where message.what 0 or 1 says which kind of list arrived and 4 opens the login
 * screen. Once onLoadMoreRequested has set isLoad and advanced pageSize, list replies are appended
 * instead of replacing the rows, and a page with fewer than 20 rows ends paging.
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
 * Serves as the adapter's load-more listener and as the MessageHandler that presenter requests
 * report back to, since each request is given MvpMessage.obtain(this).
 */
public class MyLikeContentFragment extends BaseFragment<LikeCenterPresenter>  implements BaseQuickAdapter.RequestLoadMoreListener, MessageHandler {


    @BindView(R.id.my_care_rv)
    RecyclerView myCareRv;

    /**
     * Created in initData, so it stays null if the fragment has no arguments.
     */
    private CareUpCenterAdapter careUpCenterAdapter;

    /**
     * The backing list handed to the adapter when it is built; rows then change through the
     * adapter's setNewData and addData.
     */
    private List<LikeBeanTypeBean> data = new ArrayList<>();

    /**
     * 列表类型（0 或 1），取自参数 position。
     */
    private int clickPosition = 0;
    /**
     * Page number of the last request; it starts at 1 to match the initial request for page "1"
     * and is only advanced in onLoadMoreRequested.
     */
    private int pageSize = 1;
    /**
     * Decides whether a list reply is appended (true) or replaces the rows (false); only
     * onLoadMoreRequested sets it.
     */
    private boolean isLoad = false;

    /**
     * Stores the list type under "position", the key initData reads back; for example
     * newInstance(1) gives the liked-users list.
     */
    public static MyLikeContentFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        MyLikeContentFragment fragment = new MyLikeContentFragment();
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
        // Without arguments nothing is set up and no request is sent.
        if (args == null) {
            return;
        }
        clickPosition = args.getInt("position");

        careUpCenterAdapter = new CareUpCenterAdapter(R.layout.item_like_up_recycler, data);
        myCareRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        careUpCenterAdapter.bindToRecyclerView(myCareRv);
        // Passes the list type to the adapter so it knows which kind of row it is showing.
        careUpCenterAdapter.setType(clickPosition);
        careUpCenterAdapter.setLoadMoreView(new LoadMoreFooterView());
        // Registers this fragment with the RecyclerView so that onLoadMoreRequested runs when the
        // list scrolls to the load-more footer.
        careUpCenterAdapter.setOnLoadMoreListener(this, myCareRv);

        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.download_downloading_empty, null);
        ImageView emptyImg = emptyView.findViewById(R.id.empty_img);
        TextView emptyText = emptyView.findViewById(R.id.empty_text);
        TextView findHot = emptyView.findViewById(R.id.button);
        // The button starts hidden, so its click handler only runs if something later makes it
        // visible.
        findHot.setVisibility(View.GONE);
        findHot.setText("去发现");
        findHot.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The tracking calls bracket the navigation: enter before it, exit after it.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                SelectUpActivity.start(getActivity(), new Bundle());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        emptyText.setText("还没有关注任何人哦～");
        emptyImg.setImageResource(R.mipmap.default_fans_favor);

        // The adapter shows this view when its data is empty, for example after a type 0 first
        // page with no rows.
        careUpCenterAdapter.setEmptyView(emptyView);

        // Taps on a whole row do nothing; only the child views handled below react.
        careUpCenterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        careUpCenterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The row bean is read once by adapter position and then used by the follow toggle
                // below.
                LikeBeanTypeBean careBean = (LikeBeanTypeBean) careUpCenterAdapter.getData().get(position);

                switch (view.getId()) {
                    case R.id.imv_head:
                    case R.id.ll_info: {
                        // Type 0 opens the IP centre by sid and passes a source label under
                        // "from"; any other type opens the user centre by user_sid.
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
                        // The selected state stands for "followed" or "liked", so tapping a
                        // selected control unfollows and shows the "add" view again.
                        if (view.isSelected()) {
                            view.setSelected(false);
                            view.findViewById(R.id.add).setVisibility(View.VISIBLE);

                            // The bean's flag is changed to match the view, so the row's data and
                            // its display agree before the request is made.
                            switch (clickPosition) {
                                case 0:
                                    careBean.getItemsBean().setIs_followed(false);
                                    break;
                                case 1:
                                    careBean.getBean().setIsLike(0);
                                    break;
                            }
                            // The id is chosen with the same type rule as the click handler above
                            // (sid for type 0, user_sid otherwise), and clickPosition is passed
                            // along so the presenter knows which kind of relation to remove.
                            mPresenter.unfollow(MvpMessage.obtain(MyLikeContentFragment.this), clickPosition == 0 ? careBean.getItemsBean().getSid() : careBean.getBean().getUser_sid(), clickPosition);
                        } else {
                            // The opposite path: mark the control selected, set the flag to
                            // followed or liked, hide the "add" view, then ask the presenter to
                            // follow.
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
                            mPresenter.follow(MvpMessage.obtain(MyLikeContentFragment.this), clickPosition == 0 ? careBean.getItemsBean().getSid() : careBean.getBean().getUser_sid(), clickPosition);
                        }

                        break;
                }
            }
        });

        // isLoad is still false, so the first reply replaces the rows; a type other than 0 or 1
        // sends no request and the list stays empty.
        switch (clickPosition) {
            case 0:
                mPresenter.loadFollowedTopics(MvpMessage.obtain(MyLikeContentFragment.this), "1", "20");
                break;
            case 1:
                mPresenter.loadMyLikes(MvpMessage.obtain(MyLikeContentFragment.this), "1", "100");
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
     * The loading and message callbacks have empty bodies here.
     */
    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showMessage(String message) {

    }

    /**
     * Other message.what values are ignored.
     */
    @Override
    public void handleMessage(MvpMessage message) {
        switch (message.what) {
            case 0:
                // A missing or non-list payload returns without touching the adapter.
                if (message.obj == null || !(message.obj instanceof List)) {
                    return;
                } else {
                    // Each followed-topic item is wrapped in a LikeBeanTypeBean tagged with type 0
                    // so the adapter can tell the rows apart.
                    List<LikeBeanTypeBean> dataList = new ArrayList<>();
                    List<TopicFollowedBean.ItemsBean> itemsBean = (List<TopicFollowedBean.ItemsBean>) message.obj;
                    if (itemsBean != null) {
                        for (TopicFollowedBean.ItemsBean bean : itemsBean) {
                            LikeBeanTypeBean careBean = new LikeBeanTypeBean();
                            careBean.setItemsBean(bean);
                            careBean.setType(0);
                            dataList.add(careBean);
                        }

                        // The page size of 20 marks the end: a load-more reply of 20 rows calls
                        // loadMoreComplete so paging can go on, while 13 or 0 rows call
                        // loadMoreEnd.
                        if (isLoad) {
                            careUpCenterAdapter.addData(dataList);

                            if (itemsBean.size() < 20) {
                                careUpCenterAdapter.loadMoreEnd();
                            } else {
                                careUpCenterAdapter.loadMoreComplete();
                            }
                        } else {
                            // A first-page reply only replaces the rows if this fragment shows
                            // type 0; an empty list here still replaces the rows, which lets the
                            // empty view appear.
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
                    // Unlike type 0, an empty list is treated as "no more data" even on the first
                    // page, so the adapter keeps its current rows and only loadMoreEnd is called.
                    if (itemsBean != null && itemsBean.size() > 0) {
                        for (MyLikeCenterBean.ItemsBean bean : itemsBean) {
                            LikeBeanTypeBean careBean = new LikeBeanTypeBean();
                            careBean.setBean(bean);
                            careBean.setType(1);
                            dataList.add(careBean);
                        }

                        if (isLoad) {
                            careUpCenterAdapter.addData(dataList);

                            // The same end-of-data rule applies: fewer than 20 rows ends paging.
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
     * Each call asks for the next page with 20 rows; for example the first call moves pageSize
     * from 1 to 2 and requests "2", and the next call requests "3". The page number is sent as a
     * string.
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
