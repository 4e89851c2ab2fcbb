// Stands in for ImmersionBar 2.x (com.gyf.barlibrary.BarHide): a small replacement written from
// the app's calls.
package com.gyf.barlibrary;

/**
 * Which system bars ImmersionBar hides.
 */
public enum BarHide {
    /** hides the status bar */
    FLAG_HIDE_STATUS_BAR,
    /** hides the navigation bar */
    FLAG_HIDE_NAVIGATION_BAR,
    /** hides both bars */
    FLAG_HIDE_BAR,
    /** shows both bars */
    FLAG_SHOW_BAR
}
