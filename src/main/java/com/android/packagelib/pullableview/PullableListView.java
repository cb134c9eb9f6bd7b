/*
 * Pullable ListView that reports to PullToRefreshLayout whether it is scrolled to its top or
 * bottom.
 */
package com.android.packagelib.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView：空列表两头都可拉；否则到顶才可下拉，到底才可上拉
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        if (getCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        // At the top only when the first adapter row is the first child and its top is not
        // scrolled above the list's top.
        return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0) {
            return true;
        }
        // The child index of the last visible row is its position minus the first visible
        // position, so positions 10 to 17 give child 7.
        View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        return getLastVisiblePosition() == getCount() - 1 && last != null
                && last.getBottom() <= getMeasuredHeight();
    }
}
