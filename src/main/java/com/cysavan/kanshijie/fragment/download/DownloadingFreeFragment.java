/*
 * Declares a fragment that inflates fragment_free_downloading and receives its bound views, along
 * with integer codes for media kind and download state. The media codes (course 0, voice 1, video
 * 2) and the state codes (downloading 0, downloaded 1) overlap in value, so a 0 means nothing
 * without knowing which set it came from. newInstance stores its index in the arguments under the
 * "type" key.
 */
package com.cysavan.kanshijie.fragment.download;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Event;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.adapter.download.FreeDownloadingAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MvpPresenter;
import com.zhy.autolayout.AutoRelativeLayout;

public class DownloadingFreeFragment extends BaseFragment {
    //视频
    public static final int DOWN_VIDEO_FREE = 2;
    //课程
    public static final int DOWN_COURSE_FREE = 0;
    //声音
    public static final int DOWN_VOICE_FREE = 1;
    //下载中
    public static final int TYPE_DOWNLOAD_ING = 0;
    //已经下载
    public static final int TYPE_DOWNLOAD_SUCCESS = 1;

    @BindView(R.id.downloading_recyclerView)
    RecyclerView downloadingRecyclerView;
    @BindView(R.id.sd_size)
    TextView sdSize;
    @BindView(R.id.sd_re)
    AutoRelativeLayout sdRe;
    @BindView(R.id.all_set)
    FrameLayout allSet;
    /**
     * Not bound; the binding class leaves these two fields untouched.
     */
    TextView allPresenter;
    TextView allDownload;
    @BindView(R.id.check_all)
    ImageView checkAll;
    @BindView(R.id.check_all_text)
    TextView checkAllText;
    @BindView(R.id.clean_button)
    TextView cleanButton;
    @BindView(R.id.clean_all)
    AutoRelativeLayout cleanAll;
    private boolean isSelectAll;
    //recyclerview的adapter
    FreeDownloadingAdapter freeDownloadingAdapter;
    int type;
    private int index = 0;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_free_downloading, container, false);
        return view;
    }

    @Override
    protected void receiveEvent(Event event) {

    }

    @Override
    protected MvpPresenter getPresenter() {
        return null;
    }

    @Override
    public void initData() {

    }

    /**
     * Non-static, so each entry holds a reference to its enclosing fragment; getItemType returns
     * itemType, which starts at 0 unless code with field access sets it.
     */
    public class ItemEntry implements MultiItemEntity {
        int itemType;

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    /**
     * The index goes into the arguments under the key "type", so any reader must use that same
     * key; the bundle is attached before the fragment is returned.
     */
    public static DownloadingFreeFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("type", index);
        DownloadingFreeFragment fragment = new DownloadingFreeFragment();
        fragment.setArguments(args);
        return fragment;
    }


}
