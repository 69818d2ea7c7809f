package app.db;

import cn.valririo.www.mo.SdkCaseProductRequest;

/** Unpack requests made while selling, kept until they are sent to the server. */
public class PendingUnpackQueue extends EntityDao<SdkCaseProductRequest> {

    private static PendingUnpackQueue instance;

    private PendingUnpackQueue() {
        super("pendingUnpackRequest", SdkCaseProductRequest.class);
    }

    public static synchronized PendingUnpackQueue getInstance() {
        if (instance == null) {
            instance = new PendingUnpackQueue();
        }
        return instance;
    }

    /** Queues the request. */
    public synchronized void add(SdkCaseProductRequest request) {
        save(request);
    }
}
