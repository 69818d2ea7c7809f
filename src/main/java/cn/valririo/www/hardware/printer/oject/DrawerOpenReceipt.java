/*
 * A shared singleton print job that carries no text: its constructor sets the inherited
 * needOpenDrawer flag, and toPrintStrings returns null.
 */
package cn.valririo.www.hardware.printer.oject;

import print.receipt.Printer;

import java.util.ArrayList;

/**
 * 开钱箱指令打印
 */
public class DrawerOpenReceipt extends PrintJob {
    private static final DrawerOpenReceipt INSTANCE = new DrawerOpenReceipt();

    private DrawerOpenReceipt() {
        needOpenDrawer = true;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        return null;
    }

    public static final DrawerOpenReceipt getInstance() {
        return INSTANCE;
    }
}
