package app.db;

import cn.leapad.valririo.sync.entity.SyncUserOption;

/** The userOption table: the store's synced options, printer templates among them. */
public class UserOptionDao extends EntityDao<SyncUserOption> {

    private static UserOptionDao instance;

    private UserOptionDao() {
        super("userOption", SyncUserOption.class);
        createTable();
    }

    public static synchronized UserOptionDao getInstance() {
        if (instance == null) {
            instance = new UserOptionDao();
        }
        return instance;
    }
}
