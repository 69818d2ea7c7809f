package cn.leapad.valririo.sync.entity;

/** Synced entity: an item of the pad ordering rule. */
public class SyncClientPadOrdeRuleItem {

    public SyncClientPadOrdeRuleItem() {
    }
}
