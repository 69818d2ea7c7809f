/*
 * Serializable, cloneable member record holding profile data (name, contact details, birthdays),
 * balances kept as BigDecimal (money, gift money, points, subsidy, arrears, ticket total), the
 * member's category both by uid and as an object, an extension object and a map of archive
 * entries. Some fields have setters and others only getters, so the getter-only fields are filled
 * from outside this class. clone gives a shallow copy that shares its object fields with the
 * original.
 */
package cn.valririo.www.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;

public class SdkCustomer implements Serializable, Cloneable {
    private int account;
    private String active;
    private String address;
    private BigDecimal amountInArrear;
    private String birthday;
    private String childbirthExceptedDate;
    private String createUserCompany;
    private int createUserId;
    private String createdDate;
    private int credit;
    /**
     * creditLimit is a String while credit is an int, so parse the limit before doing any
     * arithmetic with it.
     */
    private String creditLimit;
    /**
     * The field, getter and setter are typed HashMap, not Map. The setter keeps the caller's map
     * itself, so edits to that map show up here and in any clone.
     */
    private HashMap<String,String> customerArchives;
    /**
     * The category is held both by this uid and by sdkCustomerCategory; nothing here keeps the two
     * in step.
     */
    private long customerCategoryUid;
    private BigDecimal discount;
    private String email;
    private int enable;
    private String expiryDate;
    /**
     * Also holds a pregnancy type, an expected childbirth date and a lunar birthday, but the
     * getters of those names on this class read its own fields, not extInfo.
     */
    private SdkCustomerExt extInfo;
    private BigDecimal giftMoney;
    private int isPayMember;
    private String lunarBirthday;
    private BigDecimal money;
    private String name;
    private String number;
    private String password;
    private String photoPath;
    private BigDecimal point;
    /**
     * Boxed Integer, so null means the value was not given; unboxing it to int without a check
     * throws NullPointerException.
     */
    private Integer pregnancyType;
    private String qq;
    private String remarks;
    private SdkCustomerCategory sdkCustomerCategory;
    private BigDecimal subsidyBalance;
    private String tel;
    private BigDecimal totalTicketAmount;
    /**
     * Primitive long, so it reads 0 both after the no-argument constructor and for a record whose
     * uid was never set.
     */
    private long uid;

    public SdkCustomer() {
    }

    /**
     * Makes a customer known only by uid; every other field keeps its default of null or 0.
     */
    public SdkCustomer(long uid) {
        this.uid = uid;
    }

    public int getAccount() {
        return account;
    }

    public String getActive() {
        return active;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public BigDecimal getAmountInArrear() {
        return amountInArrear;
    }

    public void setAmountInArrear(BigDecimal amountInArrear) {
        this.amountInArrear = amountInArrear;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getChildbirthExceptedDate() {
        return childbirthExceptedDate;
    }

    public String getCreateUserCompany() {
        return createUserCompany;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getCredit() {
        return credit;
    }

    public String getCreditLimit() {
        return creditLimit;
    }

    public HashMap<String,String> getCustomerArchives() {
        return customerArchives;
    }

    public void setCustomerArchives(HashMap<String,String> customerArchives) {
        this.customerArchives = customerArchives;
    }

    public long getCustomerCategoryUid() {
        return customerCategoryUid;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getEnable() {
        return enable;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public SdkCustomerExt getExtInfo() {
        return extInfo;
    }

    public BigDecimal getGiftMoney() {
        return giftMoney;
    }

    public int getIsPayMember() {
        return isPayMember;
    }

    public String getLunarBirthday() {
        return lunarBirthday;
    }

    public BigDecimal getMoney() {
        return money;
    }

    /**
     * Takes the amount as given, including null or negative values; no rounding or scale is
     * applied.
     */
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public BigDecimal getPoint() {
        return point;
    }

    public Integer getPregnancyType() {
        return pregnancyType;
    }

    public String getQq() {
        return qq;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public SdkCustomerCategory getSdkCustomerCategory() {
        return sdkCustomerCategory;
    }

    public BigDecimal getSubsidyBalance() {
        return subsidyBalance;
    }

    public void setSubsidyBalance(BigDecimal subsidyBalance) {
        this.subsidyBalance = subsidyBalance;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public BigDecimal getTotalTicketAmount() {
        return totalTicketAmount;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Object.clone copies fields one for one, so the copy shares the archive map, extInfo and
     * sdkCustomerCategory with this customer. Its String and BigDecimal values are immutable, so
     * sharing them has no effect on either object. Cloneable is implemented, so super.clone does
     * not throw here despite the declared exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
