/*
 * Gates a stamp update on a message check: dispatch runs the filter only for a non-null message,
 * and when the filter rejects it, returns false without calling the callback; otherwise it hands
 * the stamps to the callback and returns true.
 */
package app.notify;

import cn.valririo.network.entity.NotifyMessage;
import cn.valririo.network.entity.NotifyStamp;

import java.util.List;

class NotifyDispatcher {

    interface Filter {
        boolean accept(NotifyMessage message);
    }

    interface Callback {
        void onDispatch(List<NotifyStamp> stamps);
    }

    private final Callback callback;
    private final Filter filter;

    NotifyDispatcher(Callback callback, Filter filter) {
        this.callback = callback;
        this.filter = filter;
    }

    boolean dispatch(List<NotifyStamp> stamps, NotifyMessage message) {
        if (message != null && !filter.accept(message)) {
            return false;
        }

        this.callback.onDispatch(stamps);
        return true;
    }


}
