/*
 * Pairs a user id with a user name; userId is a boxed Integer, so it is null until set, and
 * unboxing it then throws NullPointerException.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;

public class WarehouseAccount implements Serializable {
    private Integer userId;
    private String userName;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
