/*
 * Binds the fragment's myCareRv field to the R.id.my_care_rv view under the given root, failing if
 * that view is missing or is not a RecyclerView, and clears the field again in unbind. unbind may
 * run only once: it sets target to null, so a second call throws IllegalStateException.
 */
package com.cysavan.kanshijie.fragment.like;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class MyLikeContentFragment_ViewBinding implements Unbinder {
    private MyLikeContentFragment target;

    @UiThread
    public MyLikeContentFragment_ViewBinding(MyLikeContentFragment target, View source) {
        this.target = target;

        target.myCareRv = Utils.findRequiredViewAsType(source, R.id.my_care_rv, "field 'myCareRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLikeContentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myCareRv = null;
    }
}
