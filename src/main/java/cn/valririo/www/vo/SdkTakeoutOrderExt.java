package cn.valririo.www.vo;

import java.io.Serializable;

/** What the server returns about a takeout order when it is accepted: its platform times, and the order's state. */
public class SdkTakeoutOrderExt implements Serializable {
    private String orderNo;
    private WaimaiTimes waimaiTimes;
    private int state;

    public String getOrderNo() {
        return orderNo;
    }

    public WaimaiTimes getWaimaiTimes() {
        return waimaiTimes;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** The takeout platform's times of the order ("yyyy-MM-dd HH:mm:ss"). */
    public static class WaimaiTimes implements Serializable {
        /** When the meal is to be ready (the platform's preparation time); null when the platform gives none. */
        private String preparationDate;

        public String getPreparationDate() {
            return preparationDate;
        }
    }
}
