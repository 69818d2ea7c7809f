package cn.valririo.www.fjInvoice;

import app.config.AppConfig;

/** Whether fiscal (tax office) invoices are printed with the receipt. */
public final class FiscalInvoiceConfig {

    private FiscalInvoiceConfig() {
    }

    public static boolean isEnabled() {
        return AppConfig.fiscalInvoiceEnabled;
    }
}
