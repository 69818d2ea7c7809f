package cn.valririo.www.otto;

/** Bus event: accept product requests automatically. */
public class ProductRequestAutoReceptionEvent {

}
