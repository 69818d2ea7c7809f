package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkCustomerExt implements Serializable {
    private Integer pregnancyType;
    private String childbirthExceptedDate;

    public void setPregnancyType(Integer pregnancyType) {
        this.pregnancyType = pregnancyType;
    }

    public void setChildbirthExceptedDate(String childbirthExceptedDate) {
        this.childbirthExceptedDate = childbirthExceptedDate;
    }
}
