/*
 * Describes one pet record of a customer as plain properties. Name, sex, birthday, a mark number,
 * and begin and end date-times are all kept as text, alongside int type, status and table-state
 * codes and a long uid. The accessors pass values through unchanged, and nothing checks that the
 * end time follows the begin time. The primitive fields read 0 until set, so 0 can't be told apart
 * from a missing value.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class CustomerPets implements Serializable {
    /**
     * Both times are opaque strings; comparing them as text orders them correctly only if they
     * share one fixed-width layout.
     */
    private String beginDateTime;
    private String endDateTime;
    private String markNumber;
    private String petBirthDay;
    private String petName;
    private String petSex;
    private int petType;
    private int status;
    private int tableState;
    private long uid;

    public String getBeginDateTime() {
        return beginDateTime;
    }

    public void setBeginDateTime(String beginDateTime) {
        this.beginDateTime = beginDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getMarkNumber() {
        return markNumber;
    }

    public void setMarkNumber(String markNumber) {
        this.markNumber = markNumber;
    }

    public String getPetBirthDay() {
        return petBirthDay;
    }

    public void setPetBirthDay(String petBirthDay) {
        this.petBirthDay = petBirthDay;
    }

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public String getPetSex() {
        return petSex;
    }

    public void setPetSex(String petSex) {
        this.petSex = petSex;
    }

    public int getPetType() {
        return petType;
    }

    public void setPetType(int petType) {
        this.petType = petType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTableState() {
        return tableState;
    }

    public void setTableState(int tableState) {
        this.tableState = tableState;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
