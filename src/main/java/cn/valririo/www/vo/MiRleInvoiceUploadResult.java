/*
 * Serializable reply that carries public REPLY and MESSAGE text fields.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class MiRleInvoiceUploadResult implements Serializable {
    public String REPLY;
    public String MESSAGE;
}
