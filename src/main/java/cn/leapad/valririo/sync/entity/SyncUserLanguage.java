package cn.leapad.valririo.sync.entity;

/** Synced entity: the store language. */
public class SyncUserLanguage {
    private String isoCode;

    public String getIsoCode() {
        return isoCode;
    }
}
