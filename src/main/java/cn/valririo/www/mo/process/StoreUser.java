package cn.valririo.www.mo.process;

import java.io.Serializable;

public class StoreUser implements Serializable {

}
