/*
 * Binds area rows that show an icon, a selected state and two divider lines, and switches between
 * a normal mode that loads remote icons and an edit mode that shows bundled icon resources. Each
 * bind clears the image and picks the visible dividers from the row's position. It then indents
 * the outer divider of the first and last row, and either reuses a drawable cached by position or
 * asks VideoDownloader for an icon URL, which Glide loads into a SimpleTarget. The fields
 * editMode, selectedPosition and marginAppliedCount are shared by all binds, and each setter
 * stores its value and calls notifyDataSetChanged so every visible row is bound again with it.
 */
package com.cysavan.kanshijie.adapter.ksj;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.area.AreaListBean;
import com.cysavan.kanshijie.util.DisplayUtil;
import com.cysavan.kanshijie.util.VideoDownloader;

import java.util.HashMap;
import java.util.List;

public class KSJTitleAdapter extends BaseQuickAdapter {

    /**
     * Bundled edit-mode icons, indexed by adapter position: an unselected row uses its entry here,
     * and the selected row uses the matching entry of checkedIcons.
     */
    public final static int[] unselectedIcons = new int[]{
            R.mipmap.ksj_look_amr,
            R.mipmap.ksj_look_english,
            R.mipmap.ksj_look_ou
    };

    public final static int[] checkedIcons = new int[]{
            R.mipmap.ksj_look_amr_check,
            R.mipmap.ksj_look_english_check,
            R.mipmap.ksj_look_ou_check
    };

    public final static int[] smallIcons = new int[]{
            R.mipmap.small_look_us,
            R.mipmap.small_look_ou,
            R.mipmap.small_look_japen,
            R.mipmap.small_look_english
    };

    public final static int[] smallSelectedIcons = new int[]{
            R.mipmap.small_look_us_hl,
            R.mipmap.small_look_ou_hl,
            R.mipmap.small_look_japen_hl,
            R.mipmap.small_look_english_hl
    };

    public final static String[] regionLabels = new String[]{
            "看美国",
            "看英国",
            "看欧洲"};

    /**
     * While true, rows show bundled icons, no row is drawn selected, and icon URLs that arrive are
     * not loaded.
     */
    private boolean editMode = false;

    /**
     * Adapter position of the selected row, compared with holder.getAdapterPosition() in each
     * bind; 0 selects the first row until setSelectedPosition changes it.
     */
    private int selectedPosition = 0;

    /**
     * Keyed by the adapter position read when the row was bound. Nothing here ever clears it.
     */
    private HashMap<Integer, GlideDrawable> iconCache = new HashMap<>();

    /**
     * Filled by the "image" download path, keyed by the position the holder reports when that load
     * finishes.
     */
    private HashMap<Integer, GlideDrawable> imageCache = new HashMap<>();

    /**
     * Counts divider margins set on the first and last rows; once it reaches 2, binds stop setting
     * margins.
     */
    private int marginAppliedCount = 0;

    public KSJTitleAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw-typed, so every item must be an AreaListBean.ItemsBean or this cast
        // throws ClassCastException.
        bindItem(helper, (AreaListBean.ItemsBean)item);
    }

    protected void bindItem(final BaseViewHolder holder, final AreaListBean.ItemsBean itm) {
        final ImageView image = holder.getView(R.id.image);

        String iconFileKey = itm.getIcon_file_key();
        String iconBucketId = itm.getIcon_bucket_sid();
        String imageFileKey = itm.getImage_file_key();
        String imageBucktId = itm.getImage_bucket_sid();

        // Clears the recycled view's previous drawable so it does not show another row's icon
        // until this row's icon is set.
        image.setImageBitmap(null);

        // Read once and kept final so the async icon callback can compare it with the holder's
        // position when the load finishes.
        final int pos = holder.getAdapterPosition();

        int end = getData().size()-1;

        // setGone(id, true) shows a view: row 0 shows only line, the last row only line1, and
        // middle rows neither; with one item, pos 0 equals end and the first branch wins.
        if(pos == 0) {
            holder.setGone(R.id.line1,false);
            holder.setGone(R.id.line,true);
        } else if(end == pos) {
            holder.setGone(R.id.line1,true);
            holder.setGone(R.id.line,false);
        } else {
            holder.setGone(R.id.line1,false);
            holder.setGone(R.id.line,false);
        }

        // Indent the outer end of the first and last divider only until both have been adjusted
        if (marginAppliedCount < 2) {
            try {
                // The count rises on every bind of row 0 or of the last row, so binding row 0
                // twice also reaches 2.
                if (pos == 0) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.itemView.findViewById(R.id.line).getLayoutParams();
                    // 50 dp is converted to pixels for the screen density, and setLayoutParams
                    // makes the view lay out again with the new margin.
                    lp.leftMargin = DisplayUtil.dpToPx(50.0F);
                    holder.itemView.findViewById(R.id.line).setLayoutParams(lp);
                    holder.itemView.findViewById(R.id.line).invalidate();
                    marginAppliedCount++;
                } else if (pos == end) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.itemView.findViewById(R.id.line1).getLayoutParams();
                    lp.rightMargin = DisplayUtil.dpToPx(50.0F);
                    holder.itemView.findViewById(R.id.line1).setLayoutParams(lp);
                    holder.itemView.findViewById(R.id.line1).invalidate();
                    marginAppliedCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A new downloader is made for each bind; its callback gets a URL together with the type
        // string given to download, and the switch below picks the target by that type.
        VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String type) {

            }

            @Override
            public void onImageUrlReady(String url, String type) {

                switch (type) {
                    case "icon":
                        // editMode is read when the URL arrives, not when the bind started, so
                        // switching to edit mode in between skips the load.
                        if(!editMode) {
                            // Loading into a SimpleTarget leaves the ImageView untouched until the
                            // callback has cached the drawable and checked that the holder still
                            // shows the row.
                            Glide.with(KSJApp.getAppContext()).load(url).dontAnimate().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    setDrawable(resource, glideAnimation);
                                }

                                public void setDrawable(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    // The position is the one read when the bind started; the view
                                    // is only drawn if the holder still shows that row.
                                    iconCache.put(pos, resource);
                                    if (holder.getAdapterPosition() == pos) {
                                        image.setImageDrawable(resource);
                                    }
                                }
                            });
                        }

                        break;
                    case "image":
                        // This path sets the drawable without a position check and caches it under
                        // the position the holder reports at that moment.
                        Glide.with(KSJApp.getAppContext()).load(url).dontAnimate().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                setDrawable(resource, glideAnimation);
                            }

                            public void setDrawable(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                imageCache.put(holder.getAdapterPosition(), resource);
                                image.setImageDrawable(resource);
                            }
                        });
                        break;
                }
            }

        });

        // The selected state is drawn only outside edit mode; with selectedPosition 2, only the
        // row at adapter position 2 is selected.
        if(!editMode) {
            holder.itemView.setSelected(selectedPosition == holder.getAdapterPosition());
        } else {
            holder.itemView.setSelected(false);
        }

        try {
            // A cached icon is reused without a new download; in edit mode the cached drawable is
            // not applied, and the resource icon below takes its place.
            if(iconCache.containsKey(holder.getAdapterPosition())) {
                GlideDrawable drawable = iconCache.get(holder.getAdapterPosition());
                if(!editMode) {
                    image.setImageDrawable(drawable);
                }
            } else {
                downloader.download(iconFileKey, iconBucketId, "icon");
            }

            // The three-entry icon arrays are indexed by position, so in edit mode row 1 shows
            // ksj_look_english or its checked form; a position of 3 or more throws
            // ArrayIndexOutOfBoundsException, which the catch prints.
            if (editMode) {
                if(selectedPosition == pos) {
                    image.setImageResource(checkedIcons[pos]);
                } else {
                    image.setImageResource(unselectedIcons[pos]);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Binds all rows again so icons and selection switch between the bundled and remote forms at
     * once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Setting 0 lets the next binds of the first and last rows apply the divider margins again.
     */
    public void setMarginAppliedCount(int marginAppliedCount) {
        this.marginAppliedCount = marginAppliedCount;
        notifyDataSetChanged();

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
