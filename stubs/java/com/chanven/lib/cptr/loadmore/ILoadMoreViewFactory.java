// Stand-in for the pull-to-refresh library com.chanven.lib.cptr (not served on Maven Central): makes the footer shown
// under the list while more rows load.
package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.view.View;

public interface ILoadMoreViewFactory {
    View madeLoadMoreView(Context context);
}
