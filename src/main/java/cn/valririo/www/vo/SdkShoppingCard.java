/*
 * Holds one shopping card's balance, its enabled flag, its start and expiry strings, and the uid
 * and user id of its rule, plus the card's own uid and user id.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkShoppingCard implements Serializable {
    private int userId;
    private long uid;
    /**
     * The balance is null on a new card. The date fields are plain strings, so any check of start
     * or expiry time against the current time is done by callers.
     */
    private BigDecimal balance;
    private int enable;
    private String expireDateTime;
    private long shoppingCardRuleUid;
    private int shoppingCardRuleUserId;
    private String startUseDateTime;

    public BigDecimal getBalance() {
        return balance;
    }

    public int getEnable() {
        return enable;
    }

    public String getExpireDateTime() {
        return expireDateTime;
    }

    public long getShoppingCardRuleUid() {
        return shoppingCardRuleUid;
    }

    public int getShoppingCardRuleUserId() {
        return shoppingCardRuleUserId;
    }

    public String getStartUseDateTime() {
        return startUseDateTime;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
