/*
 * Turns a list of products into label-style print lines, one block per product, with each field
 * switched on or off by a boolean flag array. buildProductLines builds an optional centered
 * store-name header once. For each product it copies that header and appends the enabled fields,
 * an optional footer and a literal finish line. Without a fixed quantity, the block is repeated to
 * follow the product's quantity; with one, a quantity line is printed and each block appears once.
 * toPrintStrings sets the printer and PrintUtil used for width measurement and wrapping before the
 * lines are built.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductUnit;
import app.config.RamStatic;
import log.Logger;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ProductReceiptPrinter extends PrintJob {
    private List<Product> products;
    private String footer;
    //打印内容开关
    private boolean[] printFlags;
    /**
     * When non-null, this is printed as the quantity of every product and the per-quantity
     * repetition of blocks is skipped. When null, each product's own quantity decides how many
     * copies are emitted.
     */
    private BigDecimal fixedQuantity;

    /**
     * printFlags must hold at least eleven entries, read by index: 0 store name, 1 product name, 2
     * price, 3 labelled barcode, 4 BR### barcode line, 5 attributes, 6 unit, 7 print time, 8 shelf
     * life, 9 customer price, 10 remark.
     */
    public ProductReceiptPrinter(List<Product> products, boolean[] printFlags, String footer, BigDecimal fixedQuantity) {
        this.products = products;
        this.printFlags = printFlags;
        this.footer = footer;
        this.fixedQuantity = fixedQuantity;
    }

    /**
     * Builds the lines for all products, using lineLimit as the width for centering and wrapping.
     * A null or empty product list gives an empty result, even when a header was prepared.
     */
    public List<String> buildProductLines(int lineLimit) {
        List<String> headerLines = new LinkedList<>();
        // The store-name header is built once and copied to the top of every product block. A
        // missing user or a blank company name leaves it empty.
        if (printFlags[0]) {
            // 打印商店名称
            String storeName = RamStatic.sdkUser == null ? "" : RamStatic.sdkUser.getCompany();
            if (storeName != null && !storeName.equals("")) {
                // 打印头部
                int strWidth = StringUtil2.getPrintWidth(storeName, printer);

                // A name wider than the line is wrapped into several lines. Otherwise it is
                // centered by left padding of half the spare width: lineLimit 32 and width 10 give
                // (32 - 10) / 2 = 11 spaces, with integer division dropping any odd remainder.
                if (strWidth > lineLimit) {
                    List<String> titleLines = printUtil.wrapLines(storeName, lineLimit);
                    headerLines.addAll(titleLines);
                } else {
                    int space = (lineLimit - strWidth) / 2;
                    StringBuffer firstLine = new StringBuffer(lineLimit);
                    for (int i = 0; i < space; ++i) {
                        firstLine.append(" ");
                    }

                    firstLine.append(storeName);
                    headerLines.add(firstLine.toString());
                }
            }
        }
        List<String> lines = new LinkedList<>();

        Logger.debug("KKKKKKK");
        if (this.products != null && this.products.size() > 0) {
            Logger.debug("KKKKKKK Products = " + this.products);
            int productCount = this.products.size();

            for (int i = 0; i < productCount; i++) {
                Product product = this.products.get(i);
                List<String> productLines = new LinkedList<>();
                SdkProduct sdkProduct = product.getSdkProduct();
                // Each block starts with its own copy of the shared header.
                productLines.addAll(headerLines);
                if (printFlags[1]) {
                    // 商品名称
                    StringBuffer title = new StringBuffer();
                    title.append(getResourceString(R.string.table_receipt_name)).append(" ").append(sdkProduct.getName());
                    productLines.add(title.toString());
                }

                if (printFlags[2]) {
                    // Price is rounded to two places half up, so 3.456 prints as 3.46 and 5 as
                    // 5.00.
                    BigDecimal price = sdkProduct.getSellPrice().setScale(2, RoundingMode.HALF_UP);
                    // 商品价格
                    StringBuffer title = new StringBuffer();
                    title.append(getResourceString(R.string.table_receipt_price)).append(" ").append(price);
                    productLines.add(title.toString());
                }

                // This line is printed only when a fixed quantity was supplied.
                if (fixedQuantity != null) {
                    // 商品数量
                    StringBuffer title = new StringBuffer();
                    title.append(getResourceString(R.string.qty)).append(" ").append(fixedQuantity);
                    productLines.add(title.toString());
                }

                if (printFlags[3]) {
                    // 商品条码
                    StringBuffer title = new StringBuffer();
                    title.append(getResourceString(R.string.barcode)).append(" ").append(sdkProduct.getBarcode());
                    productLines.add(title.toString());
                }

                // Writes the barcode between BR### and ### markers as its own line, separate from
                // the labelled barcode line of flag 3.
                if (printFlags[4]) {
                    // 商品条码
                    StringBuffer title = new StringBuffer();
                    title.append("BR###").append(sdkProduct.getBarcode()).append("###");
                    productLines.add(title.toString());
                }

                // Attributes equal to y or n in any letter case are dropped, and the rest are
                // joined with a comma, so red and L give red,L. The line is skipped when nothing
                // remains.
                if (printFlags[5]) {
                    String attr1 = sdkProduct.getAttribute1();
                    String attr2 = sdkProduct.getAttribute2();
                    if (attr1 != null && (attr1.equalsIgnoreCase("y") || attr1.equalsIgnoreCase("n"))) {
                        attr1 = null;
                    }

                    if (attr2 != null && (attr2.equalsIgnoreCase("y") || attr2.equalsIgnoreCase("n"))) {
                        attr2 = null;
                    }

                    StringBuilder attributes = new StringBuilder(10);
                    if (!StringUtil2.isEmpty(attr1) || !StringUtil2.isEmpty(attr2)) {
                        boolean hasPrev = false;
                        if (!StringUtil2.isEmpty(attr1)) {
                            attributes.append(attr1);
                            hasPrev = true;
                        }

                        if (!StringUtil2.isEmpty(attr2)) {
                            if (hasPrev) {
                                attributes.append(",");
                            }

                            attributes.append(attr2);
                        }
                    }

                    if (attributes.length() > 0) {
                        productLines.add(attributes.toString());
                    }
                }

                if (printFlags[6]) {
                    // In session mode 9, a product-level unit name is preferred and printed with a
                    // quantity of 1. Otherwise, and in every other mode, the base unit's exchange
                    // quantity and name are printed, and nothing is printed when there is no base
                    // unit.
                    if (RamStatic.PosSession.mode == 9) {
                        if (product.getProductUnitName() != null) {
                            productLines.add(getResourceString(R.string.unit) + " " + "1" + product.getProductUnitName());
                        } else {
                            SdkProductUnit waresUnit = sdkProduct.getBaseUnit();
                            if (waresUnit != null) {
                                StringBuffer unitStr = new StringBuffer();
                                unitStr.append(getResourceString(R.string.unit)).append(" ").append(DecimalUtil.toDisplayString(waresUnit.getExchangeQuantity()))
                                        .append(waresUnit.getSyncProductUnit().getName());
                                productLines.add(unitStr.toString());
                            }
                        }
                    } else {
                        SdkProductUnit waresUnit = sdkProduct.getBaseUnit();
                        if (waresUnit != null) {
                            StringBuffer unitStr = new StringBuffer();
                            unitStr.append(getResourceString(R.string.unit)).append(" ").append(DecimalUtil.toDisplayString(waresUnit.getExchangeQuantity()))
                                    .append(waresUnit.getSyncProductUnit().getName());
                            productLines.add(unitStr.toString());
                        }
                    }
                }

                if (printFlags[7]) {
                    StringBuffer timeStr = new StringBuffer();
                    // Reads the current time separately for each block as it is built.
                    timeStr.append(getResourceString(R.string.time_str)).append(" ").append(DateUtil.getCurrentDateTime());
                    productLines.add(timeStr.toString());
                }

                if (printFlags[8]) {
                    int life = sdkProduct.getShelfLife();
                    // Shelf life is filled into the shelf_life resource string and printed only
                    // when positive.
                    if (life > 0) {
                        String shelfLifeStr = ManagerApp.getInstance().getString(R.string.shelf_life, life);
                        productLines.add(shelfLifeStr);
                    }
                }

                if (printFlags[9]) {
                    BigDecimal customerPrice = sdkProduct.getCustomerPrice();
                    // Skipped when the customer price is null or numerically zero; compareTo
                    // treats 0 and 0.00 alike.
                    if (customerPrice != null && customerPrice.compareTo(BigDecimal.ZERO) != 0) {
                        productLines.add(ManagerApp.getInstance().getString(R.string.customer_price) + " " + DecimalUtil.toDisplayString(customerPrice));
                    }
                }

                if (printFlags[10]) {
                    // 备注
                    String remark = sdkProduct.getDescription();
                    // An empty description is replaced by the null_str resource text, and the
                    // whole remark is wrapped to lineLimit.
                    remark = getResourceString(R.string.remark) + " " + ((StringUtil2.isEmpty(remark)) ? getResourceString(R.string.null_str) : remark);
                    List<String> remarkSplitLines = printUtil.wrapLines(remark, lineLimit);
                    productLines.addAll(remarkSplitLines);
                }

                // The footer is added as a single unwrapped line.
                if (StringUtil2.isNotEmpty(footer)) {
                    // 底部
                    productLines.add(footer);
                }

                // A literal finish line closes every block.
                productLines.add("finish");
                lines.addAll(productLines);

                // Adds qty - 1 more copies so the product appears qty times in total: a quantity
                // of 3 adds 2 copies, while 0 or 1 adds none. A null quantity adds one copy,
                // giving two blocks. intValue drops any fraction, so 2.7 counts as 2.
                if (fixedQuantity == null) {
                    int dupTimes;
                    if (product.getQty() != null) {
                        dupTimes = product.getQty().intValue() - 1;
                    } else {
                        dupTimes = 1;
                    }

                    for (int x = 0; x < dupTimes; ++x) {
                        List<String> templines = new LinkedList<>();
                        for (String tempLine : productLines) {
                            templines.add(tempLine);
                            if (templines.equals("finish")) {
                                break;
                            }
                        }
                        lines.addAll(templines);
                    }
                }
            }
        }

        return lines;
    }

    /**
     * Stores the printer and a fresh PrintUtil in inherited fields that buildProductLines reads,
     * then builds to the inherited maxLineLen. Being synchronized, two calls cannot interleave
     * those assignments with each other's build.
     */
    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        this.printUtil = new PrintUtil(printer);
        ArrayList<String> lines = new ArrayList<>();
        List<String> productLines = buildProductLines(this.maxLineLen);
        lines.addAll(productLines);
        return lines;
    }
}
