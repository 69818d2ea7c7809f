package cn.valririo.www.vo;

import java.io.Serializable;

public class DeliverBean implements Serializable {

}
