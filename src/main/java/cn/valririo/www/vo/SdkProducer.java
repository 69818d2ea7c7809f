/*
 * A producer that holds only a read-only name.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkProducer implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
