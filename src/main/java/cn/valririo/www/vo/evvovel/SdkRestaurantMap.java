package cn.valririo.www.vo.evvovel;

import java.io.Serializable;

public class SdkRestaurantMap implements Serializable {

}
