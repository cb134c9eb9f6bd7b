/*
 * Container that shifts its three children vertically to reveal a pull-down header or a pull-up
 * footer around a Pullable content view. dispatchTouchEvent turns finger movement into pullDownY
 * or pullUpY at half speed and drives a small state machine, and releasing past the header or
 * footer height fires the listener. onLayout places all three children from the summed offset, and
 * backTask animates the offsets back on the main-thread Handler. refreshFinish or loadmoreFinish
 * shows a result for one second, then springs back and returns to INIT.
 */
package com.android.packagelib.ptr2fresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.packagelib.R;
import com.android.packagelib.pullableview.Pullable;

/**
 * 下拉刷新、上拉加载。子 View 依次为：refresh_head 头部、实现 Pullable 的内容 View、load_more 底部。
 * 下拉超过头部高度松手 → onRefresh；上拉超过底部高度松手 → onLoadMore；
 * 完成后调用 refreshFinish / loadmoreFinish（0 成功，其它失败）。
 */
public class PullToRefreshLayout extends RelativeLayout {
    /** tag：可下拉刷新也可上拉加载 */
    public static final int REFRESHANDMORE = 0;
    /** tag：不能下拉刷新也不能上拉加载 */
    public static final int NO_REFRESH_MORE = 1;
    private static final int SUCCEED = 0;

    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;
    /** 手指移动距离与拉出距离之比 */
    private static final float RATIO = 2f;

    /**
     * Public switch read on every move: NO_REFRESH_MORE stops new pulls but does not end one
     * already in progress.
     */
    public int tag = REFRESHANDMORE;

    /**
     * INIT is idle, RELEASE_TO_* means armed while dragging, REFRESHING and LOADING wait for the
     * caller, and DONE shows the result until both offsets reach 0.
     */
    private int state = INIT;
    private OnRefreshListener listener;
    /** 头部拉出的距离（>=0）和底部拉出的距离（<=0） */
    private float pullDownY;
    private float pullUpY;
    /**
     * Last touch Y, so each move adds only the change since the previous event.
     */
    private float lastY;
    /**
     * Set once this gesture has moved an offset; it decides whether the content has already been
     * cancelled and whether the release is consumed.
     */
    private boolean pulling;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private View headView;
    private View contentView;
    private View footView;
    private Animation rotateAnim;
    private Animation reverseAnim;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotating);
        reverseAnim = AnimationUtils.loadAnimation(context, R.anim.reverse_anim);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML must list the header, the content and the footer in this order.
        headView = getChildAt(0);
        contentView = getChildAt(1);
        footView = getChildAt(2);
    }

    /** 刷新结束，显示结果后收回头部；不在刷新时不做事 */
    public void refreshFinish(int result) {
        // A repeated call does nothing, because showResult moves the state on to DONE.
        if (state != REFRESHING) {
            return;
        }
        headView.findViewById(R.id.refreshing_icon).clearAnimation();
        headView.findViewById(R.id.refreshing_icon).setVisibility(View.GONE);
        showResult(headView, R.id.state_iv, R.id.state_tv, result == SUCCEED,
                R.drawable.refresh_succeed, R.drawable.refresh_failed, R.string.refresh_succeed, R.string.refresh_fail);
    }

    /** 加载结束，显示结果后收回底部；不在加载时不做事 */
    public void loadmoreFinish(int result) {
        if (state != LOADING) {
            return;
        }
        footView.findViewById(R.id.loading_icon).clearAnimation();
        footView.findViewById(R.id.loading_icon).setVisibility(View.GONE);
        showResult(footView, R.id.loadstate_iv, R.id.loadstate_tv, result == SUCCEED,
                R.drawable.load_succeed, R.drawable.load_failed, R.string.load_succeed, R.string.load_fail);
    }

    private void showResult(View parent, int ivId, int tvId, boolean ok, int okIcon, int failIcon, int okText,
                            int failText) {
        ImageView iv = (ImageView) parent.findViewById(ivId);
        iv.setImageResource(ok ? okIcon : failIcon);
        iv.setVisibility(View.VISIBLE);
        ((TextView) parent.findViewById(tvId)).setText(ok ? okText : failText);
        // DONE blocks arming a new refresh or load until backTask finds both offsets at 0 and
        // restores INIT.
        state = DONE;
        // The result stays visible for one second before the header or footer is pulled back.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                springBack();
            }
        }, 1000);
    }

    /**
     * Only INIT resets both ends; the other cases change just the icons and text of their own end.
     */
    private void changeState(int to) {
        state = to;
        ImageView pullIcon = (ImageView) headView.findViewById(R.id.pull_icon);
        ImageView pullUpIcon = (ImageView) footView.findViewById(R.id.pullup_icon);
        TextView headText = (TextView) headView.findViewById(R.id.state_tv);
        TextView footText = (TextView) footView.findViewById(R.id.loadstate_tv);
        switch (to) {
            case INIT:
                headView.findViewById(R.id.state_iv).setVisibility(View.GONE);
                footView.findViewById(R.id.loadstate_iv).setVisibility(View.GONE);
                pullIcon.clearAnimation();
                pullIcon.setVisibility(View.VISIBLE);
                pullUpIcon.clearAnimation();
                pullUpIcon.setVisibility(View.VISIBLE);
                headText.setText(R.string.pull_to_refresh);
                footText.setText(R.string.pullup_to_load);
                break;
            case RELEASE_TO_REFRESH:
                headText.setText(R.string.release_to_refresh);
                pullIcon.startAnimation(reverseAnim);
                break;
            case RELEASE_TO_LOAD:
                footText.setText(R.string.release_to_load);
                pullUpIcon.startAnimation(reverseAnim);
                break;
            case REFRESHING:
                pullIcon.clearAnimation();
                pullIcon.setVisibility(View.INVISIBLE);
                headView.findViewById(R.id.refreshing_icon).setVisibility(View.VISIBLE);
                headView.findViewById(R.id.refreshing_icon).startAnimation(rotateAnim);
                headText.setText(R.string.refreshing);
                break;
            case LOADING:
                pullUpIcon.clearAnimation();
                pullUpIcon.setVisibility(View.INVISIBLE);
                footView.findViewById(R.id.loading_icon).setVisibility(View.VISIBLE);
                footView.findViewById(R.id.loading_icon).startAnimation(rotateAnim);
                footText.setText(R.string.loading);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch cancels a pending spring-back, so the finger can catch the header
                // mid-animation.
                lastY = ev.getY();
                pulling = false;
                handler.removeCallbacks(backTask);
                break;
            case MotionEvent.ACTION_MOVE:
                // Halving the movement makes the header trail the finger: a 100px drag pulls it
                // out by 50px.
                float dy = (ev.getY() - lastY) / RATIO;
                lastY = ev.getY();
                // New pulls need a tag that allows them and content that implements Pullable.
                boolean enabled = tag != NO_REFRESH_MORE && contentView instanceof Pullable;
                // Continues an open pull-down, or starts one on a downward move when no pull-up is
                // open, nothing is loading and the content is at its top. Upward moves then shrink
                // pullDownY, which is clamped at 0.
                if (pullDownY > 0 || (enabled && dy > 0 && pullUpY == 0 && state != LOADING
                        && ((Pullable) contentView).canPullDown())) {
                    pullDownY = Math.max(0, pullDownY + dy);
                    // Arms once the pull passes the header height and disarms if it is pushed
                    // back. In REFRESHING or DONE neither branch fires, so the drag only moves the
                    // view.
                    if (state == INIT && pullDownY > headView.getMeasuredHeight()) {
                        changeState(RELEASE_TO_REFRESH);
                    } else if (state == RELEASE_TO_REFRESH && pullDownY <= headView.getMeasuredHeight()) {
                        changeState(INIT);
                    }
                } else if (pullUpY < 0 || (enabled && dy < 0 && state != REFRESHING
                        && ((Pullable) contentView).canPullUp())) {
                    // Mirror of the pull-down branch, with pullUpY kept at or below 0.
                    pullUpY = Math.min(0, pullUpY + dy);
                    if (state == INIT && -pullUpY > footView.getMeasuredHeight()) {
                        changeState(RELEASE_TO_LOAD);
                    } else if (state == RELEASE_TO_LOAD && -pullUpY <= footView.getMeasuredHeight()) {
                        changeState(INIT);
                    }
                } else {
                    // No pull is involved, so the event goes to the children unchanged.
                    break;
                }
                requestLayout();
                if (!pulling) {
                    // 开始拉动：让内容 View 放弃这次点击/滚动
                    pulling = true;
                    // A copy marked ACTION_CANCEL tells the children to drop the press or scroll
                    // they started, and the move itself is consumed.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The callback fires only when the finger is lifted while armed; releasing below
                // the threshold just springs back.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                // Runs on every release; while REFRESHING or LOADING, backTask stops at the header
                // or footer height instead of 0.
                springBack();
                if (pulling) {
                    // A drag that moved the view consumes the release, so the content does not
                    // register a click.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 收回：刷新/加载中停在头部/底部高度，否则回到 0 */
    private void springBack() {
        // Replaces any pending run, so only one animation loop is active.
        handler.removeCallbacks(backTask);
        handler.post(backTask);
    }

    private final Runnable backTask = new Runnable() {
        @Override
        public void run() {
            // The header stays out at its full height while refreshing with a pull-down open;
            // otherwise it returns to 0.
            float downTarget = state == REFRESHING && pullDownY > 0 ? headView.getMeasuredHeight() : 0;
            float upTarget = state == LOADING && pullUpY < 0 ? -footView.getMeasuredHeight() : 0;
            pullDownY = approach(pullDownY, downTarget);
            pullUpY = approach(pullUpY, upTarget);
            requestLayout();
            // Reposts every 10 ms until both offsets settle; a DONE state then goes back to INIT
            // once both ends are closed.
            if (pullDownY != downTarget || pullUpY != upTarget) {
                handler.postDelayed(this, 10);
            } else if (state == DONE && pullDownY == 0 && pullUpY == 0) {
                changeState(INIT);
            }
        }
    };

    private static float approach(float from, float to) {
        // Moves a quarter of the remaining distance, at least 8px, and snaps to the target when
        // within one step: from 100 toward 0 the values are 75, 56.25, 42.19, 31.64, then 8px
        // steps to 23.64 and 15.64, and 7.64 snaps to 0.
        float step = Math.max(8, Math.abs(to - from) / 4);
        return Math.abs(to - from) <= step ? to : from + Math.signum(to - from) * step;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (contentView == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        // A pull-down starts only when pullUpY is 0 and a pull-up only when pullDownY is 0, so at
        // most one is non-zero and their sum shifts the whole stack.
        int offset = (int) (pullDownY + pullUpY);
        int width = r - l;
        // The header sits just above the content and the footer just below it; a 60px pull-down
        // places the header at rows 0 to 60.
        headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
        contentView.layout(0, offset, width, offset + contentView.getMeasuredHeight());
        footView.layout(0, offset + contentView.getMeasuredHeight(), width,
                offset + contentView.getMeasuredHeight() + footView.getMeasuredHeight());
    }
}
