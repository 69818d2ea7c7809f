/*
 * Builds the text lines of a discard receipt that lists each product with its quantity and discard
 * reason, followed by a count, a quantity total and a value subtotal. The constructor deep-copies
 * the products and the logged-in cashier, so later edits to the originals do not change the
 * printout. toPrintStrings sets the printer and sizes the name and reason columns from the line
 * length and the label lengths. It then appends the shared ticket header, the title block, the
 * product table, an optional remark and a closing title. The table builders read the printer,
 * printUtil and the column widths, so they depend on toPrintStrings having run first.
 */
package cn.valririo.www.hardware.printer.oject;

import app.config.PrinterConfig;
import app.config.RamStatic;
import app.selling.SellingManager;
import cn.leapad.valririo.sync.entity.SyncDiscardReason;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkProduct;
import log.Logger;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DiscardReceiptPrinter extends PrintJob {
    private List<Product> products;
    private SdkCashier cashier;
    private String remark;
    /**
     * These widths are defaults; both are recomputed on every toPrintStrings call.
     */
    private int nameColumnWidth = 20;
    private int reasonColumnWidth = 12;
    /**
     * Read once per job. It lets the buy price value products whose discard price type is not 1.
     */
    private final boolean buyPriceEnabled = RamStatic.hasAuth(1376879633495704861L);
    private int defaultColumnWidth = 20;

    public DiscardReceiptPrinter(List<Product> products, String remark) {
        this.remark = remark;
        this.products = new ArrayList<>(products.size());
        for (Product product : products) {
            this.products.add(product.deepCopy());
        }
        this.cashier = RamStatic.cashierData.getLoginCashier().deepCopy();
    }

    // 组合商品行 - 返回字符串列表
    private ArrayList<String> buildProductLines(Product product) {
        // Returns a single three-column row. The display name comes from SellingManager, and the
        // quantity has the unit name appended when one is present. A product without a discard
        // reason shows the null_str resource.
        ArrayList<String> lines = new ArrayList<>();

        String sdkProductSubName = SellingManager.buildDisplayName(product.getSdkProduct(), true);
        String qtyStr = StringUtil3.formatQty(product);

        if (StringUtil2.isNotEmpty(product.getProductUnitName())) {
            qtyStr += StringUtil3.format(product.getProductUnitName());
        }

        String discardReason = getResourceString(R.string.null_str);
        SyncDiscardReason syncDiscardReason = product.getSyncDiscardReason();
        if (syncDiscardReason != null) {
            discardReason = syncDiscardReason.getDetail();
        }

        String line = printUtil.formatRow(sdkProductSubName, qtyStr, discardReason, nameColumnWidth, reasonColumnWidth);
        lines.add(line);
        return lines;
    }

    // 构建完整商品列表 - 返回字符串列表
    public ArrayList<String> buildProductList() {
        // Totals the quantity and value over every product. The per-product price is the sell
        // price when the discard price type is 1. Otherwise it is the buy price, but only with the
        // permission. When a non-zero unit id is set, that price is converted from the base unit
        // to the chosen unit before being multiplied by the quantity.
        ArrayList<String> lines = new ArrayList<>();

        // 标题行
        lines.add(buildTitleLine());

        BigDecimal subTotal = BigDecimal.ZERO;
        BigDecimal totalQty = BigDecimal.ZERO;

        // 添加所有商品
        for (Product product : products) {
            Logger.info("ProductDiscardJob product = " + product.getSdkProduct().getName());
            lines.addAll(buildProductLines(product));

            // 计算商品总数
            totalQty = totalQty.add(product.getQty());

            // As soon as one product has no usable price, the subtotal becomes null and stays
            // null. The total line then prints "***" instead of a partial sum.
            if (subTotal != null) {
                BigDecimal finalBuyPrice = null;
                SdkProduct sdkProduct = product.getSdkProduct();
                if (sdkProduct.getDiscardPriceType() == 1) {
                    finalBuyPrice = sdkProduct.getSellPrice();
                } else if (buyPriceEnabled) {
                    finalBuyPrice = sdkProduct.getBuyPrice();
                }

                if (finalBuyPrice != null) {
                    if (product.getProductUnitUid() != null && product.getProductUnitUid() != 0) {
                        long fromId = product.getSdkProduct().getBaseUnit().getSyncProductUnit().getUid();
                        long toId = product.getProductUnitUid();
                        finalBuyPrice = product.getSdkProduct().getConvertUnitBuyPrice(fromId, toId, finalBuyPrice);
                    }

                    subTotal = subTotal.add(product.getQty().multiply(finalBuyPrice));
                } else {
                    subTotal = null;
                }
            }
        }

        // 分隔线
        lines.add(printUtil.dividerLine());

        // 总计
        String subTotalStr = subTotal != null ? DecimalUtil.formatDecimal(subTotal) : "***";
        // The leading count is the number of product entries, not the summed quantity.
        String totalLine = products.size() + getResourceString(R.string.discard_chang_str) + DecimalUtil.formatQuantity(totalQty) + getResourceString(R.string.discard_chang_2_str) + subTotalStr + printer.lineBreak;
        lines.add(totalLine);

        return lines;
    }

    /**
     * Synchronized because it rewrites printer, printUtil and the column widths that the builders
     * share.
     */
    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        this.printUtil = new PrintUtil(printer);

        ArrayList<String> lines = new ArrayList<>();

        // Example: with a 32-character line and label lengths of 4, 2 and 4, the prefix is 10.
        // totalLen becomes 32 - 20 = 12. The name column is 12*2/3 + 2*6 = 20, and the reason
        // column is 32 - 20 = 12.
        int totalLen = maxLineLen;
        int normalPrefixLen = getResourceString(R.string.product_name).length() + getResourceString(R.string.qty).length() + getResourceString(R.string.discard_reason).length();
        totalLen = totalLen - 2 * normalPrefixLen;
        nameColumnWidth = totalLen * 2 / 3 + 2 * (getResourceString(R.string.product_name).length() + getResourceString(R.string.qty).length());
        reasonColumnWidth = maxLineLen - nameColumnWidth;

        // 构建各个部分
        lines.addAll(PrinterConfig.printerService.getTicketHeader(printUtil));
        lines.addAll(buildHeaderLines());
        lines.addAll(buildProductList());

        // 备注
        if (!StringUtil2.isEmpty(remark)) {
            lines.add(getResourceString(R.string.mark_str) + remark + printer.lineBreak);
        }

        // 完成标记
        lines.addAll(printUtil.titleLines(getResourceString(R.string.discard_finish)));

        return lines;
    }

    /**
     * Uses the current column widths, so its result is only right after toPrintStrings has set
     * them.
     */
    private final String buildTitleLine() {
        return printUtil.formatRow(getResourceString(R.string.product_name), getResourceString(R.string.qty), getResourceString(R.string.discard_reason), nameColumnWidth, reasonColumnWidth);
    }

    /**
     * The printed time is taken when this runs.
     */
    public ArrayList<String> buildHeaderLines() {
        ArrayList<String> headerLines = new ArrayList<>();

        headerLines.addAll(printUtil.titleLines(getResourceString(R.string.discard_receipt)));

        String cashierText2 = cashier.getName();
        cashierText2 = cashierText2 + "-" + cashier.getJobNumber();
        StringBuilder cashierLine = new StringBuilder();
        cashierLine.append(getResourceString(R.string.cashier_str)).append(cashierText2);
        headerLines.add(cashierLine.append(printer.lineBreak).toString());

        headerLines.add(getResourceString(R.string.time_str) + ": " + DateUtil.getNowDateTime() + printer.lineBreak);
        headerLines.add(printUtil.dividerLine());

        return headerLines;
    }
}
