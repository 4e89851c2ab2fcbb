// Stands in for Skeleton (com.ethanhua.skeleton.SkeletonScreen): a small replacement written from
// the app's calls.
package com.ethanhua.skeleton;

/**
 * A placeholder shown while the real content loads.
 */
public interface SkeletonScreen {

    void show();

    void hide();
}
