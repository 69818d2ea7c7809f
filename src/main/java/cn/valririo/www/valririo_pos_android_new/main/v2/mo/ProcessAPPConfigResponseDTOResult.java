package cn.valririo.www.valririo_pos_android_new.main.v2.mo;

import java.io.Serializable;

public class ProcessAPPConfigResponseDTOResult implements Serializable {

}
