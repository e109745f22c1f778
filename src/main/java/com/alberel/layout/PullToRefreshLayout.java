/*
 * Turns vertical finger drags into offsets: dispatchTouchEvent adds each move's distance divided
 * by RATIO to pullDownY or pullUpY, changeState switches the state and tip text as a threshold is
 * crossed, and applyOffsets slides the head tip, foot tip and content by those offsets. On release
 * past a threshold the offset snaps to it and the listener is called; refreshFinish or
 * loadmoreFinish must then reset the offset to 0 and the state to INIT. initViews builds the two
 * tip views once and may run from inflate, attach, a touch or a finish call, whichever comes
 * first.
 */
package com.alberel.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alberel.layout.view.Pullable;

/**
 * Holds a Pullable content view. Pulling it down past a threshold and releasing calls
 * OnRefreshListener.onRefresh; pulling up at the end and releasing calls onLoadMore. The layout
 * stays open until refreshFinish / loadmoreFinish.
 */
public class PullToRefreshLayout extends RelativeLayout {
    /**
     * refreshFinish / loadmoreFinish 的结果
     */
    public static final int SUCCEED = 0;
    /**
     * The finish methods test only for SUCCEED, so FAIL or any other value shows the failure text.
     */
    public static final int FAIL = 1;

    /**
     * INIT and the two RELEASE states follow the finger; REFRESHING and LOADING ignore moves and
     * hold the offset until a finish call.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;

    /**
     * 手指移动距离与下拉距离之比
     */
    private static final float RATIO = 2f;

    private int state = INIT;
    private OnRefreshListener mListener;
    /**
     * pullDownY stays at or above 0 and pullUpY at or below 0; the move logic never lets both be
     * nonzero, and their sum is the content's translation.
     */
    private float pullDownY = 0;
    private float pullUpY = 0;
    /**
     * Reset on every down and pointer change so the next move measures from the current finger
     * position instead of jumping.
     */
    private float lastY;
    private float refreshDist;
    private float loadmoreDist;
    private View pullableView;
    private TextView headView;
    private TextView footView;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 60dp in pixels: at density 3.0 that is 180px, which with RATIO 2 takes 360px of finger
        // travel.
        refreshDist = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        loadmoreDist = refreshDist;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initViews();
    }

    private void initViews() {
        // Returning once the head exists keeps the tips from being added twice; the content child
        // must already be present at the first call, as later calls never pick it again.
        if (headView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                pullableView = getChildAt(i);
                break;
            }
        }
        if (pullableView == null && getChildCount() > 0) {
            pullableView = getChildAt(0);
        }
        headView = createTipView();
        LayoutParams headParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDist);
        headParams.addRule(ALIGN_PARENT_TOP);
        addView(headView, headParams);
        footView = createTipView();
        LayoutParams footParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) loadmoreDist);
        footParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(footView, footParams);
        changeState(INIT);
        applyOffsets();
    }

    private TextView createTipView() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setVisibility(View.GONE);
        return tv;
    }

    private boolean canPullDown() {
        if (pullableView instanceof Pullable) {
            return ((Pullable) pullableView).canPullDown();
        }
        // Without Pullable, content that cannot scroll further toward its top counts as at the
        // top, so a downward pull may start.
        return pullableView != null && !pullableView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        if (pullableView instanceof Pullable) {
            return ((Pullable) pullableView).canPullUp();
        }
        return pullableView != null && !pullableView.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        initViews();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
                    // An open head keeps following the finger; a new pull down needs no pull up, a
                    // downward move and content at its top. A 40px move adds 20px, and with a
                    // 180px threshold the state becomes RELEASE_TO_REFRESH once the sum reaches
                    // 180.
                    if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown())) {
                        pullDownY = Math.max(0, pullDownY + dy / RATIO);
                        changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
                    } else if (pullUpY < 0 || (dy < 0 && canPullUp())) {
                        // Mirror of the pull down: pullUpY grows negative and min(0) stops a
                        // reverse move at closed.
                        pullUpY = Math.min(0, pullUpY + dy / RATIO);
                        changeState(-pullUpY >= loadmoreDist ? RELEASE_TO_LOAD : INIT);
                    }
                    applyOffsets();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    // Snaps to exactly the threshold, sends the child a cancel so the press
                    // doesn't become a click, then calls the listener and returns before the
                    // general dispatch below.
                    pullDownY = refreshDist;
                    changeState(REFRESHING);
                    applyOffsets();
                    // 取消子view的这次点击
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                    return true;
                } else if (state == RELEASE_TO_LOAD) {
                    pullUpY = -loadmoreDist;
                    changeState(LOADING);
                    applyOffsets();
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                    return true;
                } else if (state == INIT && (pullDownY != 0 || pullUpY != 0)) {
                    pullDownY = 0;
                    pullUpY = 0;
                    applyOffsets();
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        // 拉动中子view不再处理滑动和点击
        if ((state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD)
                && (pullDownY > 0 || pullUpY < 0)) {
            // While any offset is open the child only receives cancels, so it neither scrolls nor
            // clicks under the drag.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        super.dispatchTouchEvent(ev);
        // Returns true whatever the child did, so this layout keeps getting the rest of the
        // gesture.
        return true;
    }

    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                headView.setText("下拉刷新");
                footView.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headView.setText("释放立即刷新");
                break;
            case REFRESHING:
                headView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                footView.setText("释放立即加载");
                break;
            case LOADING:
                footView.setText("正在加载...");
                break;
        }
    }

    private void applyOffsets() {
        if (headView == null) {
            return;
        }
        // With pullDownY 0 the head sits refreshDist above its place and is hidden; at pullDownY
        // equal to refreshDist its translation is 0. The foot does the same from below.
        headView.setVisibility(pullDownY > 0 ? View.VISIBLE : View.GONE);
        headView.setTranslationY(pullDownY - refreshDist);
        footView.setVisibility(pullUpY < 0 ? View.VISIBLE : View.GONE);
        footView.setTranslationY(loadmoreDist + pullUpY);
        if (pullableView != null) {
            pullableView.setTranslationY(pullDownY + pullUpY);
        }
    }

    /**
     * 结束刷新
     *
     * @param refreshResult SUCCEED 或 FAIL
     */
    public void refreshFinish(int refreshResult) {
        // initViews first, so a finish call before any touch or attach still has tip views; state
        // is set directly, so the result text stays until the next changeState(INIT).
        initViews();
        headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        pullDownY = 0;
        state = INIT;
        applyOffsets();
    }

    /**
     * 结束加载更多
     *
     * @param loadResult SUCCEED 或 FAIL
     */
    public void loadmoreFinish(int loadResult) {
        initViews();
        footView.setText(loadResult == SUCCEED ? "加载成功" : "加载失败");
        pullUpY = 0;
        state = INIT;
        applyOffsets();
    }
}
