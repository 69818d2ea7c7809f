package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkQrCodeData implements Serializable {
    /** The pay method the code is for, as shown. */
    public String paymethod;
    public String qrCodeData;
}
