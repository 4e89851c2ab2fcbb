// Stands in for Skeleton (com.ethanhua.skeleton.Skeleton): a small replacement written from the
// app's calls.
package com.ethanhua.skeleton;

import android.support.v7.widget.RecyclerView;

/**
 * Entry point: Skeleton.bind(recyclerView).adapter(a).load(layout).show() shows placeholder rows
 * until the returned screen's hide() puts the real adapter back.
 */
public final class Skeleton {

    private Skeleton() {
    }

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
