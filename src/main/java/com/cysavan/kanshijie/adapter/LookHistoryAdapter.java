/*
 * Binds watch-history rows: the Chinese title, formatted duration, view count and a thumbnail. The
 * thumbnail URL is resolved through VideoDownloader and loaded with Glide. The editMode flag
 * switches every row between swipe mode and batch mode, where the checkbox shows and swiping is
 * off. Taps on a row's content or its swipe-menu action reach OnItemActionListener as data
 * indexes, with header rows excluded.
 */
package com.cysavan.kanshijie.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.dao.VideoLocalDataBean;
import com.cysavan.kanshijie.uiview.item.EasySwipeMenuLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/** 观看记录
 */

public class LookHistoryAdapter extends BaseQuickAdapter<VideoLocalDataBean, BaseViewHolder> {

    /**
     * Batch mode flag read on each bind. Changing it through setBatchMode redraws all rows.
     */
    private boolean editMode;

    public LookHistoryAdapter(int layoutResId, List<VideoLocalDataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoLocalDataBean item) {
        convertItem(holder, item);
    }

    protected void convertItem(final BaseViewHolder holder, VideoLocalDataBean item) {
        EasySwipeMenuLayout es = (EasySwipeMenuLayout) holder.getView(R.id.es);

        // In batch mode both swipe directions are disabled and the checkbox shows. Otherwise
        // swiping works and the checkbox is hidden.
        if (editMode){
            es.setCanRightSwipe(false);
            es.setCanLeftSwipe(false);
            holder.getView(R.id.checkbox).setVisibility(View.VISIBLE);
        }else {
            es.setCanRightSwipe(true);
            es.setCanLeftSwipe(true);
            holder.getView(R.id.checkbox).setVisibility(View.GONE);
        }


        // If the duration cannot be parsed or formatted, the row shows "0".
        String durationFormatted  = "0";
        try{
            durationFormatted = com.cysavan.kanshijie.util.time.DurationFormatter.format(Integer.parseInt(item.getDuration()));
        }catch (Exception e){

        }
        holder.setText(R.id.title_ch, item.getVideo_name_zh());
        holder.setText(R.id.duration, durationFormatted);
        holder.setText(R.id.view_content, item.getView_count() + "次观看");

        final ImageView iconView = (ImageView) holder.getView(R.id.icon);
        // A fresh token per bind is stored in the icon's tag. A late URL meant for an earlier
        // binding of a recycled view then fails the check below and is dropped.
        final Object bindToken = new Object();
        iconView.setTag(R.id.icon, bindToken);

        String fileKey = item.getThumb_file_key();

        VideoDownloader iconDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String videoName) {

            }
            @Override
            public void onImageUrlReady(final String url, String videoName) {
                // Ignores the result when the view has been rebound since this download began.
                if (iconView.getTag(R.id.icon) != bindToken) {
                    return;
                }
                Glide.with(KSJApp.getAppContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(iconView);
            }
        });
        try {
            iconDownloader.download(fileKey, item.getThumb_bucket_sid(),"icon");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The checkbox appearance follows the item's own check flag, set elsewhere.
        holder.getView(R.id.checkbox).setSelected(item.isCheck());

        holder.getView(R.id.content_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemListener != null){
                    // Converts the adapter position to a data index. With one header, adapter
                    // position 3 becomes index 2.
                    itemListener.onClick(holder.getAdapterPosition() - getHeaderLayoutCount());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        holder.getView(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemListener != null){
                    // The swipe-menu view `right` reports onItemAction with the same
                    // header-adjusted index.
                    itemListener.onItemAction(holder.getAdapterPosition() - getHeaderLayoutCount());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }

    /**
     * Gets both content taps (onClick) and swipe-menu actions (onItemAction). When it is null,
     * taps are only tracked.
     */
    private LookHistoryAdapter.OnItemActionListener itemListener;

    public void setOnItemActionListener(LookHistoryAdapter.OnItemActionListener listener) {
        this.itemListener = listener;
    }

    public boolean isBatchMode() {
        return editMode;
    }

    /**
     * Switches the rows between swipe mode and batch (checkbox) mode and redraws them.
     */
    public void setBatchMode(boolean batchMode) {
        this.editMode = batchMode;
        notifyDataSetChanged();
    }

    public interface OnItemActionListener{
        void onItemAction(int position);
        void onClick(int position);
    }
}
