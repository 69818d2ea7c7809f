/*
 * Shared DAO for the attributes of self-service order items. Rows are added one at a time and
 * removed all together by their item.
 */
package app.db;

import cn.leapad.valririo.sync.entity.SyncSelfServiceOrderItemAttribute;

/** The selfServiceOrderItemAttribute table: the attributes chosen on self-service order items. */
public class SelfServiceOrderItemAttributeDao extends EntityDao<SyncSelfServiceOrderItemAttribute> {

    private static SelfServiceOrderItemAttributeDao instance;

    private SelfServiceOrderItemAttributeDao() {
        super("selfServiceOrderItemAttribute", SyncSelfServiceOrderItemAttribute.class);
    }

    public static synchronized SelfServiceOrderItemAttributeDao getInstance() {
        if (instance == null) {
            instance = new SelfServiceOrderItemAttributeDao();
        }
        return instance;
    }

    /**
     * Writes the values toValues maps from the entity and returns what db.insert gives, the new
     * row id.
     */
    public synchronized long insertAttribute(SyncSelfServiceOrderItemAttribute attribute) {
        return db.insert(tableName, null, toValues(attribute));
    }

    /**
     * Returns how many of the item's attribute rows were removed, which is 0 when none matched.
     */
    public synchronized int deleteByItemId(long itemId) {
        return delete("itemId=?", new String[]{String.valueOf(itemId)});
    }
}
