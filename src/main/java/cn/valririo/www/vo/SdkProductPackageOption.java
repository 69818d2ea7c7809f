package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkProductPackageOption implements Serializable {
    private String remarkStr;

    public String getRemarkStr() {
        return remarkStr;
    }

    public SdkProductPackageOption copy() {
        return SerialCopy.of(this);
    }
}
