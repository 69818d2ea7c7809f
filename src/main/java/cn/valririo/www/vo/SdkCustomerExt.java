/*
 * Serializable holder for a member's pregnancy type, expected childbirth date and lunar birthday;
 * it offers setters but no getters for them.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkCustomerExt implements Serializable {
    private Integer pregnancyType;
    private String childbirthExceptedDate;
    private String lunarBirthday;

    public void setPregnancyType(Integer pregnancyType) {
        this.pregnancyType = pregnancyType;
    }

    public void setChildbirthExceptedDate(String childbirthExceptedDate) {
        this.childbirthExceptedDate = childbirthExceptedDate;
    }

    public void setLunarBirthday(String lunarBirthday) {
        this.lunarBirthday = lunarBirthday;
    }
}
