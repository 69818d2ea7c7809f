package cn.leapad.valririo.sync.entity;

/** Synced entity: options of a product. */
public class SyncProductOption {

}
