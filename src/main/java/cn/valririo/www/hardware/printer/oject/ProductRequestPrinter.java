/*
 * Builds the print lines of a product request slip from a ProductRequestPrintModel. The slip has a
 * store-name title, a header with the cashier and request time, a three-column table of product,
 * quantity and amount, and a summary line. toPrintStrings sets the printer and PrintUtil and sizes
 * the table columns from the printer's line width and the header titles. It then assembles the
 * sections in order through buildReceiptLines. The cashier is captured when the object is created,
 * not when it prints.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.ProductRequestPrintModel;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.SdkCashier;
import app.config.RamStatic;
import log.Logger;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 请货单打印
 */
public class ProductRequestPrinter extends PrintJob {
    /**
     * Column layout defaults, overwritten by calculateColumns on every print. Both values are
     * passed to PrintUtil.formatRow for the header row and every item row.
     */
    private int qtyColumnStart = 20;
    private int nameColumnWidth = 12;
    private ProductRequestPrintModel requestModel;
    /**
     * Holds the result of deepCopy on the cashier logged in at construction, so the header shows
     * that cashier even if the login changes before printing.
     */
    private SdkCashier cashierCopy;

    public ProductRequestPrinter(ProductRequestPrintModel requestModel) {
        this.requestModel = requestModel;
        cashierCopy = RamStatic.cashierData.getLoginCashier().deepCopy();
    }

    /**
     * Takes 70 percent, rounded down, of the width left after the three header titles. The
     * quantity column starts after that share plus the width of the quantity and amount titles.
     * For example, maxLineLen 32 and titles 10 wide leave 22, and 7 * 22 / 10 = 15. If the
     * quantity and amount titles measure 6, the column starts at 21 and nameColumnWidth becomes
     * 11. Widths come from StringUtil2.getPrintWidth, so printer must already be set.
     */
    private void calculateColumns() {
        String safeHeaderStr = getResourceString(R.string.product_name)
                + getResourceString(R.string.qty) + getResourceString(R.string.pin_print_total_amount);
        int headLen = StringUtil2.getPrintWidth(safeHeaderStr, printer);
        int nameColumnLeftWidth = maxLineLen - headLen;
        int nameSpareWidth = 7 * nameColumnLeftWidth / 10;
        qtyColumnStart = nameSpareWidth + StringUtil2.getPrintWidth(getResourceString(R.string.qty) + getResourceString(R.string.pin_print_total_amount), printer);
        nameColumnWidth = maxLineLen - qtyColumnStart;
    }

    private ArrayList<String> buildItemLines() {
        ArrayList<String> lines = new ArrayList<>();
        // 分隔行
        lines.add(printUtil.dividerLine());
        // 表头行
        String productNameTitle = getResourceString(R.string.product_name);
        String qtyTitle = getResourceString(R.string.qty);
        String amountTitle = getResourceString(R.string.pin_print_total_amount);
        lines.add(printUtil.formatRow(productNameTitle, qtyTitle, amountTitle, qtyColumnStart, nameColumnWidth));

        // 全部商品数量
        BigDecimal allRequestQty = requestModel.getQuantity();
        // 全部商品销售总额
        BigDecimal allSellAmount = BigDecimal.ZERO;
        // 请货总额
        BigDecimal allTotal = BigDecimal.ZERO;

        // For each item, the row shows the quantity with its unit name appended and an amount of
        // price times quantity.
        for (ProductRequestPrintModel.ProductRequestProductItemPrintModel tempItem : requestModel.getItems()) {
            BigDecimal uStock = tempItem.getQuantity();
            // 赠送数量
            BigDecimal gStock = BigDecimal.ZERO;
            Logger.debug("DDDDDD uStock = " + uStock);
            String requestQtyStr = DecimalUtil.toDisplayString(uStock);
            String unit = tempItem.getProductUnitName();
            if (unit != null) {
                requestQtyStr = requestQtyStr + unit;
            }
            if (gStock != null && gStock.compareTo(BigDecimal.ZERO) > 0) {
                requestQtyStr = requestQtyStr + ManagerApp.getInstance().getString(R.string.all_gift_print_count, DecimalUtil.toDisplayString(gStock));
            }
            BigDecimal sellPrice = tempItem.getSellPrice();
            if (sellPrice != null && allSellAmount != null) {
                allSellAmount = allSellAmount.add(sellPrice.multiply(uStock));
            } else {
                allSellAmount = null;
            }
            // A null item price prints the amount as *** and makes the running total null for the
            // rest of the list.
            BigDecimal requestItemAmount = tempItem.getPrice() == null ? null : tempItem.getPrice().multiply(uStock);
            if (requestItemAmount != null && allTotal != null) {
                allTotal = allTotal.add(requestItemAmount);
            } else {
                allTotal = null;
            }
            String requestItemAmountStr = "***";
            if (requestItemAmount != null) {
                requestItemAmountStr = DecimalUtil.toDisplayString(requestItemAmount);
            }
            String name = StringUtil3.format(tempItem.getProductName());
            lines.add(printUtil.formatRow(name, requestQtyStr, requestItemAmountStr, qtyColumnStart, nameColumnWidth));
            // Specification, color and size are joined with slashes on an extra line indented by
            // two tabs, skipping empty parts and a color of n. For example, 500g, n and L give
            // 500g/L. No line is added when all three are empty.
            StringBuilder sb = new StringBuilder(maxLineLen);
            String spec = tempItem.getSpecification();
            if (StringUtil2.isNotEmpty(spec)) {
                sb.append(spec);
            }
            String color = tempItem.getColor();
            if (StringUtil2.isNotEmpty(color) && !color.equals("n")) {
                if (sb.length() > 0) {
                    sb.append("/");
                }
                sb.append(color);
            }
            String size = tempItem.getSize();
            if (StringUtil2.isNotEmpty(size)) {
                if (sb.length() > 0) {
                    sb.append("/");
                }
                sb.append(size);
            }
            if (sb.length() > 0) {
                lines.add("\t\t" + sb + printer.lineBreak);
            }
        }

        lines.add(printUtil.dividerLine());

        // The remark line appears only for a non-empty remark.
        String remark = requestModel.getRemark();
        if (remark != null && !remark.equals("")) {
            lines.add(getResourceString(R.string.mark_str) + remark + printer.lineBreak);
        }

        // The summary takes the item count from the list size, the quantity from the model, and
        // the total from the model's own total amount, printed as *** when that is null.
        BigDecimal sumAmount = requestModel.getTotalAmount();
        String allTotalStr = "***";
        if (sumAmount != null) {
            allTotalStr = DecimalUtil.formatAmount(sumAmount);
        }

        String sumStr = getResourceString(R.string.flow_request_all) + requestModel.getItems().size() + getResourceString
                (R.string.flow_request_1_str) + allRequestQty + getResourceString(R.string.flow_request_2_str) + allTotalStr + printer.lineBreak;
        lines.add(sumStr);
        return lines;
    }


    /**
     * Builds the header: the request title, the captured cashier as name-jobNumber, and the
     * model's datetime.
     */
    private ArrayList<String> buildHeaderLines() {
        ArrayList<String> lines = new ArrayList<>();
        List<String> head = printUtil.titleLines(getResourceString(R.string.flow_request));
        lines.addAll(head);
        String cashierStr = cashierCopy.getName() + "-" + cashierCopy.getJobNumber();
        String cashierInfo = getResourceString(R.string.cashier_str) + cashierStr + printer.lineBreak;
        lines.add(cashierInfo);
        String time = getResourceString(R.string.time_str) + ": " + requestModel.getDatetime();
        lines.add(time + printer.lineBreak);
        return lines;
    }

    /**
     * Assembles the company title, header and item table, then three line breaks.
     * RamStatic.sdkUser must be set, since its company is read without a null check.
     */
    public ArrayList<String> buildReceiptLines() {
        ArrayList<String> lines = new ArrayList<>();
        // 商店名称
        lines.addAll(printUtil.titleLines(RamStatic.sdkUser.getCompany()));
        // 单据头部
        lines.addAll(buildHeaderLines());
        // 请货单详情项
        lines.addAll(buildItemLines());

        lines.add(printer.lineBreak);
        lines.add(printer.lineBreak);
        lines.add(printer.lineBreak);
        return lines;
    }

    /**
     * Sets the printer and PrintUtil before calculateColumns, which measures text with the
     * printer. The columns are recomputed on every call, so each printer's width is used.
     */
    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        this.printUtil = new PrintUtil(printer);
        calculateColumns();
        return buildReceiptLines();
    }
}
