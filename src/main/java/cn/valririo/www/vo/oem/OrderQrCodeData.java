package cn.valririo.www.vo.oem;

import java.io.Serializable;

public class OrderQrCodeData implements Serializable {

}
