/*
 * A gift package with a name, a sell price, start and end date-times kept as strings, and a list
 * of its item entries. uid, userId, the two show flags and the item list can be set here, but this
 * class gives no getters for them.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class SdkGiftPackage implements Serializable {
    /**
     * Start and end are plain strings, and nothing here parses them or checks that start comes
     * before end.
     */
    private String endDatetime;
    private String name;
    private BigDecimal sellPrice;
    private String startDatetime;
    private long uid;
    private int userId;
    private int showInEshop;
    private int showInRshop;
    private ArrayList<SdkGiftPackageItem> giftPackageItems;

    public String getEndDatetime() {
        return endDatetime;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setShowInEshop(int showInEshop) {
        this.showInEshop = showInEshop;
    }

    public void setShowInRshop(int showInRshop) {
        this.showInRshop = showInRshop;
    }

    /**
     * The field keeps the caller's own list, not a copy, so later changes to that list show up in
     * the package.
     */
    public void setGiftPackageItems(ArrayList<SdkGiftPackageItem> giftPackageItems) {
        this.giftPackageItems = giftPackageItems;
    }
}
