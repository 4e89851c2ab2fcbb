/*
 * Butter Knife binding for MeLikeAlbumFragment. The constructor sets recyclerView from the source
 * view, and unbind clears it and drops the fragment reference.
 */
package com.cysavan.kanshijie.fragment.like;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class MeLikeAlbumFragment_ViewBinding implements Unbinder {
    private MeLikeAlbumFragment target;

    @UiThread
    public MeLikeAlbumFragment_ViewBinding(MeLikeAlbumFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if R.id.recyclerView is not found in source.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeLikeAlbumFragment target = this.target;
        // A second unbind call fails here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
