/*
 * Prints a stock transfer slip for one SdkSync and its products. The constructor fixes the
 * direction and the confirmation state, and stores deepCopy() results of the logged-in cashier and
 * of each product. toPrintStrings stores the printer and a new PrintUtil. buildPrintLines then
 * adds the ticket header from the printer service, the cashier header, product rows with totals,
 * and three line breaks. The direction selects the title and decides whether the total shows
 * purchase cost or selling value.
 */
package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.SdkProductCK;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkSync;

import app.config.PrinterConfig;
import app.config.RamStatic;
import log.Logger;
import print.receipt.PrintUtil;
import print.receipt.Printer;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import app.selling.SellingManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class SyncFlowPrintJob extends PrintJob {

    private SdkSync sync;
    private List<SdkProductCK> productList;
    private SdkCashier cashier;
    private boolean isInbound;
    /**
     * Selects one of three status strings at the end of the slip: one for 1, one for 0, and one
     * for any other value.
     */
    private int confirmedState;

    /**
     * Passed to every formatRow call as the widths of the first two columns.
     */
    private int firstColumnWidth = 20;
    private int secondColumnWidth = 12;

    public SyncFlowPrintJob(SdkSync sync, List<SdkProductCK> productList) {
        this.sync = sync;
        int type = sync.getSyncTypeNumber();
        // 入库类的同步类型
        this.isInbound = type == 12
                || type == 35;

        this.productList = new ArrayList<>();
        confirmedState = sync.getConfirmed();
        // A cashier must be logged in when the job is constructed.
        cashier = RamStatic.cashierData.getLoginCashier().deepCopy();
        for (SdkProductCK productCK : productList) {
            this.productList.add(productCK.deepCopy());
        }
    }

    private ArrayList<String> buildProductLines(List<SdkProductCK> productList) {
        ArrayList<String> printLines = new ArrayList<>();

        printLines.add(printUtil.dividerLine());

        List<String> tempLines = new ArrayList<>();

        // 商品名称、数量、合计金额 3列
        tempLines.add(printUtil.formatRow(getResourceString(R.string.product_name), getResourceString(R.string.qty), getResourceString(R.string.pin_print_total_amount), firstColumnWidth, secondColumnWidth));
        printLines.addAll(tempLines);

        BigDecimal uStockSum = BigDecimal.ZERO;

        BigDecimal uPriceSum = BigDecimal.ZERO;
        BigDecimal uTotalBuyAmount = BigDecimal.ZERO;
        for (SdkProductCK sdkProductCK : productList) {
            Logger.i("DDDDDD ProductsJob print sdkProductCK = " + sdkProductCK.getSdkProduct().getName() + ", num = " + sdkProductCK.getSdkProduct().getStock());

            // The actual quantity drives both the printed quantity and every total.
            BigDecimal uStock = sdkProductCK.getActualQuantity();
            BigDecimal giftQuantity = sdkProductCK.getActualGiftQuantity();
            Logger.i("DDDDDD uStock = " + uStock);

            String stockStr;

            // Weighed products use weight formatting, and all others use plain number formatting.
            if (sdkProductCK.getSdkProduct().isWeighting()) {
                stockStr = DecimalUtil.formatWeight(uStock);
            } else {
                stockStr = DecimalUtil.formatNumber(uStock);
            }

            String unitUpdateName = sdkProductCK.getUpdateUnitName();
            if (unitUpdateName != null) {
                stockStr += unitUpdateName;
            }

            // The gift suffix is added only when the gift quantity is above zero.
            if (giftQuantity != null && giftQuantity.compareTo(BigDecimal.ZERO) > 0) {
                stockStr += ManagerApp.getContext().getString(R.string.flow_sync_gift_print_count, DecimalUtil.formatNumber(giftQuantity));
            }

            uStockSum = uStockSum.add(uStock);
            // Selling value adds sellPrice times quantity, so 3 units at 2.50 add 7.50.
            uPriceSum = uPriceSum.add(sdkProductCK.getSdkProduct().getSellPrice().multiply(uStock));
            BigDecimal buyAmount = sdkProductCK.getSdkProduct().getBuyPrice().multiply(uStock);
            uTotalBuyAmount = uTotalBuyAmount.add(buyAmount);

            String pricePrint = "***";
            // Without the shown permission the line amount prints as ***, but the totals are still
            // accumulated.
            if (RamStatic.hasAuth(1376879633495704861L)) {
                pricePrint = DecimalUtil.formatNumber(buyAmount);
            }

            tempLines = new ArrayList<>();

            StringBuilder productInfo = new StringBuilder();
            productInfo.append(StringUtil3.format(sdkProductCK.getSdkProduct().getName()));
            productInfo.append("(");
            productInfo.append(sdkProductCK.getSdkProduct().getBarcode());
            productInfo.append(")");


            // For example, with maxLineLen 32 and stock text "5kg", a name with barcode wider than
            // 28 is printed alone on its first line. The quantity and the amount then each follow
            // on their own line after a four-space key.
            if (StringUtil2.getPrintWidth(productInfo.toString(), printer) > maxLineLen - stockStr.length() - 1) {
                printLines.addAll(printUtil.formatKeyValue(productInfo.toString(), ""));
                printLines.addAll(printUtil.formatKeyValue("    ", stockStr));
                printLines.addAll(printUtil.formatKeyValue("    ", pricePrint));
            } else {
                tempLines.add(printUtil.formatRow(productInfo.toString(), stockStr, pricePrint, firstColumnWidth, secondColumnWidth));
                printLines.addAll(tempLines);
            }

            String spec = SellingManager.getProductSpec(sdkProductCK.getSdkProduct(), true);
            if (!TextUtils.isEmpty(spec)) {
                printLines.add("\t\t" + spec + printer.lineBreak);
            }
        }
        printLines.add(printUtil.dividerLine());

        String remark = sync.getRemarks();
        if (remark != null && (!remark.equals(""))) {
            printLines.add(getResourceString(R.string.mark_str) + remark + printer.lineBreak);
        }

        // Inbound slips show the total purchase cost, masked without the permission. Outbound
        // slips show the total selling value, rounded half-up to two decimals.
        if (isInbound) {
            String buyAmountPrint = "***";
            if (RamStatic.hasAuth(1376879633495704861L)) {
                buyAmountPrint = DecimalUtil.formatAmount(uTotalBuyAmount);
            }

            // productList.size() counts product rows, not units; the unit total comes from
            // uStockSum.
            printLines.add(getResourceString(R.string.all_flow_in) + productList.size() + getResourceString(R.string.flow_out_1_str) + DecimalUtil.formatTotal(uStockSum) + getResourceString(R.string.flow_request_all_buyprice) + buyAmountPrint + printer.lineBreak);
        } else {
            printLines.add(getResourceString(R.string.all_flow_out) + productList.size() + getResourceString(R.string.flow_out_1_str) + DecimalUtil.formatTotal(uStockSum) + getResourceString(R.string.flow_request_all_sellingprice) + uPriceSum.setScale(2, RoundingMode.HALF_UP) + printer.lineBreak);
        }

        String printStr;
        if (confirmedState == 1) {
            printStr = getResourceString(R.string.flow_data_done);
        } else if (confirmedState == 0) {
            printStr = getResourceString(R.string.flow_data_undo);
        } else {
            printStr = getResourceString(R.string.flow_request_reject);
        }
        printLines.addAll(printUtil.getCenterLines(printStr));

        return printLines;
    }

    private ArrayList<String> buildCashierHeader(boolean isInbound) {
        ArrayList<String> printLines = new ArrayList<>();
        if (isInbound) {
            printLines.addAll(printUtil.titleLines(getResourceString(R.string.flow_in)));
        } else {
            printLines.addAll(printUtil.titleLines(getResourceString(R.string.flow_out)));
        }
        String operator = cashier.getName() + "-" + cashier.getJobNumber();

        printLines.add(getResourceString(R.string.cashier_str) + operator + printer.lineBreak);
        String timeStr = DateUtil.getNowStr();
        printLines.add(getResourceString(R.string.time_str) + ": " + timeStr + printer.lineBreak);

        return printLines;
    }

    public ArrayList<String> buildPrintLines() {
        ArrayList<String> printLines = new ArrayList<>();

        printLines.addAll(PrinterConfig.printerService.getTicketHeader(printUtil));
        printLines.addAll(buildCashierHeader(isInbound));
        printLines.addAll(buildProductLines(productList));
        printLines.add(printer.lineBreak);
        printLines.add(printer.lineBreak);
        printLines.add(printer.lineBreak);

        return printLines;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(printer);

        return buildPrintLines();
    }

}
