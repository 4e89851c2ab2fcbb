/*
 * Shows the user's liked albums as a paged list of 20 per request. initData sets up the adapter,
 * an empty-state view, a load-more footer and item clicks, then requests page 1. Each scroll to
 * the end calls onLoadMoreRequested, which advances pageSize and requests the next page. Results
 * come back through handleMessage: what 1 appends the albums and either ends or reopens loading,
 * and what 2 reports a failure and rolls the page back.
 */
package com.cysavan.kanshijie.fragment.videoalbum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.album.AlbumVideoListActivity;
import com.cysavan.kanshijie.adapter.album.MyLikeAlbumListAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.album.AlbumListBean;
import com.cysavan.kanshijie.uiview.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

public class MyLikeAlbumListFragment extends BaseFragment<AlbumListPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, MessageHandler {
    @BindView(R.id.album_like_recyclerView)
    RecyclerView albumLikeRecyclerView;
    MyLikeAlbumListAdapter myLikeAlbumListAdapter;
    /**
     * Despite its name, this is the 1-based number of the last requested page; the page size is
     * fixed at 20 in every request.
     */
    private int pageSize = 1;

    public static MyLikeAlbumListFragment newInstance() {
        Bundle args = new Bundle();
        MyLikeAlbumListFragment fragment = new MyLikeAlbumListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_my_like_album, container, false);
    }

    @Override
    protected void initData() {
        myLikeAlbumListAdapter = new MyLikeAlbumListAdapter(R.layout.item_album_list_video, new ArrayList<>());
        albumLikeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        myLikeAlbumListAdapter.bindToRecyclerView(albumLikeRecyclerView);

        // The empty view is inflated without a parent because the adapter attaches it itself.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.download_downloading_empty, null, false);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        // The empty view is shown when the list has no items.
        emptyText.setText("暂无喜欢的专辑");
        myLikeAlbumListAdapter.setEmptyView(emptyView);
        myLikeAlbumListAdapter.setLoadMoreView(new LoadMoreFooterView());
        // Loading more is tied to the RecyclerView, and the adapter calls onLoadMoreRequested when
        // the user reaches the footer.
        myLikeAlbumListAdapter.setOnLoadMoreListener(this, albumLikeRecyclerView);
        myLikeAlbumListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes the adapter's data list, whose items are cast to
                // AlbumListBean.ItemsBean.
                AlbumListBean.ItemsBean item = (AlbumListBean.ItemsBean) myLikeAlbumListAdapter.getData().get(position);
                // The album's sid and name are passed to the list screen as "albumSid" and
                // "albumName".
                bundle.putString("albumSid", item.getSid());
                bundle.putString("albumName", item.getName());
                AlbumVideoListActivity.start(getActivity(), bundle);
            }
        });
        // The first request asks for page 1 with 20 albums.
        mPresenter.loadAlbums(MvpMessage.obtain(this),pageSize,20);
    }

    @Override
    protected AlbumListPresenter getPresenter() {
        return new AlbumListPresenter();
    }

    @Override
    protected void receiveEvent(Event event) {

    }


    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showMessage(String message) {

    }

    @Override
    public void handleMessage(MvpMessage message) {
        switch (message.what){
            case 1:
                AlbumListBean albumListBean=(AlbumListBean)message.data;
                List<AlbumListBean.ItemsBean> items=albumListBean.getItems();
                // When items is null, nothing is added and the footer state is left unchanged.
                if (items!=null){
                    myLikeAlbumListAdapter.addData(items);
                    // Fewer than 20 items marks the last page: a page of 13 calls loadMoreEnd, so
                    // no more requests follow, while a full page of 20 calls loadMoreComplete, so
                    // the next scroll requests another page. The 20 must equal the size passed to
                    // loadAlbums.
                    if (items.size()<20){
                        myLikeAlbumListAdapter.loadMoreEnd();
                    }else {
                        myLikeAlbumListAdapter.loadMoreComplete();
                    }
                }
                break;
            case 2:
                // A failed load-more gives its page back, so the next attempt asks for it again.
                if (pageSize > 1) {
                    pageSize--;
                    myLikeAlbumListAdapter.loadMoreFail();
                }
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number is raised before the request, so after page 1 this asks for page 2.
        pageSize++;
        mPresenter.loadAlbums(MvpMessage.obtain(this),pageSize,20);
    }
}
