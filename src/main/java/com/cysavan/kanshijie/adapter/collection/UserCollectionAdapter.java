/*
 * Binds the user's collection list and manages its edit mode. In normal mode each row can be
 * swiped; in edit mode swiping is off and a checkbox is shown instead. setEditMode rebinds every
 * row so the new mode takes effect. Clicks on the row body or the right view reach an
 * ItemActionListener as data-list indexes. Covers come through VideoDownloader and are loaded with
 * Glide.
 */
package com.cysavan.kanshijie.adapter.collection;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.dao.VideoLikeDataBean;
import com.cysavan.kanshijie.uiview.item.EasySwipeMenuLayout;
import com.cysavan.kanshijie.util.time.DurationFormatter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class UserCollectionAdapter extends BaseQuickAdapter<VideoLikeDataBean, BaseViewHolder> {

    /**
     * May stay null; clicks are then ignored.
     */
    private ItemActionListener itemListener;

    private boolean editMode = false;

    public UserCollectionAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoLikeDataBean item) {
        bindItem(helper, item);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {

        // Skips the full rebind when the mode does not change.
        if (editMode == this.editMode) {
            return;
        }

        this.editMode = editMode;
        // Rows reapply swipe and checkbox state only in bindItem, so every row must be bound
        // again.
        notifyDataSetChanged();
    }

    // 设置数据
    protected void bindItem(final BaseViewHolder holder, VideoLikeDataBean item) {

        EasySwipeMenuLayout easySwipeMenuLayout = (EasySwipeMenuLayout)holder.getView(R.id.es);

        if (editMode) {
            easySwipeMenuLayout.setCanRightSwipe(false);
            easySwipeMenuLayout.setCanLeftSwipe(false);
            holder.getView(R.id.checkbox).setVisibility(View.VISIBLE);
        } else {
            easySwipeMenuLayout.setCanRightSwipe(true);
            easySwipeMenuLayout.setCanLeftSwipe(true);
            holder.getView(R.id.checkbox).setVisibility(View.GONE);
        }

        // Stays "0" when getDuration is null or not an integer, because the parse exception is
        // swallowed.
        String timeZh = "0";
        try {
            timeZh = DurationFormatter.format(Integer.parseInt(item.getDuration()));
        } catch (Exception e) {
        }



        holder.setText(R.id.title_ch, item.getVideo_name_zh());
        holder.setText(R.id.duration, timeZh);
        holder.setText(R.id.view_content, item.getView_count() + "次观看");

        final ImageView imageView = (ImageView) holder.getView(R.id.icon);
        final Object bindToken = new Object();
        // Per-bind token: a recycled row gets a new one, so an older cover callback sees a
        // mismatch and returns.
        imageView.setTag(R.id.icon, bindToken);

        String iconKey = item.getThumb_file_key();

        VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String type) {

            }

            @Override
            public void onImageUrlReady(String url, String type) {

                if (imageView.getTag(R.id.icon) != bindToken) {
                    return;
                }
                // 设置封面图
                if (mContext instanceof Activity && (((Activity) mContext).isFinishing()
                        || ((Activity) mContext).isDestroyed())) {
                    return;
                }
                // Glide.with throws for an Activity that is already destroyed, which is why the
                // check above returns first. This adapter loads with its own context rather than
                // the application context.
                Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }
        });

        try {

            // 获取封面图
            videoDownloader.download(iconKey, item.getThumb_bucket_sid(), "icon");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The selection state follows the item's check flag even while the checkbox is hidden.
        holder.getView(R.id.checkbox).setSelected(item.isCheck());

        holder.getView(R.id.content_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the handler body, and the click
                // is tracked just before exit.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemListener != null) {
                    // Subtracting the header count turns the adapter position into a data index:
                    // with one header, the row at position 3 reports 2.
                    itemListener.onClick(holder.getAdapterPosition() - getHeaderLayoutCount());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Clicks on the right view go to onRightClick with the same index conversion.
        holder.getView(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemListener != null) {
                    itemListener.onRightClick(holder.getAdapterPosition() - getHeaderLayoutCount());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setItemListener(ItemActionListener l) {
        this.itemListener = l;
    }

    /**
     * Both callbacks receive data-list indexes, not adapter positions.
     */
    public interface ItemActionListener {

        void onClick(int position);
        void onRightClick(int position);
    }
}
