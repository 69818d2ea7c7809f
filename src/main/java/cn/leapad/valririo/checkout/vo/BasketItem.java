/*
 * Holds one basket line's product, quantity, original price, batch uids, extra properties and the
 * discounts recorded against it. Discounts accumulate in call order through addDiscountComposite.
 * groupDiscountComposites then folds them into one new entry per type, rule uid and coupon uid,
 * summing their money and leaving the recorded entries unchanged. The collections are final and
 * created with the item, and their getters return the live instances.
 */
package cn.leapad.valririo.checkout.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Checkout: one product line of the basket as the discount engine sees it, with the discounts applied to it. */
public class BasketItem implements Serializable {
    private long productUid;
    private BigDecimal quantity = BigDecimal.ZERO;
    private BigDecimal originalPrice = BigDecimal.ZERO;
    /**
     * A set, so adding the same batch uid twice keeps a single entry.
     */
    private final Set<Long> batchUids = new HashSet<>();
    private final PropertyBag propertyBag = new PropertyBag();
    private final List<DiscountComposite> discountComposites = new ArrayList<>();

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void addBatchUid(long batchUid) {
        batchUids.add(batchUid);
    }

    public boolean containBatchUid(Long batchUid) {
        // The null check comes first, so a null uid returns false instead of querying the set.
        return batchUid != null && batchUids.contains(batchUid);
    }

    public PropertyBag getPropertyBag() {
        return propertyBag;
    }

    public List<DiscountComposite> getDiscountComposites() {
        return discountComposites;
    }

    public void addDiscountComposite(DiscountComposite discountComposite) {
        discountComposites.add(discountComposite);
    }

    /** The discounts merged per type, rule and coupon, their money summed. */
    public List<DiscountComposite> groupDiscountComposites() {
        // LinkedHashMap keeps the groups in the order their key first appears, so the result
        // follows the order of the first matching discounts.
        Map<String, DiscountComposite> groups = new LinkedHashMap<>();
        for (DiscountComposite composite : discountComposites) {
            // The key joins the string form of the three values, so a null rule or coupon uid
            // becomes "null", and composites with the same nulls group together. Example: type
            // PROMOTION_PRODUCT_DISCOUNT, rule 7 and no coupon give
            // "PROMOTION_PRODUCT_DISCOUNT|7|null".
            String key = composite.getDiscountType() + "|" + composite.getPromotionRuleUid() + "|" + composite.getPromotionCouponUid();
            DiscountComposite group = groups.get(key);
            if (group == null) {
                group = new DiscountComposite();
                group.setDiscountType(composite.getDiscountType());
                group.setPromotionRuleUid(composite.getPromotionRuleUid());
                group.setPromotionCouponUid(composite.getPromotionCouponUid());
                // The activity name comes from the group's first composite; names on later
                // composites in the same group are not used.
                group.setActivityName(composite.getActivityName());
                groups.put(key, group);
            }
            // A null amount counts as zero. Example: 1.50, null and 2.00 in one group sum to 3.50.
            BigDecimal money = composite.getDiscountMoney() == null ? BigDecimal.ZERO : composite.getDiscountMoney();
            // A new DiscountComposite starts its money at ZERO, so the first add needs no null
            // check.
            group.setDiscountMoney(group.getDiscountMoney().add(money));
        }
        return new ArrayList<>(groups.values());
    }
}
