/*
 * Stores one configuration value as a string, keyed by an int config type number and a user id;
 * all three have getters and setters.
 */
package cn.leapad.valririo.sync.entity;

/** Synced entity: a store configuration value. */
public class SyncUserConfig {
    private int userId;
    private int configTypeNumber;
    /**
     * Kept as a String whatever the config type, so each reader converts it for its own use and
     * handles null.
     */
    private String configValue;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getConfigTypeNumber() {
        return configTypeNumber;
    }

    public void setConfigTypeNumber(int configTypeNumber) {
        this.configTypeNumber = configTypeNumber;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public int getUserId() {
        return userId;
    }
}
