/*
 * Prints a picking task sheet. It has a header with the title, an optional picker name, the
 * document time and the print time, followed by one row per product merged across all orders.
 * toPrintStrings must set printer and printUtil before the two builders run, because both of them
 * use these fields. Quantities show either the ordered quantity with its unit or, in display mode
 * 1, the original requested quantity with its unit.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.mo.CashierData;
import cn.valririo.www.mo.sorting.NeedAllocationOrder;
import cn.valririo.www.mo.sorting.NeedAllocationOrderItem;
import cn.valririo.www.mo.sorting.SortingProductTask;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.StringUtil2;

import app.config.RamStatic;
import print.receipt.PrintUtil;
import print.receipt.Printer;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SortingTaskPrinter extends PrintJob {

    /**
     * 数量显示模式
     * 1 --> originalRequestQuantity 大于 0 且有 originalRequestProductUnitName 时，显示 originalRequestQuantity + originalRequestProductUnitName
     * 其他 --> 显示 qty + unitName
     */
    private int displayMode;

    /**
     * Print width above which a product name is given its own line.
     */
    private int nameColumnWidth;

    private String orderTime;

    private List<NeedAllocationOrder> orders;

    /**
     * 构建打印行
     *
     * @return printLines
     */
    private ArrayList<String> buildProductLines() {
        ArrayList<String> printLines = new ArrayList<>(2);
        String productStr = getResourceString(R.string.deposit_print_product_name);
        String qtyStr = "订货量";
        printLines.addAll(printUtil.formatKeyValue(productStr, qtyStr));
        printLines.add(printUtil.dividerLine());

        List<SortingProductTask> requestList = new ArrayList<>();
        for (NeedAllocationOrder order : orders) {
            for (NeedAllocationOrderItem item : order.getItems()) {
                SortingProductTask requestProduct = new SortingProductTask();
                requestProduct.setProductUid(item.getProductUid());
                requestProduct.setProductName(item.getProductName());
                requestProduct.setQty(item.getQuantity());
                requestProduct.setUnitName(item.getProductUnitName());
                requestProduct.setOriginalRequestQuantity(item.getOriginalRequestQuantity());
                requestProduct.setOriginalRequestProductUnitName(item.getOriginalRequestProductUnitName());

                // The lookup uses indexOf, so items that SortingProductTask.equals treats as equal
                // are merged into one row instead of being listed twice.
                int index = requestList.indexOf(requestProduct);
                if (index > -1) {
                    SortingProductTask temp = requestList.get(index);
                    // Quantities are added together. Original quantities are added in a null-aware
                    // way, so 2 and null give 2, and 2 and 3 give 5.
                    temp.setQty(temp.getQty().add(requestProduct.getQty()));
                    BigDecimal tempOriginal = temp.getOriginalRequestQuantity();
                    BigDecimal addOriginal = requestProduct.getOriginalRequestQuantity();
                    temp.setOriginalRequestQuantity(tempOriginal == null ? addOriginal
                            : addOriginal == null ? tempOriginal : tempOriginal.add(addOriginal));
                    requestList.set(index, temp);
                } else {
                    requestList.add(requestProduct);
                }
            }
        }

        for (SortingProductTask item : requestList) {
            String tempProductName = item.getProductName();
            String tempQty = item.getQty() + item.getUnitName();

            // Mode 1 shows the original request only when it is above zero and has a unit name.
            // For example, an original quantity of 0 falls back to the quantity plus its unit
            // name.
            if (displayMode == 1 && item.getOriginalRequestQuantity() != null && item.getOriginalRequestQuantity().compareTo(BigDecimal.ZERO) > 0 && item.getOriginalRequestProductUnitName() != null) {
                tempQty = item.getOriginalRequestQuantity() + item.getOriginalRequestProductUnitName();
            }

            int productNameWidth = StringUtil2.getPrintWidth(tempProductName, printer);
            // A name wider than the column goes on its own line, with the quantity right-aligned
            // on the next line. Otherwise the name and quantity share one key-value line.
            if (productNameWidth > nameColumnWidth) {
                printLines.add(tempProductName + printer.lineBreak);
                printLines.addAll(printUtil.getRightLines(tempQty));
            } else {
                printLines.addAll(printUtil.formatKeyValue(tempProductName, tempQty));
            }
        }

        return printLines;
    }


    public ArrayList<String> buildHeader() {
        ArrayList<String> printLines = new ArrayList<>();
        printLines.addAll(printUtil.getCenterLines("拣货任务单"));
        CashierData data = RamStatic.cashierData;
        // The picker line is left out when there is no cashier data or no logged-in cashier.
        if (data != null && data.getLoginCashier() != null) {
            printLines.add("分拣员:" + RamStatic.cashierData.getLoginCashier().getName() + printer.lineBreak);
        }
        printLines.add("单据时间:" + orderTime + printer.lineBreak);
        String timeStr = DateUtil.getNowStr();
        printLines.add("打印时间:" + timeStr + printer.lineBreak);
        printLines.add(printUtil.dividerLine());

        return printLines;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        // Both fields are set before building, because both builder methods read printer and
        // printUtil.
        this.printer = printer;
        printUtil = new PrintUtil(printer);

        ArrayList<String> printLines = new ArrayList<>();

        printLines.addAll(this.buildHeader());
        printLines.addAll(this.buildProductLines());

        return printLines;
    }
}
