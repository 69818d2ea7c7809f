/*
 * Pairs a store user's numeric id with a display name; the id is a primitive long, so an unset
 * user reads 0.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;

public class StoreUser implements Serializable {
    private long userId;
    private String userName;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
