package cn.valririo.www.vo;

import java.io.Serializable;

public class MiRleInvoiceUpload implements Serializable {
    public static class Invoice implements Serializable {

    }

    public static class ProductData implements Serializable {

    }
}
