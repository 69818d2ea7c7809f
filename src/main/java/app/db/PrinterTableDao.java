/*
 * Gives singleton access to the synced printer list in the userPrinter table, creating the table
 * when the instance is first built.
 */
package app.db;

import cn.valririo.www.vo.SdkUserPrinter;

/** The userPrinter table: the account's printers synced from the server. */
public class PrinterTableDao extends EntityDao<SdkUserPrinter> {

    private static PrinterTableDao instance;

    private PrinterTableDao() {
        super("userPrinter", SdkUserPrinter.class);
        createTable();
    }

    public static synchronized PrinterTableDao getInstance() {
        if (instance == null) {
            instance = new PrinterTableDao();
        }
        return instance;
    }

    public void clear() {
        // Passes no selection, so no row is filtered out.
        delete(null, null);
    }
}
