/*
 * Prints a sales statistics report for the current cashier session: title, cashier, the period
 * from login time to now, and a table of quantity and amount per product under category subtotal
 * lines. toPrintStrings computes column positions from the line width, writes the header, then
 * feeds each sale product to buildProductLines. That method emits a category line whenever the
 * category differs from the last one seen. The last category is kept in a field and reset at the
 * start of every print, so the order of the product list decides where category lines appear.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.SdkSaleProduct;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.SdkCashier;
import app.config.RamStatic;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SaleStatisticsPrinter extends PrintJob {
    private List<SdkSaleProduct> saleProducts;
    private String footerText;
    private String loginTime;
    private SdkCashier cashier;
    /**
     * Name and job number of the cashier logged in at construction, joined with a dash.
     */
    String cashierInfo;

    private int qtyStart = 20;
    private int nameWidth;
    private int spareWidth;
    private int amountWidth = 12;

    /**
     * Category of the previous row. It starts empty, so the first product with a category always
     * gets a heading.
     */
    private String lastCategory = "";

    /**
     * Login time and cashier are captured at construction, so the report's start time is fixed
     * then; the end time is read at print time.
     */
    public SaleStatisticsPrinter(List<SdkSaleProduct> saleProducts, String footerText) {
        this.saleProducts = saleProducts;
        this.footerText = footerText;
        loginTime = new String(RamStatic.cashierData.getLoginDatetime());
        cashier = RamStatic.cashierData.getLoginCashier();
        cashierInfo = cashier.getName() + "-" + cashier.getJobNumber();
    }

    /**
     * Adds a category line before the product row when its non-null category differs from the
     * previous one. The subtotal sums the amounts of every product in the whole list with that
     * category, not only adjacent rows. Products of one category spread across the list therefore
     * produce repeated headings, each showing the full total. A null category adds no heading and
     * keeps the previous category.
     */
    private ArrayList<String> buildProductLines(SdkSaleProduct sdkSaleProduct, List<SdkSaleProduct> saleProducts) {
        ArrayList<String> templines = new ArrayList<>();

        if (sdkSaleProduct.getCategoryName() != null && !lastCategory.equals(sdkSaleProduct.getCategoryName())) {
            lastCategory = sdkSaleProduct.getCategoryName();

            BigDecimal categoryAmount = BigDecimal.ZERO;
            for (SdkSaleProduct temp : saleProducts) {
                if (lastCategory.equals(temp.getCategoryName())) {
                    categoryAmount = categoryAmount.add(temp.getAmount());
                }
            }

            String amountStr = ManagerApp.getInstance().getString(R.string.sell_print_amount, DecimalUtil.toDisplayString(categoryAmount));
            templines.add(StringUtil3.format(lastCategory) + amountStr + printer.lineBreak);
        }

        StringBuffer sb = new StringBuffer(maxLineLen);
        // 商品名称需要缩进
        String productName = "  " + StringUtil3.format(sdkSaleProduct.getProductName());
        String qtyStr = DecimalUtil.toDisplayString(sdkSaleProduct.getQty());
        String amountStr = DecimalUtil.toDisplayString(sdkSaleProduct.getAmount());
        // Lays out the indented name, quantity and amount with the column start and width computed
        // in toPrintStrings.
        String selectString = printUtil.formatRow(productName, qtyStr, amountStr, qtyStart, amountWidth);
        templines.add(selectString);

        return templines;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        this.printUtil = new PrintUtil(printer);
        // Reset so each print starts category grouping afresh.
        lastCategory = "";
        ArrayList<String> lines = new ArrayList<>();

        // nameWidth is 70 percent, rounded down, of the width left after the three titles.
        // qtyStart then adds the character lengths of the name and quantity titles, not their
        // printed widths. For example, maxLineLen 32 and header width 10 leave 22 and give
        // nameWidth 15. Titles of 4 and 2 characters then give qtyStart 21 and amountWidth 11.
        String headerBase = getResourceString(R.string.product_name)
                + getResourceString(R.string.qty) + getResourceString(R.string.money);
        int headerWidth = StringUtil2.getPrintWidth(headerBase, printer);
        int leftWidth = maxLineLen - headerWidth;
        nameWidth = 7 * leftWidth / 10;
        spareWidth = leftWidth - nameWidth;

        qtyStart = getResourceString(R.string.product_name).length() + getResourceString(R.string.qty).length() + nameWidth;
        amountWidth = maxLineLen - qtyStart;

        // 标题
        List<String> head = printUtil.titleLines(getResourceString(R.string.sale_product_table));
        lines.addAll(head);

        // 收银员
        lines.add(getResourceString(R.string.cashier_str) + cashierInfo + printer.lineBreak);
        // 统计时间
        lines.add(getResourceString(R.string.statistical_time) + printer.lineBreak);
        // 开始时间
        lines.add(getResourceString(R.string.start) + loginTime + printer.lineBreak);
        // 结束时间 = 当前时间
        lines.add(getResourceString(R.string.end) + DateUtil.getCurrentDateTime() + printer.lineBreak);

        lines.add(printUtil.dividerLine());

        String line = printUtil.formatRow(getResourceString(R.string.product_name), getResourceString(R.string.qty), getResourceString(R.string.money), qtyStart, amountWidth);
        lines.add(line);
        lines.add(printUtil.dividerLine());

        for (int i = 0; i < saleProducts.size(); i++) {
            SdkSaleProduct saleProduct = saleProducts.get(i);
            lines.addAll(buildProductLines(saleProduct, saleProducts));
        }
        lines.add(printUtil.dividerLine());
        // The footer text is added as given, followed by a final line break.
        lines.add(footerText);
        lines.add(printer.lineBreak);
        return lines;
    }
}
