package cn.valririo.www.mo;

import java.io.Serializable;

public class AiRecognizeProduct implements Serializable {

}
