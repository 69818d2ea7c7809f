package cn.leapad.valririo.sync.entity;

/** Synced entity: a production cipher of a product group. */
public class SyncProductProduceCipher {
    private long uid;
    /** 1: the product's base cipher, 2: an attribute's, 3: the product's for a set of attributes. */
    private int type;
    private long productUid;
    private long productAttributeUid;
    private long cipherGroupUid;
    private String cipher;

    public long getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public long getProductUid() {
        return productUid;
    }

    public long getProductAttributeUid() {
        return productAttributeUid;
    }

    public long getCipherGroupUid() {
        return cipherGroupUid;
    }

    public String getCipher() {
        return cipher;
    }
}
