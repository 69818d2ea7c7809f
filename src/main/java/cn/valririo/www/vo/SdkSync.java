/*
 * Holds one sync record between users: its type number, a JSON payload, a linked stock flow id,
 * confirmed and sent flags, remarks and a datetime string. Users appear both as SdkUser objects
 * and as numeric ids. Each of these is stored by its own setter, and nothing keeps the pairs
 * consistent. A shallow copy is available through clone.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkSync implements Serializable, Cloneable {
    /**
     * confirmed and hasSent are int flags that read 0 until set; the class gives no meaning to
     * other values.
     */
    private int confirmed;
    private String datetime;
    private SdkUser fromSdkUser;
    private int hasSent;
    /**
     * id has no setter: the one-argument constructor is the only code here that assigns it, and
     * the no-argument constructor leaves it 0.
     */
    private long id;
    private String json;
    private String remarks;
    private long stockFlowId;
    private int syncTypeNumber;
    private SdkUser toSdkUser;
    private long toUserId;
    private long uid;
    private long fromUserId;
    /**
     * userId is an int while fromUserId and toUserId are long, so ids beyond the int range cannot
     * be held in userId.
     */
    private int userId;
    private String sdkUser;
    private String key;

    public SdkSync() {
    }

    public SdkSync(long id) {
        this.id = id;
    }

    /** A shallow copy: the users are shared with this sync. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone succeeds because the class implements Cloneable. Callers must still handle
        // the declared checked exception and cast the returned Object to SdkSync. Setting a user
        // on the copy replaces only the copy's reference.
        return super.clone();
    }

    public int getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(int confirmed) {
        this.confirmed = confirmed;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public SdkUser getFromSdkUser() {
        return fromSdkUser;
    }

    public void setFromSdkUser(SdkUser fromSdkUser) {
        this.fromSdkUser = fromSdkUser;
    }

    public int getHasSent() {
        return hasSent;
    }

    public void setHasSent(int hasSent) {
        this.hasSent = hasSent;
    }

    public long getId() {
        return id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public long getStockFlowId() {
        return stockFlowId;
    }

    public void setStockFlowId(long stockFlowId) {
        this.stockFlowId = stockFlowId;
    }

    public int getSyncTypeNumber() {
        return syncTypeNumber;
    }

    public void setSyncTypeNumber(int syncTypeNumber) {
        this.syncTypeNumber = syncTypeNumber;
    }

    public SdkUser getToSdkUser() {
        return toSdkUser;
    }

    public void setToSdkUser(SdkUser toSdkUser) {
        this.toSdkUser = toSdkUser;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setSdkUser(String sdkUser) {
        this.sdkUser = sdkUser;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public int getUserId() {
        return userId;
    }

    public String getSdkUser() {
        return sdkUser;
    }

    public String getKey() {
        return key;
    }
}
