// Stand-in for the cloud printing services' client factory (Feie, Yilianyun, Chase, Xpyun print APIs); those services are not reachable from this build.
package cloudprint;

import cn.valririo.www.mo.SdkCloudPrinter;

/**
 * Gives the client for a cloud printer's service.
 */
public class PrinterServiceFactory {

    public static final PrinterServiceFactory factory = new PrinterServiceFactory();

    public CloudClient create(SdkCloudPrinter printer) {
        return new CloudClient();
    }
}
