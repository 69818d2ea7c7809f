// Stand-in for the pull-to-refresh library com.chanven.lib.cptr (not served on Maven Central): a frame around a list
// that asks for more rows when the list is scrolled to its end (load more); pulling to refresh is not simulated.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

public class PtrFrameLayout extends FrameLayout {

    private PtrHandler ptrHandler;
    private OnLoadMoreListener loadMoreListener;
    private ILoadMoreViewFactory footerFactory;
    private View footerView;
    private boolean loadMoreEnable;
    private boolean hasMore = true;
    private boolean loadingMore;
    /** Rows the list had when the last page was asked for; more rows mean it arrived. */
    private int countAtRequest;
    private int loadingMinTime;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The handler is only stored and is never called in this stub. In the library, pulling the
     * content down asks the handler's checkCanDoRefresh and, once a refresh starts, calls its
     * onRefreshBegin.
     */
    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    /**
     * The value is stored and never read here, because this stub shows no refresh header. In the
     * library, it is the shortest time the refresh header stays on screen.
     */
    public void setLoadingMinTime(int millis) {
        loadingMinTime = millis;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        attachToList();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setFooterView(ILoadMoreViewFactory factory) {
        footerFactory = factory;
    }

    /** The page asked for has arrived; hasMore false stops asking. */
    public void loadMoreComplete(boolean hasMore) {
        this.hasMore = hasMore;
        loadingMore = false;
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachToList();
    }

    private void attachToList() {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ListView)) {
            return;
        }
        ListView list = (ListView) getChildAt(0);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (loadingMore && totalItemCount > countAtRequest) {
                    loadingMore = false;
                }
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    requestMore(list);
                }
            }
        });
    }

    private void requestMore(ListView list) {
        if (!loadMoreEnable || !hasMore || loadingMore || loadMoreListener == null) {
            return;
        }
        loadingMore = true;
        countAtRequest = list.getCount();
        if (footerView == null && footerFactory != null) {
            footerView = footerFactory.madeLoadMoreView(getContext());
            list.addFooterView(footerView, null, false);
        }
        if (footerView != null) {
            footerView.setVisibility(VISIBLE);
        }
        loadMoreListener.loadMore();
    }
}
