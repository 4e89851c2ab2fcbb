/*
 * Binds rows of in-progress downloads and keeps each row in step with its download. bindItem
 * attaches a DownloadTaskListener to the MoreDownloadBean, so each update, finish or error calls
 * updateState with the holder from that bind. updateState turns the bean's state number into a
 * label, colour and progress bar, and for state 4 removes the bean from getData and animates the
 * row away. Delete and content taps go to an OnDownloadActionListener as positions with header
 * rows subtracted; a delete tap closes the swipe menu first.
 */
package com.cysavan.kanshijie.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.DownloadExtraBean;
import com.cysavan.kanshijie.download.DownloadTaskListener;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.dao.MoreDownloadBean;
import com.cysavan.kanshijie.uiview.item.EasySwipeMenuLayout;

import java.util.List;

public class DownloadingAdapter extends BaseItemDraggableAdapter<MoreDownloadBean, BaseViewHolder> {
    private OnDownloadActionListener listener;

    /**
     * One Gson instance reused by every bind.
     */
    private Gson gson = new Gson();

    @Override
    protected void convert(final BaseViewHolder helper, MoreDownloadBean item) {
        MoreDownloadBean moreDownloadBean = item;
        bindItem(helper, moreDownloadBean);
    }

    public DownloadingAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindItem(final BaseViewHolder holder, MoreDownloadBean dataBean) {
        // 监听下载
        dataBean.setListener(new DownloadTaskListener() {
            @Override
            public void onUpdate(MoreDownloadBean bean) {
                updateState(holder, bean);
            }

            @Override
            public void onFinish(MoreDownloadBean bean) {
                updateState(holder, bean);
            }

            @Override
            public void onError(MoreDownloadBean bean, String url, Exception e) {
                updateState(holder, bean);
            }
        });

        DownloadExtraBean extraBean = gson.fromJson(dataBean.getExtra(), DownloadExtraBean.class);
        final EasySwipeMenuLayout easySwipeMenuLayout = holder.getView(R.id.es);
        // If the extra has no album, the exception is caught and the title falls back to a fixed
        // text.
        try {
            holder.setText(R.id.title_ch, extraBean.getAlbum().getName());
        } catch (Exception e) {
            holder.setText(R.id.title_ch, "测试数据");
        }
        holder.getView(R.id.right_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((EasySwipeMenuLayout) holder.getView(R.id.es)).closeMenu();

                if (listener != null) {
                    // The menu is closed before the listener runs; the position is computed at tap
                    // time, e.g. adapter position 2 with one header gives index 1.
                    listener.onDeleteClick(holder.getAdapterPosition() - getHeaderLayoutCount());
                }

            }
        });

        holder.getView(R.id.content_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onContentClick(holder.getAdapterPosition() - getHeaderLayoutCount());
                }
            }
        });

        final ImageView view = holder.getView(R.id.icon);
        String url = extraBean.getImgUrl();
        VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {


            @Override
            public void onImageUrlReady(String courseId, String url) {

                // Loads the first callback argument into the icon with every disk cache level
                // enabled.
                Glide.with(KSJApp.getAppContext())
                        .load(courseId)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(view);
            }

            @Override
            public void onUrlReady(String courseId, String url) {
            }
        });
        try {
            downloader.download(url, extraBean.getImgSid(), "icon");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Draws the current state at once rather than waiting for the next download callback.
        updateState(holder, dataBean);


    }


    /**
     * Recomputes the row index on every call; an unbound holder gives getAdapterPosition -1, so
     * the index is negative and the update is skipped.
     */
    private void updateState(BaseViewHolder holder, MoreDownloadBean bean) {
        List<MoreDownloadBean> data = getData();
        final int position = holder.getAdapterPosition() - getHeaderLayoutCount();

        if (position >= 0) {
            // Progress is a fraction scaled to 0..100, e.g. 0.375 becomes (int) 37.5 = 37; states
            // 0 and 1 share one label.
            switch (bean.getState()) {
                case 0:
                case 1:
                    holder.setText(R.id.state_text, "等待下载");
                    holder.setTextColor(R.id.state_text, Color.parseColor("#99000000"));
                    holder.setProgress(R.id.progressBar, (int) (bean.getProgress() * 100), 100);
                    break;
                case 2:
                    // The percentage is written only when the bean at this index has the same
                    // courseId, compared with ==, so the row does not show another download's
                    // progress.
                    if (data.get(position).getCourseId() == bean.getCourseId()) {
                        holder.setText(R.id.state_text, "已下载" + (int) (bean.getProgress() * 100) + "%");
                        holder.setTextColor(R.id.state_text, Color.parseColor("#E8361A"));
                        holder.setProgress(R.id.progressBar, (int) (bean.getProgress() * 100), 100);
                    }

                    break;
                case 3:
                    holder.setText(R.id.state_text, "已暂停");
                    holder.setTextColor(R.id.state_text, Color.parseColor("#99000000"));
                    holder.setProgress(R.id.progressBar, (int) (bean.getProgress() * 100), 100);
                    break;
                case 5:
                    holder.setText(R.id.state_text, "下载错误");
                    holder.setTextColor(R.id.state_text, Color.parseColor("#99000000"));
                    holder.setProgress(R.id.progressBar, (int) (bean.getProgress() * 100), 100);
                    break;
                case 4:
                    // finished downloads are removed from this list
                    if (data.size() <= position) {
                        return;
                    }
                    try {
                        // Matching on videoId ensures only the finished entry is removed; any
                        // exception, such as a null videoId, is swallowed and the row stays.
                        if (data.get(position).getVideoId().equals(bean.getVideoId())) {
                            data.remove(position);
                            // data.remove used the header-free index, but notifyItemRemoved needs
                            // the adapter position that includes headers.
                            notifyItemRemoved(holder.getAdapterPosition());
                        }
                    } catch (Exception e) {

                    }

                    break;
            }
        }
    }


    /**
     * Runs on the looper of the thread that built the adapter; it only notifies removal of the
     * adapter position in msg.arg1 and does not change getData.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int position = msg.arg1;
            notifyItemRemoved(position);

            return false;
        }
    });

    public void setListener(OnDownloadActionListener listener) {
        this.listener = listener;
    }

    /**
     * Positions passed here have header rows subtracted.
     */
    public interface OnDownloadActionListener {
        void onDeleteClick(int position);

        void onContentClick(int position);
    }


}
