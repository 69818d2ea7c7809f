/*
 * Serializable query condition that is filled through setters only: appointment type, time type,
 * and a begin and end date-time.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class QueryAppointmentCondition implements Serializable {
    private int appointmentType;
    private int timeType;
    /**
     * The date-times are Strings, and nothing here checks their format or that begin comes before
     * end.
     */
    private String beginDateTime;
    private String endDateTime;

    public void setAppointmentType(int appointmentType) {
        this.appointmentType = appointmentType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public void setBeginDateTime(String beginDateTime) {
        this.beginDateTime = beginDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }
}
