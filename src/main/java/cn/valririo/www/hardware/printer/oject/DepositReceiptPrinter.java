/*
 * Builds the text lines of a deposit or deposit-take receipt for one customer. One constructor
 * takes a single product with an initial amount. The other takes a stored deposit with its items
 * and remark. Both capture the logged-in cashier at construction. toPrintStrings stores the
 * printer and a PrintUtil, which the builders need. It then joins the header (title, cashier,
 * customer, time, divider) with the product table. The type field picks the title, the right-hand
 * column label and how each quantity is written.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import app.config.RamStatic;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SdkProductDeposit;
import cn.valririo.www.mo.SdkProductDepositItem;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCustomer;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DepositReceiptPrinter extends PrintJob {
    private SdkCashier sdkCashier;
    private SdkCustomer customer;
    /**
     * Mode 1 uses the deposit title and a plain quantity. Mode 2 shows quantity over amount. Mode
     * 3 shows a plain quantity under the take label. Any other value leaves both the right-hand
     * label and the quantity text empty.
     */
    private int type;
    private String remark;
    /**
     * Stays ZERO when built from a deposit; only mode 2 prints it.
     */
    private BigDecimal amount = BigDecimal.ZERO;
    /**
     * Largest print width a product name may have and still share its line with the quantity.
     */
    private int lineLenBucket = 20;
    private SdkProductDeposit deposit;
    private Product product;

    public DepositReceiptPrinter(SdkProductDeposit deposit, SdkCustomer customer, int type) {
        this.deposit = deposit;
        this.type = type;
        this.customer = customer;
        this.sdkCashier = RamStatic.cashierData.getLoginCashier();
        this.remark = deposit.getRemark();
    }

    public DepositReceiptPrinter(Product product, String remark, SdkCustomer customer, int type, BigDecimal initalAmount) {
        this.product = product;
        this.customer = customer;
        this.type = type;
        this.amount = initalAmount;
        this.sdkCashier = RamStatic.cashierData.getLoginCashier();
        this.remark = remark;
    }

    /**
     * Returns the column heading row, then rows for the product or each deposit item, then a
     * remark line when the remark is non-empty. A product set through the second constructor takes
     * precedence over a deposit. When both are null, only the heading and the remark appear.
     */
    private ArrayList<String> combineProductInfo() {
        ArrayList<String> result = new ArrayList<>(2);

        String defaultLeftName = getResourceString(R.string.deposit_print_product_name);
        String defaultRightName = "";
        if (type == 1) {
            defaultRightName = getResourceString(R.string.qty);
        } else if (type == 2) {
            defaultRightName = getResourceString(R.string.deposit_print_add_surplus);
        } else if (type == 3) {
            defaultRightName = getResourceString(R.string.customer_detail_deposit_take);
        }
        result.addAll(printUtil.formatKeyValue(defaultLeftName, defaultRightName));

        if (product != null){
            String productName = product.getSdkProduct().getName();
            BigDecimal qty = product.getQty();
            addItemLines(result, productName, qty);
        }else if (deposit != null){
            List<SdkProductDepositItem> items = deposit.getItems();
            for (SdkProductDepositItem item : items) {
                addItemLines(result, item.getProductName(), item.getDepositQuantity());
            }
        }

        if (!TextUtils.isEmpty(remark)) {
            result.add(getResourceString(R.string.remark) + ": " + remark + printer.lineBreak);
        }

        return result;
    }

    /**
     * The name width is measured on its StringUtil3-formatted form. Up to 20, the name shares a
     * key-value row with the quantity. Otherwise the raw name takes its own line and the quantity
     * text is wrapped onto the lines below. In mode 2, a quantity of 3 with an amount of 10 reads
     * "3/10".
     */
    private void addItemLines(ArrayList<String> result, String productName, BigDecimal qty) {
        String quantityText = "";
        String totalOrResidueText;

        if (type == 1) {
            quantityText = DecimalUtil.formatDecimal(qty);
        } else if (type == 2) {
            totalOrResidueText = DecimalUtil.formatDecimal(qty);
            quantityText = totalOrResidueText + "/" + DecimalUtil.formatDecimal(amount);
        } else if (type == 3) {
            quantityText = DecimalUtil.formatDecimal(qty);
        }

        int productWidth = StringUtil2.getPrintWidth(StringUtil3.format(productName), printer);
        if (productWidth <= lineLenBucket) {
            result.addAll(printUtil.formatKeyValue(productName, quantityText));
        } else {
            result.add(productName + printer.lineBreak);
            result.addAll(printUtil.wrapLines(quantityText));
        }
    }

    /**
     * Depends on printer and printUtil, so it only works after toPrintStrings has set them. The
     * cashier value is name and job number joined by a dash. A null customer leaves the customer
     * label with no value. The time is read when this runs, not at construction.
     */
    public ArrayList<String> buildHeaderLines() {
        ArrayList<String> headerLines = new ArrayList<>();

        if(type==1){
            headerLines.addAll(printUtil.titleLines(getResourceString(R.string.deposit_print_title)));
        }else{
            headerLines.addAll(printUtil.titleLines(getResourceString(R.string.deposit_take_print_title)));
        }

        String cashierText2 = sdkCashier.getName();
        cashierText2 = cashierText2 + "-" + sdkCashier.getJobNumber();
        StringBuilder cashierLine = new StringBuilder();
        cashierLine.append(getResourceString(R.string.cashier_str)).append(cashierText2);
        headerLines.add(cashierLine.append(printer.lineBreak).toString());

        String customerName = customer != null ? customer.getName() + "-" + customer.getNumber() : "";
        StringBuilder customerLine = new StringBuilder();
        customerLine.append(getResourceString(R.string.customer_str)).append(customerName);
        headerLines.add(customerLine.append(printer.lineBreak).toString());

        headerLines.add(getResourceString(R.string.time_str) + ": " + DateUtil.getNowDateTime() + printer.lineBreak);
        headerLines.add(printUtil.dividerLine());

        return headerLines;
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        // These assignments must come before the builders, which read both fields.
        this.printer = printer;
        this.printUtil = new PrintUtil(printer);

        ArrayList<String> lines = new ArrayList<>();
        lines.addAll(buildHeaderLines());
        lines.addAll(combineProductInfo());
        return lines;
    }
}
