/*
 * Binds VideoAlbumFragment's view fields to views found by id under a given root, and sends clicks
 * on the all_today view to the fragment's onViewClicked. The constructor fills the fields and sets
 * the listener. unbind clears both and can run only once.
 */
package com.cysavan.kanshijie.fragment.videoalbum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cysavan.kanshijie.R;
import com.zhy.autolayout.AutoLinearLayout;

public class VideoAlbumFragment_ViewBinding implements Unbinder {
    private VideoAlbumFragment target;

    /**
     * Kept so that unbind can remove the click listener it was given.
     */
    private View viewAllToday;

    @UiThread
    public VideoAlbumFragment_ViewBinding(final VideoAlbumFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a missing id or a view of the wrong type throws, and the quoted
        // text names the field in that error.
        target.hotRecycler = Utils.findRequiredViewAsType(source, R.id.hot_recycler, "field 'hotRecycler'", RecyclerView.class);
        target.allAlbumRecycler = Utils.findRequiredViewAsType(source, R.id.all_album_recycler, "field 'allAlbumRecycler'", RecyclerView.class);
        target.hotImage = Utils.findRequiredViewAsType(source, R.id.hot_image, "field 'hotImage'", ImageView.class);
        target.todayHot = Utils.findRequiredViewAsType(source, R.id.today_hot, "field 'todayHot'", TextView.class);
        target.today = Utils.findRequiredViewAsType(source, R.id.today, "field 'today'", AutoLinearLayout.class);
        target.allAlbumTitle = Utils.findRequiredViewAsType(source, R.id.all_album_title, "field 'allAlbumTitle'", TextView.class);
        // all_today is looked up once and serves as both the field and the click source.
        view = Utils.findRequiredView(source, R.id.all_today, "field 'allToday' and method 'onViewClicked'");
        target.allToday = Utils.castView(view, R.id.all_today, "field 'allToday'", TextView.class);
        viewAllToday = view;
        // The debouncing listener drops a click that comes right after another one, so a double
        // tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoAlbumFragment target = this.target;
        // target is cleared first, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding the old views after unbind.
        target.hotRecycler = null;
        target.allAlbumRecycler = null;
        target.hotImage = null;
        target.todayHot = null;
        target.today = null;
        target.allAlbumTitle = null;
        target.allToday = null;
        target.nestedScrollView = null;

        viewAllToday.setOnClickListener(null);
        viewAllToday = null;
    }
}
