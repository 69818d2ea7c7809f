/*
 * Writes one Logger.info entry per call. Each entry starts with the "[platform]" marker and the
 * stage name, then "start", the result text or "skipped", then labelled order fields. The public
 * start and result methods only fix the stage name ("receive", "production", "dispatch", "cashier"
 * or "cashier_print") and hand on to logStart or logResult, so any change to the entry layout is
 * made in those two. joinMessages is a separate helper that turns the server's messages into one
 * error text.
 */
package app.oplog;

import log.Logger;

/**
 * The log of what is done to takeout platform (web) orders: receiving, production (kitchen
 * print), dispatch (delivery), cashier, each as a start line and a result line, and skipped steps.
 * Every line names the order, its item id, the operator (null for the automatic task), the
 * trigger ("auto_task", ...), the order source and the order state before and after.
 */
public final class PlatformLogHelper {

    /**
     * Static methods only; no instances.
     */
    private PlatformLogHelper() {
    }

    public static void logReceiveStart(String orderNo, long itemId, String operator, String trigger, String orderSource, int state, String desc) {
        logStart("receive", orderNo, itemId, operator, trigger, orderSource, state, desc);
    }

    public static void logReceiveResult(String orderNo, long itemId, String operator, String result, String trigger, String orderSource,
                                        int state, Integer newState, String desc, String error) {
        // newState is an Integer, so a result with no known new state is logged as
        // "state=2->null".
        logResult("receive", orderNo, itemId, operator, result, trigger, orderSource, state, newState, desc, error);
    }

    public static void logProductionStart(String orderNo, long itemId, String operator, String trigger, String orderSource, int state, String desc) {
        logStart("production", orderNo, itemId, operator, trigger, orderSource, state, desc);
    }

    public static void logProductionResult(String orderNo, long itemId, String operator, String result, String trigger, String orderSource,
                                           int state, Integer newState, String desc, String error) {
        logResult("production", orderNo, itemId, operator, result, trigger, orderSource, state, newState, desc, error);
    }

    public static void logDispatchStart(String orderNo, long itemId, String operator, String trigger, String orderSource, int state, String desc) {
        logStart("dispatch", orderNo, itemId, operator, trigger, orderSource, state, desc);
    }

    public static void logDispatchResult(String orderNo, long itemId, String operator, String result, String trigger, String orderSource,
                                         int state, Integer newState, String desc, String error) {
        logResult("dispatch", orderNo, itemId, operator, result, trigger, orderSource, state, newState, desc, error);
    }

    public static void logCashierStart(String orderNo, long itemId, String operator, String trigger, String orderSource, int state, String desc) {
        logStart("cashier", orderNo, itemId, operator, trigger, orderSource, state, desc);
    }

    public static void logCashierResult(String orderNo, long itemId, String operator, String result, String trigger, String orderSource,
                                        int state, Integer newState, String desc, String error) {
        logResult("cashier", orderNo, itemId, operator, result, trigger, orderSource, state, newState, desc, error);
    }

    /** The cashier's ticket print after checkout. */
    public static void logCashierPrint(String orderNo, long itemId, String operator, String result, String trigger, String orderSource,
                                       int state, Integer newState, String desc, String error) {
        // Uses the result layout under its own stage name, so print entries can be told apart from
        // the checkout result.
        logResult("cashier_print", orderNo, itemId, operator, result, trigger, orderSource, state, newState, desc, error);
    }

    /** A step of the given stage that was not done, with the reason. */
    public static void logSkipped(String orderNo, long itemId, String operator, String stage, String trigger, String orderSource,
                                  int state, int newState, String reason) {
        // Unlike result entries, the new state here is a plain int and the reason takes the
        // description slot; there is no error field.
        Logger.info("[platform]", stage, "skipped", "orderNo=" + orderNo, "itemId=" + itemId, "operator=" + operator,
                "trigger=" + trigger, "source=" + orderSource, "state=" + state + "->" + newState, reason);
    }

    /** The server's messages as one text, separated by "; "; null when there are none. */
    public static String joinMessages(String[] messages) {
        if (messages == null || messages.length == 0) {
            // Returns null rather than empty text, so a caller can pass the result straight in as
            // the error argument of a result method, which then omits the error field.
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String message : messages) {
            // The separator is added only once the text is non-empty. ["a", "b"] gives "a; b", but
            // a leading empty message gets no separator, so ["", "b"] gives "b". A null element is
            // appended as "null".
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(message);
        }
        return sb.toString();
    }

    private static void logStart(String stage, String orderNo, long itemId, String operator, String trigger, String orderSource, int state, String desc) {
        // Only the starting state is known at this point, so it is logged alone, with no arrow.
        Logger.info("[platform]", stage, "start", "orderNo=" + orderNo, "itemId=" + itemId, "operator=" + operator,
                "trigger=" + trigger, "source=" + orderSource, "state=" + state, desc);
    }

    private static void logResult(String stage, String orderNo, long itemId, String operator, String result, String trigger, String orderSource,
                                  int state, Integer newState, String desc, String error) {
        // A null error is passed as an empty string rather than "error=null", so successful
        // results carry no error label.
        Logger.info("[platform]", stage, result, "orderNo=" + orderNo, "itemId=" + itemId, "operator=" + operator,
                "trigger=" + trigger, "source=" + orderSource, "state=" + state + "->" + newState, desc,
                error == null ? "" : "error=" + error);
    }
}
