// Stands in for the PAX POSLink SDK's printer result (vendor library, not to be had here).
package com.pax.poslink.peripheries;

public class ProcessResult {
    private final String code;
    private final String message;

    public ProcessResult(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
