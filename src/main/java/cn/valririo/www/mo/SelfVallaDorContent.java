package cn.valririo.www.mo;

import java.io.Serializable;

public class SelfVallaDorContent implements Serializable {
    private String order;
    private String vallaDorItems;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getVallaDorItems() {
        return vallaDorItems;
    }

    public void setVallaDorItems(String vallaDorItems) {
        this.vallaDorItems = vallaDorItems;
    }
}
