package app.selling;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.leapad.valririo.checkout.vo.Paymethod;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.couponPaySwitch.ConsumeCouponResponseDTO;
import cn.valririo.www.mo.couponPaySwitch.PrepareCouponResponseDTO;
import cn.valririo.www.mo.couponPaySwitch.V2.ThirdPartyCommonCouponV2ConsumeResponseInfo;
import cn.valririo.www.mo.couponPaySwitch.V2.ThirdPartyConsumeResponseInfo;
import cn.valririo.www.vo.CustomerPromotionCoupon;
import cn.valririo.www.vo.SdkPromotionCoupon;
import cn.valririo.www.vo.SdkTicketPayment;

/** Sums and clears the coupon discounts of a sale: third-party (group-buy) coupons consumed at payment and member coupons counted as income. */
public final class CouponUtil {
    /** couponIncomeType of a coupon whose value is booked as income of a pay method. */
    private static final int INCOME_AS_PAYMETHOD = 1;

    private CouponUtil() {
    }

    /** Drops the consumed third-party coupons from the coupon payments and the coupons marked on the products. */
    public static void clearThirdCouponDiscount(List<SdkTicketPayment> payments, List<Product> products) {
        if (payments != null) {
            for (SdkTicketPayment payment : payments) {
                if (payment.isCoupon()) {
                    payment.setConsumeCoupons(null);
                    payment.setConsumeCouponV2s(null);
                }
            }
        }
        if (products != null) {
            for (Product product : products) {
                product.setThirdPartyCoupon(null);
            }
        }
    }

    /**
     * The discount of the consumed coupons (first version): the sum of their prepared discounts. With
     * capToProducts it is at most the products' amount.
     */
    public static BigDecimal getConsumeCouponDiscount(List<ConsumeCouponResponseDTO> consumeCoupons, List<Product> products, boolean capToProducts) {
        BigDecimal discount = BigDecimal.ZERO;
        if (consumeCoupons != null) {
            for (ConsumeCouponResponseDTO consumeCoupon : consumeCoupons) {
                if (consumeCoupon.getPrepareCouponResponseDTOs() == null) {
                    continue;
                }
                for (PrepareCouponResponseDTO prepared : consumeCoupon.getPrepareCouponResponseDTOs()) {
                    if (prepared.getDiscountAmount() != null) {
                        discount = discount.add(prepared.getDiscountAmount());
                    }
                }
            }
        }
        return capToProducts ? capToProductAmount(discount, products) : discount;
    }

    /** The discount of the consumed coupons (second version), at most the products' amount. */
    public static BigDecimal getConsumeCouponV2Discount(List<ThirdPartyConsumeResponseInfo> consumeCoupons, List<Product> products) {
        BigDecimal discount = BigDecimal.ZERO;
        if (consumeCoupons != null) {
            for (ThirdPartyConsumeResponseInfo consumeCoupon : consumeCoupons) {
                if (consumeCoupon.getConsumeInfo() == null) {
                    continue;
                }
                for (ThirdPartyCommonCouponV2ConsumeResponseInfo info : consumeCoupon.getConsumeInfo()) {
                    if (info.getDiscountAmount() != null) {
                        discount = discount.add(info.getDiscountAmount());
                    }
                }
            }
        }
        return capToProductAmount(discount, products);
    }

    /** Pay method code to the income value of the member coupons that book their value under that pay method. */
    public static Map<Integer, BigDecimal> getCouponProductPayAmountMap(List<CustomerPromotionCoupon> coupons) {
        Map<Integer, BigDecimal> amounts = new HashMap<>();
        if (coupons == null) {
            return amounts;
        }
        for (CustomerPromotionCoupon coupon : coupons) {
            SdkPromotionCoupon promotionCoupon = coupon.getPromotionCoupon();
            if (promotionCoupon == null || promotionCoupon.getCouponIncomeType() != INCOME_AS_PAYMETHOD
                    || promotionCoupon.getCouponIncomeValue() == null) {
                continue;
            }
            String code = promotionCoupon.getCouponIncomeCustomPaymethod();
            if (code == null || !code.trim().matches("-?\\d+")) {
                continue;
            }
            Integer payMethodCode = Integer.valueOf(code.trim());
            BigDecimal sum = amounts.get(payMethodCode);
            amounts.put(payMethodCode, (sum == null ? BigDecimal.ZERO : sum).add(promotionCoupon.getCouponIncomeValue()));
        }
        return amounts;
    }

    /** Takes the coupon income booked under the payment's code off its amount, never below zero. */
    public static void applyCouponPayAmount(Paymethod paymethod, Map<Integer, BigDecimal> couponPayAmounts) {
        BigDecimal couponAmount = couponPayAmounts.get(paymethod.getCode());
        if (couponAmount == null || paymethod.getAmount() == null) {
            return;
        }
        BigDecimal rest = paymethod.getAmount().subtract(couponAmount);
        paymethod.setAmount(rest.signum() < 0 ? BigDecimal.ZERO : rest);
    }

    private static BigDecimal capToProductAmount(BigDecimal discount, List<Product> products) {
        if (products == null || products.isEmpty()) {
            return discount;
        }
        BigDecimal productAmount = BigDecimal.ZERO;
        for (Product product : products) {
            if (product.getAmount() != null) {
                productAmount = productAmount.add(product.getAmount());
            }
        }
        return discount.min(productAmount);
    }
}
