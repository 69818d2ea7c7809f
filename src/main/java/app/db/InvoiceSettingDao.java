/*
 * A lazily created singleton that gives the entity base class access to the invoiceUserSetting
 * table as SyncInvoiceUserSetting rows.
 */
package app.db;

import cn.leapad.valririo.sync.entity.SyncInvoiceUserSetting;

/** The invoiceUserSetting table: the store's e-invoice settings. */
public class InvoiceSettingDao extends EntityDao<SyncInvoiceUserSetting> {

    private static InvoiceSettingDao instance;

    private InvoiceSettingDao() {
        super("invoiceUserSetting", SyncInvoiceUserSetting.class);
    }

    /**
     * Synchronized, so concurrent first calls still build one instance.
     */
    public static synchronized InvoiceSettingDao getInstance() {
        if (instance == null) {
            instance = new InvoiceSettingDao();
        }
        return instance;
    }
}
