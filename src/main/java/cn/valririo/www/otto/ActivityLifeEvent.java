package cn.valririo.www.otto;

/** Bus event: an activity lifecycle change (1 resumed, 0 paused). */
public class ActivityLifeEvent {
    private int type;

    public ActivityLifeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
