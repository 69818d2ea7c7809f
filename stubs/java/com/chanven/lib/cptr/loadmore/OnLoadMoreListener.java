// Stand-in for the pull-to-refresh library com.chanven.lib.cptr (not served on Maven Central): the load-more listener.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
