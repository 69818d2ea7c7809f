package app.db;

import cn.valririo.www.mo.MiRleInvoiceData;

/**
 * The e-invoice upload table: one row per ticket (ticketUid), with the invoice request, the reverse
 * (void) request, the sending state the upload queue works through and the server's replies.
 */
public class InvoiceDao extends EntityDao<MiRleInvoiceData> {

    private static InvoiceDao instance;

    private InvoiceDao() {
        super("miRleInvoiceData", MiRleInvoiceData.class);
    }

    public static synchronized InvoiceDao getInstance() {
        if (instance == null) {
            instance = new InvoiceDao();
            instance.createTable();
        }
        return instance;
    }

    public synchronized long insert(MiRleInvoiceData invoice) {
        return db.insert(tableName, null, toValues(invoice));
    }

    /** Writes the invoice over the row of its ticket. */
    public synchronized int update(MiRleInvoiceData invoice) {
        return db.update(tableName, toValues(invoice), "ticketUid=?",
                new String[]{String.valueOf(invoice.getTicketUid())});
    }

    public MiRleInvoiceData queryByTicketUid(long ticketUid) {
        return queryFirst("ticketUid=?", new String[]{String.valueOf(ticketUid)});
    }
}
