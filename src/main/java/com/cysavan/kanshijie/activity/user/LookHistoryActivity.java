/*
 * Shows the locally stored watch history, newest first, and lets the user play an entry or delete
 * entries one at a time or in batch mode. initView loads every stored record into localVideos,
 * sorts it and hands it to a LookHistoryAdapter with a header showing the count and a button that
 * switches batch mode. In batch mode, item taps change the checked flags, while checkedCount and
 * allChecked track the selection and drive the select-all and delete-button labels. Confirming the
 * delete dialog removes the checked records from both the list and the local store, then leaves
 * batch mode. Outside batch mode, a tap fetches the thumbnail and the video through FileDownloader
 * and opens the player.
 */
package com.cysavan.kanshijie.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.cysavan.kanshijie.adapter.LookHistoryAdapter;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.util.FileDownloader;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.ToastUtils;
import com.cysavan.kanshijie.dao.VideoLocalDataBean;
import com.cysavan.kanshijie.dao.VideoLocalDataDaoUtil;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * It is registered as the click listener for the header's batch-management text, and as a
 * ScreenAutoTracker so the analytics SDK can attach page properties to screen views.
 */
public class LookHistoryActivity extends BaseActivity implements View.OnClickListener, ScreenAutoTracker {
    @BindView(R.id.imv_back)
    ImageView imvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.check_all)
    ImageView checkAll;
    @BindView(R.id.check_all_text)
    TextView checkAllText;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.clean_all)
    AutoRelativeLayout cleanAll;
    @BindView(R.id.clean_button)
    TextView cleanButton;
    private ImmersionBar immersionBar;
    private TextView downloadCountText;
    private TextView cleaningSettingText;
    /**
     * Becomes true only after every item is checked, either by select-all or by checking items one
     * at a time; toggleCheckAll uses it to decide whether to select or clear everything.
     */
    private boolean allChecked;
    /**
     * Count of checked items in batch mode; it must stay in step with the isCheck flags, so every
     * path that changes flags also resets or adjusts this count.
     */
    private int checkedCount = 0;
    /**
     * The backing list for the adapter and the source for the header count; batch delete removes
     * entries from this list directly.
     */
    List<VideoLocalDataBean> localVideos;
    LookHistoryAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        // newPresenter returns null here, so this screen runs without a presenter.
        return newPresenter();
    }

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, LookHistoryActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lookhistory;
    }

    @Override
    protected void handleEvent(Event event) {
    }

    @Override
    protected void initView() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.3f);
        immersionBar.init();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Every stored history record is loaded at once, and the sort below reorders this same
        // list before it reaches the adapter.
        localVideos = VideoLocalDataDaoUtil.INSTANCE.queryAll();
        // most recently watched first
        Collections.sort(localVideos, new Comparator() {
            public int compare(Object course, Object otherCourse) {
                int result = compareByTime((VideoLocalDataBean) course, (VideoLocalDataBean) otherCourse);
                return result;
            }

            // Sorts by getTimeSingle in descending order: with times 100 and 200, compare(100,
            // 200) returns 1, so the entry with 200 is placed first.
            public int compareByTime(VideoLocalDataBean course, VideoLocalDataBean otherCourse) {
                if (course.getTimeSingle() < otherCourse.getTimeSingle()) {
                    return 1;
                } else if (course.getTimeSingle() == otherCourse.getTimeSingle()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        adapter = new LookHistoryAdapter(R.layout.item_history_local_recycler, localVideos);
        adapter.bindToRecyclerView(recyclerView);

        // The empty view appears when the list has no items, for example after the last entry is
        // deleted.
        View empty = LayoutInflater.from(this).inflate(R.layout.item_empty_history, null, false);
        adapter.setEmptyView(empty);

        // The header holds the total count and the batch toggle, so adapter positions are shifted
        // by the header count relative to list indices.
        View headerView = LayoutInflater.from(this).inflate(R.layout.download_course_empty_top, null);
        downloadCountText = (TextView) headerView.findViewById(R.id.all_download);
        cleaningSettingText = (TextView) headerView.findViewById(R.id.cleaning_setting);
        adapter.setHeaderView(headerView);
        // Must run after downloadCountText is looked up in the header, otherwise it would
        // dereference a null field.
        updateCountText();

        cleaningSettingText.setOnClickListener(this);

        adapter.setOnItemActionListener(new LookHistoryAdapter.OnItemActionListener() {
            @Override
            public void onClick(final int position) {
                // The same tap means "toggle selection" in batch mode and "play this video"
                // otherwise.
                if (adapter instanceof LookHistoryAdapter) {
                    List<VideoLocalDataBean> data = adapter.getData();
                    if (adapter.isBatchMode()) {
                        VideoLocalDataBean item = data.get(position);
                        boolean wasChecked = item.isCheck();
                        if (!wasChecked) {
                            checkedCount++;
                            item.setCheck(true);
                            // Example: with 3 items, checking the third one makes checkedCount 3,
                            // which equals the size, so the select-all control switches to its
                            // selected state.
                            if (checkedCount == data.size()) {
                                allChecked = true;
                                checkAll.setSelected(true);
                                checkAllText.setText("取消全选");
                            }
                        } else {
                            // Unchecking any single item means not everything is selected, so the
                            // select-all state is always cleared here.
                            item.setCheck(false);
                            checkedCount--;
                            allChecked = false;
                            checkAll.setSelected(false);
                            checkAllText.setText("全选");
                        }
                        updateDeleteButton(checkedCount);
                        // position is a data index, but getViewByPosition takes an adapter
                        // position. With one header, data item 0 is adapter position 1. The
                        // checkbox is updated in place instead of rebinding the whole list.
                        ImageView checkbox = (ImageView) adapter.getViewByPosition(position +
                                adapter.getHeaderLayoutCount(), R.id.checkbox);
                        // The row may be off screen, in which case no view exists; its state is
                        // then restored from isCheck when it binds.
                        if (checkbox != null) {
                            checkbox.setSelected(!wasChecked);
                        }
                    } else {
                        // Play path: the bundle is filled by the download callbacks and passed to
                        // the player only once the video URL is ready.
                        VideoLocalDataBean currentVideo = adapter.getData().get(position);
                        final Bundle bundle = new Bundle();
                        bundle.putString("unique_id", currentVideo.getUnique_id());
                        bundle.putString("videoName", currentVideo.getVideo_name_zh());
                        FileDownloader downloader = new FileDownloader(new FileDownloader.DownloadListener() {
                            @Override
                            public void onVideoReady(String s, String object_key) {
                                bundle.putString("download", s);
                                FreeVideoActivity.launch(LookHistoryActivity.this, bundle);
                            }

                            @Override
                            public void onImageReady(String s, String object_key) {
                                bundle.putString("image", s);
                            }
                        });

                        try {
                            downloader.setErrorListener(new FileDownloader.DownloadErrorListener() {
                                @Override
                                public void onError(String object_key) {
                                    // Any download error only shows a toast asking the user to
                                    // check the network; the player is not opened.
                                    ToastUtils.show(KSJApp.getAppContext(), "请检查网络连接");
                                }
                            });
                            // The thumbnail download is requested before the video download; each
                            // result is routed to the matching listener method.
                            downloader.download(currentVideo.getThumb_file_key(), currentVideo.getThumb_bucket_sid(), "icon");
                            downloader.download(currentVideo.getVideo_file_key(), currentVideo.getVideo_bucket_sid(), "video");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onItemAction(int position) {
                // Deletes a single entry: it removes the stored record, removes the row from the
                // adapter data, refreshes the list and count, then sends an analytics event.
                List<VideoLocalDataBean> data = adapter.getData();
                VideoLocalDataBean currentVideo = data.get(position);
                // The stored record is fetched again by unique id, and that fetched object is what
                // gets deleted.
                VideoLocalDataBean item = VideoLocalDataDaoUtil.INSTANCE.queryByCourseId(currentVideo.getUnique_id());
                VideoLocalDataDaoUtil.INSTANCE.delete(item);
                data.remove(position);
                adapter.notifyDataSetChanged();
                updateCountText();
                JSONObject object = new JSONObject();
                try {
                    object.put("video_name", currentVideo.getVideo_name_zh());
                    object.put("video_id", currentVideo.getUnique_id());
                    // Duration is always reported as 0 for this event.
                    object.put("total_duration", 0);
                    object.put("current_page", "视频列表");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventTracker.track("videoHistoryDelete", object);
            }
        });
        // The delete button starts disabled with no count, because nothing is selected until batch
        // mode is entered.
        cleanButton.setSelected(false);
        cleanButton.setEnabled(false);
        cleanButton.setText("删除");
    }

    protected BasePresenter newPresenter() {
        return null;
    }

    /**
     * Reflects localVideos.size(), so it must be called after any removal from that list.
     */
    private void updateCountText() {
        downloadCountText.setText("共" + localVideos.size() + "个视频");
    }

    /**
     * Switches batch mode on or off based on the header text currently shown. Every check flag and
     * the select-all state are cleared on both paths, so a new session always starts with nothing
     * selected.
     */
    private void toggleBatchManage() {
        String status = cleaningSettingText.getText().toString();
        checkAll.setSelected(false);
        checkAllText.setText("全选");
        for (VideoLocalDataBean item : localVideos) {
            item.setCheck(false);
        }
        // Entering batch mode shows the bottom bar with a disabled delete button and sends a
        // tracking event with the current item count.
        if ("批量管理".equals(status)) {
            cleaningSettingText.setText("取消");
            adapter.setBatchMode(true);
            cleanAll.setVisibility(View.VISIBLE);
            cleanButton.setSelected(false);
            cleanButton.setEnabled(false);
            cleanButton.setText("删除");
            try {
                JSONObject object = new JSONObject();
                object.put("history_video_count", adapter.getData().size());
                EventTracker.track("videoHistoryManager", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            cleaningSettingText.setText("批量管理");
            adapter.setBatchMode(false);
            cleanAll.setVisibility(View.GONE);
            cleanButton.setSelected(true);
            cleanButton.setEnabled(true);
            cleanButton.setText("删除(" + localVideos.size() + ")");
        }
        // The counters are reset after either branch to match the flags cleared above.
        checkedCount = 0;
        allChecked = false;
    }

    /**
     * Example: selectedCount 2 enables the button and labels it "删除(2)"; 0 disables it and shows
     * plain "删除".
     */
    private void updateDeleteButton(int selectedCount) {
        if (selectedCount != 0) {
            cleanButton.setEnabled(true);
            cleanButton.setSelected(true);
            cleanButton.setText("删除(" + selectedCount + ")");
        } else {
            cleanButton.setEnabled(false);
            cleanButton.setSelected(false);
            cleanButton.setText("删除");
        }

    }

    /**
     * Checks or clears every item depending on allChecked, sets checkedCount to the size or to 0,
     * and then lets updateDeleteButton set the final label and enabled state.
     */
    private void toggleCheckAll() {
        if (adapter != null) {
            if (!allChecked) {
                int size = adapter.getData().size();
                for (int i = 0; i < size; i++) {
                    VideoLocalDataBean item = adapter.getData().get(i);
                    item.setCheck(true);
                }
                checkedCount = adapter.getData().size();
                cleanButton.setSelected(true);
                cleanButton.setEnabled(true);
                checkAll.setSelected(true);
                checkAllText.setText("取消全选");
                allChecked = true;
            } else {
                int size = adapter.getData().size();
                for (int i = 0; i < size; i++) {
                    VideoLocalDataBean item = adapter.getData().get(i);
                    item.setCheck(false);
                }
                checkedCount = 0;
                cleanButton.setSelected(false);
                cleanButton.setEnabled(false);
                checkAll.setSelected(false);
                checkAllText.setText("全选");
                allChecked = false;
            }
            updateDeleteButton(checkedCount);
            // Rebinds every row so the checkboxes show the new flags; unlike single taps, this
            // does not update views one by one.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @OnClick({2131230974, 2131231290, 2131230846, 2131230845, 2131230828, 2131230829})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.check_all:
            case R.id.check_all_text:
                toggleCheckAll();
                break;
            case R.id.clean_button:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确定删除已勾选的视频？");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        cleanButton.setSelected(false);
                        cleanButton.setEnabled(false);
                        cleanButton.setText("删除");
                        // Removing through the iterator lets entries be dropped during the loop
                        // without a ConcurrentModificationException; each removed entry is also
                        // deleted from the local store.
                        Iterator<VideoLocalDataBean> iterator = localVideos.iterator();
                        while (iterator.hasNext()) {
                            VideoLocalDataBean data = iterator.next();
                            if (data.isCheck()) {
                                iterator.remove();
                                VideoLocalDataDaoUtil.INSTANCE.delete(data);
                            }
                        }
                        // After deletion the screen leaves batch mode by setting the header text
                        // back to "批量管理", which keeps toggleBatchManage's text check consistent.
                        updateCountText();
                        cleaningSettingText.setText("批量管理");
                        adapter.setBatchMode(false);
                        cleanAll.setVisibility(View.GONE);
                        checkAll.setSelected(false);
                        checkAllText.setText("全选");
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;
            case R.id.imv_back:
                finish();
                break;

        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.cleaning_setting:
                toggleBatchManage();
                break;
        }
    }

    @Override
    public String getScreenUrl() {
        // No screen URL is supplied; page identity comes from getTrackProperties.
        return null;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Supplies the page name used by the analytics SDK for this screen.
        return EventTracker.getPageProperties("观看历史记录页");
    }
}
