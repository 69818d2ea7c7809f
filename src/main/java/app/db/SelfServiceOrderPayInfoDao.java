/*
 * Shared, eagerly built DAO for self-service order payments. It adds one payment row at a time and
 * deletes the rows of many orders in one statement.
 */
package app.db;

import cn.leapad.valririo.sync.entity.SyncSelfServiceOrderPayInfo;

import java.util.List;

/** The selfServiceOrderPayInfo table: how each self-service order was paid. */
public class SelfServiceOrderPayInfoDao extends EntityDao<SyncSelfServiceOrderPayInfo> {

    public static final SelfServiceOrderPayInfoDao instance = new SelfServiceOrderPayInfoDao();

    private SelfServiceOrderPayInfoDao() {
        super("selfServiceOrderPayInfo", SyncSelfServiceOrderPayInfo.class);
    }

    public synchronized long insertPayInfo(SyncSelfServiceOrderPayInfo payInfo) {
        return db.insert(tableName, null, toValues(payInfo));
    }

    public synchronized int deleteByOrderNos(List<String> orderNos) {
        // An empty list would give "orderNo IN ()", which SQL rejects, so nothing is run and 0 is
        // returned.
        if (orderNos.isEmpty()) {
            return 0;
        }
        // One placeholder per order number: three numbers give orderNo IN (?,?,?), bound in list
        // order.
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < orderNos.size(); i++) {
            placeholders.append(i == 0 ? "?" : ",?");
        }
        return delete("orderNo IN (" + placeholders + ")", orderNos.toArray(new String[0]));
    }
}
