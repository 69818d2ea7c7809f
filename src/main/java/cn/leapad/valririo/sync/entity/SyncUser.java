/*
 * Carries a store account's account name, company, industry, phone, email and address as strings.
 * Every field has only a setter, so values go in but cannot be read back through this class.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: a store account. */
public class SyncUser {
    private String account;
    private String company;
    private String industry;
    private String tel;
    private String email;
    private String address;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
