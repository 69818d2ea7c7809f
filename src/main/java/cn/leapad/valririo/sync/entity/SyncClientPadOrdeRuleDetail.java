package cn.leapad.valririo.sync.entity;

/**
 * Synced entity: a detail of the pad ordering rule, the description the ordering pad shows for an
 * entity (entityType "0" a product, "1" a combo group; entityKey its uid).
 */
public class SyncClientPadOrdeRuleDetail {
    private long uid;
    private String entityType;
    private String entityKey;
    private String entityDescription;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(String entityKey) {
        this.entityKey = entityKey;
    }

    public String getEntityDescription() {
        return entityDescription;
    }

    public void setEntityDescription(String entityDescription) {
        this.entityDescription = entityDescription;
    }
}
