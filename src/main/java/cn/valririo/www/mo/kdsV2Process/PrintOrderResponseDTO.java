package cn.valririo.www.mo.kdsV2Process;

import java.io.Serializable;

public class PrintOrderResponseDTO implements Serializable {
    /** The slip as rendered by the cloud, ready for the printer. */
    private String printData;

    public String getPrintData() {
        return printData;
    }

    public void setPrintData(String printData) {
        this.printData = printData;
    }
}
