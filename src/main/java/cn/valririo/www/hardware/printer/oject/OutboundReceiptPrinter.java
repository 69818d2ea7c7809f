/*
 * Prints an outbound receipt as a list of text lines from a product list, an optional remark, an
 * optional supplier and a price-masking mode. The constructor copies the products and checks the
 * amount-viewing permission once. toPrintStrings sets the column widths and the printer, builds a
 * PrintUtil, and then calls buildLines. buildLines joins the header, the item table and the totals
 * in that order. Unit prices, line totals and the grand total become "***" when the permission is
 * missing and priceHideMode is 0 or 1.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.SdkSupplier;
import cn.valririo.www.vo.SdkUser;
import app.config.RamStatic;
import print.receipt.PrintUtil;
import print.receipt.Printer;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OutboundReceiptPrinter extends PrintJob {
    /**
     * The four widths start at 6/6/8/6, and adjustColumnWidths may overwrite them on each
     * toPrintStrings call.
     */
    private int qtyWidth = 6;
    private int priceWidth = 6;
    private int amountWidth = 8;

    private int nameWidth = 6;
    /**
     * Set once in the constructor; together with priceHideMode it decides whether prices are
     * masked.
     */
    private boolean showAmounts = false;
    private String remark;
    private List<Product> products;
    private int supplierMode;
    private SdkSupplier supplier;
    /**
     * Only the values 0 and 1 allow masking; any other value prints prices even without the
     * permission.
     */
    private int priceHideMode;

    public OutboundReceiptPrinter(List<Product> products, String remark, int supplierMode, SdkSupplier supplier, int priceHideMode) {
        this.remark = remark;
        // The list is new and sized to the input, and each element is stored as
        // product.deepCopy(). Adding to or removing from the caller's list afterwards does not
        // change what gets printed.
        this.products = new ArrayList<>(products.size());
        this.supplierMode = supplierMode;
        this.supplier = supplier;
        this.priceHideMode = priceHideMode;
        // 是否有查看金额的权限
        showAmounts = RamStatic.hasAuth(1376879633495704861L);

        for (Product product : products) {
            this.products.add(product.deepCopy());
        }
    }

    /**
     * 根据每行最大字符数调整列宽
     */
    private void adjustColumnWidths() {
        // Only two cases change the widths: up to 32 characters gives 6/6/12/4, and exactly 48
        // gives 6/6/18/6. Any other length, such as 40, keeps the widths from the previous call or
        // the 6/6/8/6 defaults.
        if (maxLineLen <= 32) {
            // 每行不超过32字符：压缩商品名称列
            qtyWidth = 6;
            priceWidth = 6;
            amountWidth = 12;

            nameWidth = 4;
        } else if (maxLineLen == 48) {
            // 每行48字符
            qtyWidth = 6;
            priceWidth = 6;
            amountWidth = 18;

            nameWidth = 6;
        }
    }

    private ArrayList<String> buildHeaderLines() {
        ArrayList<String> headerLines = new ArrayList<>();

        SdkUser user = RamStatic.sdkUser;
        // Without a logged-in user the title is skipped; otherwise it is the company name followed
        // by the receipt title, split into lines by titleLines.
        if (user != null) {
            String company = user.getCompany();
            headerLines.addAll(printUtil.titleLines(company + getResourceString(R.string.outbound_receipt)));
        }

        // The time is read when the lines are built, not when the job is constructed.
        headerLines.add(getResourceString(R.string.outbound_time_str) + DateUtil.getDateTimeStr());
        headerLines.add(printer.lineBreak);

        // In supplier mode 1 the supplier field must be non-null; other modes never read it.
        if (supplierMode == 1) {
            headerLines.add(getResourceString(R.string.selected_supplier) + supplier.getName());
            headerLines.add(printer.lineBreak);
        }

        return headerLines;
    }
    
    /**
     * 构建商品部分的行数据
     */
    private ArrayList<String> buildItemLines() {
        ArrayList<String> items = new ArrayList<>();

        // 构建分隔线
        items.add(printUtil.dividerLine());

        // 表头：商品名称/单价/数量/总金额
        items.add(printUtil.fourColumnLine(getResourceString(R.string.product_name),
                getResourceString(R.string.outbound_price_str), getResourceString(R.string.qty),
                getResourceString(R.string.pin_print_total_amount)));

        // 构建商品行
        for (Product sp : products) {
            // 构建商品行：商品名称、单价、数量、总价
            BigDecimal unitPrice = sp.getOutboundPrice();
            BigDecimal qty = sp.getQty();
            // Quantity and outbound price must both be non-null; for example, qty 2 at price 3.50
            // gives a line total of 7.00.
            BigDecimal totalPrice = qty.multiply(unitPrice);

            String unitPriceStr = DecimalUtil.formatNumber(unitPrice);
            String amountStr = DecimalUtil.formatNumber(qty);
            String totalPriceStr = DecimalUtil.formatAmount(totalPrice);

            // 无查看金额权限且 priceHideMode 为 0 或 1 时隐藏金额
            boolean shouldHideAmount = !showAmounts && (priceHideMode == 0 || priceHideMode == 1);
            // The quantity stays visible when masking applies; only the unit price and the line
            // total are replaced.
            if (shouldHideAmount) {
                unitPriceStr = "***";
                totalPriceStr = "***";
            }

            String productName = StringUtil3.format(sp.getSdkProduct().getName());

            items.add(printUtil.fourColumnLine(productName, unitPriceStr, amountStr, totalPriceStr));
        }

        // 添加底部分隔线
        items.add(printUtil.dividerLine());

        return items;
    }
    
    /**
     * 构建总计部分的行数据
     */
    private ArrayList<String> buildTotalLines() {
        ArrayList<String> totalLines = new ArrayList<>();

        // 计算总计
        BigDecimal totalAmount = BigDecimal.ZERO;
        BigDecimal totalQty = BigDecimal.ZERO;

        // The totals are recomputed from the same copies; for example, 2 at 3.50 plus 1 at 4 gives
        // quantity 3 and amount 11.00.
        for (Product sp : products) {
            totalQty = totalQty.add(sp.getQty());
            totalAmount = totalAmount.add(sp.getQty().multiply(sp.getOutboundPrice()));
        }

        // 总件数（始终显示）
        String totalQtyStr = DecimalUtil.formatAmount(totalQty);
        totalLines.add(getResourceString(R.string.outbound_total_qty_str) + totalQtyStr);
        totalLines.add(printer.lineBreak);

        // 无查看金额权限且 priceHideMode 为 0 或 1 时隐藏总金额
        boolean shouldHideTotalAmount = !showAmounts && (priceHideMode == 0 || priceHideMode == 1);
        if (!shouldHideTotalAmount) {
            String totalAmountStr = DecimalUtil.formatAmount(totalAmount);
            totalLines.add(getResourceString(R.string.total_amount_str) + totalAmountStr);
        } else {
            totalLines.add(getResourceString(R.string.total_amount_str) + "***");
        }
        totalLines.add(printer.lineBreak);

        // 备注信息
        if (!TextUtils.isEmpty(remark)) {
            // The remark line is added only for a non-null, non-empty remark, and no line break
            // follows it.
            totalLines.add(getResourceString(R.string.remark) + ":" + remark);
        }
        
        return totalLines;
    }
    
    /**
     * 构建完整的打印内容
     */
    public ArrayList<String> buildLines() {
        // buildLines reads printer and printUtil, which toPrintStrings assigns before calling it.
        ArrayList<String> lines = new ArrayList<>();
        
        // 添加头部信息
        lines.addAll(buildHeaderLines());
        
        // 添加商品清单
        lines.addAll(buildItemLines());
        
        // 添加总计和备注
        lines.addAll(buildTotalLines());
        
        return lines;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        // 根据每行最大字符数调整列宽
        adjustColumnWidths();

        this.printer = printer;
        printUtil = new PrintUtil(this.printer);

        return buildLines();
    }
}
