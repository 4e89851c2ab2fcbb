/*
 * Looks up the views of a look-history screen inside a source view, stores them on the target
 * activity's fields, and routes clicks on six of them to the target's single onViewClicked
 * handler. The constructor does all the finding, casting and listener wiring in one pass on the UI
 * thread. unbind reverses this: it nulls the target's fields, detaches each click listener and
 * drops the held views. The private View fields exist so unbind can still reach the clicked views
 * after the target's fields are cleared. unbind may run once per binding, and a second call
 * throws.
 */
package com.cysavan.kanshijie.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Binds the views and click listeners of {@link LookHistoryActivity}; {@link #unbind()} releases them.
 */
public class LookHistoryActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a repeated unbind is detected.
     */
    private LookHistoryActivity target;

    /**
     * Kept apart from the target's typed fields so their click listeners can still be removed in
     * unbind after those fields are nulled.
     */
    private View imvBackView;
    private View tvTitleView;
    private View checkAllView;
    private View checkAllTextView;
    private View cleanButtonView;
    private View cleanAllView;

    @UiThread
    public LookHistoryActivity_ViewBinding(final LookHistoryActivity target, View source) {
        this.target = target;

        View view;
        // If the layout lacks this id, findRequiredView throws with a message naming the field and
        // the method, so a missing view fails here rather than as a later null.
        view = Utils.findRequiredView(source, R.id.imv_back, "field 'imvBack' and method 'onViewClicked'");
        target.imvBack = Utils.castView(view, R.id.imv_back, "field 'imvBack'", ImageView.class);
        imvBackView = view;
        // Every listener calls the same onViewClicked, so that handler must tell the sources apart
        // by the clicked view, for example by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
        target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        tvTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The list only gets a field and has no click listener in this binding.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.check_all, "field 'checkAll' and method 'onViewClicked'");
        target.checkAll = Utils.castView(view, R.id.check_all, "field 'checkAll'", ImageView.class);
        checkAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.check_all_text, "field 'checkAllText' and method 'onViewClicked'");
        target.checkAllText = Utils.castView(view, R.id.check_all_text, "field 'checkAllText'", TextView.class);
        checkAllTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clean_button, "field 'cleanButton' and method 'onViewClicked'");
        target.cleanButton = Utils.castView(view, R.id.clean_button, "field 'cleanButton'", TextView.class);
        cleanButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clean_all, "field 'cleanAll' and method 'onViewClicked'");
        target.cleanAll = Utils.castView(view, R.id.clean_all, "field 'cleanAll'", AutoRelativeLayout.class);
        cleanAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LookHistoryActivity target = this.target;
        // A second unbind throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The local copy keeps the target reachable for the field clearing below after the shared
        // reference is dropped.
        this.target = null;

        target.imvBack = null;
        target.tvTitle = null;
        target.recyclerView = null;
        target.checkAll = null;
        target.checkAllText = null;
        target.cleanButton = null;
        target.cleanAll = null;

        // Each anonymous listener holds the final target parameter, so removing the listeners cuts
        // the link from these views back to the activity.
        imvBackView.setOnClickListener(null);
        imvBackView = null;
        tvTitleView.setOnClickListener(null);
        tvTitleView = null;
        checkAllView.setOnClickListener(null);
        checkAllView = null;
        checkAllTextView.setOnClickListener(null);
        checkAllTextView = null;
        cleanButtonView.setOnClickListener(null);
        cleanButtonView = null;
        cleanAllView.setOnClickListener(null);
        cleanAllView = null;
    }
}
