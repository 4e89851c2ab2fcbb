// Stands in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner.holder.CBViewHolderCreator):
// a small replacement written from the app's calls.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Makes the banner's pages: the page layout, and a Holder over an inflated page.
 */
public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
