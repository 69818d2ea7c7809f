package dao;

import app.db.EntityDao;
import cn.valririo.www.mo.SdkPrinterJob;

/** The printerJob table: print jobs kept by the printer layer until they are printed. */
public class PrintJobDao extends EntityDao<SdkPrinterJob> {

    private static PrintJobDao instance;

    private PrintJobDao() {
        super("printerJob", SdkPrinterJob.class);
        createTable();
    }

    public static synchronized PrintJobDao getInstance() {
        if (instance == null) {
            instance = new PrintJobDao();
        }
        return instance;
    }

    public void clear() {
        delete(null, null);
    }

    public void insert(SdkPrinterJob job) {
        save(job);
    }

    /** Writes the job again; a row with the same uid is replaced. */
    public void update(SdkPrinterJob job) {
        save(job);
    }
}
