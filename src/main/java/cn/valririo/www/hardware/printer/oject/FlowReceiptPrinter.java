/*
 * Builds the lines of a stock inbound or outbound voucher: an optional barcode tag, the shared
 * ticket header, a title with cashier, time and store, then a four-column product table of
 * quantity, unit price and amount, and a summary line with row count, total quantity and total
 * cost. The constructor deep-copies the products and the logged-in cashier, so later edits to
 * those objects do not change what prints. toPrintStrings sets the inherited printer and printUtil
 * fields that every builder reads, then runs buildAllLines. Prices and amounts print as *** unless
 * the user holds the permission checked for that flow direction.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import app.config.AppConfig;
import app.config.PrinterConfig;
import app.config.RamStatic;
import cn.valririo.www.mo.Product;
import print.receipt.Printer;
import print.receipt.PrintUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.DeviceUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkSupplier;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

/**
 * 库存出入库凭证
 */

public class FlowReceiptPrinter extends PrintJob {

    private String barcode;

    private String storeName;

    private String remark;

    private SdkCashier cashier;

    private List<Product> products;

    private int qtyColumnWidth = 12;

    private int amountColumnWidth = 9;

    private int nameColumnWidth = 27;

    /**
     * 0 出库
     * 1 入库
     */
    private int flowType;

    private SdkSupplier supplier;

    public FlowReceiptPrinter(String storeName, List<Product> products, String remark, int flowType) {
        this.storeName = storeName;
        this.remark = remark;
        this.flowType = flowType;
        // Copies each product, so the list and its items belong to this job; a null products list
        // throws here on size().
        this.products = new ArrayList<>(products.size());
        for (Product product : products) {
            this.products.add(product.deepCopy());
        }
        // The cashier is read at construction, not at print time, so the voucher names whoever was
        // logged in when the job was created.
        cashier = RamStatic.cashierData.getLoginCashier().deepCopy();
    }

    private ArrayList<String> buildHeaderLines() {
        ArrayList<String> list = new ArrayList<>();

        String storeTitle = null;
        // Only flowType 0 and 1 add a title and store label: 0 uses the outbound title and the
        // to-store label, 1 the inbound ones.
        if (flowType == 0) {
            list.addAll(printUtil.titleLines(getResourceString(R.string.flow_out)));
            storeTitle = getResourceString(R.string.flow_to_store);
        } else if (flowType == 1) {
            list.addAll(printUtil.titleLines(getResourceString(R.string.flow_in)));
            storeTitle = getResourceString(R.string.flow_in_store);
        }

        String cashierUserName = cashier.getName() + "-" + cashier.getJobNumber();
        list.add(getResourceString(R.string.cashier_str) + cashierUserName + printer.lineBreak);
        // The time is taken when the lines are built, that is at print time, unlike the cashier.
        list.add(getResourceString(R.string.time_str) + ": " + DateUtil.getCurrentDateTime() + printer.lineBreak);
        // The store line is skipped for a null or empty store name.
        if (!TextUtils.isEmpty(storeName)) {
            list.add(storeTitle + storeName + printer.lineBreak);
        }

        return list;
    }

    private Collection<String> buildBarcodeLines() {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(barcode)) {
            // Emitted as a #barcode{...} tag line rather than plain text; nothing is added until
            // setBarcode gives a non-empty value.
            list.add("#barcode{" + barcode + "}");
        }
        return list;
    }

    private ArrayList<String> buildProductLines() {
        ArrayList<String> list = new ArrayList<>();
        list.add(printUtil.dividerLine());


        List<String> newprice = new ArrayList<>();

        // The widths are set on the fields themselves on every call, from the current printer's
        // line width.
        if (printer.getLineCharCount() == 32) {
            nameColumnWidth = 18;
            qtyColumnWidth = 8;
            amountColumnWidth = 6;
        } else {
            nameColumnWidth = 27;
            qtyColumnWidth = 12;
            amountColumnWidth = 9;
        }

        // Inbound vouchers label the price column with the inbound price text; any other flowType
        // uses the outbound one.
        int priceTextRes = flowType == 1 ? R.string.flow_in_price : R.string.flow_out_price;

        newprice.add(printUtil.fourColumnLine(getResourceString(R.string.product_name), getResourceString(R.string.qty), getResourceString(priceTextRes),
                getResourceString(R.string.pin_print_total_amount), nameColumnWidth, qtyColumnWidth, amountColumnWidth));
        list.addAll(newprice);

        BigDecimal number = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        for (Product product : products) {
            String qtyStr = StringUtil3.formatQty(product);

            String productQtyUnit = product.getProductUnitName();
            // The unit name is appended to the quantity text only when it is non-null and
            // non-empty.
            if (productQtyUnit != null && !productQtyUnit.equals("")) {
                qtyStr += StringUtil3.format(productQtyUnit);
            }

            BigDecimal amount;

            SdkProduct sdkProduct = product.getSdkProduct();
            BigDecimal qty = product.getQty();
            String fixName = StringUtil3.format(sdkProduct.getName());
            // Each product prints a barcode label line, then a separate lineBreak entry, before
            // its table row.
            list.add(getResourceString(R.string.barcode) + " " + sdkProduct.getBarcode());
            list.add(printer.lineBreak);

            // Attributes 1 and 2 are appended to the name, space-separated, when the edition type
            // is 2 or the device setting asks for product attributes; empty attributes are
            // skipped.
            if (AppConfig.editionType == 2 || DeviceUtil.showProductAttributes()) {
                if (!TextUtils.isEmpty(sdkProduct.getAttribute1())) {
                    fixName += " " + sdkProduct.getAttribute1();
                }

                if (!TextUtils.isEmpty(sdkProduct.getAttribute2())) {
                    fixName += " " + sdkProduct.getAttribute2();
                }
            }

            // number sums raw quantities over all products, including those whose price is masked.
            number = number.add(qty);

            // A missing buy price counts as zero, so total adds qty times price for every product;
            // e.g. qty 4 at 2.5 adds 10.
            BigDecimal buyPrice = sdkProduct.getBuyPrice() == null ? BigDecimal.ZERO : sdkProduct.getBuyPrice();
            if (buyPrice != null) {
                total = total.add(buyPrice.multiply(qty));
            }

            List<String> newProductPrice = new ArrayList<>();

            String price = "***";
            String amountStr = "***";
            // && binds tighter than ||, so this reads (inbound and its permission) or (outbound
            // and its permission); otherwise price and amount stay ***.
            if (flowType == 1 && RamStatic.hasAuth(1376879633495704861L) || flowType == 0 && RamStatic.hasAuth(1487215197754462327L)) {
                // 采购价
                price = DecimalUtil.formatNumber(buyPrice);
                amount = qty.multiply(buyPrice);
                amountStr = DecimalUtil.formatNumber(amount);
            }

            newProductPrice.add(printUtil.fourColumnLine(fixName, qtyStr, price, amountStr, nameColumnWidth, qtyColumnWidth, amountColumnWidth));
            list.addAll(newProductPrice);
        }
        list.add(printUtil.dividerLine());

        // The remark and its own divider print only for a non-empty remark.
        if (!StringUtil2.isNullOrEmpty(remark)) {
            list.add(getResourceString(R.string.mark_str) + remark + printer.lineBreak);
            list.add(printUtil.dividerLine());
        }

        String allTotalAmountStr = "***";
        if (flowType == 1 && RamStatic.hasAuth(1376879633495704861L) || flowType == 0 && RamStatic.hasAuth(1487215197754462327L)) {
            // Only the printed total is rounded, to 2 places half up: 10.125 prints as 10.13,
            // while the running total keeps full scale.
            allTotalAmountStr = DecimalUtil.formatNumber(total.setScale(2, RoundingMode.HALF_UP));
        }
        String totalAmountTip = getResourceString(flowType == 1 ? R.string.flow_request_all_selling_amount : R.string.flow_request_2_str);
        // The count is products.size(), the number of product rows, while the quantity is the
        // summed number; e.g. rows of 3 and 1.5 give 2 and 4.5.
        list.add(getResourceString(R.string.flow_request_all) + products.size() + getResourceString(R.string.flow_request_1_str) + DecimalUtil.formatQty(number) + totalAmountTip + allTotalAmountStr + printer.lineBreak);

        // 显示供应商名称
        if (supplier != null) {
            list.add(getResourceString(R.string.selected_supplier) + supplier.getName() + printer.lineBreak);
        }
        return list;
    }

    public ArrayList<String> buildAllLines() {
        ArrayList<String> list = new ArrayList<>();
        // The barcode tag comes before the ticket header, and three trailing line breaks feed
        // blank paper after the summary.
        list.addAll(buildBarcodeLines());
        list.addAll(PrinterConfig.printerService.getTicketHeader(printUtil));
        list.addAll(buildHeaderLines());
        list.addAll(buildProductLines());
        list.add(printer.lineBreak);
        list.add(printer.lineBreak);
        list.add(printer.lineBreak);
        return list;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        // printer and printUtil must be set before buildAllLines, since every builder reads them.
        this.printer = printer;
        printUtil = new PrintUtil(printer);
        return buildAllLines();
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
