/*
 * A product request read as a whole: a date-time string, an int sent flag, remarks and its item
 * list, each with a getter only.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.util.List;

public class SdkProductRequest implements Serializable {
    private String datetime;
    private int isSent;
    private String remarks;
    private List<SdkProductRequestItem> sdkProductRequestItems;

    public String getDatetime() {
        return datetime;
    }

    public int getIsSent() {
        return isSent;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Returns the list itself, so a caller that changes it changes the request.
     */
    public List<SdkProductRequestItem> getSdkProductRequestItems() {
        return sdkProductRequestItems;
    }
}
