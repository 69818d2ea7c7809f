// Stands in for the PAX POSLink SDK's payment request (vendor library, not to be had here).
package com.pax.poslink;

public class PaymentRequest {
    /** 1 sale, 2 return (refund), 16 void, as the terminal numbers them. */
    public int TransType;
    public int TenderType;
    /** The amount in cents, as text. */
    public String Amount = "";
    public String ECRRefNum = "";
}
