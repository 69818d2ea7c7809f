/*
 * Carries one promotion's name, type, use count, total discount and rule uid for a ticket.
 * Instances come either from an order's discount-detail bean through the constructor, or as a list
 * from checkout DiscountAnalysis entries through the static converter.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cn.leapad.valririo.checkout.vo.DiscountAnalysis;

public class TicketDiscountDetailDto implements Serializable {
    private String activityName;
    private Integer activityType;
    private int discountTimes;
    private BigDecimal discountTotalAmount;
    /**
     * Only discountAnalysisConvert sets this; a detail built from an order discount bean keeps 0.
     */
    private long promotionRuleUid;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public int getDiscountTimes() {
        return discountTimes;
    }

    public void setDiscountTimes(int discountTimes) {
        this.discountTimes = discountTimes;
    }

    public BigDecimal getDiscountTotalAmount() {
        return discountTotalAmount;
    }

    public void setDiscountTotalAmount(BigDecimal discountTotalAmount) {
        this.discountTotalAmount = discountTotalAmount;
    }

    public long getPromotionRuleUid() {
        return promotionRuleUid;
    }

    public void setPromotionRuleUid(long promotionRuleUid) {
        this.promotionRuleUid = promotionRuleUid;
    }

    public TicketDiscountDetailDto() {
    }

    /** A detail from an order's discount line; the activity type is kept when it is a number. */
    public TicketDiscountDetailDto(ProductOrderDiscountInfo.DiscountDetailsBean bean) {
        activityName = bean.getActivityName();
        // The bean's discount amount becomes the total, and its used times becomes discountTimes.
        discountTotalAmount = bean.getDiscountAmount();
        discountTimes = bean.getUsedTimes();
        String type = bean.getActivityType();
        // String.matches needs the whole text to fit the pattern, so "12" gives 12 and "-3" gives
        // -3, while null, "A1" or " 12" leave activityType null.
        if (type != null && type.matches("-?\\d+")) {
            activityType = Integer.valueOf(type);
        }
    }

    /** One detail per analysed activity. */
    public static List<TicketDiscountDetailDto> discountAnalysisConvert(List<DiscountAnalysis> analyses) {
        // Sized to the input so adding never grows the list; an empty input gives an empty list,
        // and each analysis yields exactly one detail in the same order.
        List<TicketDiscountDetailDto> details = new ArrayList<>(analyses.size());
        for (DiscountAnalysis analysis : analyses) {
            TicketDiscountDetailDto detail = new TicketDiscountDetailDto();
            detail.setActivityName(analysis.getActivityName());
            detail.setActivityType(analysis.getActivityType());
            detail.setDiscountTimes(analysis.getDiscountTimes());
            detail.setDiscountTotalAmount(analysis.getDiscountMoney());
            detail.setPromotionRuleUid(analysis.getPromotionRuleUid());
            details.add(detail);
        }
        return details;
    }
}
