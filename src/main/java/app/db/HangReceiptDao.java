/*
 * Keeps HangReceipt copies in the vallaDorRecord table through the entity base class; the table is
 * created when the singleton is first built.
 */
package app.db;

import cn.valririo.www.mo.HangReceipt;

/** The vallaDorRecord table: copies of the hang receipts, kept for the operation logs. */
public class HangReceiptDao extends EntityDao<HangReceipt> {

    private static HangReceiptDao instance;

    private HangReceiptDao() {
        super("vallaDorRecord", HangReceipt.class);
        createTable();
    }

    public static synchronized HangReceiptDao getInstance() {
        if (instance == null) {
            instance = new HangReceiptDao();
        }
        return instance;
    }

    public long insert(HangReceipt receipt) {
        return save(receipt);
    }

    /**
     * Deletes each receipt by its uid in a separate call, so an empty list deletes nothing.
     */
    public void deleteReceipts(java.util.List<HangReceipt> receipts) {
        for (HangReceipt receipt : receipts) {
            delete("uid=?", new String[]{String.valueOf(receipt.getUid())});
        }
    }
}
