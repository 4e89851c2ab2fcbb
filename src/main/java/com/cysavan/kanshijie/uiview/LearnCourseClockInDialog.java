/*
 * Shows a centred, screen-wide clock-in dialog for a course and sets the preference flag
 * LEARN_CLOCK_IN_DIALOG_SHOW to true when it is dismissed. onCreateDialog inflates the layout,
 * sizes the window and wires the yes, close, content and root views to onClick. onClick closes the
 * dialog for the root view and then forwards every click to the caller's ClickListener. setData,
 * setType and setIsOnTime only store values on the fragment, while show, hide and isShow need the
 * dialog field that onCreateDialog assigns. Lifecycle overrides report to the two analytics SDKs.
 */
package com.cysavan.kanshijie.uiview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.learn.CourseInfoBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class LearnCourseClockInDialog extends DialogFragment implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private View contentView;
    private View rootView;
    private View mMenuView;
    private Dialog dialog;
    private TextView textContent;
    private ClickListener onClickListener;
    private TextView title;
    private TextView dialogDes;
    private TextView dialogIntro;
    private TextView close;
    private TextView yes;
    private View waite;
    private List<CourseInfoBean.SentencesBean> sentences;
    private int type = 0;
    private ImageView ou;
    private boolean isOnTime;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (activity == null) {
            // Without an attached activity no dialog is built and dialog stays null, so show, hide
            // and isShow would fail.
            return null;
        }
        dialog = new Dialog(activity, R.style.FreeDialog);
        mMenuView = LayoutInflater.from(activity).inflate(R.layout.layout_learn_course_clock_in_dialog, null, false);
        textContent = (TextView) mMenuView.findViewById(R.id.text_content);
        yes = (TextView) mMenuView.findViewById(R.id.yes);
        ou = (ImageView) mMenuView.findViewById(R.id.ou);
        close = (TextView) mMenuView.findViewById(R.id.close);
        title = (TextView) mMenuView.findViewById(R.id.title);
        dialogDes = (TextView) mMenuView.findViewById(R.id.dialog_des);
        dialogIntro = (TextView) mMenuView.findViewById(R.id.dialog_intro);
        waite = mMenuView.findViewById(R.id.waite);
        rootView = mMenuView.findViewById(R.id.rootView);
        contentView = mMenuView.findViewById(R.id.contentView);
        dialog.setContentView(mMenuView);

        List<CourseInfoBean.SentencesBean> sentences = this.sentences;

        Window dialogWindow = dialog.getWindow();
        // set dialog size
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        DisplayMetrics d = activity.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // With centre gravity, y = -20 lifts the window 20 pixels above the centre; the width is
        // the full screen width in pixels.
        lp.y = -20;
        lp.width = d.widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1f;
        dialogWindow.setAttributes(lp);

        // Outside touches cancel the dialog, which also dismisses it and so reaches the dismiss
        // handling that sets the preference flag.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Writes the same flag as onDismiss below, so either dismiss path leaves it true.
                PrefsUtil.put(KSJApp.getAppContext(), "LEARN_CLOCK_IN_DIALOG_SHOW", true);
            }
        });
        yes.setOnClickListener(this);
        close.setOnClickListener(this);
        // No branch in onClick closes on contentView, so taps inside the card only reach the
        // caller's listener.
        contentView.setOnClickListener(this);
        rootView.setOnClickListener(this);

        return dialog;
    }

    /**
     * Works on the dialog built in onCreateDialog, so the fragment must have created it first.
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

    /**
     * The root view closes the dialog through the fragment's dismiss() before the caller's
     * listener runs; yes and close are only forwarded, leaving the caller to close the dialog.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.rootView) {
            dismiss();
        }
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnClickListener(ClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface ClickListener {
        void onClick(View view);
    }

    /**
     * Stores the given list reference; onCreateDialog reads the field when the dialog is built, so
     * later calls do not reach a dialog already created.
     */
    public void setData(List<CourseInfoBean.SentencesBean> data) {
        this.sentences = data;

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIsOnTime(boolean isOnTime) {
        this.isOnTime = isOnTime;
    }

    /**
     * After the superclass handling, the flag is written to preferences through the application
     * context, so the write does not depend on the activity still existing.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        PrefsUtil.put(KSJApp.getAppContext(), "LEARN_CLOCK_IN_DIALOG_SHOW", true);
    }

    /**
     * Tracing starts before super.onCreate so the fragment's creation falls inside the trace.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * NetworkBench session stop and start are reported before the superclass calls, keyed by class
     * name, while the Sensors Data hooks run after them.
     */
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
}
