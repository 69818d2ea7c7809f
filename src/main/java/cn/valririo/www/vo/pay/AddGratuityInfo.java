package cn.valririo.www.vo.pay;

import java.io.Serializable;

public class AddGratuityInfo implements Serializable {

}
