/*
 * Serializable pairing of a local order number with a public list of SdkQrCodeData.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class PayQrCodeData implements Serializable {
    public String localOrderNo;
    public java.util.List<SdkQrCodeData> sdkQrCodeDatas;
}
