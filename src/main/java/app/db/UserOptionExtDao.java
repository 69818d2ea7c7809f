/*
 * Lazily created single DAO for the userOptionExt table, built on EntityDao with the
 * SyncUserOptionExt class; its constructor calls createTable before getInstance first returns it.
 */
package app.db;

import cn.leapad.valririo.sync.entity.SyncUserOptionExt;

/** The userOptionExt table: the store's further synced options. */
public class UserOptionExtDao extends EntityDao<SyncUserOptionExt> {

    private static UserOptionExtDao instance;

    private UserOptionExtDao() {
        super("userOptionExt", SyncUserOptionExt.class);
        createTable();
    }

    public static synchronized UserOptionExtDao getInstance() {
        if (instance == null) {
            instance = new UserOptionExtDao();
        }
        return instance;
    }
}
