/*
 * Read-only card values: a uid, a rule uid, an int status and an end time. With no setters, they
 * are filled only by deserialization or reflection.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class CustomerPrivilegeCardDto implements Serializable {
    /**
     * The end time stays a raw String and is not parsed here.
     */
    private String avaliableEndTime;
    private long cardRuleUid;
    /**
     * A plain int code. This class gives its values no meaning.
     */
    private int status;
    private long uid;

    public String getAvaliableEndTime() {
        return avaliableEndTime;
    }

    public long getCardRuleUid() {
        return cardRuleUid;
    }

    public int getStatus() {
        return status;
    }

    public long getUid() {
        return uid;
    }
}
