package cn.valririo.www.otto;

/** Bus event: an online payment finished. */
public class OnlinePayEvent {

}
