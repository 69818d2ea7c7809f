/*
 * Holds two barcode strings, one under oldbarcode and one under newbarcode, readable through
 * getters only.
 */
package cn.valririo.www.vo.ai;

import java.io.Serializable;

public class ReplaceDetail implements Serializable {
    private String newbarcode;
    private String oldbarcode;

    public String getNewbarcode() {
        return newbarcode;
    }

    public String getOldbarcode() {
        return oldbarcode;
    }
}
