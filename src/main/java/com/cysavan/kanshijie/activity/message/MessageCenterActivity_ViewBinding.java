/*
 * Binds MessageCenterActivity's two tab titles, their line views and a fragment container, and
 * sends clicks on those four views and on a back image to the activity's onViewClicked through
 * DebouncingOnClickListener. The constructor looks up every id in source and throws if any is
 * missing or has the wrong type. unbind clears the activity's fields, then detaches and drops each
 * listener, and may run only once.
 */
package com.cysavan.kanshijie.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoFrameLayout;

public class MessageCenterActivity_ViewBinding implements Unbinder {
    private MessageCenterActivity target;

    /**
     * Local references to the five clicked views. backImgView has no matching activity field, so
     * it is the only reference unbind can use to clear that listener.
     */
    private View talkTitleView;
    private View talkLineView;
    private View systemTitleView;
    private View systemLineView;
    private View backImgView;

    @UiThread
    public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.talk_title, "field 'talkTitle' and method 'onViewClicked'");
        target.talkTitle = Utils.castView(view, R.id.talk_title, "field 'talkTitle'", TextView.class);
        talkTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // talk_line is stored as a plain View, so no cast is made and any view type in the layout
        // is accepted. The same holds for system_line below.
        view = Utils.findRequiredView(source, R.id.talk_line, "field 'talkLine' and method 'onViewClicked'");
        target.talkLine = view;
        talkLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.system_title, "field 'systemTitle' and method 'onViewClicked'");
        target.systemTitle = Utils.castView(view, R.id.system_title, "field 'systemTitle'", TextView.class);
        systemTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.system_line, "field 'systemLine' and method 'onViewClicked'");
        target.systemLine = view;
        systemLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", AutoFrameLayout.class);
        // The description names only the method because back_img is bound for clicks alone and is
        // never assigned to the activity.
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        backImgView = view;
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
        MessageCenterActivity target = this.target;
        // A second call throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.talkTitle = null;
        target.talkLine = null;
        target.systemTitle = null;
        target.systemLine = null;
        // fragment never had a listener, so it has no entry in the listener cleanup below.
        target.fragment = null;

        talkTitleView.setOnClickListener(null);
        talkTitleView = null;
        talkLineView.setOnClickListener(null);
        talkLineView = null;
        systemTitleView.setOnClickListener(null);
        systemTitleView = null;
        systemLineView.setOnClickListener(null);
        systemLineView = null;
        backImgView.setOnClickListener(null);
        backImgView = null;
    }
}
