package cn.valririo.www.mo.kdsV2Valririo;

import java.io.Serializable;

public class AuxiliaryUnitQuantity implements Serializable {

}
