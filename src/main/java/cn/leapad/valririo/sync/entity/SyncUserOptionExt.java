package cn.leapad.valririo.sync.entity;

/** Synced entity: extended store options. */
public class SyncUserOptionExt {

}
