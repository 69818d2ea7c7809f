package cn.valririo.www.mo.process.v1.enumerate;

/** Kind of a material order: picking (requisition) or return. */
public enum PickingOrderType {
    Picking, Return
}
