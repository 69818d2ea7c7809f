/*
 * A name and an int type, set once by the constructor and then read through getters. No setters
 * exist.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class DeliverBean implements Serializable {
    private String name;
    private int type;

    public DeliverBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
