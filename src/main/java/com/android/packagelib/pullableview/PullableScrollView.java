/*
 * A ScrollView whose Pullable answers follow its scroll position: a pull down is allowed only at
 * the very top and a pull up only once the content is scrolled to its end.
 */
package com.android.packagelib.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Description: 可以通过上拉下拉刷新的ScrollView 
 */
public class PullableScrollView extends ScrollView implements Pullable {

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        if (getScrollY() == 0)
            return true;
        else
            return false;
    }

    @Override
    public boolean canPullUp() {
        // The end is reached when scrollY covers the first child's height minus the visible
        // height, e.g. a 1500 px child in a 600 px view gives 900; this requires a child to be
        // attached.
        if (getScrollY() >= (getChildAt(0).getHeight() - getMeasuredHeight()))
            return true;
        else
            return false;
    }

}
