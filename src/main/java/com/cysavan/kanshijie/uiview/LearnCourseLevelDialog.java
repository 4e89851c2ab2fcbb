/*
 * Shows an end-of-step summary dialog for a learning course. Callers set the sentence list, the
 * step type and the on-time flag, then onCreateDialog builds a centered, full-width window from
 * one layout and fills it from those values. Both buttons send their clicks to a single
 * caller-supplied listener, which tells them apart by the view it receives. The show, hide and
 * isShow helpers act on the Dialog built in onCreateDialog, so that method must have run first.
 * The lifecycle overrides call the superclass and add tracing and analytics hooks.
 */
package com.cysavan.kanshijie.uiview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.adapter.dialog.LearnLevelAdapter;
import com.cysavan.kanshijie.bean.learn.CourseInfoBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class LearnCourseLevelDialog extends DialogFragment implements View.OnClickListener {
    private TextView title, dialogDes;
    private TextView textContent;
    private TextView yes;
    private TextView close;
    private ImageView statusImage;
    private Dialog dialog;
    private View mMenuView;
    private RecyclerView recyclerView;
    /**
     * Sentences shown in the list and counted in the description; while this is null, the list
     * gets no adapter and the description keeps its layout text.
     */
    private List<CourseInfoBean.SentencesBean> sentences;
    private LearnLevelAdapter learnLevelAdapter;
    private OnDialogClickListener onClickListener;
    /**
     * Chooses the title and button texts: 0 and 1 are the first and second steps, and 2 is the
     * final step, whose look depends on isOnTime; any other value leaves the layout's own texts.
     */
    private int type = 0;
    private boolean isOnTime;
    /**
     * View hidden when the final step is finished on time.
     */
    private View waite;

    public LearnCourseLevelDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // Without an attached activity no dialog can be built, so null is returned.
        if (null == activity) {
            return null;
        }
        dialog = new Dialog(activity, R.style.FreeDialog);
        mMenuView = LayoutInflater.from(activity).inflate(R.layout.layout_home_free_dialog, null, false);
        textContent = mMenuView.findViewById(R.id.text_content);
        yes = mMenuView.findViewById(R.id.yes);
        statusImage = mMenuView.findViewById(R.id.ou);
        close = mMenuView.findViewById(R.id.close);
        title = mMenuView.findViewById(R.id.title);
        dialogDes = mMenuView.findViewById(R.id.dialog_des);
        waite = mMenuView.findViewById(R.id.waite);
        recyclerView = mMenuView.findViewById(R.id.recyclerView);

        dialog.setContentView(mMenuView);
        // The list and the sentence count are filled only if setData ran before creation; calling
        // setData later does not reach the dialog that was already built.
        if (null != sentences) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            learnLevelAdapter = new LearnLevelAdapter(R.layout.item_learn_preview_two, sentences);
            learnLevelAdapter.bindToRecyclerView(recyclerView);
            // Html.fromHtml renders the count in enlarged text; for five sentences the markup
            // holds <big>5</big>.
            String text = String.format("此次学习共收获了 <big>%d</big> 个句子", sentences.size());
            dialogDes.setText(Html.fromHtml(text));
        }

        //设置window风格
        Window mWindow = dialog.getWindow();

        //设置Gravity
        mWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.x = 0;
        // With CENTER gravity, x and y are offsets from the center, so the window sits 20 pixels
        // above it.
        lp.y = -20;
        // The width is the full display width in pixels, so the dialog spans the screen whatever
        // width the theme sets.
        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1;

        mWindow.setAttributes(lp);
        // Outside touches are ignored, so closing relies on the back key or on the caller's
        // listener reacting to a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        yes.setOnClickListener(this);
        close.setOnClickListener(this);

        switch (type) {
            case 0:
                yes.setText("继续学习");
                close.setText("休息一下");
                title.setText("完成第一步学习");
                break;
            case 1:
                yes.setText("继续学习");
                close.setText("休息一下");
                title.setText("完成第二步学习");
                break;
            case 2:
                // On time, only the confirm text changes and the waiting view is removed, and the
                // close button keeps its layout text. Late, the dialog offers a retry, a new
                // description that replaces the sentence count, and a different image.
                if (isOnTime) {
                    yes.setText("已完成");
                    waite.setVisibility(View.GONE);
                    title.setText("完成第三步学习");
                } else {
                    yes.setText("重新学习");
                    close.setText("休息一下");
                    title.setText("未在时限内完成学习");
                    dialogDes.setText("复习一下知识点吧");
                    statusImage.setImageResource(R.mipmap.crary_ou);
                }
                break;
        }

        return dialog;
    }

    /**
     * dialog is assigned only in onCreateDialog, so show, hide and isShow work only after it has
     * run.
     */
    public void show() {
        dialog.show();
    }

    public void hide() {
        dialog.dismiss();
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Enter and exit hooks wrap the forwarded click for tracing; the listener receives the
        // clicked view and can branch on its id, yes or close.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        v.getId();
        // If no listener is set, a click does nothing beyond being tracked.
        if (null != onClickListener) {
            onClickListener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnClickListener(OnDialogClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Call this before the dialog is created; onCreateDialog reads the list only once.
     */
    public void setData(List<CourseInfoBean.SentencesBean> sentences) {
        this.sentences = sentences;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Read only when type is 2.
     */
    public void setIsOnTime(boolean onTime) {
        this.isOnTime = onTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the superclass call so that it covers fragment creation.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public interface OnDialogClickListener {
        void onClick(View view);
    }
    public NBSTraceUnit _nbs_trace;
}
