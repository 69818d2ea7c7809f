/*
 * Prints a product request receipt. It contains a titled header with the cashier and request time,
 * then one line per requested item with its quantity and unit, and any remarks. After that come a
 * summary of item count, total quantity and total amount, and a sent or not-sent status title. The
 * cashier is taken from the logged-in cashier when the job is constructed, and that cashier's
 * permission decides whether the amount is shown.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkProductRequest;
import cn.valririo.www.vo.SdkProductRequestItem;
import app.db.ProductDao;
import print.receipt.PrintUtil;
import print.receipt.Printer;
import app.config.RamStatic;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductRequestPrintJob extends PrintJob {

    private SdkProductRequest request;

    private SdkCashier cashier;

    public ProductRequestPrintJob(SdkProductRequest request) {
        this.request = request;
        // Needs the logged-in cashier data to be loaded when the job is created.
        cashier = RamStatic.cashierData.getLoginCashier().deepCopy();
    }

    private ArrayList<String> buildItemLines() {
        ArrayList<String> items = new ArrayList<>();

        items.add(printUtil.dividerLine());

        items.addAll(printUtil.formatKeyValue(
                getResourceString(R.string.product_name),
                getResourceString(R.string.qty)));

        BigDecimal totalNum = BigDecimal.ZERO;
        BigDecimal totalAmount = BigDecimal.ZERO;
        List<SdkProductRequestItem> sdkProductRequestItems = request.getSdkProductRequestItems();
        // The item count is the list size, and the total quantity sums every item's quantity.
        for (SdkProductRequestItem sri : sdkProductRequestItems) {
            String qtyText = DecimalUtil.format(sri.getQuantity());
            String productUnitName = sri.getProductUnitName();
            if (productUnitName != null) {
                qtyText += StringUtil3.format(productUnitName);
            }

            items.addAll(printUtil.formatKeyValue(
                    StringUtil3.format(sri.getProductName()),
                    qtyText));

            totalNum = totalNum.add(sri.getQuantity());
            // Each item adds price times quantity, using the unit price when the product has a
            // base unit and the item has a unit price, and the buy price otherwise. For example,
            // quantity 3 at unit price 2.00 adds 6.00. An item with no price adds nothing, and the
            // product looked up by uid must exist.
            BigDecimal addAmount = sri.getProductBuyPrice();
            if (ProductDao.getInstance().queryProduct("uid=?", new String[]{"" + sri.getProductUid()}).getBaseUnit() != null
                    && sri.getProductUnitPrice() != null) {
                sri.getProductUnitUid();
                addAmount = sri.getProductUnitPrice();
            }

            if (addAmount != null) {
                totalAmount = totalAmount.add(addAmount.multiply(sri.getQuantity()));
            }
        }

        items.add(printUtil.dividerLine());

        String mark = request.getRemarks();
        // Blank remarks print no remark line and no extra divider.
        if (!StringUtil2.isBlank(mark)) {
            items.add(getResourceString(R.string.mark_str) + mark + printer.lineBreak);
            items.add(printUtil.dividerLine());
        }

        String amountText;
        // Without this permission the amount prints as **.
        if (cashier.hasAuth(1376879633495704861L)) {
            amountText = DecimalUtil.formatMoney(totalAmount);
        } else {
            amountText = "**";
        }

        String statsLine = getResourceString(R.string.flow_request_all) + sdkProductRequestItems.size() +
                getResourceString(R.string.flow_request_1_str) + totalNum +
                getResourceString(R.string.flow_request_2_str) + amountText + printer.lineBreak;
        items.add(statsLine);

        // isSent 1 prints the done title; any other value prints the not-done title.
        String doneLabel = getResourceString(request.getIsSent() == 1 ? R.string.flow_request_done : R.string.flow_request_undo);
        items.addAll(printUtil.titleLines(doneLabel));

        return items;
    }

    private ArrayList<String> buildHeaderLines() {
        ArrayList<String> headers = new ArrayList<>();

        headers.addAll(printUtil.titleLines(getResourceString(R.string.flow_request)));

        String cashierName = cashier.getName();

        cashierName = cashierName + "-" + cashier.getJobNumber();

        String header = getResourceString(R.string.cashier_str) + cashierName + printer.lineBreak;
        headers.add(header);

        header = getResourceString(R.string.time_str) + ": " + request.getDatetime() + printer.lineBreak;
        headers.add(header);

        return headers;
    }

    public ArrayList<String> buildPrintStrings() {
        ArrayList<String> strings = new ArrayList<>();

        strings.addAll(buildHeaderLines());
        strings.addAll(buildItemLines());

        // Three line breaks end the receipt after the status title.
        strings.add(printer.lineBreak);
        strings.add(printer.lineBreak);
        strings.add(printer.lineBreak);

        return strings;

    }


    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(this.printer);

        return buildPrintStrings();
    }
}
