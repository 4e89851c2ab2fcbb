/*
 * Drives the multi-type list of the first-run recommendation screen and branches on each
 * FirstPushItemBean's item type. Type 1 rows are chat bubbles. A type 2 row is a question whose
 * options sit in a nested FirstPushUserAdapter. A type 4 row is a checkbox form with a yes button.
 * A type 3 row is a three-column grid of topics to follow, backed by one shared
 * FirstPushUperAdapter. Checkbox state, the last bound yes button, the preselected option and the
 * topic adapter are all kept as adapter fields, so they survive row rebinds. Choices and follows
 * reach the host through OnItemSelectListener and OnFollowListener.
 */
package com.cysavan.kanshijie.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.FirstPushItemBean;
import com.cysavan.kanshijie.bean.topic.TopicAllListBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 初次推荐页的多类型adapter
 */

public class FirstPushAdapter extends BaseMultiItemQuickAdapter implements CompoundButton.OnCheckedChangeListener {
    /**
     * Checked state of the type-4 checkboxes, keyed 0–4 and 7 by onCheckedChanged. The yes button
     * is enabled when any value is true. Because the map lives in the adapter, it outlasts
     * rebinding of that row.
     */
    private HashMap<Integer,Boolean> checkedMap = new HashMap<>();
    private boolean multiSelect = false;
    /**
     * The yes button of the most recently bound type-4 row. onCheckedChanged toggles it directly
     * rather than rebinding the row.
     */
    private View yesButton = null;
    /**
     * Shared topic adapter for type-3 rows. It is created on the first type-3 bind and reused
     * afterwards, so its data and follow flags persist across rebinds.
     */
    private FirstPushUperAdapter uperAdapter;
    RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * A single pool for the inner lists of every type-2 row, so their option views can be reused
     * between rows.
     */
    private final RecyclerView.RecycledViewPool userRecycledViewPool = new RecyclerView.RecycledViewPool();

    /**
     * Option index to preselect in the inner list of the type-2 row at adapter position 1; -1
     * means none.
     */
    private int selectedPosition = -1;
    /**
     * Set once the interest answers have been sent, so the screen sends them only once.
     */
    private boolean submitted = false;

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
    //已有选中项时，再次点击不做选中操作
    OnItemSelectListener itemSelectListener;
    /**
     * Receives the inner-list index of the option chosen in a type-2 row.
     */
    public  interface  OnItemSelectListener {
        public  void onClick(int ps);
    }
    public void setItemSelectListener(OnItemSelectListener l ) {
        itemSelectListener = l;
    }
    /**
     * convertItem branches on the same four type numbers registered here, each with its own
     * layout.
     */
    public FirstPushAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_talk_frist_push);
        addItemType(2, R.layout.item_ask_frist_push);
        addItemType(3, R.layout.item_may_like_frist_push);
        addItemType(4, R.layout.item_more_check_frist_push);

        recycledViewPool = new RecyclerView.RecycledViewPool();
        // The shared pool keeps up to 40 recycled views of view type 0 for the nested lists in
        // type-3 rows.
        recycledViewPool.setMaxRecycledViews(0,40);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        // Every item must be a FirstPushItemBean, otherwise this cast throws.
        convertItem(baseViewHolder, (FirstPushItemBean) item);
    }

    protected void convertItem(BaseViewHolder baseViewHolder,FirstPushItemBean bean) {

        // Looked up for every row type. Only the type-2 click handler uses noItemView, and types 2
        // and 4 load the avatar into iconView.
        final View noItemView = baseViewHolder.getView(R.id.no_item);
        final ImageView  iconView = (ImageView)baseViewHolder.getView(R.id.user_icon);

        if (1 == bean.getItemType()){
            // The type-1 row at adapter position 0 is the greeting. With user info it shows the
            // nickname in bold via Html.fromHtml, otherwise a fixed multi-line welcome, and the
            // speaker name is set to 小鸥. Other type-1 rows show the bean's own text and name.
            if (baseViewHolder.getAdapterPosition() == 0){
                UserInfoBean userInfoBean = bean.getUserInfoBean();
                if (userInfoBean != null) {
                    baseViewHolder.setText(R.id.text_content, Html.fromHtml(new StringBuffer().append("<strong>")
                            .append(userInfoBean.getNickname()).append("</strong>").append("你好，<br>在进入之前，先让我们找找合适的入口，你的英语水平是：").toString()));
                }else {
                    baseViewHolder.setText(R.id.text_content, new StringBuffer().append("Hi，欢迎来到海鸥看世界，我是小鸥")
                            .append("\n沉浸在全英文环境中对提升英语很重要")
                            .append("\n在这里，小鸥每天带你去看海外最新最热短视频，随时置身在真实英语环境中")
                            .append("\n快和我一起利用碎片时间提升英语吧！"));
                }

                baseViewHolder.setText(R.id.name, "小鸥");

            }else {
                String textContent = bean.getTextContent();
                String name =   bean.getName();
                baseViewHolder.setText(R.id.text_content,textContent);
                baseViewHolder.setText(R.id.name, name);

            }
        }else if(2 ==bean.getItemType()){
            //体现问答topics的adapter,数据源，和点击事件
            RecyclerView itemCheck = baseViewHolder.getView(R.id.item_check);
            itemCheck.setRecycledViewPool(userRecycledViewPool);
            // A new inner adapter is built on every bind, so its selection starts at -1. Only the
            // row at adapter position 1 has the stored selectedPosition copied in.
            final FirstPushUserAdapter itemCheckAdapter = new FirstPushUserAdapter(R.layout.item_user_first_check, bean.getArrayList());
            if (baseViewHolder.getAdapterPosition() == 1) {
                itemCheckAdapter.selectedPosition = selectedPosition;
            }
            itemCheck.setLayoutManager(new LinearLayoutManager(mContext));
            itemCheckAdapter.bindToRecyclerView(itemCheck);

            itemCheckAdapter.setOnItemClickListener(new OnItemClickListener()
                                                    {
                                                        @Override
                                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                            // Only the first tap selects an option and notifies
                                                            // itemSelectListener; later taps keep the first
                                                            // choice. Every tap, first or not, dims noItemView
                                                            // to 0.46 alpha.
                                                            if (itemCheckAdapter.getSelectedPosition() == -1) {
                                                                itemCheckAdapter.setSelectedPosition(position);
                                                                if(itemSelectListener != null) {
                                                                    itemSelectListener.onClick(position);
                                                                }
                                                            }
                                                            noItemView.setAlpha(0.46f);
                                                        }
                                                    });

            try {
                // The downloader resolves the current user's avatar URL from its file key and
                // bucket id and passes it to onImageUrlReady. That callback loads it into
                // user_icon with Glide, using the default icon as placeholder and on error.
                VideoDownloader iconDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String url, String videoName) {

                    }

                    @Override
                    public void onImageUrlReady(String url, String videoName) {
                        Log.e(TAG,url);
                        Glide.with(KSJApp.getAppContext()).load(url).placeholder(R.mipmap.default_user_icon).error(R.mipmap.default_user_icon).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(iconView);
                    }
                });
                UserInfoBean userInfo = KSJApp.getUserInfo();
                iconDownloader.download(userInfo.getAvatar_file_key(), userInfo.getAvatar_bucket_sid(), "userIcon");

            } catch (Exception e) {
                // Any exception while setting up the download, such as one from reading the user
                // info, is printed, and the icon is left as it was.
                e.printStackTrace();
            }


        }else if(4 ==bean.getItemType()){
            //checkbox的点击事件

            CheckBox checkbox1 = baseViewHolder.getView(R.id .checkbox1);
            CheckBox checkbox2 = baseViewHolder.getView(R.id .checkbox2);
            CheckBox checkbox3 = baseViewHolder.getView(R.id .checkbox3);
            CheckBox checkbox4 = baseViewHolder.getView(R.id .checkbox4);
            CheckBox checkbox5 = baseViewHolder.getView(R.id .checkbox5);
            CheckBox checkbox8 = baseViewHolder.getView(R.id .checkbox8);

            checkbox1.setOnCheckedChangeListener(this);
            checkbox2.setOnCheckedChangeListener(this);
            checkbox3.setOnCheckedChangeListener(this);
            checkbox4.setOnCheckedChangeListener(this);
            checkbox5.setOnCheckedChangeListener(this);
            checkbox8.setOnCheckedChangeListener(this);


            yesButton = baseViewHolder.getView(R.id.yes);
            // Restores the yes button from checkedMap on rebind. selected stays false for an empty
            // map and turns true as soon as any entry is true, so {0:false, 3:true} enables the
            // button and {0:false} does not.
            if (checkedMap != null) {
                boolean selected = false;
                for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
                    selected = entry.getValue();
                    if (selected) {
                        break;
                    }
                }
                baseViewHolder.getView(R.id.yes).setSelected(selected);
                baseViewHolder.getView(R.id.yes).setEnabled(selected);
            }
            // Taps on yes go to the host's item-child click listener rather than being handled
            // here.
            baseViewHolder.addOnClickListener(R.id.yes);
            try {
                // Same avatar loading as in the type-2 row, into this row's user_icon.
                VideoDownloader iconDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String url, String videoName) {

                    }

                    @Override
                    public void onImageUrlReady(String url, String videoName) {
                        Log.e(TAG,url);
                        Glide.with(KSJApp.getAppContext()).load(url).placeholder(R.mipmap.default_user_icon).error(R.mipmap.default_user_icon).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(iconView);
                    }
                });
                UserInfoBean userInfo = KSJApp.getUserInfo();
                iconDownloader.download(userInfo.getAvatar_file_key(), userInfo.getAvatar_bucket_sid(), "userIcon");

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if(3==bean.getItemType()){

            RecyclerView uperList = baseViewHolder.getView(R.id.uplike);
            // Type-3 rows share recycledViewPool and lay the topics out in a three-column grid.
            uperList.setRecycledViewPool(recycledViewPool);
            uperList.setLayoutManager(new GridLayoutManager(mContext,3));

            List<TopicAllListBean.ItemsBean.TopicsBean> allItems = bean.getAllItems();
            // The topic adapter is built only on the first type-3 bind. Later binds reuse it with
            // its existing data, so getAllItems() from a later bean is not shown.
            if (uperAdapter == null){
                uperAdapter = new FirstPushUperAdapter(R.layout.item_uper_first_push,allItems);
            }

            baseViewHolder.getView(R.id.all_like).setSelected(true);

            // isAllFollowed ends true when at least one topic is still unfollowed; all_like is
            // then selected and reads 一键关注. When every topic is followed, or the list is empty, it
            // is unselected and reads 已关注. For example, flags [true, false, true] give true.
            boolean isAllFollowed = false;
            for (TopicAllListBean.ItemsBean.TopicsBean itemsBean : (List<TopicAllListBean.ItemsBean.TopicsBean>) uperAdapter.getData()) {
                if (!itemsBean.isIs_followed()){
                    isAllFollowed = true;
                }
            }
            baseViewHolder.getView(R.id.all_like).setSelected(isAllFollowed);

            if (!isAllFollowed){
                ((TextView) baseViewHolder.getView(R.id.all_like)).setText("已关注");
            }else {
                ((TextView) baseViewHolder.getView(R.id.all_like)).setText("一键关注");
            }

            // Attaches the shared adapter to this row's grid, which also renders its current data.
            uperAdapter.bindToRecyclerView(uperList);


            // Taps on go and all_like are delivered to the host's item-child click listener.
            baseViewHolder.addOnClickListener(R.id.go);
            baseViewHolder.addOnClickListener(R.id.all_like);

            // Tapping a topic's like_uper button follows it. The host gets the sid, the bean is
            // marked followed, the button is hidden, and all_like is recomputed as at bind time.
            // Nothing happens when no followListener is set.
            uperAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.like_uper){
                        if (followListener != null){
                            TopicAllListBean.ItemsBean.TopicsBean topicsBean = (TopicAllListBean.ItemsBean.TopicsBean) uperAdapter.getData().get(position);
                            followListener.onFollow(topicsBean.getSid());
                            topicsBean.setIs_followed(true);
                            view.setVisibility(View.GONE);

                            boolean isAllFollowed = false;
                            for (TopicAllListBean.ItemsBean.TopicsBean itemsBean : (List<TopicAllListBean.ItemsBean.TopicsBean>) uperAdapter.getData()) {
                                if (!itemsBean.isIs_followed()){
                                    isAllFollowed = true;
                                }
                            }
                            baseViewHolder.getView(R.id.all_like).setSelected(isAllFollowed);

                            if (!isAllFollowed){
                                ((TextView) baseViewHolder.getView(R.id.all_like)).setText("已关注");
                            }else {
                                ((TextView) baseViewHolder.getView(R.id.all_like)).setText("一键关注");
                            }
                        }
                    }
                }
            });

            // Tapping a whole topic item does the same, hiding the like_uper found inside the
            // tapped item view.
            uperAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (followListener != null){
                        TopicAllListBean.ItemsBean.TopicsBean topicsBean = (TopicAllListBean.ItemsBean.TopicsBean) uperAdapter.getData().get(position);
                        followListener.onFollow(topicsBean.getSid());
                        topicsBean.setIs_followed(true);
                        view.findViewById(R.id.like_uper).setVisibility(View.GONE);
                        boolean isAllFollowed = false;
                        for (TopicAllListBean.ItemsBean.TopicsBean itemsBean : (List<TopicAllListBean.ItemsBean.TopicsBean>) uperAdapter.getData()) {
                            if (!itemsBean.isIs_followed()){
                                isAllFollowed = true;
                            }
                        }
                        baseViewHolder.getView(R.id.all_like).setSelected(isAllFollowed);

                        if (!isAllFollowed){
                            ((TextView) baseViewHolder.getView(R.id.all_like)).setText("已关注");
                        }else {
                            ((TextView) baseViewHolder.getView(R.id.all_like)).setText("一键关注");
                        }
                    }
                }
            });

        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Each checkbox writes only its own key, so toggling again just overwrites that entry.
        switch (buttonView.getId()) {
            case R.id.checkbox1:
                checkedMap.put(0, isChecked);
                break;
            case R.id.checkbox2:
                checkedMap.put(1, isChecked);
                break;
            case R.id.checkbox3:
                checkedMap.put(2, isChecked);
                break;
            case R.id.checkbox4:
                checkedMap.put(3, isChecked);
                break;
            case R.id.checkbox5:
                checkedMap.put(4, isChecked);
                break;
            case R.id.checkbox8:
                checkedMap.put(7, isChecked);
                break;
        }

        // Recomputes the yes button from all entries. Checking checkbox2 stores {1:true} and
        // enables it. Unchecking it leaves {1:false}, which disables the button unless another
        // entry is true.
        if (checkedMap != null) {
            boolean selected = false;
            for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
                selected = entry.getValue();
                if (selected) {
                    break;
                }
            }
            yesButton.setSelected(selected);
            yesButton.setEnabled(selected);
        }

        // Reports the toggle to Sensors Data auto-tracking as a view click.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Only stores the value. Nothing is notified here, so it reaches the inner list the next time
     * the row at position 1 is bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Returns null until the first type-3 row has been bound.
     */
    public FirstPushUperAdapter getUperAdapter(){
        return uperAdapter;
    }

    /**
     * Receives the sid of each topic followed in the type-3 row. Without it, taps on topics do
     * nothing.
     */
    private OnFollowListener followListener;

    public void setFollowListener(OnFollowListener followListener) {
        this.followListener = followListener;
    }

    public interface OnFollowListener{
        void onFollow(String topicSid);
    }
}
