package takeout.auto;

import cn.valririo.www.vo.OrderStateResult;

/** Reads the server's answer to a web order's checkout. */
class PendingOrderRelatedDao {

    /**
     * 0 when the till should record and print the checkout itself: the server settled the order (success, or a
     * reported state 4) and it was not already checked out elsewhere. 1 when it was already checked out on
     * another till (isDirty), -1 when it was not settled.
     */
    static int checkState(boolean success, OrderStateResult result) {
        if (result == null) {
            return -1;
        }
        if (result.getIsDirty() == 1) {
            return 1;
        }
        return success || result.getState() == 4 ? 0 : -1;
    }
}
