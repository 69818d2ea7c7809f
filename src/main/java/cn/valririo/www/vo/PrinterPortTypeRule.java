package cn.valririo.www.vo;

import java.io.Serializable;

public class PrinterPortTypeRule implements Serializable {
    /** How the printer is reached: 1 over the network, at portValue's address. */
    private int portType;
    private String portValue;

    public int getPortType() {
        return portType;
    }

    public String getPortValue() {
        return portValue;
    }
}
