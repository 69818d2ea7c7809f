/*
 * Table-order network printer whose address is read from PrinterConfig.ipPrinterAddress on every
 * print.
 */
package print.receipt;

import android.os.SystemClock;

import printer.PrinterManager;
import app.config.PrinterConfig;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import util.IpValidator;

public class IpPrinter extends NetworkPrinter {

    private static final String printerName = PrinterConfig.application.getString(R.string.printer_name_table);

    public IpPrinter(int kind) {
        super(kind);
    }

    @Override
    public String getPrinterName() {
        return printerName;
    }

    /**
     * Connects only when the address is non-empty and valid. It always waits delayMs and returns
     * true, even when no connection was attempted.
     */
    @Override
    public boolean printByIp() {
        printerIp = PrinterConfig.ipPrinterAddress;
        PrinterManager.logger.debug("DDDDD printerIpStr = " + printerIp);
        if (!printerIp.equals("") && IpValidator.isValid(printerIp)) {
            connectIp(printerIp);
        }
        SystemClock.sleep(delayMs);

        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // Adds to super.equals a match on printerIp; a null address on the other printer makes
        // them unequal.
        if (super.equals(obj)) {
            String objIpStr = ((IpPrinter) obj).printerIp;
            if (objIpStr != null) {
                return objIpStr.equals(printerIp);
            }
        }
        return false;
    }
}
