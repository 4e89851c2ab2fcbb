/*
 * Base fragment for screens that pair a view with a presenter of type P, and that report lifecycle
 * and visibility changes to two analytics tools. The presenter comes from getPresenter in
 * onCreate. onCreateView registers on the default EventBus, builds the root view through initView
 * and binds it with ButterKnife, and initData runs from onActivityCreated. onDestroyView
 * unregisters, detaches the presenter and unbinds the views, while the references are only set to
 * null in onDestroy. Every non-null bus event reaches receiveEvent on the main thread.
 */
package com.cysavan.kanshijie.basemvp.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jzvd.Event;

import com.cysavan.kanshijie.basemvp.mvp.MvpPresenter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackFragmentAppViewScreen;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <pre>
 * desc   : Fragment 的基类
 * </pre>
 */
@SensorsDataTrackFragmentAppViewScreen
@NBSInstrumented
public abstract class BaseFragment<P extends MvpPresenter> extends Fragment {

    /**
     * Public field holding an NBSTraceUnit; no code here reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

    protected final String TAG = getClass().getSimpleName();

    /**
     * Set in onCreateView and unbound in onDestroyView; set to null only in onDestroy.
     */
    private Unbinder mUnbinder;
    /**
     * After onDestroyView the detached presenter stays referenced until onDestroy, so a view
     * recreated in between finds it non-null and keeps it.
     */
    protected P mPresenter;
    protected View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Starts a trace named after the concrete class before the normal creation work;
        // onCreateView ends the method trace with exitMethod.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        mPresenter = getPresenter();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //以下代码是为了让神策SDK记录Fragment的切换日志信息
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registration is tied to the view's lifetime, not the fragment's: it pairs with the
        // unregister in onDestroyView, so each new view registers again.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        // The subclass inflates and returns the root view, and the binding then runs against that
        // view.
        mRootView = initView(inflater, container);
        mUnbinder = ButterKnife.bind(this, mRootView);
        NBSTraceEngine.exitMethod();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so bound views and the presenter are ready when initData loads
        // data.
        initData();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Creates a presenter only if none exists; the one from onCreate is normally still set.
        if (mPresenter == null) {
            mPresenter = getPresenter();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // useEventBus must give the same answer it gave in onCreateView, or the two calls no
        // longer match.
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.detach();
        }
        // Unbinder.EMPTY is skipped and not unbound.
        if (mUnbinder != Unbinder.EMPTY) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter = null;
        mRootView = null;
        mUnbinder = null;
    }

    /**
     * 事件处理
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        // A null event is dropped, so receiveEvent never receives null.
        if (event != null) {
            receiveEvent(event);
        }
    }

    /**
     * Empty hooks that subclasses can override to take data pushed in from outside; the base class
     * does nothing with them.
     */
    public void setData() {
    }

    public void setData(Object data) {
    }

    /**
     * 设置是否使用 EventBus
     *
     * @return true 使用 false 不使用
     */
    protected boolean useEventBus() {
        // Returning false from an override skips both registration and unregistration.
        return true;
    }

    protected abstract P getPresenter();

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    /**
     * Called from {@link #onActivityCreated(Bundle)}, after the fragment's
     * view hierarchy has been created; load the fragment's data here.
     */
    protected abstract void initData();

    @Override
    public void onPause() {
        // Reports the end of the fragment session, with whether it is visible, before the
        // framework's pause runs.
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        // Reports the start of the session before the framework's start runs, matching the stop
        // reported in onPause.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * 处理接收到的事件
     *
     * @param event 接收到的事件
     */
    protected abstract void receiveEvent(Event event);

}
