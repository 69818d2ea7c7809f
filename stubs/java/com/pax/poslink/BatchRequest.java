// Stands in for the PAX POSLink SDK's batch (settlement) request (vendor library, not to be had here).
package com.pax.poslink;

public class BatchRequest {
    public int TransType;

    /** The terminal's number of a batch transaction type name (BATCHCLOSE 1, FORCEBATCHCLOSE 2, BATCHCLEAR 3). */
    public int ParseTransType(String type) {
        if ("FORCEBATCHCLOSE".equals(type)) {
            return 2;
        }
        if ("BATCHCLEAR".equals(type)) {
            return 3;
        }
        return 1;
    }
}
