/*
 * Shows album search results for one keyword in a vertical list. newInstance stores the keyword in
 * the fragment arguments, and initData reads it back, builds the list adapter and its empty view,
 * and asks the presenter for the first page. The presenter answers through handleMessage, which
 * appends the returned albums to the adapter. Tapping a row opens the album's video list and then
 * sends a search-result tracking event with the keyword and the tapped position.
 */
package com.cysavan.kanshijie.fragment.search;

import android.graphics.Color;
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
import com.cysavan.kanshijie.activity.album.AlbumVideoListActivity;
import com.cysavan.kanshijie.adapter.album.SearchAlbumListAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.album.SearchAlbumBean;
import com.cysavan.kanshijie.util.EventTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchAlbumFragment extends BaseFragment<SearchAlbumModel> implements MessageHandler {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Keyword used for the request, the adapter and the click tracking. initData overwrites it
     * from the arguments whenever arguments exist, so a value set through setKeyword before that
     * is replaced.
     */
    private String keyword;

    SearchAlbumListAdapter searchAlbumListAdapter;

    /**
     * The keyword travels in the arguments bundle under "search" so it survives the system
     * recreating the fragment, which a constructor argument would not.
     */
    public static SearchAlbumFragment newInstance(String search) {
        Bundle args = new Bundle();
        SearchAlbumFragment fragment = new SearchAlbumFragment();
        args.putString("search", search);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search_all, container, false);
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            keyword = arguments.getString("search");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with an empty list, and rows arrive only through handleMessage.
        searchAlbumListAdapter = new SearchAlbumListAdapter(R.layout.item_album_list_video, new ArrayList<SearchAlbumBean.ItemsBean>());
        searchAlbumListAdapter.bindToRecyclerView(recyclerView);
        searchAlbumListAdapter.setKeyword(keyword);
        searchAlbumListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Position indexes the adapter's current data. With three albums loaded, a tap on
                // the third row gives position 2 and reads that album's sid and name.
                SearchAlbumBean.ItemsBean itemsBean = (SearchAlbumBean.ItemsBean) searchAlbumListAdapter.getData().get(position);
                bundle.putString("albumSid", itemsBean.getSid());
                bundle.putString("albumName", itemsBean.getName());
                AlbumVideoListActivity.start(getActivity(), bundle);
                // The activity is started before this block, so a failure while building or
                // sending the event is only printed and never stops the navigation.
                try {
                    JSONObject object = new JSONObject();
                    object.put("keyword", keyword);
                    object.put("ResultType", "视频");
                    object.put("ClickNumber", position);
                    object.put("album_id", ((SearchAlbumBean.ItemsBean) searchAlbumListAdapter.getData().get(position)).getSid());
                    object.put("album_name", ((SearchAlbumBean.ItemsBean) searchAlbumListAdapter.getData().get(position)).getName());
                    EventTracker.track("searchResult", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        View emptyView= LayoutInflater.from(getContext()).inflate(R.layout.item_open_video_empty,null);
        ImageView emptyImg= (ImageView) emptyView.findViewById(R.id.empty_img);
        emptyView.findViewById(R.id.topView);
        TextView emptyText= (TextView) emptyView.findViewById(R.id.empty_text);
        TextView emptyButton= (TextView) emptyView.findViewById(R.id.button);
        emptyText.setTextColor(Color.parseColor("#FF878D92"));
        // The adapter shows this while its data list is empty, which covers both the wait for the
        // response and a response with no albums.
        searchAlbumListAdapter.setEmptyView(emptyView);
        // Requests page 1 with 10 results per page, and this fragment issues no other page
        // request.
        this.mPresenter.searchAlbum(MvpMessage.of(this),1,10,keyword);
    }

    @Override
    protected SearchAlbumModel getPresenter() {
        return new SearchAlbumModel();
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
        // Only messages of type 4 are handled, and any other type is ignored.
        if (message.type == 4) {
            SearchAlbumBean searchAlbumBean = (SearchAlbumBean) message.data;
            List<SearchAlbumBean.ItemsBean> items = searchAlbumBean.getItems();
            // A null or empty item list adds nothing, so the empty view stays visible. A non-empty
            // list is appended after any rows already shown rather than replacing them.
            if (items != null && items.size() > 0) {
                searchAlbumListAdapter.addData(items);
            }
        }
    }

}
