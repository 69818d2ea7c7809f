package pay;

import java.math.BigDecimal;

/**
 * The parts of a sale's amount for the whole-order discount: what a discount percentage may apply to
 * and what it may not, and what a changed price may apply to and what it may not.
 */
public class DiscountAmounts {
    private final BigDecimal canDiscountAmount;
    private final BigDecimal cannotDiscountAmount;
    private final BigDecimal canModifyAmount;
    private final BigDecimal cannotModifyAmount;

    public DiscountAmounts(BigDecimal canDiscountAmount, BigDecimal cannotDiscountAmount,
                           BigDecimal canModifyAmount, BigDecimal cannotModifyAmount) {
        this.canDiscountAmount = canDiscountAmount;
        this.cannotDiscountAmount = cannotDiscountAmount;
        this.canModifyAmount = canModifyAmount;
        this.cannotModifyAmount = cannotModifyAmount;
    }

    public BigDecimal getCanDiscountAmount() {
        return canDiscountAmount;
    }

    public BigDecimal getCannotDiscountAmount() {
        return cannotDiscountAmount;
    }

    public BigDecimal getCanModifyAmount() {
        return canModifyAmount;
    }

    public BigDecimal getCannotModifyAmount() {
        return cannotModifyAmount;
    }
}
