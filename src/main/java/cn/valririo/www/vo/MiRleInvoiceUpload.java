/*
 * Serializable upload payload whose public Invoice field holds a nested Invoice of public String
 * fields plus the list B, each ProductData entry of which carries its own String fields. Every
 * field is public and mutable, so callers build the payload by assigning fields directly.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class MiRleInvoiceUpload implements Serializable {
    public Invoice Invoice;

    public static class Invoice implements Serializable {
        public String A1;
        public String A2;
        public String A3;
        public String A4;
        public String A5;
        public String A6;
        public String A22;
        public String A24;
        public String A25;
        public String A26;
        public String A27;
        public String A28;
        public String A30;
        /**
         * B is the only member of Invoice that is not a String; it holds ProductData entries and
         * stays null until a list is assigned.
         */
        public java.util.List<ProductData> B;
        public String C1;
        public String C2;
        public String C3;
        public String C4;
        public String C5;
        public String C6;
        public String C7;
        public String D1;
        public String D2;
        public String D3;
        public String D4;
    }

    public static class ProductData implements Serializable {
        public String B1;
        public String B2;
        public String B3;
        public String B4;
        public String B5;
        public String B6;
        public String B7;
        public String B13;
    }
}
