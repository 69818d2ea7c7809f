/*
 * Serializable bean for an account user: contact strings, company and industry, an int id, a long
 * uid and a BigDecimal tax fee rate, read and written through accessors.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkUser implements Serializable {
    private String account;
    private String address;
    private String company;
    private String email;
    private int id;
    private String industry;
    private String tel;
    private long uid;

    /**
     * Leaves uid 0 and every reference field null.
     */
    public SdkUser() {
    }

    /**
     * Sets only uid; every other field keeps its default, so id stays 0 and the strings stay null.
     */
    public SdkUser(long uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAddress() {
        return address;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public String getIndustry() {
        return industry;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTel() {
        return tel;
    }

    /** The store's tax rate in percent, used for products without a tax tag. */
    private java.math.BigDecimal taxFeeRate;

    /**
     * Null until set, so callers doing arithmetic with it must check first.
     */
    public java.math.BigDecimal getTaxFeeRate() {
        return taxFeeRate;
    }

    public void setTaxFeeRate(java.math.BigDecimal taxFeeRate) {
        this.taxFeeRate = taxFeeRate;
    }
}
