/*
 * Describes one restaurant table for display and ordering: its number and names, its area, counts
 * and amount, service and show states, combine and split details, payment fields and host/client
 * status. Tables sort by their number string through compareTo, with a missing number treated as
 * empty. Apart from that ordering, the class only stores and returns what callers assign.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The natural order uses the number only, so two different tables with equal numbers compare as 0,
 * and a TreeSet or TreeMap keyed on tables keeps just one of them.
 */
public class SdkRestaurantTable implements Serializable, Comparable<SdkRestaurantTable> {
    private BigDecimal amount;
    private String areaSeatingFeeName;
    /**
     * Primitive counters and states default to 0, so a new table reads as count 0 and state 0
     * until they are set.
     */
    private int cnt;
    private String createdDatetime;
    private String datetime;
    private int enable;
    private String name;
    private String number;
    private int passTime;
    private String restaurantAreaName;
    private long restaurantAreaUid;
    private int serviceState;
    private String showName;
    private int showState;
    private long uid;
    private String updatedDatetime;
    private boolean isHost;
    private String combineMsg;
    private long sameId;
    /** Name of the split part when one table is shared by several orders (拼台名). */
    private String splitName;

    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * Stores the BigDecimal as given; null is allowed, and getAmount then returns null.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getAreaSeatingFeeName() {
        return areaSeatingFeeName;
    }

    public void setAreaSeatingFeeName(String areaSeatingFeeName) {
        this.areaSeatingFeeName = areaSeatingFeeName;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public String getCreatedDatetime() {
        return createdDatetime;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getEnable() {
        return enable;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getPassTime() {
        return passTime;
    }

    public String getRestaurantAreaName() {
        return restaurantAreaName;
    }

    public void setRestaurantAreaName(String restaurantAreaName) {
        this.restaurantAreaName = restaurantAreaName;
    }

    public long getRestaurantAreaUid() {
        return restaurantAreaUid;
    }

    public void setRestaurantAreaUid(long restaurantAreaUid) {
        this.restaurantAreaUid = restaurantAreaUid;
    }

    public int getServiceState() {
        return serviceState;
    }

    public void setServiceState(int serviceState) {
        this.serviceState = serviceState;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getShowState() {
        return showState;
    }

    public void setShowState(int showState) {
        this.showState = showState;
    }

    public long getUid() {
        return uid;
    }

    public String getUpdatedDatetime() {
        return updatedDatetime;
    }

    public void setIsHost(boolean isHost) {
        this.isHost = isHost;
    }

    public void setCombineMsg(String combineMsg) {
        this.combineMsg = combineMsg;
    }

    public void setSameId(long sameId) {
        this.sameId = sameId;
    }

    /** Payment state of the table's hang order, copied from its first receipt: 0 unpaid, else the pay method code. */
    private int payFlag;
    /** Payment details of the table's hang order, copied from its first receipt. */
    private String paymentInfo;
    /** The table's open order state in host/client mode (linked tables, group). */
    private cn.valririo.www.hostclient.objects.TableStatus tableStatus;

    public int getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public String getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(String paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    /**
     * Returns the stored status object itself, which is null until setTableStatus assigns one.
     */
    public cn.valririo.www.hostclient.objects.TableStatus getTableStatus() {
        return tableStatus;
    }

    public void setTableStatus(cn.valririo.www.hostclient.objects.TableStatus tableStatus) {
        this.tableStatus = tableStatus;
    }

    @Override
    public int compareTo(SdkRestaurantTable other) {
        // A null number becomes the empty string, which sorts before every non-empty number, so
        // two tables that both lack a number compare as equal.
        String a = number == null ? "" : number;
        // other must be non-null, because reading other.number on null throws
        // NullPointerException, as the Comparable contract expects.
        String b = other.number == null ? "" : other.number;
        // The comparison is plain character-by-character String order, not numeric: comparing "10"
        // with "9" compares '1' with '9' and returns a negative value, so table 10 sorts before
        // table 9.
        return a.compareTo(b);
    }

    public String getSplitName() {
        return splitName;
    }

    public void setSplitName(String splitName) {
        this.splitName = splitName;
    }
}
