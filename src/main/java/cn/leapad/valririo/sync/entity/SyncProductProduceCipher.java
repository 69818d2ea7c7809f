package cn.leapad.valririo.sync.entity;

/** Synced entity: a production cipher of a product group. */
public class SyncProductProduceCipher {
    private long cipherGroupUid;
    private String cipher;

    public long getCipherGroupUid() {
        return cipherGroupUid;
    }

    public String getCipher() {
        return cipher;
    }
}
