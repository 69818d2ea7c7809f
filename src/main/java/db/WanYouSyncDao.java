package db;

import app.db.EntityDao;
import cn.valririo.www.vo.WanYouSyncData;

/**
 * The sales (and refunds) to report to the WanYou member system, one row per record (uid), with the
 * sending state: 1 and 2 sale to send (2 after a failure), 4 and 5 refund to send, 0 and 3 sent.
 */
public class WanYouSyncDao extends EntityDao<WanYouSyncData> {

    private static WanYouSyncDao instance;

    private WanYouSyncDao() {
        super("wanYouSync", WanYouSyncData.class);
    }

    public static synchronized WanYouSyncDao getInstance() {
        if (instance == null) {
            instance = new WanYouSyncDao();
            instance.createTable();
        }
        return instance;
    }

    public long insert(WanYouSyncData record) {
        return save(record);
    }

    public long countByTicketUid(long ticketUid) {
        return count("ticketUid=?", new String[]{String.valueOf(ticketUid)});
    }
}
