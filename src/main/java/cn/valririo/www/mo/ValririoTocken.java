package cn.valririo.www.mo;

import java.io.Serializable;

public class ValririoTocken implements Serializable {

}
