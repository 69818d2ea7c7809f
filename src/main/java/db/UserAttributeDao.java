/*
 * Gives one lazily created instance over userCustomerAttribute; its constructor creates the table,
 * so the first getInstance call does so.
 */
package db;

import cn.leapad.valririo.sync.entity.SyncUserCustomerAttribute;

import app.db.EntityDao;

/** The userCustomerAttribute table: the store's own customer attributes (key, value, required). */
public class UserAttributeDao extends EntityDao<SyncUserCustomerAttribute> {

    private static UserAttributeDao instance;

    private UserAttributeDao() {
        super("userCustomerAttribute", SyncUserCustomerAttribute.class);
        createTable();
    }

    /**
     * Synchronized, so concurrent first calls share one instance.
     */
    public static synchronized UserAttributeDao getInstance() {
        if (instance == null) {
            instance = new UserAttributeDao();
        }
        return instance;
    }
}
