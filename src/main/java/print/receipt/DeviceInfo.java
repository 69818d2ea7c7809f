package print.receipt;

import app.config.PrinterConfig;

/**
 * This device's receipt paper: characters per line from the paper width setting
 * (58mm: 32, 80mm: 48, 112mm: 64).
 */
public class DeviceInfo {

    private final int columns;

    public DeviceInfo(int columns) {
        this.columns = columns;
    }

    public int getLineColumns() {
        return columns;
    }

    public static DeviceInfo get() {
        return new DeviceInfo(getColumns());
    }

    public static int getColumns() {
        String width = PrinterConfig.paperWidth;
        if (width == null) {
            return 32;
        }
        if (width.startsWith("80")) {
            return 48;
        }
        if (width.startsWith("112")) {
            return 64;
        }
        return 32;
    }
}
