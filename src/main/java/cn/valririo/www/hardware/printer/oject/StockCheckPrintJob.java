/*
 * Builds a stock-taking receipt that lists each product's recorded stock and counted quantity,
 * with sub-rows for batches. toPrintStrings first sizes the name and value columns from the line
 * length. It then emits the shop header, a title block chosen by zeroCheck and checkStage, the
 * product table with a mismatch count, optional remarks, and a closing line chosen the same way.
 * buildHeaderSection sets canViewStock, which the product rows read, so the header must be built
 * before the products or stock values stay masked as "**". setRemarks and setCheckStage only take
 * effect if they are called before printing.
 */
package cn.valririo.www.hardware.printer.oject;

import app.config.PrinterConfig;
import app.config.RamStatic;
import cn.leapad.valririo.sync.entity.SyncProductUnit;
import cn.leapad.valririo.sync.entity.SyncStockTakingPlanProductBatchStockItem;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductUnit;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 获得盘点凭证
 *
 */

public class StockCheckPrintJob extends PrintJob {
    private List<Product> products;
    /**
     * toPrintStrings recomputes both widths from the printer's line length before any row is
     * formatted.
     */
    private int nameWidth = 20;
    private int valueWidth = 12;
    private SdkCashier cashier;
    private String remarks;
    /**
     * Stock values stay hidden until buildHeaderSection checks the cashier's authority and sets
     * this.
     */
    private boolean canViewStock = false;
    private boolean zeroCheck;
    // 0待盘点阶段 1补盘完毕调整前 2盘点结束
    private int checkStage = 0;

    public StockCheckPrintJob(List<Product> products, boolean isZeroCheck) {
        this.products = products;
        zeroCheck = isZeroCheck;
        // The operator is read from the global cashier data when the job is created, not when it
        // prints.
        cashier = RamStatic.cashierData.getLoginCashier().deepCopy();
    }

    /**
     * In the quantity column, zeroCheck gives the zero-fill label, stage 1 gives the
     * adjusted-quantity label, and every other case gives the count label. The stock column shows
     * the before-adjust label at stage 1 and the stock label otherwise. Only this title row passes
     * explicit column widths.
     */
    private final String buildTitleLine() {
        StringBuffer stringBuffer = new StringBuffer(maxLineLen);

        String productName = getResourceString(R.string.product_name);
        String innerStock;
        String checkCount;
        if (zeroCheck) {
            // 补零结果
            checkCount = getResourceString(R.string.check_zero);
        } else {
            if (checkStage == 1) {
                checkCount = getResourceString(R.string.check_adjusted_qty);
            } else {
                checkCount = getResourceString(R.string.product_check);
            }
        }

        if (checkStage == 1) {
            innerStock = getResourceString(R.string.check_before_adjust_qty);
        } else {
            innerStock = getResourceString(R.string.stock);
        }

        return printUtil.formatRow(productName, innerStock, checkCount, nameWidth, valueWidth);
    }

    /**
     * Emits a name line, then a barcode/stock/count row, then one indented row for each batch.
     */
    private ArrayList<String> buildProductLines(Product product) {
        ArrayList<String> productLines = new ArrayList<String>();

        SdkProduct sdkProduct = product.getSdkProduct();

        String attribute1 = sdkProduct.getAttribute1();
        String attribute2 = sdkProduct.getAttribute2();

        // 商品属性
        StringBuffer propertyBuffer = new StringBuffer(maxLineLen);
        // Empty attributes and attributes equal to "y" or "n" in any case are left out. Attributes
        // "Red" and "L" give "(Red,L)", while "Y" and "L" give "(L)".
        if (attribute1 != null && !attribute1.equals("") && !attribute1.equalsIgnoreCase("y") && !attribute1.equalsIgnoreCase("n")) {
            propertyBuffer.append(attribute1);
        }

        if (attribute2 != null && !attribute2.equals("") && !attribute2.equalsIgnoreCase("y") && !attribute2.equalsIgnoreCase("n")) {
            if (propertyBuffer.length() == 0) {
                propertyBuffer.append(attribute2);
            } else {
                propertyBuffer.append(",");
                propertyBuffer.append(attribute2);
            }
        }

        // 商品名称
        String nameText = StringUtil3.format(sdkProduct.getName());
        ArrayList<SyncStockTakingPlanProductBatchStockItem> batchStockItems = product.getBatchStockItems();
        if (CollectionUtil.isNotEmpty(batchStockItems)) {
            // The "(批)" marker appears exactly when batch rows will follow this product's main
            // row.
            nameText += "(批)";
        }

        if (propertyBuffer.length() > 0) {
            nameText += "(" + propertyBuffer + ")";
        }
        productLines.add(nameText + printer.lineBreak);

        String barcode = sdkProduct.getBarcode();
        String innerStock = DecimalUtil.formatDecimal(product.getOldStock());
        String qtyText = StringUtil3.formatQty(product);

        String unitText = StringUtil3.format(product.getProductUnitName());
        // A null unit name is replaced with an empty string so that "null" is never printed after
        // the quantity.
        if (unitText == null) {
            unitText = "";
        }

        // Masking happens before the base unit is appended, so a hidden stock reads "**" followed
        // by the unit name.
        if (!canViewStock) {
            innerStock = "**";
        }

        SdkProductUnit relatedUnit = sdkProduct.getBaseUnit();
        if (relatedUnit != null) {
            innerStock += StringUtil3.format(relatedUnit.getSyncProductUnit().getName());
        }

        String checkCount;
        Integer entityState = product.getFlag();
        // A product flagged FLAG_STOCK_RESET shows the recovery label instead of a quantity.
        if (entityState != null && entityState == Product.FLAG_STOCK_RESET) {
            checkCount = getResourceString(R.string.recovery);
        } else {
            checkCount = qtyText + unitText;

            // Only at stage 1 does an adjustType of 1 wrap the count in the check_patch_ph format.
            if (checkStage == 1) {
                Integer adjustType = product.getAdjustType();
                if (adjustType != null && adjustType == 1) {
                    checkCount = getResourceString(R.string.check_patch_ph, checkCount);
                }
            }
        }

        productLines.add(printUtil.formatRow(barcode, innerStock, checkCount));

        if (CollectionUtil.isNotEmpty(batchStockItems)) {
            for (SyncStockTakingPlanProductBatchStockItem batchStockItem : batchStockItems) {
                String batchUnitName = "";
                // The batch unit is looked up in the global unit map only for a non-null, non-zero
                // uid. An unknown uid leaves the name empty.
                Long productUnitUid = batchStockItem.getTakingStockUnitUid();
                if (productUnitUid != null && productUnitUid != 0) {
                    SyncProductUnit productUnit = RamStatic.productUnitMap.get(productUnitUid);
                    if (productUnit != null) {
                        batchUnitName = productUnit.getName();
                    }
                }

                String batchNumber = batchStockItem.getProductBatchNo();
                // Batch numbers longer than six characters keep only their last six, so
                // "ABC1234567" becomes "234567". The batch number must not be null.
                if (batchNumber.length() > 6) {
                    batchNumber = batchNumber.substring(batchNumber.length() - 6);
                }

                String innerBatchStock = DecimalUtil.formatQuantity(batchStockItem.getOldStock());
                if (!canViewStock) {
                    innerBatchStock = "**";
                }
                // Batch stock takes the product's base unit name directly, while the counted value
                // uses the batch's own taking unit.
                if (relatedUnit != null) {
                    innerBatchStock += relatedUnit.getSyncProductUnit().getName();
                }

                String checkBatchStock = DecimalUtil.formatQuantity(batchStockItem.getTakingStock());
                checkBatchStock += batchUnitName;

                if (checkStage == 1) {
                    Integer adjustType = batchStockItem.getAdjustType();
                    if (adjustType != null && adjustType == 1) {
                        checkBatchStock = getResourceString(R.string.check_patch_ph, checkBatchStock);
                    }
                }
                // Two leading spaces indent each batch row under its product row.
                productLines.add(printUtil.formatRow("  " + batchNumber, innerBatchStock, checkBatchStock));
            }

        }
        return productLines;
    }

    public ArrayList<String> buildProductSection() {
        ArrayList<String> productSectionLines = new ArrayList<String>();
        // 标题行
        productSectionLines.add(buildTitleLine());

        // 盘点数量异常数
        BigDecimal abnormalityCount = BigDecimal.ZERO;
        for (Product product : products) {
            productSectionLines.addAll(buildProductLines(product));

            // 库存异常统计
            if (product.getQty().compareTo(product.getOldStock()) != 0) {
                // A product counts as a mismatch when compareTo finds its counted quantity differs
                // from its recorded stock, so 5 and 5.00 match. Qty 4 against stock 5 adds one.
                abnormalityCount = abnormalityCount.add(BigDecimal.ONE);
            }
        }

        // 商品合计数
        productSectionLines.add(printUtil.dividerLine());
        String productTitleStr = getResourceString(R.string.check_1_str);
        if (zeroCheck) {
            productTitleStr = getResourceString(R.string.check_zero_1_str);
        }

        int itemsCount = products.size();
        // The summary key is the title, the product count and the unit text; the value wraps the
        // mismatch count. Ten products with two mismatches put 10 in the key and 2 in the value.
        String itemsDesc = getResourceString(R.string.check_2_str) + abnormalityCount + getResourceString(R.string.check_3_str);

        productSectionLines.addAll(printUtil.formatKeyValue(productTitleStr + itemsCount + getResourceString(R.string.check_3_str), itemsDesc));

        return productSectionLines;
    }

    public ArrayList<String> buildHeaderSection() {
        ArrayList<String> receiptLines = new ArrayList<String>();

        // This sets the field that buildProductLines reads, so it must run before
        // buildProductSection.
        canViewStock = cashier.hasAuth(1369619075620456481L);

        if (zeroCheck) {
            receiptLines.addAll(printUtil.getCenterLines(getResourceString(R.string.check_zero_data)));
        } else {
            if (checkStage == 0) {
                // 商品盘点凭证
                receiptLines.addAll(printUtil.getCenterLines(getResourceString(R.string.check_data)));
            } else if (checkStage == 1) {
                receiptLines.addAll(printUtil.getCenterLines(getResourceString(R.string.check_patch_and_adjust_receipt)));
            } else if (checkStage == 2) {
                receiptLines.addAll(printUtil.getCenterLines(getResourceString(R.string.check_finish_receipt)));
            }
        }

        // 操作员
        String cashierText = cashier.getName() + "-" + cashier.getJobNumber();
        // The time printed is the current time at build, not the time the stock was taken.
        receiptLines.add(getResourceString(R.string.cashier_str) + cashierText + printer.lineBreak);

        // 打印日期
        receiptLines.add(getResourceString(R.string.time_str) + ": " + DateUtil.getCurrentTime() + printer.lineBreak);

        receiptLines.add(printUtil.dividerLine());

        return receiptLines;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(printer);
        ArrayList<String> printStrings = new ArrayList<String>();

        // 设置商品名称列和盘点数量列的宽度
        String headerText = getResourceString(R.string.product_name) + getResourceString(R.string.stock) + getResourceString(R.string.product_check);
        // tailLen is the width left over after the three headings. The name column gets the width
        // of the name and stock headings plus 70% of the leftover, using integer division. With a
        // line length of 32, headings totalling 16 and name plus stock at 10, the leftover is 16,
        // nameWidth is 10 + 112/10 = 21 and valueWidth is 11.
        int tailLen = maxLineLen - StringUtil2.getPrintWidth(headerText, this.printer);
        nameWidth = StringUtil2.getPrintWidth(getResourceString(R.string.product_name) + getResourceString(R.string.stock), printer) + tailLen * 7 / 10;
        valueWidth = maxLineLen - nameWidth;

        printStrings.addAll(PrinterConfig.printerService.getTicketHeader(printUtil));

        printStrings.addAll(buildHeaderSection());
        printStrings.addAll(buildProductSection());

        // 备注
        if (StringUtil2.isNotBlank(remarks)) {
            // The remarks block prints only for non-blank remarks, wrapped to the line width
            // between two dividers.
            printStrings.add(printUtil.dividerLine());
            printStrings.addAll(printUtil.wrapLines(getResourceString(R.string.table_receipt_remarks) + remarks));
            printStrings.add(printUtil.dividerLine());
        }

        if (zeroCheck) {
            // 补零完成
            printStrings.addAll(printUtil.getCenterLines(getResourceString(R.string.check_zero_finish)));
        } else {
            if (checkStage == 0) {
                // 盘点完成
                printStrings.addAll(printUtil.getCenterLines(getResourceString(R.string.check_finish)));
            } else if (checkStage == 1) {
                printStrings.addAll(printUtil.getCenterLines(getResourceString(R.string.check_patch_and_adjust_finish)));
            } else if (checkStage == 2) {
                printStrings.addAll(printUtil.getCenterLines(getResourceString(R.string.check_finish_receipt_finish)));
            }
        }

        return printStrings;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setCheckStage(int checkStage) {
        this.checkStage = checkStage;
    }
}
