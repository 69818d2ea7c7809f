/*
 * A write-only Serializable record that is built up through setters; nothing here reads it back.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/** One pass product bought by a customer: its times, price, guider and per-product times. */
public class BuyCustomerPassProductItem implements Serializable {
    /**
     * uid, passProductUid and guiderUid are primitive longs, so an unset one is 0, not null.
     */
    private long uid;
    private long passProductUid;
    /**
     * This is an Integer, unlike the ids, so the available times can be left null.
     */
    private Integer buyAvailableTimes;
    private BigDecimal buyPrice;
    private long guiderUid;
    private List<SpecifyCppItemTimesDto> cppItemTimesDtos;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setPassProductUid(long passProductUid) {
        this.passProductUid = passProductUid;
    }

    public void setBuyAvailableTimes(Integer buyAvailableTimes) {
        this.buyAvailableTimes = buyAvailableTimes;
    }

    public void setBuyPrice(BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setGuiderUid(long guiderUid) {
        this.guiderUid = guiderUid;
    }

    /**
     * The list is stored by reference, not copied, so later changes to it show here.
     */
    public void setCppItemTimesDtos(List<SpecifyCppItemTimesDto> cppItemTimesDtos) {
        this.cppItemTimesDtos = cppItemTimesDtos;
    }
}
