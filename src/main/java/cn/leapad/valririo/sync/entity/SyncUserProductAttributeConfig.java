package cn.leapad.valririo.sync.entity;

/** Synced entity: product attribute settings of the store. */
public class SyncUserProductAttributeConfig {
    private String qrCodeFormat;

    public String getQrCodeFormat() {
        return qrCodeFormat;
    }
}
