package com.cysavan.kanshijie.uiview;

/**
 * Load-more footer of the video lists: the same footer as the search lists' CustomLoadMoreView
 * (a spinner while the next page loads, a tap-to-retry text when it failed and a "no more" text
 * at the end), under the name the video lists use.
 */
public class LoadMoreFooterView extends CustomLoadMoreView {
}
