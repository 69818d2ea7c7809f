package cn.valririo.www.otto;

/** Bus event: an AI recognition state change, by type. */
public class AiEvent {
    private int type;

    public AiEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
