package cn.leapad.valririo.sync.entity;

/** Synced entity: an API configuration of the store. */
public class SyncApiConfig {
    private String customJson;

    public String getCustomJson() {
        return customJson;
    }

    public void setCustomJson(String customJson) {
        this.customJson = customJson;
    }
}
