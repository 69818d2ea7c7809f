package cn.leapad.valririo.sync.entity;

/** Synced entity: an attribute of a self-service order item. */
public class SyncSelfServiceOrderItemAttribute {

}
