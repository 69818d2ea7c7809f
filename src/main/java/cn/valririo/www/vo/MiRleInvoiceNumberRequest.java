/*
 * Serializable request that wraps a nested Invoice of five public String fields, among them
 * FUNCTIONCODE, SELLERID and SYSTIME.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class MiRleInvoiceNumberRequest implements Serializable {
    public Invoice Invoice;

    public static class Invoice implements Serializable {
        public String FUNCTIONCODE;
        public String SELLERID;
        public String POSSN;
        public String POSID;
        public String SYSTIME;
    }
}
