/*
 * Wires the views of the AllCommentActivity layout into the activity's fields and sends clicks on
 * eight of them to the activity's single onViewClicked handler, using ButterKnife's Utils lookups
 * and DebouncingOnClickListener. The constructor does every lookup against the given source view
 * and throws as soon as a required id is missing or has the wrong type, so it either binds all
 * fifteen fields or none. unbind undoes the work: it nulls the activity's fields, detaches each
 * listener and drops the held views. It may run only once after construction, since a second call
 * throws IllegalStateException.
 */
package com.cysavan.kanshijie.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gcssloop.widget.RCRelativeLayout;
import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * Holds the bound activity, so unbind can tell whether it has already run, and the clickable
 * views, so their listeners can be removed later.
 */
public class AllCommentActivity_ViewBinding implements Unbinder {
    private AllCommentActivity target;

    /**
     * Kept apart from the activity's own fields because unbind nulls those fields first and still
     * needs these references to clear the listeners afterwards.
     */
    private View backView;
    private View titleView;
    private View userIconView;
    private View userNameView;
    private View pushTimeView;
    private View likeView;
    private View commentClickView;
    private View pushContentView;

    /**
     * Must run on the UI thread. Each clickable view is looked up once, cast to the declared field
     * type, stored on the activity and locally, and given a DebouncingOnClickListener so that
     * rapid repeat taps reach onViewClicked once rather than several times. The description string
     * only feeds the exception message when an id is missing.
     */
    @UiThread
    public AllCommentActivity_ViewBinding(final AllCommentActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener forwards to the same handler, so onViewClicked has to tell the
                // views apart by the id of v.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'onViewClicked'");
        target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIcon' and method 'onViewClicked'");
        target.userIcon = Utils.castView(view, R.id.user_icon, "field 'userIcon'", ImageView.class);
        userIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onViewClicked'");
        target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", TextView.class);
        userNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.push_time, "field 'pushTime' and method 'onViewClicked'");
        target.pushTime = Utils.castView(view, R.id.push_time, "field 'pushTime'", TextView.class);
        pushTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.like, "field 'like' and method 'onViewClicked'");
        target.like = Utils.castView(view, R.id.like, "field 'like'", TextView.class);
        likeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handling use findRequiredViewAsType, which looks up and casts in one
        // step and keeps no local reference, since there is no listener to remove later.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.comment_click, "field 'commentClick' and method 'onViewClicked'");
        // The cast throws if the layout's comment_click element is not an RCRelativeLayout, so the
        // layout and this field type have to change together.
        target.commentClick = Utils.castView(view, R.id.comment_click, "field 'commentClick'", RCRelativeLayout.class);
        commentClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.push_content, "field 'pushContent' and method 'onViewClicked'");
        target.pushContent = Utils.castView(view, R.id.push_content, "field 'pushContent'", TextView.class);
        pushContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.commentContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'commentContent'", TextView.class);
        target.commentWrite = Utils.findRequiredViewAsType(source, R.id.comment_write, "field 'commentWrite'", AutoLinearLayout.class);
        target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", AutoFrameLayout.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", AutoLinearLayout.class);
    }

    /**
     * Steps run in a fixed order. The target reference is cleared first so that a repeat call is
     * detected, then the activity's fields, then each listener along with its held view.
     */
    @Override
    @CallSuper
    public void unbind() {
        AllCommentActivity target = this.target;
        // A second call throws instead of silently doing nothing, so callers must pair each
        // binding with exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.title = null;
        target.userIcon = null;
        target.userName = null;
        target.pushTime = null;
        target.like = null;
        target.recyclerView = null;
        target.textView = null;
        target.commentClick = null;
        target.editText = null;
        target.pushContent = null;
        target.commentContent = null;
        target.commentWrite = null;
        target.comment = null;
        target.root = null;

        // The anonymous listeners capture the activity. Removing them stops a view that outlives
        // the activity from keeping it reachable.
        backView.setOnClickListener(null);
        backView = null;
        titleView.setOnClickListener(null);
        titleView = null;
        userIconView.setOnClickListener(null);
        userIconView = null;
        userNameView.setOnClickListener(null);
        userNameView = null;
        pushTimeView.setOnClickListener(null);
        pushTimeView = null;
        likeView.setOnClickListener(null);
        likeView = null;
        commentClickView.setOnClickListener(null);
        commentClickView = null;
        pushContentView.setOnClickListener(null);
        pushContentView = null;
    }
}
