/*
 * Lists the videos stored through VideoLikeDataDaoUtil, sorted by descending getTimeSingle, with a
 * header that shows the count and toggles a batch edit mode. In normal mode, tapping a row
 * downloads its thumbnail and video through FileDownloader and opens FreeVideoActivity once the
 * video arrives, while a right-side action deletes that single row from the database and the list.
 * In edit mode, taps toggle per-item check flags; allChecked and checkedCount mirror those flags
 * and drive the select-all control and the delete button. A confirmation dialog then removes
 * checked items from both videoList and the database. Page properties are reported to Sensors Data
 * tracking.
 */
package com.cysavan.kanshijie.activity.collection;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.video.FreeVideoActivity;
import com.cysavan.kanshijie.adapter.collection.UserCollectionAdapter;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.util.FileDownloader;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.ToastUtils;
import com.cysavan.kanshijie.dao.VideoLikeDataBean;
import com.cysavan.kanshijie.dao.VideoLikeDataDaoUtil;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCollectionActivity extends BaseActivity implements View.OnClickListener, ScreenAutoTracker {

    //返回按钮
    @BindView(R.id.imv_back)
    ImageView imvBack;
    //标题
    @BindView(R.id.tv_title)
    TextView tvTitle;
    //共n个视频
    private TextView countText;
    //批量管理/取消
    private TextView manageText;
    //一键清空布局
    @BindView(R.id.clean_all)
    AutoRelativeLayout cleanAll;
    //全选text
    @BindView(R.id.check_all_text)
    TextView checkAllText;
    //全选按钮
    @BindView(R.id.check_all)
    ImageView checkAll;
    //删除button
    @BindView(R.id.clean_button)
    TextView cleanButton;
    //当前是否全选
    private boolean allChecked;
    //当前已选item个数
    private int checkedCount = 0;


    //recycler
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Built in initView over videoList; the header view added there shifts row positions by
     * getHeaderLayoutCount, which is why row views are looked up at position plus that count.
     */
    private UserCollectionAdapter adapter;
    //视频集合
    List<VideoLikeDataBean> videoList = new ArrayList<>();
    //状态栏
    private ImmersionBar immersionBar;

    protected UserCollectionPresenter createPresenter() {
        return new UserCollectionPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_collection;
    }

    @Override
    protected void handleEvent(Event event) {

    }

    @Override
    protected void initView() {


        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.3f);
        immersionBar.init();
        // Replaces the empty list created at field init; the adapter, the count text and the bulk
        // delete below all work on the list assigned here.
        videoList = VideoLikeDataDaoUtil.INSTANCE.queryAll();
        // The raw Comparator casts each element and puts larger getTimeSingle values first; for
        // example, values 5, 9, 7 end up ordered 9, 7, 5.
        Collections.sort(videoList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareBeans((VideoLikeDataBean)o1,(VideoLikeDataBean)o2);
            }
            public int compareBeans(VideoLikeDataBean testBean1, VideoLikeDataBean testBean2) {
                if (testBean1.getTimeSingle() < testBean2.getTimeSingle()) {
                    return 1;
                } else if (testBean1.getTimeSingle() == testBean2.getTimeSingle()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        adapter = new UserCollectionAdapter(R.layout.item_history_local_recycler, videoList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recyclerView);
        //添加headerView
        View headerView = LayoutInflater.from(this).inflate(R.layout.download_course_empty_top, null);
        countText = headerView.findViewById(R.id.all_download);
        manageText = headerView.findViewById(R.id.cleaning_setting);
        adapter.setHeaderView(headerView);
        //添加emptyView
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_history, null, false);
        adapter.setEmptyView(emptyView);
        //管理按钮点击事件
        manageText.setOnClickListener(this);
        //更新个数
        updateCountText();
        adapter.setItemListener(new UserCollectionAdapter.ItemActionListener() {
            @Override
            public void onClick(int position) {
                if (adapter instanceof UserCollectionAdapter) {
                    List<VideoLikeDataBean> dataList = adapter.getData();
                    // In edit mode a tap flips the item's check flag and keeps checkedCount in
                    // step; select-all switches on only when the count reaches the list size, for
                    // example 3 of 3 items, and any uncheck switches it off.
                    if (adapter.isEditMode()) {
                        VideoLikeDataBean courseLocalDataBean = dataList.get(position);
                        boolean itemChecked = courseLocalDataBean.isCheck();
                        if (!itemChecked) {
                            checkedCount++;
                            courseLocalDataBean.setCheck(true);
                            if (checkedCount == dataList.size()) {
                                allChecked = true;
                                checkAll.setSelected(true);
                                checkAllText.setText("取消全选");
                            }
                        } else {
                            courseLocalDataBean.setCheck(false);
                            checkedCount--;
                            allChecked = false;
                            checkAll.setSelected(false);
                            checkAllText.setText("全选");
                        }

                        updateDeleteButton(checkedCount);
                        //表示对应item的选中状态
                        ImageView iv = (ImageView) adapter.getViewByPosition(position + adapter.getHeaderLayoutCount(), R.id.checkbox);
                        if (null != iv) {
                            iv.setSelected(!itemChecked);
                        }
                    } else {
                        VideoLikeDataBean videoDataBean = adapter.getData().get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("unique_id", videoDataBean.getUnique_id());
                        bundle.putString("videoName", videoDataBean.getVideo_name_zh());
                        // Both callbacks share this bundle, so the image path is present only if
                        // onImageDownloaded has run before onVideoDownloaded launches the player.
                        FileDownloader downloader = new FileDownloader(new FileDownloader.DownloadListener() {
                            @Override
                            public void onVideoDownloaded(String mCoursePath, String fileName) {
                                bundle.putString("download", mCoursePath);
                                FreeVideoActivity.launch(UserCollectionActivity.this, bundle);
                            }

                            @Override
                            public void onImageDownloaded(String mImagePath, String fileName) {
                                bundle.putString("image", mImagePath);
                            }
                        });

                        try {
                            downloader.setErrorListener(new FileDownloader.DownloadErrorListener() {
                                @Override
                                public void onDownloadError(String error) {
                                    // A failed download only shows a network toast, and the player
                                    // is not opened from this path.
                                    ToastUtils.show(KSJApp.getContext(), "请检查网络连接");
                                }
                            });
                            // The thumbnail is requested before the video on the same downloader;
                            // any exception from these calls is only printed, so the tap then has
                            // no visible effect.
                            downloader.download(videoDataBean.getThumb_file_key(), videoDataBean.getThumb_bucket_sid(), "icon");
                            downloader.download(videoDataBean.getVideo_file_key(), videoDataBean.getVideo_bucket_sid(), "video");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onRightClick(int i) {
                // Looks up the stored bean by unique id before deleting it, then removes index i
                // from the adapter data and refreshes both the rows and the header count.
                List<VideoLikeDataBean> dataList = adapter.getData();
                VideoLikeDataBean videoBean = dataList.get(i);
                VideoLikeDataBean queryVideoBean = VideoLikeDataDaoUtil.INSTANCE.queryByCourseId(videoBean.getUnique_id());
                //从数据库中删除该条数据
                VideoLikeDataDaoUtil.INSTANCE.delete(queryVideoBean);
                dataList.remove(i);
                adapter.notifyDataSetChanged();
                updateCountText();
            }
        });
        // The delete button starts disabled with a plain label and is enabled only once at least
        // one item is checked.
        cleanButton.setSelected(false);
        cleanButton.setEnabled(false);
        cleanButton.setText("删除");
    }



    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null)
            immersionBar.destroy();
    }

    @Override
    public String getScreenUrl() {
        return null;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return EventTracker.getPageProperties("我的收藏");
    }

    //更新共n个视频
    private void updateCountText() {
        // Reads the size of videoList, so the header reflects only removals made on that list.
        countText.setText("共" + videoList.size() + "个视频");
    }

    //切换需要清空状态
    private void toggleManageMode() {
        // The header label itself acts as the mode flag: when it reads "批量管理" edit mode is off, so
        // this branch depends on the label matching that literal exactly.
        String currentText = manageText.getText().toString();
        // 重置全选状态，默认未全选
        checkAll.setSelected(false);
        checkAllText.setText("全选");
        // Reset checked 状态为 false
        for (VideoLikeDataBean item : videoList) {
            item.setCheck(false);
        }
        if ("批量管理".equals(currentText)) {
            manageText.setText("取消");
            // 设置显示 checkbox
            adapter.setEditMode(true);
            // 显示全选，删除布局
            cleanAll.setVisibility(View.VISIBLE);
            // 初始时删除按钮为不可点击状态
            cleanButton.setSelected(false);
            cleanButton.setEnabled(false);
            cleanButton.setText("删除");
        } else {
            manageText.setText("批量管理");
            // 关闭 checkbox
            adapter.setEditMode(false);
            // 隐藏全选，删除布局
            cleanAll.setVisibility(View.GONE);
            // On leaving edit mode the button is left enabled and labelled with the full list
            // size, for example 删除(5) for five videos.
            cleanButton.setSelected(true);
            cleanButton.setEnabled(true);
            cleanButton.setText("删除(" + videoList.size() + ")");
        }
        checkedCount = 0;
        allChecked = false;
    }

    //更新删除按钮的状态和文本
    private void updateDeleteButton(int count) {
        // A count of 0 disables the button and resets its label; a count of 2 enables it as 删除(2).
        if (count != 0) {
            cleanButton.setEnabled(true);
            cleanButton.setSelected(true);
            cleanButton.setText("删除(" + count + ")");
        } else {
            cleanButton.setEnabled(false);
            cleanButton.setSelected(false);
            cleanButton.setText("删除");
        }
    }

    //处理全选逻辑
    private void toggleSelectAll() {
        if (adapter != null) {

            // Branches on allChecked rather than on checkedCount. It flips every item flag and
            // sets checkedCount to the list size or 0, then lets updateDeleteButton set the label;
            // notifyDataSetChanged rebinds the rows so the checkboxes redraw.
            if (!allChecked) {

                for (int i = 0, size = adapter.getData().size(); i < size; i++) {
                    adapter.getData().get(i).setCheck(true);
                }
                checkedCount = adapter.getData().size();
                // 删除按钮可点击
                cleanButton.setSelected(true);
                cleanButton.setEnabled(true);
                checkAll.setSelected(true);
                checkAllText.setText("取消全选");
                allChecked = true;
            } else {

                for (int i = 0, size = adapter.getData().size(); i < size; i++) {
                    adapter.getData().get(i).setCheck(false);
                }
                checkedCount = 0;
                // 删除按钮不可点击
                cleanButton.setSelected(false);
                cleanButton.setEnabled(false);
                checkAll.setSelected(false);
                checkAllText.setText("全选");
                allChecked = false;
            }
            updateDeleteButton(checkedCount);
            adapter.notifyDataSetChanged();
        }
    }

    //点击事件
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The tracking call runs before the click is handled; only the header's manage label is
        // routed through this listener.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.cleaning_setting:
                toggleManageMode();
                break;
        }
    }

    /**
     * The select-all text and icon share one handler; clean_all and tv_title are bound here but
     * have no case below, so taps on them do nothing.
     */
    @OnClick({R.id.check_all_text, R.id.clean_button, R.id.imv_back, R.id.check_all, R.id.clean_all, R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.check_all_text:
            case R.id.check_all:
                toggleSelectAll();
                break;
            case R.id.imv_back:
                finish();
                break;
            case R.id.clean_button:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确定删除已勾选的视频？");
                // The positive button, labelled cancel, only dismisses the dialog; the deletion
                // runs in the negative button labelled confirm.
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        cleanButton.setSelected(false);
                        cleanButton.setEnabled(false);
                        cleanButton.setText("删除");
                        // The explicit iterator's remove lets checked items be dropped while
                        // looping, which a for-each removal would break with
                        // ConcurrentModificationException; each removed bean is deleted from the
                        // database as well.
                        for (Iterator<VideoLikeDataBean> iterator = videoList.iterator(); iterator.hasNext(); ) {
                            VideoLikeDataBean videoLike = iterator.next();
                            if (videoLike.isCheck()) {
                                iterator.remove();
                                //从数据库中删除该条数据
                                VideoLikeDataDaoUtil.INSTANCE.delete(videoLike);
                            }
                        }
                        // After deletion the count is refreshed and edit mode is closed by hand,
                        // as in toggleManageMode's exit branch, except that the delete button
                        // stays disabled.
                        updateCountText();
                        manageText.setText("批量管理");
                        // 关闭 checkbox
                        adapter.setEditMode(false);
                        // 隐藏全选，删除布局
                        cleanAll.setVisibility(View.GONE);
                        checkAll.setSelected(false);
                        checkAllText.setText("全选");
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                if (!alert.isShowing()) {
                    alert.show();
                }
                break;
        }
    }
}
