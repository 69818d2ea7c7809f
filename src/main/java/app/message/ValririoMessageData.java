/*
 * Plain holder of per-kind counts whose setters store values unchecked, plus two sums for the menu
 * badge. Both sums leave out the two inner counts, so inner values never reach the badge.
 */
package app.message;

/**
 * The message center's counts, one per kind of message, as the message popup and the menu badge show
 * them. The inner counts are the birthday and shelf-life entries of the store itself, kept beside the
 * shown ones.
 */
public class ValririoMessageData {

    /**
     * Counted in both totals; the inner birthday count beside it is counted in neither.
     */
    private int msgBirthdayCount;
    private int msgBirthdayCountInner;
    /**
     * Counted in getTotalCount only, since phone mode leaves out shelf-life, stock and
     * price-schedule counts.
     */
    private int msgShelfLifeCount;
    private int msgShelfLifeCountInner;
    /**
     * Item and ticket reminders are counted in both totals.
     */
    private int msgRemindItemsCount;
    private int msgRemindTicketsCount;
    /**
     * Counted in getTotalCount only.
     */
    private int msgStockCount;
    /**
     * System, web order and flow sync counts are counted in both totals.
     */
    private int msgSystemCount;
    private int msgWebOrderCount;
    private int msgFlowSyncCount;
    /**
     * Counted in getTotalCount only.
     */
    private int msgProductPriceScheduleCount;
    /**
     * These three m-prefixed counts are in both totals, and their accessors keep the m in their
     * names, as in getmMsgSelfServiceOrderCount.
     */
    private int mMsgSelfServiceOrderCount;
    private int mMsgServiceExpireCount;
    private int mMsgAcceptanceNoticeCount;

    public int getMsgBirthdayCount() {
        return msgBirthdayCount;
    }

    /**
     * No check is made on the value, so a negative count lowers the totals.
     */
    public void setMsgBirthdayCount(int msgBirthdayCount) {
        this.msgBirthdayCount = msgBirthdayCount;
    }

    public int getMsgBirthdayCountInner() {
        return msgBirthdayCountInner;
    }

    public void setMsgBirthdayCountInner(int msgBirthdayCountInner) {
        this.msgBirthdayCountInner = msgBirthdayCountInner;
    }

    public int getMsgShelfLifeCount() {
        return msgShelfLifeCount;
    }

    public void setMsgShelfLifeCount(int msgShelfLifeCount) {
        this.msgShelfLifeCount = msgShelfLifeCount;
    }

    public int getMsgShelfLifeCountInner() {
        return msgShelfLifeCountInner;
    }

    public void setMsgShelfLifeCountInner(int msgShelfLifeCountInner) {
        this.msgShelfLifeCountInner = msgShelfLifeCountInner;
    }

    public int getMsgRemindItemsCount() {
        return msgRemindItemsCount;
    }

    public void setMsgRemindItemsCount(int msgRemindItemsCount) {
        this.msgRemindItemsCount = msgRemindItemsCount;
    }

    public int getMsgRemindTicketsCount() {
        return msgRemindTicketsCount;
    }

    public void setMsgRemindTicketsCount(int msgRemindTicketsCount) {
        this.msgRemindTicketsCount = msgRemindTicketsCount;
    }

    public int getMsgStockCount() {
        return msgStockCount;
    }

    public void setMsgStockCount(int msgStockCount) {
        this.msgStockCount = msgStockCount;
    }

    public int getMsgSystemCount() {
        return msgSystemCount;
    }

    public void setMsgSystemCount(int msgSystemCount) {
        this.msgSystemCount = msgSystemCount;
    }

    public int getMsgWebOrderCount() {
        return msgWebOrderCount;
    }

    public void setMsgWebOrderCount(int msgWebOrderCount) {
        this.msgWebOrderCount = msgWebOrderCount;
    }

    public int getMsgFlowSyncCount() {
        return msgFlowSyncCount;
    }

    public void setMsgFlowSyncCount(int msgFlowSyncCount) {
        this.msgFlowSyncCount = msgFlowSyncCount;
    }

    public int getMsgProductPriceScheduleCount() {
        return msgProductPriceScheduleCount;
    }

    public void setMsgProductPriceScheduleCount(int msgProductPriceScheduleCount) {
        this.msgProductPriceScheduleCount = msgProductPriceScheduleCount;
    }

    public int getmMsgSelfServiceOrderCount() {
        return mMsgSelfServiceOrderCount;
    }

    public void setmMsgSelfServiceOrderCount(int mMsgSelfServiceOrderCount) {
        this.mMsgSelfServiceOrderCount = mMsgSelfServiceOrderCount;
    }

    public int getmMsgServiceExpireCount() {
        return mMsgServiceExpireCount;
    }

    public void setmMsgServiceExpireCount(int mMsgServiceExpireCount) {
        this.mMsgServiceExpireCount = mMsgServiceExpireCount;
    }

    public int getmMsgAcceptanceNoticeCount() {
        return mMsgAcceptanceNoticeCount;
    }

    public void setmMsgAcceptanceNoticeCount(int mMsgAcceptanceNoticeCount) {
        this.mMsgAcceptanceNoticeCount = mMsgAcceptanceNoticeCount;
    }

    /** Every count shown in the message center, added up: the badge on the menu. */
    public int getTotalCount() {
        // Example: birthday 2, birthday inner 5, stock 3 and all else 0 gives 5 here, because the
        // inner 5 is left out.
        return msgBirthdayCount + msgShelfLifeCount + msgRemindItemsCount + msgRemindTicketsCount + msgStockCount
                + msgSystemCount + msgWebOrderCount + msgFlowSyncCount + msgProductPriceScheduleCount
                + mMsgSelfServiceOrderCount + mMsgServiceExpireCount + mMsgAcceptanceNoticeCount;
    }

    /** The badge in phone mode, which has no stock, shelf-life or price-schedule rows. */
    public int getTotalCountForPhone() {
        // The same example gives 2 here, because stock is also left out in phone mode.
        return msgBirthdayCount + msgRemindItemsCount + msgRemindTicketsCount + msgSystemCount + msgWebOrderCount
                + msgFlowSyncCount + mMsgSelfServiceOrderCount + mMsgServiceExpireCount + mMsgAcceptanceNoticeCount;
    }
}
