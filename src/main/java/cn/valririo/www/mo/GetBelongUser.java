package cn.valririo.www.mo;

import java.io.Serializable;

public class GetBelongUser implements Serializable {

}
