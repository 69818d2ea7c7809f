/*
 * Serializable wrapper that holds one SdkUserPrinter, read through its getter and null by default.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class LocalClientPrinter implements Serializable {
    private SdkUserPrinter clientPrinter;

    public SdkUserPrinter getClientPrinter() {
        return clientPrinter;
    }
}
