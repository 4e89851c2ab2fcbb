/*
 * Wires a user-center screen: it finds the header views, counters, collapsing-toolbar parts and
 * pager in the source view and stores them on the target activity. It also attaches one debounced
 * click listener to each clickable view, and each listener forwards to the target's onViewClicked.
 * Eight views get listeners; six of them also get a typed field, while allowLay and fansLay are
 * held only so their listeners can be removed and have no field on the target. unbind clears all
 * sixteen target fields, detaches the eight listeners and releases the held views, and it may run
 * only once.
 */
package com.cysavan.kanshijie.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gcssloop.widget.RCRelativeLayout;
import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the views and click listeners of {@link UserCenterActivity}; {@link #unbind()} releases them.
 */
public class UserCenterActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; that null is the only sign that the bindings are already cleared.
     */
    private UserCenterActivity target;

    /**
     * Eight references to the clickable views, held so unbind can detach their listeners whatever
     * has happened to the target's own fields.
     */
    private View userIconView;
    private View userNameView;
    private View backImgView;
    private View likeLayView;
    private View commentLayView;
    private View addLikeBottomView;
    private View allowLayView;
    private View fansLayView;

    @UiThread
    public UserCenterActivity_ViewBinding(final UserCenterActivity target, View source) {
        this.target = target;

        View view;
        // Each clickable view is found once and cast to the field's widget type, and the same
        // reference is kept for unbind; if the layout holds a different widget type under the id,
        // castView throws with the field name in its message.
        view = Utils.findRequiredView(source, R.id.user_icon, "field 'userIcon' and method 'onViewClicked'");
        target.userIcon = Utils.castView(view, R.id.user_icon, "field 'userIcon'", CircleImageView.class);
        userIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The layout id (name) and the field (userName) differ, so renaming the layout id means
        // changing this lookup, not the field.
        view = Utils.findRequiredView(source, R.id.name, "field 'userName' and method 'onViewClicked'");
        target.userName = Utils.castView(view, R.id.name, "field 'userName'", TextView.class);
        userNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.likeSize = Utils.findRequiredViewAsType(source, R.id.like_size, "field 'likeSize'", TextView.class);
        target.commentSize = Utils.findRequiredViewAsType(source, R.id.comment_size, "field 'commentSize'", TextView.class);
        // add is stored as a plain View with no cast, so any widget type under this id is
        // accepted.
        target.add = Utils.findRequiredView(source, R.id.add, "field 'add'");
        target.userInfo = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'userInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
        target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
        backImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.allowSize = Utils.findRequiredViewAsType(source, R.id.allow_size, "field 'allowSize'", TextView.class);
        target.fansSize = Utils.findRequiredViewAsType(source, R.id.fans_size, "field 'fansSize'", TextView.class);
        // toolbar, toolbarLayout, appBar and viewPager are only bound to fields; no listener is
        // attached to them here.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.like_lay, "field 'like_lay' and method 'onViewClicked'");
        target.like_lay = Utils.castView(view, R.id.like_lay, "field 'like_lay'", AutoLinearLayout.class);
        likeLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.comment_lay, "field 'comment_lay' and method 'onViewClicked'");
        target.comment_lay = Utils.castView(view, R.id.comment_lay, "field 'comment_lay'", AutoLinearLayout.class);
        commentLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_like_bottom, "field 'addLikeBottom' and method 'onViewClicked'");
        target.addLikeBottom = Utils.castView(view, R.id.add_like_bottom, "field 'addLikeBottom'", RCRelativeLayout.class);
        addLikeBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // allowLay and fansLay get clicks but no target field, so onViewClicked can recognise them
        // only from the clicked view itself, such as its id.
        view = Utils.findRequiredView(source, R.id.allowLay, "method 'onViewClicked'");
        allowLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fansLay, "method 'onViewClicked'");
        fansLayView = view;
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
        UserCenterActivity target = this.target;
        // Calling unbind twice throws IllegalStateException, so teardown code that might run twice
        // has to guard the call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor assigned on the target is reset, so target code must not
        // touch these views after unbind.
        target.userIcon = null;
        target.userName = null;
        target.likeSize = null;
        target.commentSize = null;
        target.add = null;
        target.userInfo = null;
        target.backImg = null;
        target.allowSize = null;
        target.fansSize = null;
        target.toolbar = null;
        target.toolbarLayout = null;
        target.appBar = null;
        target.viewPager = null;
        target.like_lay = null;
        target.comment_lay = null;
        target.addLikeBottom = null;

        userIconView.setOnClickListener(null);
        userIconView = null;
        userNameView.setOnClickListener(null);
        userNameView = null;
        backImgView.setOnClickListener(null);
        backImgView = null;
        likeLayView.setOnClickListener(null);
        likeLayView = null;
        commentLayView.setOnClickListener(null);
        commentLayView = null;
        addLikeBottomView.setOnClickListener(null);
        addLikeBottomView = null;
        // The two views without fields are released like the others, since these listener holders
        // are this binding's only references to them.
        allowLayView.setOnClickListener(null);
        allowLayView = null;
        fansLayView.setOnClickListener(null);
        fansLayView = null;
    }
}
