// Stands in for the PAX POSLink SDK's signature image writer (vendor library, not to be had here): writes the signature data as given.
package terminal;

import java.io.FileOutputStream;

public class SignatureSaver {
    public static void save(String signData, String format, String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(signData.getBytes("UTF-8"));
        }
    }
}
