package app.db;

import cn.valririo.www.mo.LocalUserPrinter;

/** The localUserPrinter table: the printers set up locally on this terminal. */
public class TableUserPrinter extends EntityDao<LocalUserPrinter> {

    private static TableUserPrinter instance;

    private TableUserPrinter() {
        super("localUserPrinter", LocalUserPrinter.class);
        createTable();
    }

    public static synchronized TableUserPrinter getInstance() {
        if (instance == null) {
            instance = new TableUserPrinter();
        }
        return instance;
    }

    public void clear() {
        delete(null, null);
    }

    public java.util.List<LocalUserPrinter> getAll() {
        return query(null, null);
    }

    /** The terminal's default printer: the first one set up, or null when there is none. */
    public LocalUserPrinter getDefault() {
        return queryFirst(null, null);
    }
}
