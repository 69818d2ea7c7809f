// Stand-in for the pull-to-refresh library com.chanven.lib.cptr (not served on Maven Central): the refresh handler.
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {
    /** Whether a pull on the content starts a refresh now. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
