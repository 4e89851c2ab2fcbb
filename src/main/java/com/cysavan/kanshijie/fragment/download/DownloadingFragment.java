/*
 * Shows the download tasks that are not in state 4, with a header of bulk buttons above the rows
 * and a line giving storage totals. initData copies the filtered tasks from the shared
 * DownloadListManager singleton into the list handed to DownloadingAdapter. It then wires row
 * callbacks that pause, re-queue or remove a task by course id and video id. onClick handles the
 * header buttons: the pause button's own label decides whether it pauses or restarts everything,
 * and the clear button asks for confirmation before removing every listed task. initData reads
 * recyclerView, sdSize and sdRe, so the bound views must already be in place when it is called.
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
import butterknife.Unbinder;

import cn.jzvd.Event;

import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.adapter.DownloadingAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MvpPresenter;
import com.cysavan.kanshijie.dao.MoreDownloadBean;
import com.cysavan.kanshijie.download.DownloadListManager;
import com.cysavan.kanshijie.util.StorageUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class DownloadingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Built in initData around downloadBeanList; the row callbacks and header buttons read its
     * data list by position.
     */
    DownloadingAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.sd_size)
    TextView sdSize;
    @BindView(R.id.sd_re)
    AutoRelativeLayout sdRe;
    /**
     * These two buttons live in the adapter header inflated in initData, so they are looked up by
     * hand rather than bound; the pause button's text also serves as its toggle state.
     */
    TextView allPause;
    TextView allClean;
    Unbinder unbinder;
    private DownloadListManager instance;
    /**
     * initData appends to this list without clearing it first.
     */
    List<MoreDownloadBean> downloadBeanList = new ArrayList<>();

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static DownloadingFragment newInstance() {
        Bundle args = new Bundle();
        DownloadingFragment fragment = new DownloadingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * No presenter: every action goes straight to DownloadListManager.
     */
    @Override
    protected MvpPresenter getPresenter() {
        return null;
    }

    @Override
    public void initData() {
        instance = DownloadListManager.getInstance();
        //过滤掉状态为4的任务
        for (MoreDownloadBean bean : instance.getBeans()) {
            // Every task except state 4 is kept; for example states 0, 1, 2, 3 and 5 pass and 4 is
            // skipped.
            if (bean.getState() != 4) {
                downloadBeanList.add(bean);
            }
        }
        // The storage bar is shown only when at least one task passed the filter; its visibility
        // is set only here.
        if (downloadBeanList.size() > 0) {
            sdRe.setVisibility(View.VISIBLE);
        } else {
            sdRe.setVisibility(View.GONE);
        }

        adapter = new DownloadingAdapter(R.layout.item_downloading, downloadBeanList);
        //空布局
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.download_downloading_empty, null);
        // The empty view stands in for the rows when the adapter data has no items.
        ImageView emptyImg = (ImageView) view.findViewById(R.id.empty_img);
        emptyImg.setImageResource(R.mipmap.default_shipin);
        adapter.setEmptyView(view);
        //头布局
        View topView = LayoutInflater.from(getActivity()).inflate(R.layout.download_downloading_empty_top, null);
        allPause = (TextView) topView.findViewById(R.id.all_pause);
        allClean = (TextView) topView.findViewById(R.id.all_clean);
        // The header buttons are found in topView before it is attached, and this fragment handles
        // their clicks in onClick.
        adapter.setHeaderView(topView);
        allPause.setOnClickListener(this);
        allClean.setOnClickListener(this);
        //设置recyclerview
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The layout manager is set before binding so the adapter's rows can be laid out.
        adapter.bindToRecyclerView(recyclerView);
        final FragmentActivity activity = getActivity();
        // Each size comes back as text; the boolean picks one of two storage figures, and the two
        // are summed below.
        String sdAvailableSize = StorageUtils.getAvailableSize(activity, true);
        String externalAvailableSize = StorageUtils.getAvailableSize(activity, false);

        String totalSize = StorageUtils.getTotalSize(activity, true);
        String externalTotalSize = StorageUtils.getTotalSize(activity, false);

        // Float.parseFloat throws NumberFormatException unless each string is a plain number,
        // which would end initData before the row listener is set.
        float available = Float.parseFloat(sdAvailableSize);
        float total = Float.parseFloat(totalSize);
        float externalAvailable = Float.parseFloat(externalAvailableSize);
        float externalTotal = Float.parseFloat(externalTotalSize);

        // Both pairs are summed before display; for example totals 16.0 and 32.0 with free 4.5 and
        // 10.0 give 总空间48.0G/剩余14.5G, since float concatenation keeps the .0.
        sdSize.setText("总空间" + (total + externalTotal) + "G/" + "剩余" + (available + externalAvailable) + "G");

        //内部按钮监听事件

        adapter.setListener(new DownloadingAdapter.OnDownloadActionListener() {
            // Removes the task from the manager, passing true and its single video id, and then
            // removes it from the adapter list, so the task and its row go together; a full
            // refresh redraws every row.
            @Override
            public void onDeleteClick(int position) {
                List<MoreDownloadBean> data = adapter.getData();
                MoreDownloadBean bean = data.get(position);
                int courseId = bean.getCourseId();
                instance.removeTask(courseId, true, new String[]{bean.getVideoId()});
                // The bean is read before it is removed by index, since removing first would shift
                // this position onto the next task.
                data.remove(position);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onContentClick(int position) {
                // Negative positions are ignored; an out-of-range index throws inside the try and
                // only causes a redraw.
                if (position >= 0) {
                    try {
                        MoreDownloadBean item = adapter.getData().get(position);
                        // The state picks the action: 1 and 2 pause the task, while 0, 5 and 3
                        // re-queue it with its stored course, user, type and video data; any other
                        // state does nothing.
                        switch (item.getState()) {
                            case 1:
                            case 2:
                                instance.pauseTask(item.getCourseId(), item.getVideoId());
                                break;
                            case 0:
                            case 5:
                                instance.addCourseTask(item.getCourseId(), item.getExtra(), item.getListener(), item.getUserId(),
                                        item.getCourseType() + "", item.getDownloadType(), item.getVideoId());
                                break;
                            case 3:
                                instance.addCourseTask(item.getCourseId(), item.getExtra(), item.getListener(), item.getUserId(),
                                        item.getCourseType() + "", item.getDownloadType(), item.getVideoId());
                                break;
                        }
                    } catch (Exception e) {
                        // Any failure while reading or acting on the item only refreshes the list.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.fragment_downloading, container, false);
        return inflate;

    }


    @Override
    protected void receiveEvent(Event event) {

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the whole switch, so the exit call must stay after
        // every branch.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.all_pause:
                // The label text is the state: 全部暂停 pauses everything and 全部开始 restarts
                // everything; any other text makes the press do nothing.
                String message = allPause.getText().toString();
                final List<MoreDownloadBean> list = adapter.getData();
                if (message.equals("全部暂停")) {
                    // pauseAll runs on an io thread and its result is delivered on the main
                    // thread; only errors are acted on, by printing the stack trace.
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> e) throws Exception {
                            instance.pauseAll();
                            instance.pauseAll();
                            e.onNext("成功");
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }

                        @Override
                        public void onNext(Object value) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    // The label flips at once, without waiting for the background pause to finish.
                    allPause.setText("全部开始");

                } else if (message.equals("全部开始")) {
                    // Every row in the adapter is re-queued with its own stored fields, whatever
                    // its current state.
                    for (MoreDownloadBean bean : list) {
                        int courseId = bean.getCourseId();
                        instance.addCourseTask(courseId, bean.getExtra(), bean.getListener(), bean.getUserId(),
                                bean.getCourseType() + "", bean.getDownloadType(), bean.getVideoId());
                    }
                    allPause.setText("全部暂停");
                }
                break;
            case R.id.all_clean:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("确定要清空所有下载任务?");
                // The confirming action sits in the negative slot and the cancel action in the
                // positive slot; users tell them apart by the labels 确定 and 取消.
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<MoreDownloadBean> list = adapter.getData();
                        for (MoreDownloadBean bean : list) {
                            int courseId = bean.getCourseId();
                            instance.removeTask(courseId, true, new String[]{bean.getVideoId()});
                        }
                        // Tasks are removed from the manager in the loop first, then the list is
                        // cleared in one step, so it is not changed while being iterated.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();

                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                AlertDialog dialog = builder.create();
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;
        }

        // Click tracking runs for both button ids and for any other view routed here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
