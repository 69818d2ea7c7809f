/*
 * Holds a store's customer management settings for sync: customer day options, a point multiple,
 * default categories, a membership card image path, and coupon and point rewards for freshers and
 * referrers. The class has setters only, so values go in through them and nothing in this class
 * reads them back.
 */
package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;

/** Synced entity: customer management settings. */
public class SyncCustomerManagement {
    private int userId;
    /**
     * Primitive int fields such as customerDay and the reward points default to 0 when no setter
     * is called, so a 0 cannot be told apart from a value that was never set.
     */
    private int customerDay;
    private int customerDayType;
    /**
     * customerDays is a free-form string kept beside the int customerDay; this class neither
     * parses it nor checks it against customerDayType.
     */
    private String customerDays;
    private BigDecimal customerDayPointMultiple;
    /**
     * The long uids for default categories and coupons likewise default to 0 when unset.
     */
    private long defaultCategoryUidForClient;
    private long defaultCategoryUidForFresher;
    private String membershipCardImagePath;
    private long promotionCouponUidForFresher;
    private long promotionCouponUidForTicketComment;
    private long rewardCouponUidForReferrer;
    private int rewardPointForFresher;
    private int rewardPointForReferrer;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCustomerDay(int customerDay) {
        this.customerDay = customerDay;
    }

    public void setCustomerDayType(int customerDayType) {
        this.customerDayType = customerDayType;
    }

    public void setCustomerDays(String customerDays) {
        this.customerDays = customerDays;
    }

    public void setCustomerDayPointMultiple(BigDecimal customerDayPointMultiple) {
        this.customerDayPointMultiple = customerDayPointMultiple;
    }

    public void setDefaultCategoryUidForClient(long defaultCategoryUidForClient) {
        this.defaultCategoryUidForClient = defaultCategoryUidForClient;
    }

    public void setDefaultCategoryUidForFresher(long defaultCategoryUidForFresher) {
        this.defaultCategoryUidForFresher = defaultCategoryUidForFresher;
    }

    public void setMembershipCardImagePath(String membershipCardImagePath) {
        this.membershipCardImagePath = membershipCardImagePath;
    }

    public void setPromotionCouponUidForFresher(long promotionCouponUidForFresher) {
        this.promotionCouponUidForFresher = promotionCouponUidForFresher;
    }

    public void setPromotionCouponUidForTicketComment(long promotionCouponUidForTicketComment) {
        this.promotionCouponUidForTicketComment = promotionCouponUidForTicketComment;
    }

    public void setRewardCouponUidForReferrer(long rewardCouponUidForReferrer) {
        this.rewardCouponUidForReferrer = rewardCouponUidForReferrer;
    }

    public void setRewardPointForFresher(int rewardPointForFresher) {
        this.rewardPointForFresher = rewardPointForFresher;
    }

    public void setRewardPointForReferrer(int rewardPointForReferrer) {
        this.rewardPointForReferrer = rewardPointForReferrer;
    }
}
