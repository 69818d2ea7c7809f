package cn.valririo.www.fjInvoice;

import app.config.AppConfig;

/** Whether fiscal (tax office) invoices are printed with the receipt. */
public final class FiscalInvoiceConfig {

    private FiscalInvoiceConfig() {
    }

    public static boolean isEnabled() {
        return AppConfig.fiscalInvoiceEnabled;
    }

    /** Has the fiscal server sign the refund of these items of the sale; its answer goes to the callback. */
    public static void refund(cn.valririo.www.mo.Ticket ticket, java.util.List<cn.valririo.www.vo.SdkTicketItem> items,
                              VSDCApiProxy.ProxyCallback callback) {
        VSDCApiProxy.refund(ticket, items, callback);
    }
}
