package cn.valririo.www.vo;

import java.io.Serializable;

public class MessageResult implements Serializable {

}
