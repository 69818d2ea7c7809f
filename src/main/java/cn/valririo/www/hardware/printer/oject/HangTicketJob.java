/*
 * Builds the lines of a table receipt for a printer, either from a sale (ticket and products) or
 * from a hang order, whose socket items are turned into products when the job is made.
 * toPrintStrings binds the printer, resets the layout and the running totals, and writes the
 * header through addHeaderLines. It then writes a column header, every product row, the divider
 * and the two totals. The header branch depends only on whether hangTicket is set, so a hang
 * order's table, time, cashier and guests take the place of the ticket's.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.mo.HangTicket;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.SocketVallaDor;
import cn.valririo.www.mo.SocketVallaDorItem;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkRestaurantTable;

import app.config.RamStatic;
import app.db.CashierDao;
import app.vallador.HangReceiptManager;
import print.receipt.PrintUtil;
import print.receipt.Printer;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The table receipt in its fixed layout, used when there is no table receipt template: title, table
 * (or number), guests, time and cashier, one row per product with quantity and amount, then the
 * totals. Built from a sale (ticket and products) or from a hang order.
 */
public class HangTicketJob extends PrintJob {

    /**
     * Set only by the hang order constructor; the sale constructor leaves it null and fills ticket
     * instead.
     */
    private HangTicket hangTicket;

    public HangTicketJob(Ticket ticket, List<Product> products) {
        this.ticket = ticket;
        this.products = products;
    }

    public HangTicketJob(HangTicket hangTicket) {
        this.hangTicket = hangTicket;
        // The items are converted once, here, so toPrintStrings prints hang orders and sales
        // through the same product list.
        List<Product> list = new LinkedList<>();
        for (SocketVallaDorItem item : hangTicket.getSdkSocketOrder().getItems()) {
            list.add(HangReceiptManager.socketItemToProduct(item));
        }
        this.products = list;
    }

    /** Area and name of each table, comma separated; the number when there is no table. */
    private static String tableText(List<SdkRestaurantTable> tables, String markNo) {
        // With no tables the mark number is printed instead, or an empty string when that is null
        // as well.
        if (tables == null || tables.isEmpty()) {
            return markNo == null ? "" : markNo;
        }
        StringBuilder sb = new StringBuilder(32);
        for (SdkRestaurantTable table : tables) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            // Example: a table named A1 in area Hall and a table B2 with no area give
            // "Hall-A1,B2".
            if (table.getRestaurantAreaName() != null) {
                sb.append(table.getRestaurantAreaName()).append('-');
            }
            sb.append(table.getName());
        }
        return sb.toString();
    }

    private String cashierName(long cashierUid) {
        // The first cashier row with this uid gives the name; if there is none, the logged-in
        // cashier is used, and failing that the null_str text.
        List<SdkCashier> cashiers = CashierDao.getInstance().query("uid=?", new String[]{cashierUid + ""});
        if (cashiers != null && !cashiers.isEmpty()) {
            return cashiers.get(0).getName();
        }
        if (RamStatic.cashierData != null && RamStatic.cashierData.getLoginCashier() != null) {
            return RamStatic.cashierData.getLoginCashier().getName();
        }
        return getResourceString(R.string.null_str);
    }

    private void addHeaderLines(ArrayList<String> lines) {
        String table;
        String time;
        String cashier;
        // Only a hang order sets the guest count, so a sale keeps 0 and its receipt has no guests
        // line.
        int guests = 0;
        if (hangTicket != null) {
            SocketVallaDor order = hangTicket.getSdkSocketOrder();
            table = tableText(order.getSdkRestaurantTables(), order.getMarkNO());
            time = order.getDatetime();
            cashier = cashierName(order.getCashierUid());
            guests = order.getCount();
        } else {
            table = tableText(ticket.getSdkRestaurantTables(), ticket.getMarkNO());
            time = ticket.getSdkTicket().getDatetime();
            SdkCashier sdkCashier = ticket.getSdkTicket().getSdkCashier();
            // A ticket without a cashier is looked up with uid 0, so the name comes from a row
            // with that uid, else the logged-in cashier or null_str.
            cashier = sdkCashier != null ? sdkCashier.getName() : cashierName(0L);
        }

        lines.addAll(printUtil.titleLines(getResourceString(R.string.table_receipt)));
        lines.add(printUtil.dividerLine());
        lines.addAll(printUtil.highlightLines(getResourceString(R.string.table_info) + ": " + StringUtil3.format(table)));
        if (guests > 0) {
            lines.addAll(printUtil.wrapLines(getResourceString(R.string.number_customers) + ": " + guests));
        }
        lines.addAll(printUtil.wrapLines(getResourceString(R.string.time_str) + ": " + (time == null ? "" : time)));
        lines.addAll(printUtil.wrapLines(getResourceString(R.string.cashier_str) + ": " + StringUtil3.format(cashier)));
        lines.add(printUtil.dividerLine());
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        printUtil = new PrintUtil(printer);
        // Runs before the column header below, which is laid out with partLen1 and partLen2.
        initItemLayout(0);
        // Reset on every call, so printing the same job a second time starts from zero instead of
        // from the last run's sums.
        totalQuantity = BigDecimal.ZERO;
        totalAmount = BigDecimal.ZERO;

        ArrayList<String> lines = new ArrayList<>();
        addHeaderLines(lines);

        lines.add(printUtil.formatRow(getResourceString(R.string.product_name), getResourceString(R.string.qty),
                getResourceString(R.string.amount), partLen1, partLen2));
        // All product rows are collected into one string and added as a single entry; a null or
        // empty list still leaves an empty entry before the divider.
        StringBuilder items = new StringBuilder(320);
        if (products != null) {
            for (Product product : products) {
                appendProductItem(items, product);
            }
        }
        lines.add(items.toString());
        lines.add(printUtil.dividerLine());

        lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.total_cnt), DecimalUtil.formatNumber(totalQuantity)));
        lines.addAll(printUtil.formatKeyValue(getResourceString(R.string.total_amount_str), DecimalUtil.formatAmount(totalAmount)));
        lines.add(printer.lineBreak);
        return lines;
    }
}
