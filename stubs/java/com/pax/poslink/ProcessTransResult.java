// Stands in for the PAX POSLink SDK's link result (vendor library, not to be had here).
package com.pax.poslink;

public class ProcessTransResult {
    public enum ProcessTransResultCode {
        OK, ERROR, TimeOut
    }

    public ProcessTransResultCode Code = ProcessTransResultCode.OK;
    public String Msg = "";
}
