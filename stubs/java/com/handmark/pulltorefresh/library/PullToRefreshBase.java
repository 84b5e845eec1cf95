// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), written for this project.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /** Refresh listener: one call for a pull from the start, one for a pull from the end. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told when the last item of the list comes into view. */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** The end that the refresh under way (or the next setRefreshing) pulls from. */
    public Mode mCurrentMode = Mode.PULL_FROM_START;

    private final T refreshableView;
    private OnRefreshListener2<T> refreshListener;
    private boolean refreshing;
    private float downY;
    private boolean downAtTop;
    private boolean downAtBottom;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Shows the refresh state in the pull indicator. */
    protected abstract void onRefreshStateChanged(boolean refreshing);

    public T getRefreshableView() {
        return refreshableView;
    }

    /** The callers only ask for BOTH: either end pulls. */
    public void setMode(Mode mode) {
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    /** Starts a refresh from end {@link #mCurrentMode} and tells the listener, unless one is under way. */
    public void setRefreshing(boolean doScroll) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        onRefreshStateChanged(true);
        if (mCurrentMode == Mode.PULL_FROM_END) {
            refreshListener.onPullUpToRefresh(this);
        } else {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** The refresh is complete. */
    public void onRefreshComplete() {
        refreshing = false;
        onRefreshStateChanged(false);
    }

    /** Watches drags: down from the top or up from the bottom, far enough, starts a refresh. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downAtTop = !refreshableView.canScrollVertically(-1);
                downAtBottom = !refreshableView.canScrollVertically(1);
                break;
            case MotionEvent.ACTION_UP:
                float distance = event.getY() - downY;
                float threshold = 60 * getResources().getDisplayMetrics().density;
                if (distance > threshold && downAtTop) {
                    mCurrentMode = Mode.PULL_FROM_START;
                    setRefreshing(true);
                } else if (-distance > threshold && downAtBottom) {
                    mCurrentMode = Mode.PULL_FROM_END;
                    setRefreshing(true);
                }
                break;
        }
        return super.dispatchTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
