package cn.valririo.www.mo;

import java.io.Serializable;

public class ProductSaleStatisticsDTO implements Serializable {
    private String printData;
    private String printSet;

    public String getPrintData() {
        return printData;
    }

    public void setPrintData(String printData) {
        this.printData = printData;
    }

    public String getPrintSet() {
        return printSet;
    }

    public void setPrintSet(String printSet) {
        this.printSet = printSet;
    }
}
