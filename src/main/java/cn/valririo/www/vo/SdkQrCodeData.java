package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkQrCodeData implements Serializable {

}
