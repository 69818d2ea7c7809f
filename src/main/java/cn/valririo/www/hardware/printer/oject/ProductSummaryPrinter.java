/*
 * Builds a queue-number slip. The slip has an optional barcode line around the ticket number, then
 * the number and the current time. When product listing is on and the list is non-empty, it adds a
 * column header, one block per product and quantity and amount totals. A divider and a closing
 * message end the slip. toPrintStrings sizes the price and amount columns from maxLineLen before
 * anything else, so buildColumnHeader and the product rows only line up once it has run. Each
 * product block holds a name and quantity row, a row with the optional barcode, price and amount,
 * then optional attribute and remarks lines.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;

import app.config.AppConfig;
import log.Logger;
import shoppingcard.TagUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import print.receipt.Printer;
import print.receipt.PrintUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 排号小票打印对象
 */
public class ProductSummaryPrinter extends PrintJob {
    /**
     * May be null or empty, in which case neither the list nor the totals are printed.
     */
    private List<Product> products;
    private String ticketNo;

    /**
     * These widths are set in toPrintStrings and stay 0 until it runs.
     */
    private int priceWidth;
    private int amountWidth;

    public ProductSummaryPrinter(String ticketNo, List<Product> products) {
        this.ticketNo = ticketNo;
        this.products = products;
    }

    private ArrayList<String> buildProductLines(Product product) {
        ArrayList<String> printStrings = new ArrayList<>();

        appendProductLines(product, printStrings);

        return printStrings;
    }

    private void appendProductLines(Product product, ArrayList<String> printStrings) {
        SdkProduct sdkProduct = product.getSdkProduct();

        // The name, formatted by StringUtil3, is paired with "X" plus the raw BigDecimal quantity,
        // e.g. X2.
        printStrings.addAll(printUtil.formatKeyValue(StringUtil3.format(sdkProduct.getName()), "X" + product.getQty()));

        StringBuffer leftBuffer = new StringBuffer(maxLineLen);
        String left;

        String price = DecimalUtil.format(sdkProduct.getSellPrice());
        String amount = DecimalUtil.format(product.getAmount());

        // The left column holds the barcode only when showBarcode is on; otherwise it is empty and
        // only price and amount fill the row.
        if (AppConfig.showBarcode) {
            String barcode = sdkProduct.getBarcode();
            leftBuffer.append(barcode);
            left = barcode;
        } else {
            left = "";
        }

        printStrings.add(printUtil.formatRow(left, price, amount, priceWidth, amountWidth));

        String attribute1 = sdkProduct.getAttribute1();
        String attribute2 = sdkProduct.getAttribute2();
        StringBuffer buffer = new StringBuffer(maxLineLen);
        // Values that are null, empty, or just y or n in any case count as unset and are left off.
        // Two set values join with a comma, e.g. Large,Hot.
        if (attribute1 != null && !attribute1.equals("") && !attribute1.equalsIgnoreCase("y") && !attribute1.equalsIgnoreCase("n")) {
            buffer.append(attribute1);
        }

        if (attribute2 != null && !attribute2.equals("") && !attribute2.equalsIgnoreCase("y") && !attribute2.equalsIgnoreCase("n")) {
            if (buffer.length() == 0) {
                buffer.append(attribute2);
            } else {
                buffer.append(",");
                buffer.append(attribute2);
            }
        }

        if (buffer.length() > 0) {
            if (buffer.length() <= maxLineLen) {
                printStrings.add(buffer + printer.lineBreak);
            } else {
                // An over-long attribute line keeps maxLineLen characters. With maxLineLen 32,
                // a 40-character line prints 32.
                printStrings.add(buffer.substring(0, maxLineLen) + printer.lineBreak);
            }
        }

        List<SdkProductAttribute> options = product.getTags();
        // The remarks and options line is attempted when either remarks or tags exist.
        if ((product.getRemarks() != null && !product.getRemarks().equals("")) || (options != null && options.size() > 0)) {
            StringBuffer optionBuffer = new StringBuffer(20);
            if (options != null && options.size() > 0) {
                // Tags print in the order TagUtil.sortTags returns, not the order they were added.
                options = TagUtil.sortTags(options);

                for (int idx = 0, size = options.size(); idx < size; idx++) {
                    SdkProductAttribute option = options.get(idx);
                    // Each option's attribute value is parsed as a price, and new BigDecimal
                    // throws NumberFormatException on non-numeric text, which propagates out of
                    // toPrintStrings. A positive price prints as (+2), a negative one as (-1.5),
                    // and zero adds nothing.
                    BigDecimal optionPrice = new BigDecimal(option.getAttributeValue());
                    String pricePlus = "";
                    if (optionPrice.signum() == 1) {
                        pricePlus = "(+" + DecimalUtil.format(optionPrice) + ")";
                    } else if (optionPrice.signum() == -1) {
                        pricePlus = "(" + DecimalUtil.format(optionPrice) + ")";
                    }

                    optionBuffer.append(option.getAttributeName() + pricePlus);
                    if (idx != size - 1) {
                        optionBuffer.append(",");
                    }
                }
            }
            // Remarks come first, followed by ", ", then the comma-joined options. For example,
            // remarks Less sugar with options A(+2) and B gives Less sugar, A(+2),B.
            String optionString = ((product.getRemarks() != null && !product.getRemarks().equals("")) ? product.getRemarks() + ", " : "") + optionBuffer;
            if (!optionString.equals("")) {
                printStrings.add(optionString + printer.lineBreak);
            }
        }
    }

    public ArrayList<String> buildProductListLines() {
        ArrayList<String> printStrings = new ArrayList<>();

        printStrings.add(buildColumnHeader());

        BigDecimal qty = BigDecimal.ZERO;
        BigDecimal amount = BigDecimal.ZERO;

        for (Product product : products) {
            printStrings.addAll(buildProductLines(product));

            // The totals sum the raw quantities and amounts of every product, including ones whose
            // lines printed nothing extra.
            qty = qty.add(product.getQty());
            amount = amount.add(product.getAmount());
        }

        // 分割线
        printStrings.add(printUtil.dividerLine());

        String qtyString = getResourceString(R.string.all_qty_str) + qty;
        // Only the amount total is rounded, to two places half up, so 12.345 prints as 12.35. The
        // quantity total prints with its own scale.
        String amountString = getResourceString(R.string.all_money_str) + amount.setScale(2, RoundingMode.HALF_UP);

        printStrings.addAll(printUtil.formatKeyValue(qtyString, amountString));

        return printStrings;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(this.printer);
        // The item rows' columns follow the printer's width, five eighths for name and price.
        priceWidth = maxLineLen * 5 / 8;
        // amountWidth takes the rest so the two widths sum to maxLineLen: 32 gives 20 and 12, and
        // 48 gives 30 and 18.
        amountWidth = maxLineLen - priceWidth;

        ArrayList<String> printStrings = new ArrayList<>();
        // 打印条码
        if (AppConfig.showTicketBarcode) {
            // The ticket number sits between the fixed marker strings on its own line, followed by
            // a blank line.
            printStrings.add("####ABCD" + ticketNo + "DCBA####" + printer.lineBreak);
            // 换行
            printStrings.add(printer.lineBreak);
        }

        //小票头
        //排号
        printStrings.add(getResourceString(R.string.paihao_str) + ": " + ticketNo + printer.lineBreak);

        //时间
        printStrings.add(getResourceString(R.string.time_str) + ": " + DateUtil.getNowDateTime() + printer.lineBreak);

        // 分割线
        printStrings.add(printUtil.dividerLine());

        // The product section needs both the showProductList switch and a non-empty list;
        // otherwise two dividers print back to back.
        if (AppConfig.showProductList && products != null && products.size() > 0) {
            printStrings.addAll(buildProductListLines());
        }

        // 分割线
        printStrings.add(printUtil.dividerLine());

        // 打印结束语
        printStrings.add(getResourceString(R.string.bys_last_msg));
        Logger.i("YYYYY end MarkNoJob");

        return printStrings;
    }

    /**
     * Uses the same widths as the product rows so the titles line up above them, and so depends on
     * toPrintStrings having set those widths.
     */
    private String buildColumnHeader() {
        return printUtil.formatRow(
                getResourceString(R.string.product_name),
                getResourceString(R.string.price),
                getResourceString(R.string.money),
                priceWidth,
                amountWidth);
    }

}
