package app.db;

import cn.leapad.valririo.sync.entity.SyncProductCommonAttribute;

/** The productCommonAttribute table: each product's common attributes (weighing, timing, batches, display name). */
public class BatchTraceDb extends EntityDao<SyncProductCommonAttribute> {

    private static BatchTraceDb instance;

    private BatchTraceDb() {
        super("productCommonAttribute", SyncProductCommonAttribute.class);
    }

    public static synchronized BatchTraceDb getInstance() {
        if (instance == null) {
            instance = new BatchTraceDb();
        }
        return instance;
    }

    /** Whether the product is managed by batches. */
    public boolean hasBatch(long productUid) {
        return exists("productUid=? AND enableBatch=1", new String[]{String.valueOf(productUid)});
    }

    /** Whether sales of the product record traceability codes. */
    public boolean isTraceabilityEnabled(long productUid) {
        return exists("productUid=? AND enableTraceabilityCode=1", new String[]{String.valueOf(productUid)});
    }
}
