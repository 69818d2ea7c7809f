package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A blind-handover figure sent with the handover: the amount the cashier counted for one pay
 * method against the amount the shift's records say should be there.
 */
public class CashierInputAmount implements Serializable {
    /** Pay-method code of the counted money; 1 is cash. */
    private int payMethodCode;
    /** What the cashier typed in. */
    private BigDecimal amount;
    /** What the shift's records give for that pay method. */
    private BigDecimal receivableAmount;

    public CashierInputAmount() {
    }

    public CashierInputAmount(int payMethodCode, BigDecimal amount, BigDecimal receivableAmount) {
        this.payMethodCode = payMethodCode;
        this.amount = amount;
        this.receivableAmount = receivableAmount;
    }

    public int getPayMethodCode() {
        return payMethodCode;
    }

    public void setPayMethodCode(int payMethodCode) {
        this.payMethodCode = payMethodCode;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getReceivableAmount() {
        return receivableAmount;
    }

    public void setReceivableAmount(BigDecimal receivableAmount) {
        this.receivableAmount = receivableAmount;
    }
}
