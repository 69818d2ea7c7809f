package cn.valririo.www.mo;

import java.io.Serializable;

public class BusinessPeriodSaleStatisticsDTO implements Serializable {
    private String printData;

    public String getPrintData() {
        return printData;
    }

    public void setPrintData(String printData) {
        this.printData = printData;
    }
}
