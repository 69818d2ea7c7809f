/*
 * Holds one employee record for sync: identity and contact fields, discount limits, role, cashier
 * and guider uids, an enable flag, and creation and update times. Every field has a setter, and
 * none has a getter in this class.
 */
package cn.leapad.valririo.sync.entity;

import java.math.BigDecimal;
import java.util.Date;

/** Synced entity: an employee. */
public class SyncEmployee {
    private int userId;
    private long uid;
    private String jobNumber;
    /**
     * type and enable are int codes; the setters accept any int, with no range check.
     */
    private int type;
    private String name;
    private String password;
    private String tel;
    /**
     * lowestDiscount is a long while lowestDiscountPrice is a BigDecimal, so the two limits are
     * carried in different number types.
     */
    private long lowestDiscount;
    private BigDecimal lowestDiscountPrice;
    private long employeeRoleUid;
    private long cashierUid;
    private long guiderUid;
    private int enable;
    /**
     * createdDatetime and updatedDatetime are Date objects, while sysCreateTime and sysUpdateTime
     * are plain long values that default to 0 when never set.
     */
    private Date createdDatetime;
    private Date updatedDatetime;
    private long sysCreateTime;
    private long sysUpdateTime;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setLowestDiscount(long lowestDiscount) {
        this.lowestDiscount = lowestDiscount;
    }

    public void setLowestDiscountPrice(BigDecimal lowestDiscountPrice) {
        this.lowestDiscountPrice = lowestDiscountPrice;
    }

    public void setEmployeeRoleUid(long employeeRoleUid) {
        this.employeeRoleUid = employeeRoleUid;
    }

    public void setCashierUid(long cashierUid) {
        this.cashierUid = cashierUid;
    }

    public void setGuiderUid(long guiderUid) {
        this.guiderUid = guiderUid;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setCreatedDatetime(Date createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public void setUpdatedDatetime(Date updatedDatetime) {
        this.updatedDatetime = updatedDatetime;
    }

    public void setSysCreateTime(long sysCreateTime) {
        this.sysCreateTime = sysCreateTime;
    }

    public void setSysUpdateTime(long sysUpdateTime) {
        this.sysUpdateTime = sysUpdateTime;
    }
}
