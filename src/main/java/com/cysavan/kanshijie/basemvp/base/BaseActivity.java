/*
 * Base activity for screens that pair a view with a presenter of type P. onCreate runs a fixed
 * order: it creates the presenter, sets the layout, registers on the default EventBus, binds views
 * with ButterKnife and then calls initView. onDestroy undoes each step, and every non-null event
 * posted on the bus reaches handleEvent on the main thread. Subclasses supply the presenter, the
 * layout id, view setup and event handling.
 */
package com.cysavan.kanshijie.basemvp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jzvd.Event;

import com.cysavan.kanshijie.basemvp.mvp.MvpPresenter;
import com.zhy.autolayout.AutoLayoutActivity;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <pre>
 * desc   : Activity 的基类
 * </pre>
 */
public abstract class BaseActivity<P extends MvpPresenter> extends AutoLayoutActivity {

    /**
     * Simple class name of the concrete subclass, for use as a log tag.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Created in onCreate, or again in onRestoreInstanceState if it is still null; it is detached
     * and set to null in onDestroy.
     */
    protected P presenter;
    private Unbinder unbinder;

    @Override
    @Nullable
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the layout and the binding, so it already exists when
        // initView runs and can use it.
        presenter = createPresenter();
        setContentView(getLayoutId());
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        // Binding must come after setContentView, because ButterKnife looks the annotated views up
        // in the layout that is now set.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Only creates a presenter when none exists, so the one made in onCreate is kept.
        if (presenter == null) {
            presenter = createPresenter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // useEventBus is asked again here, so an override must give the same answer it gave in
        // onCreate.
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.detach();
        }
        // Unbinder.EMPTY is skipped and not unbound.
        if (unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
        presenter = null;
        unbinder = null;
    }

    /**
     * 事件处理
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        // A null event is dropped, so handleEvent never receives null.
        if (event != null) {
            handleEvent(event);
        }
    }

    /**
     * 设置是否使用 EventBus
     *
     * @return true 使用 false 不使用
     */
    protected boolean useEventBus() {
        // Returning false from an override skips both registration in onCreate and unregistration
        // in onDestroy.
        return true;
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    /**
     * Called during {@link #onCreate} after the layout has been set and the
     * views have been bound. You should initialise other UI components here.
     */
    protected abstract void initView();

    /**
     * 处理接收到的事件
     *
     * @param event 接收到的事件
     */
    protected abstract void handleEvent(Event event);

}
