package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkProductPackageOption implements Serializable {
    private String remarkStr;

    public String getRemarkStr() {
        return remarkStr;
    }
}
