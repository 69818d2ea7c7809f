// Stands in for the PAX POSLink SDK's batch response (vendor library, not to be had here).
package com.pax.poslink;

public class BatchResponse {
    public String ResultCode = "";
    public String ResultTxt = "";
}
