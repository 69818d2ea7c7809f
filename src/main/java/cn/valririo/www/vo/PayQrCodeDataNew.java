/*
 * Serializable pairing of a local order number with one QR code string.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class PayQrCodeDataNew implements Serializable {
    public String localOrderNo;
    public String qrCode;
}
