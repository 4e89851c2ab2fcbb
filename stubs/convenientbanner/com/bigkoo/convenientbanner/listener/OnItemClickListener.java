// Stands in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner.listener.OnItemClickListener):
// a small replacement written from the app's calls.
package com.bigkoo.convenientbanner.listener;

/**
 * A banner page was tapped; position indexes the list given to setPages.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
