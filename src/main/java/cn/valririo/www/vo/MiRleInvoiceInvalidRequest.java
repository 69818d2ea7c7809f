/*
 * Serializable request whose public Invoice field holds a nested Invoice of public String fields:
 * identifiers, the invoice number and date, and the cancel date, time and reason.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class MiRleInvoiceInvalidRequest implements Serializable {
    /**
     * The field and the nested type are both named Invoice, and Java tells them apart by context.
     */
    public Invoice Invoice;

    public static class Invoice implements Serializable {
        public String INVOICE_CODE;
        public String POSSN;
        public String POSID;
        public String INVOICE_NUMBER;
        public String INVOICE_DATE;
        public String BUYERID;
        public String SELLERID;
        public String CANCEL_DATE;
        public String CANCEL_TIME;
        public String CANCEL_REASON;
        public String SYSTIME;
    }
}
