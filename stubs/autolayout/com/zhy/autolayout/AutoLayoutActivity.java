// Stands in for AutoLayout (com.zhy.autolayout.AutoLayoutActivity): a small replacement written
// from the app's calls. Screen-size scaling is not done; this is a plain AppCompatActivity.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * The app's activities' base class.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
