/*
 * Holds one child record of a customer as plain properties: birthday and name as text, and a
 * pregnancy type kept as a boxed Integer so it can stay null when unknown.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class CustomerBaby implements Serializable {
    private String birthDay;
    private String name;
    private Integer pregnancyType;

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPregnancyType() {
        return pregnancyType;
    }

    public void setPregnancyType(Integer pregnancyType) {
        this.pregnancyType = pregnancyType;
    }
}
