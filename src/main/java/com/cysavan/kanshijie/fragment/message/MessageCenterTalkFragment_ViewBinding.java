/*
 * Binds and releases the recyclerView field of MessageCenterTalkFragment. The constructor finds
 * the view by R.id.recyclerView and fails if it is missing or of another type. unbind clears the
 * field and may run only once: a second call throws IllegalStateException.
 */
package com.cysavan.kanshijie.fragment.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class MessageCenterTalkFragment_ViewBinding implements Unbinder {
    private MessageCenterTalkFragment target;

    @UiThread
    public MessageCenterTalkFragment_ViewBinding(MessageCenterTalkFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageCenterTalkFragment target = this.target;
        // target is null only after an earlier unbind, which is why a repeat call fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
