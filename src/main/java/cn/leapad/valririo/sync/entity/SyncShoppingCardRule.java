package cn.leapad.valririo.sync.entity;

/** Synced entity: a shopping card rule. */
public class SyncShoppingCardRule {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
