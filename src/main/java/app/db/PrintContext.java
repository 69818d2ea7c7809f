package app.db;

import cn.leapad.valririo.sync.entity.SyncAcceptanceNotice;

/** The acceptanceNotice table: notices of goods this store is to accept. */
public class PrintContext extends EntityDao<SyncAcceptanceNotice> {

    private static PrintContext instance;

    private PrintContext() {
        super("acceptanceNotice", SyncAcceptanceNotice.class);
    }

    public static synchronized PrintContext getInstance() {
        if (instance == null) {
            instance = new PrintContext();
            instance.createTable();
        }
        return instance;
    }
}
