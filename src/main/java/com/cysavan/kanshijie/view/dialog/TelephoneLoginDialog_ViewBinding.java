/*
 * Binds the views of TelephoneLoginDialog's layout to the dialog's fields, wires their clicks, and
 * tears both down again. The constructor looks each view up by id in the given root and assigns it
 * to the matching dialog field. For seven of those views it also installs a debouncing click
 * listener that passes the clicked view to the dialog's single onViewClicked method. Those seven
 * views are kept in this object's own fields so that unbind() can remove their listeners after
 * clearing the dialog's fields, and unbind() may run only once per binding.
 */
package com.cysavan.kanshijie.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;

public class TelephoneLoginDialog_ViewBinding implements Unbinder {
    /**
     * The dialog that receives the bindings. unbind() sets it to null, which is how a second
     * unbind() call is detected.
     */
    private TelephoneLoginDialog target;

    /**
     * These clickable views are held only so unbind() can clear their listeners. Views without a
     * listener (the two EditTexts and the title) need no such field.
     */
    private View windowView;
    private View tvCodeView;
    private View textView2View;
    private View tvLoginView;
    private View tvProtolView;
    private View otherPassView;
    private View imvCloseView;

    /**
     * Must run on the UI thread, with view being the inflated root that contains every id below.
     * Utils.findRequiredView throws instead of returning null when an id is missing, so a layout
     * lacking any of these views fails here rather than later.
     */
    @UiThread
    public TelephoneLoginDialog_ViewBinding(TelephoneLoginDialog target, View view) {
        this.target = target;

        target.etTelephone = Utils.findRequiredViewAsType(view, R.id.et_telephone, "field 'etTelephone'", EditText.class);

        View view1 = Utils.findRequiredView(view, R.id.window, "field 'window' and method 'onViewClicked'");

        // castView checks the found view against the declared type. The description string is what
        // appears in the error if the id or the type does not match.
        target.window = Utils.castView(view1, R.id.window, "field 'window'", LinearLayout.class);
        windowView = view1;

        // All seven listeners call the same onViewClicked with the clicked view, so the dialog
        // must tell them apart by that view. DebouncingOnClickListener ignores further clicks, on
        // this or any other debounced view, until a re-enable posted to the main thread has run.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.etPassword = Utils.findRequiredViewAsType(view, R.id.et_password, "field 'etPassword'", EditText.class);

        View view2 = Utils.findRequiredView(view, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");

        target.tvCode = Utils.castView(view2, R.id.tv_code, "field 'tvCode'", TextView.class);

        tvCodeView = view2;

        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        View view3 = Utils.findRequiredView(view, R.id.textView2, "field 'textView2' and method 'onViewClicked'");

        target.textView2 = Utils.castView(view3, R.id.textView2, "field 'textView2'", TextView.class);

        textView2View = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        View view4 = Utils.findRequiredView(view, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");

        target.tvLogin = Utils.castView(view4, R.id.tv_login, "field 'tvLogin'", TextView.class);

        tvLoginView = view4;

        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        View view5 = Utils.findRequiredView(view, R.id.tv_protol, "field 'tvProtol' and method 'onViewClicked'");

        target.tvProtol = Utils.castView(view5, R.id.tv_protol, "field 'tvProtol'", TextView.class);
        tvProtolView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        View view6 = Utils.findRequiredView(view, R.id.other_pass, "field 'otherPass' and method 'onViewClicked'");

        target.otherPass = Utils.castView(view6, R.id.other_pass, "field 'otherPass'", TextView.class);

        otherPassView = view6;

        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);

        View view7 = Utils.findRequiredView(view, R.id.imv_close, "field 'imv_close' and method 'onViewClicked'");

        target.imv_close = Utils.castView(view7, R.id.imv_close, "field 'imv_close'", ImageView.class);

        imvCloseView = view7;

        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        TelephoneLoginDialog target = this.target;

        // target doubles as the bound flag, so a second call finds it null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Releases the dialog's references to its views. Any use of these fields after unbind()
        // sees null.
        target.etTelephone = null;
        target.window = null;
        target.etPassword = null;
        target.tvCode = null;
        target.textView2 = null;
        target.tvLogin = null;
        target.tvProtol = null;
        target.otherPass = null;
        target.title = null;
        target.imv_close = null;

        // Removing each listener drops the anonymous listener, which holds the dialog captured in
        // the constructor. After that the views no longer keep the dialog reachable.
        windowView.setOnClickListener(null);
        windowView = null;

        tvCodeView.setOnClickListener(null);
        tvCodeView = null;

        textView2View.setOnClickListener(null);
        textView2View = null;

        tvLoginView.setOnClickListener(null);
        tvLoginView = null;

        tvProtolView.setOnClickListener(null);
        tvProtolView = null;

        otherPassView.setOnClickListener(null);
        otherPassView = null;

        imvCloseView.setOnClickListener(null);
        imvCloseView = null;
    }
}
