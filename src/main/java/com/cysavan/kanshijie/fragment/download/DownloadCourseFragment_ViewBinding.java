/*
 * Links the fragment's annotated fields to views in its inflated layout and routes clicks on
 * check_all and clean_button to onViewClicked. The constructor resolves each required view by id
 * and type, wrapping the two click targets in debouncing listeners. It keeps those two views so
 * unbind can detach their listeners. unbind nulls every bound field; a second call throws because
 * the target is already cleared.
 */
package com.cysavan.kanshijie.fragment.download;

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

public class DownloadCourseFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; the null value is how a repeated unbind is detected.
     */
    private DownloadCourseFragment target;

    /**
     * Kept only so unbind can remove the click listeners.
     */
    private View checkAllView;
    private View cleanButtonView;

    @UiThread
    public DownloadCourseFragment_ViewBinding(final DownloadCourseFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // Both click targets go through DebouncingOnClickListener, so rapid repeated taps reach
        // onViewClicked only once.
        view = Utils.findRequiredView(source, R.id.check_all, "field 'checkAll' and method 'onViewClicked'");
        target.checkAll = Utils.castView(view, R.id.check_all, "field 'checkAll'", ImageView.class);
        checkAllView = view;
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
        target.checkAllText = Utils.findRequiredViewAsType(source, R.id.check_all_text, "field 'checkAllText'", TextView.class);
        target.cleanAll = Utils.findRequiredViewAsType(source, R.id.clean_all, "field 'cleanAll'", AutoRelativeLayout.class);
        target.sdSize = Utils.findRequiredViewAsType(source, R.id.sd_size, "field 'sdSize'", TextView.class);
        target.sdRe = Utils.findRequiredViewAsType(source, R.id.sd_re, "field 'sdRe'", AutoRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadCourseFragment target = this.target;
        // Throws on a second unbind call instead of nulling fields twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.checkAll = null;
        target.cleanButton = null;
        target.checkAllText = null;
        target.cleanAll = null;
        target.sdSize = null;
        target.sdRe = null;

        // Detaching the listeners drops their references to the fragment.
        checkAllView.setOnClickListener(null);
        checkAllView = null;
        cleanButtonView.setOnClickListener(null);
        cleanButtonView = null;

    }
}
