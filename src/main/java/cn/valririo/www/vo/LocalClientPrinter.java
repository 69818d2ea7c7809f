package cn.valririo.www.vo;

import java.io.Serializable;

public class LocalClientPrinter implements Serializable {
    private String clientPrinter;

    public String getClientPrinter() {
        return clientPrinter;
    }
}
