package cn.leapad.valririo.sync.entity;

/** Synced entity: an option package of a combo promotion. */
public class SyncPromotionOptionPackage {

}
