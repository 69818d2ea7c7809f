package cn.valririo.www.vo;

import java.io.Serializable;

public class SdkCurrentPrice implements Serializable {

}
