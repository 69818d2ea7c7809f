package cn.valririo.www.mo.kdsV2Process;

import java.io.Serializable;

public class PrintOrderResponseDTO implements Serializable {

}
