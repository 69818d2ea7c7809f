/*
 * Holds one customer record as plain serializable data: identity and contact fields, account and
 * credit values, balances, and a category given both as a uid and as an embedded category object.
 * No method computes or checks anything; each getter returns the field and each setter overwrites
 * it, so callers must keep related fields consistent themselves.
 */
package cn.valririo.www.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SelfHangCustomer implements Serializable {
    /**
     * account and credit are ints that start at 0, while creditLimit is held as a String, so
     * comparing credit with its limit needs a parse by the caller.
     */
    private int account;
    private String active;
    private String address;
    /**
     * birthday, createdDate and createdDatetime are kept as strings; this class neither parses
     * them nor checks their format.
     */
    private String birthday;
    private String createdDate;
    private String createdDatetime;
    private int credit;
    private String creditLimit;
    /**
     * customerCategoryUId and sdkCustomerCategory are set independently, and setting one does not
     * update the other, so a caller changing the category should set both.
     */
    private long customerCategoryUId;
    /**
     * discount, money and point are BigDecimal and stay null until set, so arithmetic on them
     * needs a null check first.
     */
    private BigDecimal discount;
    private String email;
    private BigDecimal money;
    private String name;
    private String number;
    private String password;
    private BigDecimal point;
    private String qq;
    private String remarks;
    private cn.valririo.www.vo.SdkCustomerCategory sdkCustomerCategory;
    private String tel;
    /**
     * uId reads 0 until set; its accessors are named getUId and setUId, which JavaBeans-style
     * introspection reads as a property named UId, while field-based mappers use the name uId.
     */
    private long uId;

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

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

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(String creditLimit) {
        this.creditLimit = creditLimit;
    }

    public long getCustomerCategoryUId() {
        return customerCategoryUId;
    }

    public void setCustomerCategoryUId(long customerCategoryUId) {
        this.customerCategoryUId = customerCategoryUId;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public BigDecimal getPoint() {
        return point;
    }

    public void setPoint(BigDecimal point) {
        this.point = point;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public cn.valririo.www.vo.SdkCustomerCategory getSdkCustomerCategory() {
        return sdkCustomerCategory;
    }

    public void setSdkCustomerCategory(cn.valririo.www.vo.SdkCustomerCategory sdkCustomerCategory) {
        this.sdkCustomerCategory = sdkCustomerCategory;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }
}
