package cn.valririo.www.otto;

/** Bus event: the sale list changed, by type. */
public class SaleEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
