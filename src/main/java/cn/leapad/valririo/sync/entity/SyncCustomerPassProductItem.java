package cn.leapad.valririo.sync.entity;

/** Synced entity: a product item of a customer pass product. */
public class SyncCustomerPassProductItem {

}
