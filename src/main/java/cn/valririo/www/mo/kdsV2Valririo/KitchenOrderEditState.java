package cn.valririo.www.mo.kdsV2Valririo;

import java.io.Serializable;

public class KitchenOrderEditState implements Serializable {
    private boolean appointmentOrderNoEditState;
    private boolean remarkEditState;
    private boolean takeMsgEditState;

    public boolean isAppointmentOrderNoEditState() {
        return appointmentOrderNoEditState;
    }

    public void setAppointmentOrderNoEditState(boolean appointmentOrderNoEditState) {
        this.appointmentOrderNoEditState = appointmentOrderNoEditState;
    }

    public boolean isRemarkEditState() {
        return remarkEditState;
    }

    public void setRemarkEditState(boolean remarkEditState) {
        this.remarkEditState = remarkEditState;
    }

    public boolean isTakeMsgEditState() {
        return takeMsgEditState;
    }

    public void setTakeMsgEditState(boolean takeMsgEditState) {
        this.takeMsgEditState = takeMsgEditState;
    }
}
