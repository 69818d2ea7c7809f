package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkUserPrinter implements Serializable {
    private long uid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The kind of slip this printer prints by default. */
    private int printType;
    /** JSON list of per order type print rules; empty when there are none. */
    private String orderPrintTypeRule;
    /** 1 prints the items sorted by category. */
    private Integer printSort;

    public int getPrintType() {
        return printType;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }

    public String getOrderPrintTypeRule() {
        return orderPrintTypeRule;
    }

    public void setOrderPrintTypeRule(String orderPrintTypeRule) {
        this.orderPrintTypeRule = orderPrintTypeRule;
    }

    /** JSON of the printer's port rule (a PrinterPortTypeRule) as set in the cloud. */
    private String portTypeRule;

    public String getPortTypeRule() {
        return portTypeRule;
    }

    public Integer getPrintSort() {
        return printSort;
    }

    public void setPrintSort(Integer printSort) {
        this.printSort = printSort;
    }
}
