package cn.valririo.www.vo;

import java.io.Serializable;

public class MiRleInvoiceNumberResult implements Serializable {
    public String REPLY;
    public String MESSAGE;
    /** The invoice number given to the sale (two letters, eight digits). */
    public String INVOICE_NUMBER;
    /** Its two-month period, as the invoice records keep it (the ROC year and the period's even month: 11412). */
    public String INVOICE_PERIOD;
}
