// Stand-in for the pull-to-refresh library's list (com.handmark.pulltorefresh.library), written for this project.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** A ListView whose first row is the pull indicator, so item positions start at 1. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView indicator;
    private PullToRefreshBase.OnLastItemVisibleListener lastItemListener;
    private boolean lastItemVisible;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setPadding(0, 8, 0, 8);
        indicator.setText("下拉刷新");
        list.addHeaderView(indicator, null, false);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // In this stub the listener fires during scrolling, and only once the first row has
            // scrolled off and the end is in view. The library's own list instead calls it from
            // onScrollStateChanged, when scrolling comes to rest near the end.
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                // only a list scrolled past its first row counts, not one that shows everything
                boolean visible = totalCount > 0 && first > 0 && first + visibleCount >= totalCount;
                if (visible && !lastItemVisible && lastItemListener != null) {
                    lastItemListener.onLastItemVisible();
                }
                lastItemVisible = visible;
            }
        });
        return list;
    }

    @Override
    protected void onRefreshStateChanged(boolean refreshing) {
        indicator.setText(refreshing ? "正在刷新..." : "下拉刷新");
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnLastItemVisibleListener(PullToRefreshBase.OnLastItemVisibleListener listener) {
        lastItemListener = listener;
    }
}
