/*
 * Fills a daily-summary receipt template with the business day's totals and turns it into printer
 * lines. toPrintStrings loads the template and replaces the top-level tags. It then expands each
 * checkList block, then each remaining #item block. Every block draws its rows from the matching
 * StaticsData in the summary, filtered through the handover index. collectSubItems decides which
 * rows appear and whether a sum row is added. renderSubItems turns those rows into text.
 * headerText and isAdvancedMode are shared with the PrintJob base, and loadTemplate must run first
 * to set them.
 */
package cn.valririo.www.hardware.printer.oject;

import cn.valririo.www.mo.CashierData;
import cn.valririo.www.util.ClickUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import cn.valririo.www.vo.HandoverData;
import cn.valririo.www.vo.daily_summary.SdkDailySummary;
import cn.valririo.www.vo.daily_summary.StaticsData;
import cn.valririo.www.vo.daily_summary.SubTypeStaticsData;
import app.config.RamStatic;
import valririo.handover.HandoverSummary;
import print.receipt.Printer;
import print.receipt.PrintUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日结报表打印
 *
 * 模板标签：
 * #{店名} #{日结单号} #{营业日}
 * #{收银员姓名} #{收银员工号} #{打印时间}
 * #{设备名} #{时间范围} #{日结时间}
 *
 * 块：#item-{数据源名称}...#item →
 *     子项：#{项目} #{数量} #{金额}
 *
 * #{:start}-checkList<name>...#{:end} →
 *     #{合计数量} #{合计金额} #{汇总数量} #{汇总金额} #{合计}
 *
 * 数量字段自动 + 单位（2 单）；金额按 DecimalUtil.formatAmount 格式化。
 */
public class DailySummaryPrinter extends PrintJob {

    /**
     * Source of every printed value: dates, numbers, cashier fields and the StaticsData list that
     * blocks are matched against by name.
     */
    private SdkDailySummary summary;
    private boolean showZero;

    public DailySummaryPrinter(SdkDailySummary summary, boolean showZero) {
        this.summary = summary;
        this.showZero = showZero;
    }

    /**
     * Repeats one template block per row, filling #{项目}, #{数量} (number plus "单", e.g. 3 → "3单")
     * and #{金额}; a null field prints as empty. Rows are joined with the template's own line-break
     * style, and an empty result removes the block entirely.
     */
    private String renderSubItems(String templateBlock, String blockTag, List<SubTypeStaticsData> subItems) {
        if (subItems == null || subItems.isEmpty()) return "";
        String block = trimTrailingNewlines(templateBlock);
        List<String> parts = new ArrayList<>();
        for (SubTypeStaticsData sub : subItems) {
            // The skip applies only when the block's tag suffix contains "zeroHide", e.g.
            // "-filterTag<zeroHide>", so untagged blocks still print empty rows.
            if (blockTag != null && blockTag.contains("zeroHide") && HandoverSummary.isEmptySubType(sub)) continue;
            String s = block
                    .replace("#{项目}", sub.getName() != null ? sub.getName() : "")
                    .replace("#{数量}", sub.getNumbers() != null ? sub.getNumbers() + "单" : "")
                    .replace("#{金额}", sub.getAmount() != null ? DecimalUtil.formatAmount(sub.getAmount()) : "");
            parts.add(s);
        }
        // All rows may have been skipped as empty; returning "" here keeps a block from leaving
        // stray separators.
        if (parts.isEmpty()) return "";
        String sep;
        if (templateBlock != null) {
            sep = templateBlock.contains("\r\n") ? "\r\n" : "\n";
        } else {
            sep = "\n";
        }
        return String.join(sep, parts);
    }

    /**
     * Filters the root's sub-types against the handover configuration, keeping input order. When a
     * handover lists items, only sub-types it matches are kept. Matched items marked invisible are
     * dropped. Empty sub-types are dropped when the config says not to print zeros. A synthetic
     * "合计" row flagged as a sum row is then appended last.
     */
    private List<SubTypeStaticsData> collectSubItems(StaticsData root, HandoverData handover, HandoverSummary.HandoverIndex index) {
        List<SubTypeStaticsData> list = new ArrayList<>();
        for (SubTypeStaticsData sub : HandoverSummary.nonNullList(root == null ? null : root.getSubTypeStatisticData())) {
            if (sub == null) continue;
            HandoverData.SubItem subItem = index.findSubItem(handover, sub);
            if (handover != null && handover.items != null && !handover.items.isEmpty() && subItem == null) continue;
            if (subItem != null && !HandoverSummary.isNullOrTrue(subItem.isVisiable)) continue;
            if (HandoverSummary.isEmptySubType(sub) && HandoverSummary.isNoPrintWhenZero(handover, subItem)) continue;
            list.add(sub);
        }
        boolean showSum = HandoverSummary.isShowSum(root, handover);
        BigDecimal amount = HandoverSummary.totalAmount(root, list);
        Integer number = HandoverSummary.totalNumber(root, list);
        // Null and zero count alike as empty, e.g. number 0 with amount 0.00 gives empty = true.
        boolean empty = (number == null || number == 0) && (amount == null || DecimalUtil.isZero(amount));
        // An all-zero total is still appended unless the handover-wide no-print-when-zero rule (no
        // sub-item given) holds; a totally null total is never appended.
        if (showSum && (amount != null || number != null) && (!empty || !HandoverSummary.isNoPrintWhenZero(handover, null))) {
            SubTypeStaticsData sum = new SubTypeStaticsData();
            sum.setName("合计");
            sum.setNumbers(number);
            sum.setAmount(amount);
            sum.setSumRow(true);
            list.add(sum);
        }
        return list;
    }

    /**
     * Returns the first entry whose name equals the key exactly; null list, empty key or no match
     * give null.
     */
    private StaticsData findStaticsData(List<StaticsData> data, String key) {
        if (data == null || StringUtil2.isNullOrEmpty(key)) return null;
        for (StaticsData item : data) {
            if (item != null && key.equals(item.getName())) return item;
        }
        return null;
    }

    /**
     * Cuts everything from "-filterTag<" onward, e.g. "A -filterTag<zeroHide>" → "A"; values
     * without the marker are only trimmed.
     */
    private String stripFilterTag(String value) {
        if (StringUtil2.isNullOrEmpty(value)) return "";
        int idx = value.indexOf("-filterTag<");
        return idx >= 0 ? value.substring(0, idx).trim() : value.trim();
    }

    // ==================== 顶层 ====================

    private void loadTemplate() {
        // Template type 13 is looked up; with none found, headerText and advanced mode are left as
        // they were.
        String tpl = PrintTemplateKt.findPrintTemplate(this, 13, null);
        if (tpl == null || tpl.isEmpty()) return;
        headerText = tpl;
        headerText = StringUtil3.format(headerText);
        isAdvancedMode = true;
    }

    /**
     * Renders one checkList body. The whole block collapses to "" when no rows survive filtering.
     * Otherwise the total tags are filled first, then every #item-<same name> block inside the
     * body is expanded with the same rows.
     */
    private String renderItemBlock(String base, String staticsName, StaticsData root, HandoverData handover, HandoverSummary.HandoverIndex index) {
        List<SubTypeStaticsData> subItems = collectSubItems(root, handover, index);
        if (subItems.isEmpty()) {
            return "";
        }
        BigDecimal amount = HandoverSummary.totalAmount(root, subItems);
        Integer number = HandoverSummary.totalNumber(root, subItems);
        String sumNum = number != null ? (number + "单") : "";
        String sumAmt = amount != null ? DecimalUtil.formatAmount(amount) : "";
        String out = base
                .replace("#{合计数量}", sumNum)
                .replace("#{合计金额}", sumAmt)
                .replace("#{汇总数量}", sumNum)
                .replace("#{汇总金额}", sumAmt)
                .replace("#{合计}", sumAmt);
        // Group 1 captures anything after the name on the tag line (the filter tag passed on as
        // blockTag), group 2 the body up to the closing #item.
        Pattern subPattern = Pattern.compile("#item-" + Pattern.quote(staticsName) + "(.*?)[\\r\\n]+([\\s\\S]*?)[ \\t]*#item");
        Matcher subMatcher = subPattern.matcher(out);
        StringBuffer sb = new StringBuffer();
        while (subMatcher.find()) {
            String rendered = renderSubItems(subMatcher.group(2), subMatcher.group(1), subItems);
            // quoteReplacement keeps "$" or "\" in rendered text from being read as group
            // references.
            subMatcher.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(rendered.toString()));
        }
        subMatcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Expands stand-alone #item-<name> blocks whose tag and closing #item each start a line.
     * Blocks whose data is missing or whose handover is hidden are replaced with "".
     */
    private String renderItemBlocks(String tpl, List<StaticsData> staticsDataList, HandoverSummary.HandoverIndex index) {
        Pattern p = Pattern.compile("(?m)^#item-(.+?)[ \\t]*\\r?\\n([\\s\\S]*?)^[ \\t]*#item[ \\t]*");
        Matcher m = p.matcher(tpl);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String tagValue = m.group(1) == null ? "" : m.group(1).trim();
            String rawName = stripFilterTag(tagValue);
            // The filter suffix is whatever follows the bare name, e.g. "A -filterTag<zeroHide>" →
            // " -filterTag<zeroHide>"; with no suffix it is "".
            String blockTag = tagValue.substring(Math.min(rawName.length(), tagValue.length()));
            StaticsData root = findStaticsData(staticsDataList, rawName);
            String rendered = "";
            if (root != null) {
                HandoverData handover = index.findHandover(root);
                // No handover entry means visible by default; a null visibility flag also counts
                // as visible.
                if (handover == null || HandoverSummary.isNullOrTrue(handover.isVisiable)) {
                    List<SubTypeStaticsData> subItems = collectSubItems(root, handover, index);
                    rendered = renderSubItems(m.group(2), blockTag, subItems);
                }
            }
            m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(rendered));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private String renderCheckLists(String tpl, List<StaticsData> staticsDataList, HandoverSummary.HandoverIndex index) {
        // The match also takes trailing spaces and one line break after #{:end}, so a removed
        // block leaves no empty line behind.
        Pattern p = Pattern.compile("#\\{:start\\}-checkList<(.+?)>([\\s\\S]*?)#\\{:end\\}[ \\t]*(?:\\r?\\n)?");
        Matcher m = p.matcher(tpl);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String name = m.group(1);
            String base = m.group(2);
            StaticsData matched = null;
            if (staticsDataList != null) {
                for (StaticsData d : staticsDataList) {
                    if (name.equals(d.getName())) {
                        matched = d;
                        break;
                    }
                }
            }
            // A checkList naming data absent from the summary is deleted from the output.
            if (matched == null) { m.appendReplacement(sb, ""); continue; }
            HandoverData handover = index.findHandover(matched);
            if (handover != null && !HandoverSummary.isNullOrTrue(handover.isVisiable)) {
                m.appendReplacement(sb, "");
                continue;
            }
            String replacement = renderItemBlock(base, name, matched, handover, index);
            m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Strips every trailing line break, e.g. "X\r\n\r\n" → "X", so the joins in renderSubItems do
     * not produce blank lines between rows.
     */
    private String trimTrailingNewlines(String value) {
        if (value == null) return "";
        return value.replaceFirst("(\\r?\\n)+\\z", "");
    }

    @Override
    public List<String> toPrintStrings(Printer printer) {
        this.printer = printer;
        this.printUtil = new PrintUtil(printer);
        this.loadTemplate();
        printUtil.setAdvancedMode(this.isAdvancedMode);
        // Without a template there is nothing to print, so an empty list is returned.
        if (headerText == null) return new ArrayList<>();

        // 默认变量
        String startTime = summary.getStartDate();
        String endTime = summary.getEndDate();
        // 营业日：使用日结开始时间的日期部分
        String bizDate = (!StringUtil2.isNullOrEmpty(startTime) && startTime.length() >= 10) ? startTime.substring(0, 10) : "";
        String dailyNumber = summary.getNumber();
        if (StringUtil2.isNullOrEmpty(dailyNumber)) {
            dailyNumber = "";
        }
        String summaryTime = summary.getDailySummaryTime();
        if (StringUtil2.isNullOrEmpty(summaryTime)) {
            summaryTime = DateUtil.getDateTimeStr();
        }

        String cashierName = summary.getCashierName();
        String cashierNumber = summary.getCashierNo();
        // 回退到当前登录收银员（若summary为空）
        if (StringUtil2.isNullOrEmpty(cashierName) || StringUtil2.isNullOrEmpty(cashierNumber)) {
            CashierData rs = RamStatic.cashierData;
            if (rs != null && rs.getLoginCashier() != null) {
                if (StringUtil2.isNullOrEmpty(cashierName)) {
                    cashierName = rs.getLoginCashier().getName();
                }
                if (StringUtil2.isNullOrEmpty(cashierNumber)) {
                    cashierNumber = rs.getLoginCashier().getJobNumber();
                }
            }
        }
        String cashierNameStr = StringUtil2.isNullOrEmpty(cashierName) ? "" : cashierName;
        String cashierNumberStr = StringUtil2.isNullOrEmpty(cashierNumber) ? "" : cashierNumber;

        // 顶层变量替换
        headerText = headerText
                .replace("#{店名}", RamStatic.sdkUser != null ? RamStatic.sdkUser.getCompany() : "")
                .replace("#{营业日}", bizDate)
                .replace("#{时间范围}", (startTime == null ? "" : startTime) + " ~ " + (endTime == null ? "" : endTime))
                .replace("#{日结单号}", dailyNumber)
                .replace("#{日结时间}", summaryTime)
                .replace("#{设备名}", ClickUtil.getDeviceName())
                .replace("#{打印时间}", DateUtil.getDateTimeStr())
                .replace("#{收银员姓名}", cashierNameStr)
                .replace("#{收银员工号}", cashierNumberStr);

        HandoverSummary.HandoverIndex handoverIndex = HandoverSummary.buildHandoverIndex();
        // checkLists must be expanded before stand-alone items. Otherwise the #item blocks inside
        // a checkList would be consumed by renderItemBlocks and the checkList's own nested match
        // would find nothing.
        headerText = renderCheckLists(headerText, summary.getStaticsData(), handoverIndex);
        headerText = renderItemBlocks(headerText, summary.getStaticsData(), handoverIndex);

        // 合并连续空行
        headerText = headerText.replaceAll("\\r?\\n(?:[ \\t]*\\r?\\n){2,}", "\r\n\r\n");
        // 分隔线（-----）后紧跟的空行也去掉
        headerText = headerText.replaceAll("(?m)(^-{8,}[ \\t]*\\r?\\n)(?:[ \\t]*\\r?\\n)+", "$1");

        List<String> result = new ArrayList<>();
        // Trailing empty strings are dropped by split, so the output never ends with blank lines
        // from the template's end.
        String[] lines = headerText.split("\\r?\\n");
        for (String line : lines) {
            result.add(line + printer.lineBreak);
        }
        return result;
    }

}
