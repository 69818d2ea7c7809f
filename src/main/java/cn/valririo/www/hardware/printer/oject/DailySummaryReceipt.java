/*
 * Builds the text lines of a daily summary receipt from a set of cashier summary logs.
 * toPrintStrings drops null logs and sorts the rest by start time. That single sorted list then
 * feeds the header helpers, a table with two rows per log, and the three totals. formatRow and
 * columnWidths read the printer field that toPrintStrings assigns, so they only work after that
 * assignment. Times are normalized for ordering but reformatted separately for display.
 */
package cn.valririo.www.hardware.printer.oject;

import app.config.AppHelper;
import app.config.RamStatic;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.daily_summary.CashierDailySummaryLog;
import print.receipt.PrintUtil;
import print.receipt.Printer;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 日结汇总小票打印。
 */
public class DailySummaryReceipt extends PrintJob {
    private final List<CashierDailySummaryLog> records;

    public DailySummaryReceipt(List<CashierDailySummaryLog> records) {
        // A null argument becomes an empty list, and any other list is copied, so later changes to
        // the caller's list do not change what prints; the log objects themselves are shared.
        this.records = records == null ? new ArrayList<>() : new ArrayList<>(records);
    }

    /**
     * 当前选中记录里的收银员摘要。
     */
    private String cashierSummary(List<CashierDailySummaryLog> records) {
        // An insertion-ordered set collapses duplicate labels: two logs both labelled A(12) count
        // as one cashier, and A(12) prints directly.
        Set<String> cashierSet = new LinkedHashSet<>();
        if (records != null) {
            for (CashierDailySummaryLog log : records) {
                if (log == null) {
                    continue;
                }

                String cashierLabel = cashierLabel(log);
                if (!StringUtil2.isEmpty(cashierLabel)) {
                    cashierSet.add(cashierLabel);
                }
            }
        }

        // Zero labels give the all-cashier resource text, exactly one gives that label, and two or
        // more give the multi-cashier text.
        if (cashierSet.isEmpty()) {
            return getResourceString(R.string.daily_summary_history_all_cashier);
        }

        if (cashierSet.size() == 1) {
            return cashierSet.iterator().next();
        }

        return getResourceString(R.string.daily_summary_history_multi_cashier);
    }

    /**
     * 时间范围按最早开始和最晚结束输出。
     */
    private String timeRange(List<CashierDailySummaryLog> records) {
        if (!CollectionUtil.isNotEmpty(records)) {
            return "";
        }

        // The start is taken from the first element without a search, which relies on the list
        // arriving sorted by start time as sortedRecords returns it; the end is found by scanning
        // for the largest normalized end.
        String startDate = records.get(0).getStartDate();
        String endDate = records.get(0).getEndDate();
        for (CashierDailySummaryLog log : records) {
            // This is a string comparison, so it follows time order only when all end dates share
            // one zero-padded layout; a missing end normalizes to "" and never beats a present
            // one.
            if (normalizeDate(log.getEndDate()).compareTo(normalizeDate(endDate)) > 0) {
                endDate = log.getEndDate();
            }
        }

        return formatDateTime(startDate) + " 至 " + formatDateTime(endDate);
    }

    /**
     * 单个记录的收银员显示规则。
     */
    private String cashierLabel(CashierDailySummaryLog log) {
        String cashierName = log.getCashierName();
        String cashierJobNumber = log.getCashierJobNumber();
        // Without a job number the label is the bare name or ""; with one, the number is appended
        // in parentheses, so name A with job 12 gives A(12), and job 12 with no name gives (12).
        if (StringUtil2.isEmpty(cashierJobNumber)) {
            return StringUtil2.isEmpty(cashierName) ? "" : cashierName;
        }

        return (StringUtil2.isEmpty(cashierName) ? "" : cashierName) + "(" + cashierJobNumber + ")";
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        // The printer and a PrintUtil for it go into inherited fields before anything else,
        // because columnWidths and formatRow read printer.
        this.printer = printer;
        printUtil = new PrintUtil(printer);

        List<CashierDailySummaryLog> sortedRecords = sortedRecords();
        List<String> result = new ArrayList<>();

        result.addAll(printUtil.getCenterLines("日结汇总小票"));
        result.add(printer.lineBreak);
        result.addAll(printUtil.getCenterLines(RamStatic.sdkUser != null ? RamStatic.sdkUser.getCompany() : ""));
        result.add("收银员：" + cashierSummary(sortedRecords) + printer.lineBreak);
        result.add("时间范围：" + timeRange(sortedRecords) + printer.lineBreak);
        result.add("选中笔数：" + sortedRecords.size() + "笔" + printer.lineBreak);
        result.add(printUtil.dividerLine());

        int[] columnWidth = columnWidths();
        result.add(formatRow("日期", "单量", "收银总额", "净销售额", columnWidth));
        // Each log takes two table rows: the first holds start time, quantity, total and net
        // sales; the second puts the end time under the date column.
        for (CashierDailySummaryLog log : sortedRecords) {
            result.add(formatRow(
                    formatDateTime(log.getStartDate()),
                    DecimalUtil.formatQuantity(log.getTotalQuantity()),
                    AppHelper.currencySymbol + DecimalUtil.formatDecimal(log.getTotalAmount(), "0", 2, false),
                    AppHelper.currencySymbol + DecimalUtil.formatDecimal(log.getNetSales(), "0", 2, false),
                    columnWidth
            ));

            // 第二行只打印结束时间，其余列留空。
            result.add(formatRow(
                    formatDateTime(log.getEndDate()),
                    "",
                    "",
                    "",
                    columnWidth
            ));
        }

        result.add(printUtil.dividerLine());
        result.addAll(printUtil.getCenterLines("【合计】"));

        result.add("总单量：" + DecimalUtil.formatQuantity(sumQuantity(sortedRecords)) + printer.lineBreak);
        result.add("收银总额：" + AppHelper.currencySymbol + DecimalUtil.formatDecimal(sumTotalAmount(sortedRecords), "0", 2, false) + printer.lineBreak);
        result.add("净销售额：" + AppHelper.currencySymbol + DecimalUtil.formatDecimal(sumNetSales(sortedRecords), "0", 2, false) + printer.lineBreak);

        result.add(printer.lineBreak);
        result.add("打印时间：" + printTime() + printer.lineBreak);
        result.add("签名：________" + printer.lineBreak);

        result.addAll(printUtil.getCenterLines("*请妥善保管本小票，作为对账凭证*"));
        return result;
    }

    /**
     * 表格行文本格式化。
     */
    private String formatRow(String date, String quantity, String total, String netSales, int[] columnWidth) {
        String row = "";
        row += padRight(date, columnWidth[0]);
        row += padLeft(quantity, columnWidth[1]);
        row += padLeft(total, columnWidth[2]);
        row += padLeft(netSales, columnWidth[3]);
        row += printer.lineBreak;

        return row;
    }

    /**
     * 根据打印机每行可打印宽度选择列宽。
     */
    private int[] columnWidths() {
        // A missing printer counts as width 0 and takes the narrowest layout. Each layout's widths
        // add up to its paper width: 16+4+6+6=32, 19+6+11+12=48 and 21+9+17+17=64. Any width from
        // 33 to 63 takes the 48-column layout.
        int width = printer == null ? 0 : printer.getLineCharCount();
        if (width <= 32) {
            return new int[]{16, 4, 6, 6};
        }

        if (width >= 64) {
            return new int[]{21, 9, 17, 17};
        }

        return new int[]{19, 6, 11, 12};
    }

    /**
     * 选中记录按开始时间从早到晚排序。
     */
    private List<CashierDailySummaryLog> sortedRecords() {
        // Nulls are removed here, which is why timeRange and the table loop call getters without
        // null checks.
        if (!CollectionUtil.isNotEmpty(this.records)) {
            return new ArrayList<>();
        }

        List<CashierDailySummaryLog> sorted = new ArrayList<>();
        for (CashierDailySummaryLog log : records) {
            if (log != null) {
                sorted.add(log);
            }
        }

        // Collections.sort is stable, so logs with equal start times keep their input order.
        Collections.sort(sorted, (o1, o2) -> compareStartDate(o1, o2));
        return sorted;
    }

    /**
     * 只比较开始时间。
     */
    private int compareStartDate(CashierDailySummaryLog o1, CashierDailySummaryLog o2) {
        // Missing starts normalize to "" and sort first; otherwise lexicographic order equals time
        // order only when all starts share one zero-padded layout.
        return normalizeDate(o1.getStartDate()).compareTo(normalizeDate(o2.getStartDate()));
    }

    /**
     * Null logs and null values are skipped, and an empty list sums to zero; the two sums below
     * follow the same rule.
     */
    private BigDecimal sumNetSales(List<CashierDailySummaryLog> records) {
        BigDecimal amount = BigDecimal.ZERO;
        for (CashierDailySummaryLog log : records) {
            if (log == null || log.getNetSales() == null) {
                continue;
            }

            amount = amount.add(log.getNetSales());
        }

        return amount;
    }

    private BigDecimal sumQuantity(List<CashierDailySummaryLog> records) {
        BigDecimal amount = BigDecimal.ZERO;
        for (CashierDailySummaryLog log : records) {
            if (log == null || log.getTotalQuantity() == null) {
                continue;
            }

            amount = amount.add(log.getTotalQuantity());
        }

        return amount;
    }

    private BigDecimal sumTotalAmount(List<CashierDailySummaryLog> records) {
        BigDecimal amount = BigDecimal.ZERO;
        for (CashierDailySummaryLog log : records) {
            if (log == null || log.getTotalAmount() == null) {
                continue;
            }

            amount = amount.add(log.getTotalAmount());
        }

        return amount;
    }

    private String printTime() {
        // Dashes become slashes so the print time matches the slash style that formatDateTime
        // gives the table and the range.
        return DateUtil.getNowDateTime().replace('-', '/');
    }

    /**
     * 比较用的时间文本：
     * 1. 空值按空字符串处理。
     * 2. 兼容 ISO 的 T 分隔。
     * 3. 斜杠统一为横线。
     */
    private String normalizeDate(String dateTime) {
        if (StringUtil2.isEmpty(dateTime)) {
            return "";
        }

        return dateTime.replace('T', ' ').replace('/', '-');
    }

    /**
     * 左对齐补空格（按显示宽度计算）。
     */
    private String padRight(String text, int width) {
        if (StringUtil2.isEmpty(text)) {
            text = "";
        }

        // Width comes from StringUtil2.getPrintWidth rather than the character count. Text at or
        // over the width is returned untruncated, so an over-wide cell pushes the later columns to
        // the right.
        int visibleWidth = StringUtil2.getPrintWidth(text);
        if (visibleWidth >= width) {
            return text;
        }

        return text + spaces(width - visibleWidth);
    }

    /**
     * 右对齐补空格（按显示宽度计算）。
     */
    private String padLeft(String text, int width) {
        if (StringUtil2.isEmpty(text)) {
            text = "";
        }

        int visibleWidth = StringUtil2.getPrintWidth(text);
        if (visibleWidth >= width) {
            return text;
        }

        return spaces(width - visibleWidth) + text;
    }

    private String spaces(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(' ');
        }

        return sb.toString();
    }

    /**
     * 时间文本去掉毫秒，横线换成斜杠，最多保留前 16 个字符。
     */
    private String formatDateTime(String dateTime) {
        if (StringUtil2.isEmpty(dateTime)) {
            dateTime = "";
        } else {
            dateTime = dateTime.replace('T', ' ');
        }

        // Only a dot after the first character counts as a fraction separator, and everything from
        // it on is cut: yyyy-MM-ddTHH:mm:ss.SSS becomes yyyy-MM-dd HH:mm:ss.
        int dotIndex = dateTime.indexOf('.');
        if (dotIndex > 0) {
            dateTime = dateTime.substring(0, dotIndex);
        }

        dateTime = dateTime.replace('-', '/');
        // Keeping 16 characters of that layout drops the seconds, leaving yyyy/MM/dd HH:mm;
        // shorter text is returned whole.
        if (dateTime.length() >= 16) {
            return dateTime.substring(0, 16);
        }

        return dateTime;
    }
}
