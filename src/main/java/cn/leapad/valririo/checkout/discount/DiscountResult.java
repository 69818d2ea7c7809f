package cn.leapad.valririo.checkout.discount;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cn.leapad.valririo.checkout.vo.BasketItem;
import cn.leapad.valririo.checkout.vo.Coupon;
import cn.leapad.valririo.checkout.vo.DiscountCompositeGroup;
import cn.leapad.valririo.checkout.vo.DiscountContext;
import cn.leapad.valririo.checkout.vo.Paymethod;
import cn.leapad.valririo.checkout.vo.ShoppingCardUseMoney;

/** Checkout: the outcome of a discount calculation: the discounted basket items, the offsets per model, fees and the punch coupon. */
public class DiscountResult implements Serializable {
    private DiscountContext discountContext;
    private List<BasketItem> discountBasketItems = new ArrayList<>();
    private List<DiscountCompositeGroup> totalFinalOffset = new ArrayList<>();
    private DiscountOptimization discountOptimization = new DiscountOptimization();
    private Coupon punchCoupon;
    private BigDecimal serviceFee = BigDecimal.ZERO;
    private BigDecimal taxFee = BigDecimal.ZERO;
    private List<ShoppingCardUseMoney> shoppingCardUseMoney = new ArrayList<>();
    /** The tip added to the sale. */
    private BigDecimal tipFee = BigDecimal.ZERO;
    /** Fees added on top of the basket, by kind (e.g. "surcharge" of a pay method). */
    private java.util.Map<String, BigDecimal> additionalFees = new java.util.HashMap<>();

    public DiscountContext getDiscountContext() {
        return discountContext;
    }

    public void setDiscountContext(DiscountContext discountContext) {
        this.discountContext = discountContext;
    }

    public List<BasketItem> getDiscountBasketItems() {
        return discountBasketItems;
    }

    public void setDiscountBasketItems(List<BasketItem> discountBasketItems) {
        this.discountBasketItems = discountBasketItems;
    }

    public List<DiscountCompositeGroup> getTotalFinalOffset() {
        return totalFinalOffset;
    }

    public void setTotalFinalOffset(List<DiscountCompositeGroup> totalFinalOffset) {
        this.totalFinalOffset = totalFinalOffset;
    }

    public DiscountOptimization getDiscountOptimization() {
        return discountOptimization;
    }

    public void setDiscountOptimization(DiscountOptimization discountOptimization) {
        this.discountOptimization = discountOptimization;
    }

    public Coupon getPunchCoupon() {
        return punchCoupon;
    }

    public void setPunchCoupon(Coupon punchCoupon) {
        this.punchCoupon = punchCoupon;
    }

    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }

    public BigDecimal getTaxFee() {
        return taxFee;
    }

    public void setTaxFee(BigDecimal taxFee) {
        this.taxFee = taxFee;
    }

    public BigDecimal getTipFee() {
        return tipFee;
    }

    public void setTipFee(BigDecimal tipFee) {
        this.tipFee = tipFee;
    }

    /** The fees of this kind added on top of the basket; zero when none. */
    public BigDecimal getTotalAdditionalFee(String type) {
        BigDecimal fee = additionalFees.get(type);
        return fee == null ? BigDecimal.ZERO : fee;
    }

    public void setAdditionalFee(String type, BigDecimal fee) {
        additionalFees.put(type, fee);
    }

    /** The basket at its original prices: each item's price times its quantity. */
    public BigDecimal getTotalBasketAmount() {
        BigDecimal total = BigDecimal.ZERO;
        for (BasketItem item : discountBasketItems) {
            if (item.getOriginalPrice() != null && item.getQuantity() != null) {
                total = total.add(item.getOriginalPrice().multiply(item.getQuantity()));
            }
        }
        return total;
    }

    public List<ShoppingCardUseMoney> getShoppingCardUseMoney() {
        return shoppingCardUseMoney;
    }

    public void setShoppingCardUseMoney(List<ShoppingCardUseMoney> shoppingCardUseMoney) {
        this.shoppingCardUseMoney = shoppingCardUseMoney;
    }

    /**
     * Points the member earns: the payments whose codes earn points, times the context's point rate,
     * cut to two decimals. Null without a context or without a member.
     */
    public BigDecimal getCustomerRewardPoint() {
        if (discountContext == null || discountContext.getCustomerUid() == 0L) {
            return null;
        }
        BigDecimal paid = BigDecimal.ZERO;
        for (Paymethod paymethod : discountContext.getPaymethods()) {
            if (paymethod.getAmount() == null || discountContext.getNoPointPaymethodCodes().contains(paymethod.getCode())) {
                continue;
            }
            paid = paid.add(paymethod.getAmount());
        }
        BigDecimal rate = discountContext.getPointRate() == null ? BigDecimal.ZERO : discountContext.getPointRate();
        return paid.multiply(rate).setScale(2, RoundingMode.DOWN);
    }

    /**
     * Original money (price times quantity, before discounts) of the basket items, plus the tax fee.
     * productUids limits the items to those products and excludedProductUids leaves products out; a
     * null filter leaves nothing out. A null withTax counts the tax fee.
     */
    public BigDecimal getTotalOriginalMoney(Collection<Long> productUids, Collection<Long> excludedProductUids, Boolean withTax) {
        BigDecimal total = BigDecimal.ZERO;
        for (BasketItem item : discountBasketItems) {
            if (productUids != null && !productUids.contains(item.getProductUid())) {
                continue;
            }
            if (excludedProductUids != null && excludedProductUids.contains(item.getProductUid())) {
                continue;
            }
            total = total.add(item.getOriginalPrice().multiply(item.getQuantity()));
        }
        if ((withTax == null || withTax) && taxFee != null) {
            total = total.add(taxFee);
        }
        return total;
    }

    /**
     * What the basket items come to after their discounts, leaving out the pass-card (customer pass
     * product) discounts: original money minus every other discount's money.
     */
    public BigDecimal getTotalAmountWithoutPassDiscount() {
        BigDecimal total = BigDecimal.ZERO;
        for (BasketItem item : discountBasketItems) {
            total = total.add(item.getOriginalPrice().multiply(item.getQuantity()));
            for (cn.leapad.valririo.checkout.vo.DiscountComposite composite : item.getDiscountComposites()) {
                if (composite.getDiscountType() != cn.leapad.valririo.checkout.vo.DiscountType.CUSTOMER_PASS_PRODUCT_DISCOUNT
                        && composite.getDiscountMoney() != null) {
                    total = total.subtract(composite.getDiscountMoney());
                }
            }
        }
        return total;
    }
}
