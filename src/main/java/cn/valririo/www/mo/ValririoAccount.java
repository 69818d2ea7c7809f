/*
 * Holds a login account name and password with a user id, master flag, type and a ValririoTocken.
 * The fields are public as well as having accessors, so they can be changed directly. isCorrect
 * checks only that the name and the password are present.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class ValririoAccount implements Serializable {
    public String account;
    public String password;
    public int userId;
    public boolean isMaster;
    public int type;
    public ValririoTocken valririoTocken;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(boolean isMaster) {
        this.isMaster = isMaster;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ValririoTocken getValririoTocken() {
        return valririoTocken;
    }

    public void setValririoTocken(ValririoTocken valririoTocken) {
        this.valririoTocken = valririoTocken;
    }

    /** A usable login: both the account name and the password are set. */
    public boolean isCorrect() {
        // Each null test comes before isEmpty, so a missing value returns false instead of
        // throwing; a password of a single space still passes, since isEmpty does not trim.
        return account != null && !account.isEmpty() && password != null && !password.isEmpty();
    }
}
