/*
 * Shows the entries from the shared DownloadListManager whose state is 4, in the reverse of the
 * manager's order. It adds a storage summary, a header with the item count and a batch-management
 * toggle, and an edit mode for checking items and deleting them. initData runs after the bound
 * views exist; it fills downloadBeanList, builds the adapter with its header and empty views, and
 * wires the row callbacks. receiveEvent rebuilds the same list when the download list changes. In
 * edit mode, index counts checked rows and isSelectAll records whether all are checked.
 * cleanAllSet, selectAllMain, setBtnBackground and the delete dialog keep these two fields, the
 * check flags and the delete button in agreement.
 */
package com.cysavan.kanshijie.fragment.download;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jzvd.Event;

import com.google.gson.Gson;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.video.FreeVideoActivity;
import com.cysavan.kanshijie.adapter.DownloadCourseAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MvpPresenter;
import com.cysavan.kanshijie.bean.DownloadExtraBean;
import com.cysavan.kanshijie.dao.MoreDownloadBean;
import com.cysavan.kanshijie.download.DownloadListManager;
import com.cysavan.kanshijie.util.StorageUtils;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
public class DownloadCourseFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.check_all)
    ImageView checkAll;
    @BindView(R.id.clean_button)
    TextView cleanButton;
    @BindView(R.id.check_all_text)
    TextView checkAllText;
    @BindView(R.id.clean_all)
    AutoRelativeLayout cleanAll;
    @BindView(R.id.sd_size)
    TextView sdSize;
    @BindView(R.id.sd_re)
    AutoRelativeLayout sdRe;
    Unbinder unbinder;
    /**
     * Backing list for the adapter; it is cleared and refilled in place rather than replaced.
     */
    List<MoreDownloadBean> downloadBeanList = new ArrayList<>();
    /**
     * Header views created in initData; initShowOrEmpty and cleanAllSet use them, so they must not
     * run before initData.
     */
    TextView cleaningSetting;
    TextView allDownload;
    /**
     * Number of rows currently checked in edit mode; compared against the data size to detect "all
     * selected".
     */
    private int index = 0;
    private DownloadListManager instance = DownloadListManager.getInstance();
    private boolean isSelectAll;
    private DownloadCourseAdapter courseAdapter;

    public static DownloadCourseFragment newInstance() {
        Bundle args = new Bundle();
        DownloadCourseFragment fragment = new DownloadCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the list, storage text and adapter; it must run after view binding because it writes
     * to sdSize, recyclerView and cleanButton.
     */
    @Override
    public void initData() {

        List<MoreDownloadBean> beans = instance.getBeans();
        downloadBeanList.clear();

        FragmentActivity cot = getActivity();
        String i = StorageUtils.getAvailableSpace(cot, true);
        String e = StorageUtils.getAvailableSpace(cot, false);
        String iT = StorageUtils.getTotalSpace(cot, true);
        String eT = StorageUtils.getTotalSpace(cot, false);
        // Sums internal and external figures when all four parse, e.g. totals "16.0" and "32.0"
        // with free "2.5" and "1.5" give 总空间48.0G/剩余4.0G; if any string fails to parse, only the
        // external strings are shown as returned.
        try {
            float iF = Float.parseFloat(i);
            float iTS = Float.parseFloat(iT);
            float eF = Float.parseFloat(e);
            float eTS = Float.parseFloat(eT);
            sdSize.setText("总空间" + (iTS + eTS) + "G/剩余" + (iF + eF) + "G");
        } catch (Exception er) {
            sdSize.setText("总空间" + eT + "G/剩余" + e + "G");
        }

        // Walks beans from the end, so for three beans it reads indexes 2, 1, 0, keeping only
        // those whose state is 4.
        for (int i1 = 0; i1 < beans.size(); i1++) {
            MoreDownloadBean moreDownloadBean = beans.get(beans.size() - i1 - 1);
            if (moreDownloadBean.getState() == 4) {
                downloadBeanList.add(moreDownloadBean);
            }
        }
        courseAdapter = new DownloadCourseAdapter(R.layout.item_downloadcourse, downloadBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The header view must be inflated, and allDownload found, before initShowOrEmpty, which
        // writes the count into it.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.download_course_empty, null);
        View topView = LayoutInflater.from(getContext()).inflate(R.layout.download_course_empty_top, null);
        allDownload = (TextView) topView.findViewById(R.id.all_download);
        cleaningSetting = (TextView) topView.findViewById(R.id.cleaning_setting);
        cleaningSetting.setOnClickListener(this);
        initShowOrEmpty();
        courseAdapter.setHeaderView(topView);
        courseAdapter.setEmptyView(emptyView);
        courseAdapter.bindToRecyclerView(recyclerView);

        courseAdapter.setListener(new DownloadCourseAdapter.OnCourseActionListener() {
            @Override
            public void onClick(final int position) {
                if (courseAdapter instanceof DownloadCourseAdapter) {
                    List<MoreDownloadBean> data = courseAdapter.getData();
                    // In edit mode a tap toggles the row's check flag and keeps index in step;
                    // otherwise it opens the player.
                    if (courseAdapter.isEditMode()) {

                        MoreDownloadBean moreDownloadBean = data.get(position);
                        boolean check = moreDownloadBean.isCheck();

                        // Checking raises index, e.g. with three rows the third check makes index
                        // 3 and switches the label to 取消全选; any uncheck clears the select-all
                        // state.
                        if (!check) {
                            index++;
                            moreDownloadBean.setCheck(true);
                            if (index == data.size()) {
                                isSelectAll = true;
                                checkAll.setSelected(true);
                                checkAllText.setText("取消全选");
                            }
                        } else {
                            moreDownloadBean.setCheck(false);
                            index--;
                            isSelectAll = false;
                            checkAll.setSelected(false);
                            checkAllText.setText("全选");
                        }
                        setBtnBackground(index);
                        // The header takes adapter position 0, so the row's view sits at position
                        // plus the header count; only this checkbox is redrawn, not the whole
                        // list.
                        ImageView checkbox = (ImageView) courseAdapter.getViewByPosition(position + courseAdapter.getHeaderLayoutCount(), R.id.checkbox);
                        if (checkbox != null) checkbox.setSelected(!check);

                    } else {
                        // The entry's extra field holds JSON for DownloadExtraBean, which supplies
                        // the video id, name and image details placed in the bundle.
                        Gson gson = new Gson();
                        MoreDownloadBean moreDownloadBean = courseAdapter.getData().get(position);
                        String extra = moreDownloadBean.getExtra();
                        DownloadExtraBean downloadExtraBean = NBSGsonInstrumentation.fromJson(gson, extra, DownloadExtraBean.class);

                        final Bundle mBundle = new Bundle();
                        mBundle.putString("unique_id", downloadExtraBean.getVideoId());
                        mBundle.putString("videoName", downloadExtraBean.getName());

                        // The callbacks write the resolved URLs into the same bundle that is then
                        // passed to FreeVideoActivity.launch.
                        VideoDownloader fakeDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                            @Override
                            public void onUrlReady(String url, String sid) {
                                mBundle.putString("download", url);
                            }

                            @Override
                            public void onImageUrlReady(String url, String sid) {
                                mBundle.putString("image", url);
                            }
                        });
                        // Any exception from the download calls or the launch is printed and the
                        // tap does nothing further.
                        try {
                            fakeDownloader.download(downloadExtraBean.getImgUrl(), downloadExtraBean.getImgSid(), "video");
                            fakeDownloader.download(moreDownloadBean.getMediaUrl(), moreDownloadBean.getVideoBucketSid(), "icon");
                            FreeVideoActivity.launch(DownloadCourseFragment.this.getActivity(), mBundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

            }

            // Swipe-style delete of one row: removes the task by course id and video id, drops the
            // row from the adapter data, then refreshes the list, storage row and count.
            @Override
            public void onRightClick(int position) {
                List<MoreDownloadBean> data = courseAdapter.getData();
                MoreDownloadBean dnBean = data.get(position);
                int courseId = dnBean.getCourseId();
                instance.removeTask(courseId, true, new String[]{dnBean.getVideoId()});
                data.remove(position);
                courseAdapter.notifyDataSetChanged();
                initShowOrEmpty();
            }
        });

        // Starts with the delete button disabled because nothing is checked yet.
        cleanButton.setSelected(false);
        cleanButton.setEnabled(false);
        cleanButton.setText("删除");
    }


    /**
     * Hides the storage row when the list is empty and writes the current count into the header.
     */
    private void initShowOrEmpty() {
        if (downloadBeanList.size() > 0) {
            sdRe.setVisibility(View.VISIBLE);
        } else {
            sdRe.setVisibility(View.GONE);
        }
        allDownload.setText("共" + downloadBeanList.size() + "个视频");
    }

    /**
     * Rebuilds the list with the same filter and order as initData whenever an event with this
     * code arrives; other codes are ignored.
     */
    @Override
    protected void receiveEvent(Event even) {
        // download list changed
        if (even.getCode() == 28673) {

            downloadBeanList.clear();
            List<MoreDownloadBean> beans = instance.getBeans();
            for (int i = 0; i < beans.size(); i++) {
                MoreDownloadBean moreDownloadBean = beans.get(beans.size() - i - 1);
                if (moreDownloadBean.getState() == 4) {
                    downloadBeanList.add(moreDownloadBean);
                }
            }
            courseAdapter.notifyDataSetChanged();
            initShowOrEmpty();
        }
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.fragment_downloadcourse, container, false);
        return inflate;
    }

    /**
     * No presenter is used by this fragment.
     */
    @Override
    protected MvpPresenter getPresenter() {
        return null;
    }


    /**
     * Handles the select-all control and the delete button in the bottom bar.
     */
    @OnClick({R.id.check_all, R.id.clean_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.check_all:
                selectAllMain();
                break;
            case R.id.clean_button:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("确定删除已勾选的视频？");
                // The positive button only dismisses; the deletion runs from the negative button.
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        cleanButton.setSelected(false);
                        cleanButton.setEnabled(false);
                        cleanButton.setText("删除");
                        // Removing through the iterator lets entries be dropped while the list is
                        // being walked.
                        Iterator<MoreDownloadBean> iterator = downloadBeanList.iterator();
                        List<MoreDownloadBean> checkedList = new ArrayList<>();
                        while (iterator.hasNext()) {
                            MoreDownloadBean next = iterator.next();
                            if (next.isCheck()) {
                                DownloadListManager.getInstance().removeTask(0, true, new String[]{next.getVideoId()});
                                checkedList.add(next);
                                iterator.remove();
                            }
                        }
                        // After deletion the fragment leaves edit mode and resets the select-all
                        // control and header label.
                        initShowOrEmpty();
                        cleaningSetting.setText("批量管理");
                        courseAdapter.setEditMode(false);
                        cleanAll.setVisibility(View.GONE);
                        checkAll.setSelected(false);
                        checkAllText.setText("全选");
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                AlertDialog alertDialog = builder.create();
                if (!alertDialog.isShowing()) alertDialog.show();
                break;
        }
    }

    /**
     * Toggles edit mode based on the header's current label; all check flags are cleared first in
     * both directions, and index is reset to 0 at the end.
     */
    private void cleanAllSet() {
        String text = cleaningSetting.getText().toString();
        checkAll.setSelected(false);
        checkAllText.setText("全选");

        for (MoreDownloadBean beans : downloadBeanList) {
            beans.setCheck(false);
        }
        // Entering edit mode shows the bottom bar with delete disabled; leaving hides it and sets
        // the button to the full list size.
        if ("批量管理".equals(text)) {
            cleaningSetting.setText("取消");
            courseAdapter.setEditMode(true);
            cleanAll.setVisibility(View.VISIBLE);
            cleanButton.setSelected(false);
            cleanButton.setEnabled(false);
            cleanButton.setText("删除");

        } else {
            cleaningSetting.setText("批量管理");
            courseAdapter.setEditMode(false);
            cleanAll.setVisibility(View.GONE);
            cleanButton.setSelected(true);
            cleanButton.setEnabled(true);
            cleanButton.setText("删除(" + downloadBeanList.size() + ")");
        }
        index = 0;
    }


    /**
     * Shows the checked count on the button, e.g. index 2 gives 删除(2), and disables it at 0.
     */
    private void setBtnBackground(int index) {
        if (index != 0) {
            cleanButton.setEnabled(true);
            cleanButton.setSelected(true);
            cleanButton.setText("删除(" + index + ")");

        } else {
            cleanButton.setEnabled(false);
            cleanButton.setSelected(false);
            cleanButton.setText("删除");

        }
    }

    /**
     * Does nothing before initData has created the adapter.
     */
    private void selectAllMain() {
        if (courseAdapter == null) {
            return;
        }
        // Checks or unchecks every row and sets index to the data size or 0; with an empty list
        // index stays 0, so setBtnBackground keeps the button disabled.
        if (!isSelectAll) {
            int size = courseAdapter.getData().size();
            for (int i = 0; i < size; i++) {
                courseAdapter.getData().get(i).setCheck(true);
            }
            index = courseAdapter.getData().size();
            cleanButton.setSelected(true);
            cleanButton.setEnabled(true);
            checkAll.setSelected(true);
            checkAllText.setText("取消全选");
            isSelectAll = true;

        } else {
            int size = courseAdapter.getData().size();
            for (int i = 0; i < size; i++) {
                courseAdapter.getData().get(i).setCheck(false);
            }
            index = 0;
            cleanButton.setSelected(false);
            cleanButton.setEnabled(false);
            checkAll.setSelected(false);
            checkAllText.setText("全选");
            isSelectAll = false;
        }
        setBtnBackground(index);
        // A full redraw is needed because every row's checkbox may have changed.
        courseAdapter.notifyDataSetChanged();
    }

    /**
     * Only the header's batch-management label is routed here; the body sits between the
     * instrumentation enter and exit calls.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.cleaning_setting:
                cleanAllSet();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

}
