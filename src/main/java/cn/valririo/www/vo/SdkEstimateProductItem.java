package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkEstimateProductItem implements Serializable {

}
