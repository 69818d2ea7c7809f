package cn.valririo.www.otto;

/** Bus event: a face was detected by the camera. */
public class FaceDetectEvent {

}
