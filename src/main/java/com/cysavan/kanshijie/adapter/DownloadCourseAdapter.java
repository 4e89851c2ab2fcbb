/*
 * Binds downloaded course rows, where each MoreDownloadBean carries a JSON extra string that
 * bindItem parses with Gson into a DownloadExtraBean. That bean supplies the album name, duration,
 * a label made from durationFormat, and the cover image, which a VideoDownloader resolves before
 * Glide loads it. The editMode flag is shared by all rows and switches each row between swipe
 * menus and a visible checkbox; setEditMode rebinds every row when the flag changes. Taps on the
 * content area and on the right view go to an OnCourseActionListener as list positions with header
 * rows subtracted.
 */
package com.cysavan.kanshijie.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.DownloadExtraBean;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.util.time.DurationFormatter;
import com.cysavan.kanshijie.dao.MoreDownloadBean;
import com.cysavan.kanshijie.uiview.item.EasySwipeMenuLayout;

import java.util.List;

public class DownloadCourseAdapter extends BaseQuickAdapter<MoreDownloadBean, BaseViewHolder> {


    /**
     * Read only during bindItem, so a change needs a full rebind, which setEditMode performs.
     */
    private boolean editMode = false;
    private OnCourseActionListener listener;

    @Override
    protected void convert(BaseViewHolder helper, MoreDownloadBean item) {
        MoreDownloadBean moreDownloadBean = item;
        bindItem(helper, moreDownloadBean);
    }

    public DownloadCourseAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }


    protected void bindItem(final BaseViewHolder holder, MoreDownloadBean dataBean) {
        Gson gson = new Gson();
        // extra must hold JSON with an album, since the next line calls getAlbum().getName()
        // without a guard.
        DownloadExtraBean extraBean = gson.fromJson(dataBean.getExtra(), DownloadExtraBean.class);
        holder.setText(R.id.title_ch, extraBean.getAlbum().getName());

        final EasySwipeMenuLayout easySwipeMenuLayout = holder.getView(R.id.es);

        final int duration = extraBean.getDuration();
        final String durationFormat = extraBean.getDurationFormat();
        final ImageView icon = holder.getView(R.id.icon);
        // A new token per bind, checked in the image callback, so a result meant for an earlier
        // bind of this recycled icon is ignored.
        final Object bindToken = new Object();
        icon.setTag(R.id.icon, bindToken);
        // Shown when DurationFormatter throws, so the row never shows a blank duration.
        String duration2 = "00:00";
        try {
            duration2 = DurationFormatter.format(duration);
        } catch (Exception e) {

        }
        holder.setText(R.id.duration, duration2);
        // The extra's durationFormat text with a literal M appended.
        holder.setText(R.id.view_content, durationFormat + "M");

        String url = extraBean.getImgUrl();
        VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {


            @Override
            public void onImageUrlReady(String courseId, String url) {
                if (icon.getTag(R.id.icon) != bindToken) {
                    return;
                }
                // This load uses centerCrop and no explicit disk cache strategy.
                Glide.with(KSJApp.getAppContext())
                        .load(courseId)
                        .centerCrop()
                        .into(icon);
            }

            @Override
            public void onUrlReady(String courseId, String url) {
            }
        });

        // A downloader failure is only printed; the icon is then not loaded by this bind.
        try {
            downloader.download(url, extraBean.getImgSid(), "icon");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In edit mode swiping is turned off in both directions and the checkbox is shown;
        // otherwise swiping is on and the checkbox is removed from the layout.
        if (editMode) {
            easySwipeMenuLayout.setCanLeftSwipe(false);
            easySwipeMenuLayout.setCanRightSwipe(false);
            holder.getView(R.id.checkbox).setVisibility(View.VISIBLE);
        } else {
            easySwipeMenuLayout.setCanLeftSwipe(true);
            easySwipeMenuLayout.setCanRightSwipe(true);
            holder.getView(R.id.checkbox).setVisibility(View.GONE);
        }

        View checkbox = holder.getView(R.id.checkbox);

        // The checkbox only mirrors isCheck; the adapter never toggles it, so the caller must
        // update the bean and rebind.
        checkbox.setSelected(dataBean.isCheck());

        holder.getView(R.id.content_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    // The position is computed at tap time, so it tracks later inserts and
                    // removals; for example, adapter position 3 with one header gives index 2. An
                    // unbound holder reports -1, which makes the result negative.
                    listener.onClick(holder.getAdapterPosition() - getHeaderLayoutCount());
                }

            }
        });
        holder.getView(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onRightClick(holder.getAdapterPosition() - getHeaderLayoutCount());
                }

            }
        });


    }


    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        // Calls with the current value return early, so no needless full rebind happens.
        if (editMode == this.editMode) {
            return;
        }
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setListener(OnCourseActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives header-free positions for the right view and for the content area.
     */
    public interface OnCourseActionListener {

        void onRightClick(int position);

        void onClick(int position);
    }
}
