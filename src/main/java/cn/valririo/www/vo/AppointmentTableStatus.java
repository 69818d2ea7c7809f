package cn.valririo.www.vo;

import java.io.Serializable;

public class AppointmentTableStatus implements Serializable {
    /** When the table is booked for, yyyy-MM-dd HH:mm:ss. */
    private String appointmentTime;
    /** 1 once the appointment was served or closed, else 0. */
    private int isCompleted;

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public int getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(int isCompleted) {
        this.isCompleted = isCompleted;
    }

}
