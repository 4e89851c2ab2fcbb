/*
 * Declares BasicBehavior for plain View children, adding only a (Context, AttributeSet)
 * constructor that passes both to the superclass.
 */
package com.cysavan.kanshijie.behavior;

import android.content.Context;
import android.support.design.widget.BasicBehavior;
import android.util.AttributeSet;
import android.view.View;

public class ReadBehavior extends BasicBehavior<View> {

    public ReadBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
