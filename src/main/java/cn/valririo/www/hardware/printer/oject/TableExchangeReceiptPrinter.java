/*
 * Builds a table transfer slip: an optional guiders line, the title, a printer label, an optional
 * order sequence, time and cashier, an optional product list, and finally the from-to table line
 * in title style. The cashier name and time are captured in the constructor, so they reflect when
 * the job was created rather than when it prints. setOrderNo and setShowDetails must be called
 * before toPrintStrings to take effect.
 */
package cn.valririo.www.hardware.printer.oject;

import app.config.AppConfig;
import app.config.PrinterConfig;
import app.config.RamStatic;
import app.vallador.SettingsStore;
import log.Logger;
import cn.valririo.www.mo.LocalUserPrinter;
import cn.valririo.www.mo.Product;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.SdkRestaurantTable;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class TableExchangeReceiptPrinter extends PrintJob {

    private int orderNo;

    private boolean showDetails = false;

    private SdkRestaurantTable fromTable;

    private SdkRestaurantTable toTable;

    private long printerId;

    private String timeText;

    private String cashierName;

    private List<Product> products;

    public TableExchangeReceiptPrinter(SdkRestaurantTable fromTable, SdkRestaurantTable toTable, List<Product> products, long printerId) {
        this.fromTable = fromTable;
        this.toTable = toTable;
        this.printerId = printerId;
        this.products = products;
        // Both values are fixed here; printing the same instance again repeats the original time.
        cashierName = RamStatic.cashierData.getLoginCashier().getName();
        timeText = DateUtil.getCurrentDateTime();
    }

    private void addOrderNoLine(List<String> list) {
        // The sequence line needs both the device setting and a positive order number, so an unset
        // orderNo of 0 prints nothing.
        if (DeviceUtil.showOrderSeq() && orderNo > 0) {
            list.add("下单序号：" + orderNo + printer.lineBreak);
        }
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(printer);
        List<String> list = new ArrayList<>();

        if (AppConfig.printGuiders) {
            list.add(printer.guiders);
        }

        list.addAll(printUtil.titleLines(getResourceString(R.string.exchange_table_receipt)));

        // Ids 0 to 3 and 10000 get a kitchen label instead of a lookup: 0 and 10000 print the
        // all-kitchens label, 1 to 3 the kitchen printer label plus the id, e.g. 2 gives that
        // label followed by 2.
        if ((printerId >= 0 && printerId < 4) || printerId == 10000) {
            if (printerId == 0 || printerId == 10000) {
                list.addAll(printUtil.getCenterLines(getResourceString(R.string.kichen_all)));
            } else {
                list.addAll(printUtil.getCenterLines(getResourceString(R.string.kichen_printer) + printerId));
            }
        } else {
            // Any other id is matched by uid against the local user printers; the first match
            // prints its name, and no match prints no label.
            for (LocalUserPrinter up : PrinterConfig.localUserPrinters) {
                if (up.getUserPrinter().getUid() == printerId) {
                    String printerName = up.getUserPrinter().getName();
                    list.addAll(printUtil.getCenterLines(printerName));
                    break;
                }
            }
        }

        addOrderNoLine(list);
        list.addAll(printUtil.wrapLines(getResourceString(R.string.time_str) + ": " + timeText));
        list.addAll(printUtil.wrapLines(getResourceString(R.string.cashier_str) + cashierName));
        list.add(printUtil.dividerLine());

        if (CollectionUtil.isNotEmpty(products)) {
            // The product list prints only for a non-empty products list and when this job asked
            // for details or the setting enables it.
            if (showDetails || SettingsStore.printExchangeTableProducts()) {
                list.addAll(printUtil.formatKeyValue(getResourceString(R.string.product_name), getResourceString(R.string.qty)));
                for (int i = 0; i < products.size(); i++) {
                    Product product = products.get(i);
                    list.addAll(printUtil.formatKeyValue(StringUtil3.format(product.getSdkProduct().getName()), DecimalUtil.formatNumber(product.getQty())));
                }
                list.add(printUtil.dividerLine());
            }
        }
        // Reads as area-table, the transfer label, then area-table, ending with the printer's line
        // break.
        String tableLine = fromTable.getRestaurantAreaName() + "-" + fromTable.getName() + " ";
        tableLine += getResourceString(R.string.exchange_table_to) + " ";
        tableLine += toTable.getRestaurantAreaName() + "-" + toTable.getName() + printer.lineBreak;

        Logger.i(tableLine);
        // The table line is cut into maxLineLen-wide pieces and each piece is printed in title
        // style, so a long transfer line wraps over several title lines.
        for (String tableXLine : PrintUtil.splitByWidth(tableLine, maxLineLen)) {
            list.addAll(printUtil.titleLines(tableXLine));
        }

        return list;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setShowDetails(boolean showProductList) {
        this.showDetails = showProductList;
    }
}
