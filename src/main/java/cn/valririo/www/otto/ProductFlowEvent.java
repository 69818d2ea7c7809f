package cn.valririo.www.otto;

/** Bus event: the product flow list changed, by type. */
public class ProductFlowEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
