/*
 * Builds a kitchen dish-return slip: a centered title, the table's area and name, the guest count
 * and a blank line, then a product and quantity header, a divider and one key-value row per
 * returned item, each name prefixed with the return label. toPrintStrings sets the inherited
 * printer and printUtil fields before either helper runs, because both helpers read them.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.hostclient.objects.PendingOrderItem;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkRestaurantTable;

import java.util.ArrayList;
import java.util.List;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

public class KitchenRefundReceiptPrinter extends PrintJob {
    private List<PendingOrderItem> items;
    private SdkRestaurantTable table;
    private int customerCount;


    public KitchenRefundReceiptPrinter(List<PendingOrderItem> items, SdkRestaurantTable table, int customerCount) {
        this.items = items;
        this.table = table;
        this.customerCount = customerCount;
    }

    private void addItemLines(ArrayList<String> list) {
        list.addAll(printUtil.formatKeyValue(getResourceString(R.string.product_name), getResourceString(R.string.qty)));
        list.add(printUtil.dividerLine());

        for (PendingOrderItem item : items) {
            String productName = getResourceString(R.string.kitchen_receipt_return) + item.getProductName();
            // The quantity is formatted with formatNumber rather than printed as the raw decimal.
            String qty = DecimalUtil.formatNumber(item.getQuantity());
            list.addAll(printUtil.formatKeyValue(productName, qty));
        }
    }

    private void addTableHeader(ArrayList<String> list) {
        list.addAll(printUtil.getCenterLines(getResourceString(R.string.dish_refund_receipt)));
        // Area name and table name are joined with no separator between them.
        list.add(getResourceString(R.string.table_info) + "：" + table.getRestaurantAreaName() + table.getName() + printer.lineBreak);
        list.add(getResourceString(R.string.number_customers) + "：" + customerCount + printer.lineBreak);
        list.add(printer.lineBreak);
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(printer);

        ArrayList<String> list = new ArrayList<>();

        addTableHeader(list);
        addItemLines(list);

        // A final line break ends the slip after the last item.
        list.add(printer.lineBreak);
        return list;
    }
}
