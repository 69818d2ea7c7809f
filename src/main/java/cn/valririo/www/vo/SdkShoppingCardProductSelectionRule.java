package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkShoppingCardProductSelectionRule implements Serializable {

}
