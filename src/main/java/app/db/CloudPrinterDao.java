package app.db;

import cn.valririo.www.mo.SdkCloudPrinter;

/** The cloudPrinter table: the cloud printers set up on this terminal. */
public class CloudPrinterDao extends EntityDao<SdkCloudPrinter> {

    private static CloudPrinterDao instance;

    private CloudPrinterDao() {
        super("cloudPrinter", SdkCloudPrinter.class);
        createTable();
    }

    public static synchronized CloudPrinterDao getInstance() {
        if (instance == null) {
            instance = new CloudPrinterDao();
        }
        return instance;
    }

    /** Removes the printer's row (by its uid). */
    public void delete(SdkCloudPrinter printer) {
        delete("uid=?", new String[]{String.valueOf(printer.getUid())});
    }

    public void clear() {
        delete(null, null);
    }
}
