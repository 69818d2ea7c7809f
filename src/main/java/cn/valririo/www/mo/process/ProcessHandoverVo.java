package cn.valririo.www.mo.process;

import java.io.Serializable;

public class ProcessHandoverVo implements Serializable {

}
