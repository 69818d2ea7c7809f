package cn.valririo.www.otto;

/** Bus event: switched between wholesale and retail. */
public class WholesaleRetailSwitchEvent {

}
