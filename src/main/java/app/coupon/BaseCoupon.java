package app.coupon;

import java.io.Serializable;
import java.math.BigDecimal;

import cn.valririo.www.mo.CouponDetail;

/**
 * A group-buy (third-party) coupon scanned at the sale: its code, name, the platform it comes from
 * (sourceType), what it is worth and the product it buys. ServerResult is the backend's answer to
 * the coupon lookup.
 */
public class BaseCoupon implements Serializable {

    /** The backend's answer to a coupon lookup: whether it succeeded and, if not, why. */
    public static class ServerResult implements Serializable {
        private final boolean success;
        private final String message;

        public ServerResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }

    private final String code;
    private final int sourceType;
    private final CouponDetail detail;

    public BaseCoupon(String code, int sourceType, CouponDetail detail) {
        this.code = code;
        this.sourceType = sourceType;
        this.detail = detail;
    }

    public String getCode() {
        return code;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getCouponName() {
        return detail.getCouponName();
    }

    public BigDecimal getParValue() {
        return detail.getParValue();
    }

    public BigDecimal getPayAmount() {
        return detail.getPayAmount();
    }

    public long getProductUid() {
        return detail.getProductUid();
    }

    public BigDecimal getQuantity() {
        return detail.getQuantity();
    }

    public CouponDetail getDetail() {
        return detail;
    }
}
