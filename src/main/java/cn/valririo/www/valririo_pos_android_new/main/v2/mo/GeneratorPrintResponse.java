/*
 * Serializable holder of one printData string, null until set, with a plain getter and setter.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo;

import java.io.Serializable;

public class GeneratorPrintResponse implements Serializable {
    private String printData;

    public String getPrintData() {
        return printData;
    }

    public void setPrintData(String printData) {
        this.printData = printData;
    }
}
