// Stands in for the PAX POSLink SDK's batch transaction type names (vendor library, not to be had here).
package terminal;

public class TransTypes {
    public static final String[] TRANS_TYPES = {"BATCHCLOSE", "FORCEBATCHCLOSE", "BATCHCLEAR"};
}
