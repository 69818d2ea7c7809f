/*
 * A Serializable, read-only holder of an address, a company and a name. Nothing here sets them, so
 * each stays null unless it is deserialized.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class AlliancePromotionCoupon implements Serializable {
    private String address;
    private String company;
    private String name;

    public String getAddress() {
        return address;
    }

    public String getCompany() {
        return company;
    }

    public String getName() {
        return name;
    }
}
