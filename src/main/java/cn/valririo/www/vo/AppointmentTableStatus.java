package cn.valririo.www.vo;

import java.io.Serializable;

public class AppointmentTableStatus implements Serializable {

}
