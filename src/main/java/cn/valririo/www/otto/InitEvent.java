package cn.valririo.www.otto;

/** Bus event: an initialisation step finished, by type. */
public class InitEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
