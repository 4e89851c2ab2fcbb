/*
 * Binds the fragment's recyclerView field to the RecyclerView with that id inside the inflated
 * source view. findRequiredViewAsType fails if the view is missing or of another type, and unbind
 * clears the field again.
 */
package com.cysavan.kanshijie.fragment.ksj;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class KSJMainListFragment_ViewBinding implements Unbinder {
    private KSJMainListFragment target;

    @UiThread
    public KSJMainListFragment_ViewBinding(KSJMainListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KSJMainListFragment target = this.target;
        // The first unbind nulls target below, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
