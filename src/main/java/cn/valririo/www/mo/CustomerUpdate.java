/*
 * Gathers a set of customer details keyed by customerUid: name, contact text, birthday and expiry
 * as strings, remarks, a category uid, an archive map and an extension object. Every accessor
 * stores or returns the value as is. Strings may therefore be null, and the two long uids read 0
 * when unset, so a 0 customerUid names no real record unless the caller sets it.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class CustomerUpdate implements Serializable {
    private String address;
    private String birthday;
    private String email;
    /**
     * String to String, unlike the Object-valued archive map in CustomerAttachedInfo, so values
     * must be turned into text before they are put here.
     */
    private java.util.HashMap<String, String> customerArchives;
    private long customerCategoryUid;
    /**
     * Held by reference: the getter hands out the same SdkCustomerExt object the setter received,
     * and edits to it show through both.
     */
    private cn.valririo.www.vo.SdkCustomerExt customerExt;
    private long customerUid;
    private String expiryDate;
    private String name;
    private String remarks;
    private String tel;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public java.util.HashMap<String, String> getCustomerArchives() {
        return customerArchives;
    }

    public void setCustomerArchives(java.util.HashMap<String, String> customerArchives) {
        this.customerArchives = customerArchives;
    }

    public long getCustomerCategoryUid() {
        return customerCategoryUid;
    }

    public void setCustomerCategoryUid(long customerCategoryUid) {
        this.customerCategoryUid = customerCategoryUid;
    }

    public cn.valririo.www.vo.SdkCustomerExt getCustomerExt() {
        return customerExt;
    }

    public void setCustomerExt(cn.valririo.www.vo.SdkCustomerExt customerExt) {
        this.customerExt = customerExt;
    }

    public long getCustomerUid() {
        return customerUid;
    }

    public void setCustomerUid(long customerUid) {
        this.customerUid = customerUid;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
