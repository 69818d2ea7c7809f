/*
 * Serializable bean for a user's VIP period: user id, VIP type number, and start and end
 * date-times kept as strings, plus a one-line toString of all four.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkVipUser implements Serializable {
    private int userId;
    private int vipTypeNumber;
    private String startDatetime;
    private String endDatetime;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getVipTypeNumber() {
        return vipTypeNumber;
    }

    public void setVipTypeNumber(int vipTypeNumber) {
        this.vipTypeNumber = vipTypeNumber;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }

    @Override
    public String toString() {
        // Null strings print as "null"; e.g. userId 5 and vipTypeNumber 2 with no dates give
        // SdkVipUser{userId=5, vipTypeNumber=2, startDatetime=null, endDatetime=null}.
        return "SdkVipUser{userId=" + userId + ", vipTypeNumber=" + vipTypeNumber + ", startDatetime=" + startDatetime
                + ", endDatetime=" + endDatetime + "}";
    }
}
