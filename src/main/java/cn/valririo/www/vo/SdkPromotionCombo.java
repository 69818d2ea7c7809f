package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkPromotionCombo implements Serializable {

}
