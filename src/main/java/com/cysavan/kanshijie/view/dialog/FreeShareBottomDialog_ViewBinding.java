/*
 * ButterKnife binding for the share dialog. The constructor looks up the six view fields and
 * attaches click listeners to the two share rows and the close button, each of which forwards to
 * onViewClicked. unbind undoes this by nulling the fields and removing the listeners, and it may
 * run only once per binding.
 */
package com.cysavan.kanshijie.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class FreeShareBottomDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how unbind rejects a second call.
     */
    private FreeShareBottomDialog target;

    /**
     * Kept here so unbind can detach the listeners even though the dialog's own fields are
     * cleared.
     */
    private View share2peopleView;
    private View share2pengyouquanView;
    private View closeDialogView;

    @UiThread
    public FreeShareBottomDialog_ViewBinding(final FreeShareBottomDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the id is missing or has the wrong type, and the quoted
        // text names the field in that error.
        target.share2peopleImg = Utils.findRequiredViewAsType(source, R.id.share2people_img, "field 'share2peopleImg'", ImageView.class);
        target.share2peopleFl = Utils.findRequiredViewAsType(source, R.id.share2people_fl, "field 'share2peopleFl'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.share2people, "field 'share2people' and method 'onViewClicked'");
        target.share2people = Utils.castView(view, R.id.share2people, "field 'share2people'", AutoRelativeLayout.class);
        share2peopleView = view;
        // The debouncing listener ignores further taps until the main thread runs the re-enable it
        // posts, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.share2pengyouquanImg = Utils.findRequiredViewAsType(source, R.id.share2pengyouquan_img, "field 'share2pengyouquanImg'", ImageView.class);
        target.share2pengyouquanFl = Utils.findRequiredViewAsType(source, R.id.share2pengyouquan_fl, "field 'share2pengyouquanFl'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.share2pengyouquan, "field 'share2pengyouquan' and method 'onViewClicked'");
        target.share2pengyouquan = Utils.castView(view, R.id.share2pengyouquan, "field 'share2pengyouquan'", AutoRelativeLayout.class);
        share2pengyouquanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The close button has no field; it is looked up only to attach its listener.
        view = Utils.findRequiredView(source, R.id.close_dialog, "method 'onViewClicked'");
        closeDialogView = view;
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
        FreeShareBottomDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeat call fails at the check above instead of touching null views.
        this.target = null;

        target.share2peopleImg = null;
        target.share2peopleFl = null;
        target.share2people = null;
        target.share2pengyouquanImg = null;
        target.share2pengyouquanFl = null;
        target.share2pengyouquan = null;

        // The listeners are removed so the views stop forwarding clicks to the dialog.
        share2peopleView.setOnClickListener(null);
        share2peopleView = null;
        share2pengyouquanView.setOnClickListener(null);
        share2pengyouquanView = null;
        closeDialogView.setOnClickListener(null);
        closeDialogView = null;
    }
}
