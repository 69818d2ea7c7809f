package cn.valririo.www.otto;

/** Bus event: an appointment changed (0 created, 1 updated, 2 cancelled, 3 finished). */
public class AppointmentEvent {
    private int type;

    public AppointmentEvent(int type) {
        this.type = type;
    }
}
