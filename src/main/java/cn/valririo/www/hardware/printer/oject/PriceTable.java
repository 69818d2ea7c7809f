/*
 * Renders a per-customer-category price table for one product and quantity, either as padded text
 * columns or as positioned template items. Both paths yield nothing when category pricing is off,
 * the product is null or no enabled category exists. Each category's price is looked up, and
 * categories without a name or price are skipped. Three columns (category, unit price, subtotal)
 * are then sized to their widest content within a width derived from the paper. buildPriceTable
 * returns newline-joined rows. injectPriceLines parses a JSON template and replaces the first item
 * matching a keyword with cells from buildPriceLayout. All widths are print widths from
 * StringUtil2, not character counts.
 */
package cn.valririo.www.hardware.printer.oject;

import app.config.AppConfig;
import app.config.AppHelper;
import app.config.PrinterConfig;
import app.db.CustomerCategoryDao;
import app.db.ProductCustomerPriceDao;
import app.selling.SellingManager;
import cn.leapad.valririo.sync.entity.SyncCustomercategory;
import cn.leapad.valririo.sync.entity.SyncProductCustomerPrice;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductUnit;
import log.Logger;
import template.PrintTemplateItem;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PriceTable {
    private static void appendSpaces(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append(" ");
        }
    }

    /**
     * Returns an empty string when pricing is off, the product is null or no enabled category
     * exists. Otherwise it returns a header row plus one row per priced category, joined by
     * newlines with no trailing one. A null qty counts as zero, which gives zero subtotals.
     */
    static String buildPriceTable(PrintJob job, SdkProduct product, BigDecimal qty, boolean formatAmount,
                                  PrintTemplateItem textTemplate) {
        if (!AppConfig.categoryPriceEnabled || product == null) {
            return "";
        }
        String where = "enable=1";
        ArrayList<SyncCustomercategory> categories = CustomerCategoryDao.getInstance().queryCategories(where, null);
        if (!CollectionUtil.isNotEmpty(categories)) {
            return "";
        }
        List<ItemRow> rows = new ArrayList<>();
        int totalWidth = calcTableWidth(job, textTemplate);
        String baseUnit = getBaseUnitLabel(job, product);
        String priceLabel = StringUtil2.isNotEmpty(baseUnit) ? "单价/" + baseUnit : "单价";
        // Each column starts at its header label's width and grows to fit its widest cell.
        int priceWidth = StringUtil2.getPrintWidth(priceLabel);
        int subtotalWidth = StringUtil2.getPrintWidth("小计");
        for (SyncCustomercategory category : categories) {
            if (category == null || StringUtil2.isEmpty(category.getName())) {
                continue;
            }
            BigDecimal price = resolveCustomerPrice(product, category.getUid());
            if (price == null) {
                continue;
            }
            String priceText = AppHelper.currencySymbol + PrintStyleHelper.formatAmount(price, formatAmount);
            BigDecimal baseQty = qty == null ? BigDecimal.ZERO : qty;
            // The subtotal is price times quantity, rounded to AppConfig.priceScale by
            // SellingManager; a price of 2.5 and a qty of 3 give 7.5 before rounding.
            BigDecimal subtotal = SellingManager.roundByScale(AppConfig.priceScale, price.multiply(baseQty));
            String subtotalText = AppHelper.currencySymbol + PrintStyleHelper.formatAmount(subtotal, formatAmount);
            rows.add(new ItemRow(category.getName(), priceText, subtotalText));
            priceWidth = Math.max(priceWidth, StringUtil2.getPrintWidth(priceText));
            subtotalWidth = Math.max(subtotalWidth, StringUtil2.getPrintWidth(subtotalText));
        }
        // With at least one row, each money column is also at least as wide as the currency symbol
        // on its own.
        if (!rows.isEmpty()) {
            priceWidth = Math.max(priceWidth, StringUtil2.getPrintWidth(AppHelper.currencySymbol));
            subtotalWidth = Math.max(subtotalWidth, StringUtil2.getPrintWidth(AppHelper.currencySymbol));
        }
        int rightWidth = priceWidth + subtotalWidth;
        int spacing = 2;
        // The spacing shrinks before the name column does. Take totalWidth 16, priceWidth 8 and
        // subtotalWidth 6. Spacing 2 gives a name width of 0, and spacing 1 gives 1. So spacing
        // drops to 0 and the name gets max(1, 2) = 2. The name is never narrower than 1, so a row
        // can exceed totalWidth when the money columns are wide.
        int nameWidth = totalWidth - rightWidth - spacing;
        if (nameWidth < spacing) {
            spacing = 1;
            nameWidth = totalWidth - rightWidth - spacing;
        }
        if (nameWidth < 2) {
            spacing = 0;
            nameWidth = Math.max(1, totalWidth - rightWidth);
        }
        StringBuilder content = new StringBuilder();
        content.append(formatRow("等级", priceLabel, "小计", nameWidth, priceWidth, subtotalWidth, spacing)).append("\n");
        for (ItemRow row : rows) {
            content.append(formatRow(row.label, row.priceText, row.subtotalText, nameWidth, priceWidth, subtotalWidth,
                    spacing)).append("\n");
        }
        // Drops the newline after the last row. The header row is always appended, so content is
        // never empty here.
        if (content.length() > 0) {
            content.deleteCharAt(content.length() - 1);
        }
        return content.toString();
    }

    /**
     * Truncates each cell to its width, then pads the name left-aligned and both amounts
     * right-aligned. Spacing 1 puts a single space after the name only. Spacing 2 adds a second
     * space between price and subtotal. Spacing 0 joins the columns directly.
     */
    private static String formatRow(String name, String price, String subtotal, int nameWidth, int priceWidth,
                                    int subtotalWidth, int spacing) {
        StringBuilder row = new StringBuilder();
        row.append(padText(truncateToWidth(name, nameWidth), nameWidth, false));
        if (spacing > 0) {
            row.append(" ");
        }
        row.append(padText(truncateToWidth(price, priceWidth), priceWidth, true));
        if (spacing > 1) {
            row.append(" ");
        }
        row.append(padText(truncateToWidth(subtotal, subtotalWidth), subtotalWidth, true));
        return row.toString();
    }

    /**
     * Returns null when the template item lacks a width or height, and injectPriceLines then keeps
     * the template unchanged. Returns an empty list when pricing is off or no category is enabled,
     * and injectPriceLines then drops the matched item. Otherwise it returns three cells for the
     * header plus three per priced category.
     */
    private static List<PrintTemplateItem> buildPriceLayout(PrintJob job, SdkProduct product, BigDecimal qty,
                                                            PrintTemplateItem textTemplate, boolean formatAmount) {
        if (textTemplate == null || textTemplate.getWidth() == null || textTemplate.getHeight() == null) {
            return null;
        }
        if (!AppConfig.categoryPriceEnabled || product == null) {
            return Collections.emptyList();
        }
        String where = "enable=1";
        ArrayList<SyncCustomercategory> categories = CustomerCategoryDao.getInstance().queryCategories(where, null);
        if (!CollectionUtil.isNotEmpty(categories)) {
            return Collections.emptyList();
        }
        // Column widths are measured on the amounts formatted as the template item specifies. The
        // data cells themselves carry the plain numbers and keep the template's format field.
        boolean formattedAmount = textTemplate.isAmountFormatted();
        List<CategoryRow> rows = new ArrayList<>();
        int totalWidth = calcTableWidth(job, textTemplate);
        String baseUnit = getBaseUnitLabel(job, product);
        String priceLabel = StringUtil2.isNotEmpty(baseUnit) ? "单价/" + baseUnit : "单价";
        int priceWidth = StringUtil2.getPrintWidth(priceLabel);
        int subtotalWidth = StringUtil2.getPrintWidth("小计");
        for (SyncCustomercategory category : categories) {
            if (category == null || StringUtil2.isEmpty(category.getName())) {
                continue;
            }
            BigDecimal price = resolveCustomerPrice(product, category.getUid());
            if (price == null) {
                continue;
            }
            BigDecimal baseQty = qty == null ? BigDecimal.ZERO : qty;
            BigDecimal subtotalRaw = SellingManager.roundByScale(AppConfig.priceScale, price.multiply(baseQty));
            String priceText = AppHelper.currencySymbol + DecimalUtil.toPlainString(price);
            String subtotalText = AppHelper.currencySymbol + DecimalUtil.toPlainString(subtotalRaw);
            String priceMeasure = AppHelper.currencySymbol + PrintStyleHelper.formatAmount(price, formattedAmount);
            String subtotalMeasure = AppHelper.currencySymbol + PrintStyleHelper.formatAmount(subtotalRaw, formattedAmount);
            rows.add(new CategoryRow(category.getName(), priceText, subtotalText));
            priceWidth = Math.max(priceWidth, StringUtil2.getPrintWidth(priceMeasure));
            subtotalWidth = Math.max(subtotalWidth, StringUtil2.getPrintWidth(subtotalMeasure));
        }
        if (!rows.isEmpty()) {
            priceWidth = Math.max(priceWidth, StringUtil2.getPrintWidth(AppHelper.currencySymbol));
            subtotalWidth = Math.max(subtotalWidth, StringUtil2.getPrintWidth(AppHelper.currencySymbol));
        }
        int spacing = 2;
        int nameWidth = totalWidth - priceWidth - subtotalWidth - spacing;
        if (nameWidth < spacing) {
            spacing = 1;
            nameWidth = totalWidth - priceWidth - subtotalWidth - spacing;
        }
        if (nameWidth < 2) {
            spacing = 0;
            nameWidth = Math.max(1, totalWidth - priceWidth - subtotalWidth);
        }
        // Splits the template's width evenly across all character slots. For example, a width of
        // 300 over 30 slots gives 10 per slot, so a 14-slot name column is 140 wide.
        int totalChars = Math.max(1, nameWidth + priceWidth + subtotalWidth + spacing);
        float charWidth = textTemplate.getWidth() / (float) totalChars;
        float nameTextWidth = nameWidth * charWidth;
        float priceTextWidth = priceWidth * charWidth;
        float subtotalTextWidth = subtotalWidth * charWidth;
        float spacingWidth = spacing > 0 ? charWidth : 0f;
        // The header and every row share the height equally. With height 60 and two rows, each
        // gets 20: the header sits at startY and row i at startY + (i + 1) * 20.
        float rowHeight = textTemplate.getHeight() / (float) Math.max(1, rows.size() + 1);
        float startX = textTemplate.getX();
        float startY = textTemplate.getY();
        // One slot of spacing follows the name when spacing is at least 1. A second slot comes
        // before the subtotal only when spacing is 2.
        float priceX = startX + nameTextWidth + spacingWidth;
        float subtotalX = priceX + priceTextWidth + (spacing > 1 ? spacingWidth : 0f);
        List<PrintTemplateItem> items = new ArrayList<>((rows.size() + 1) * 3);
        items.add(cloneLayoutItem(textTemplate, truncateToWidth("等级", nameWidth), startX, startY, nameTextWidth,
                rowHeight, false, "left", formatAmount));
        items.add(cloneLayoutItem(textTemplate, truncateToWidth(priceLabel, priceWidth), priceX, startY,
                priceTextWidth, rowHeight, false, "right", formatAmount));
        items.add(cloneLayoutItem(textTemplate, truncateToWidth("小计", subtotalWidth), subtotalX, startY,
                subtotalTextWidth, rowHeight, false, "right", formatAmount));
        for (int i = 0; i < rows.size(); i++) {
            CategoryRow row = rows.get(i);
            String levelText = truncateToWidth(row.label, nameWidth);
            float rowY = startY + (i + 1) * rowHeight;
            items.add(cloneLayoutItem(textTemplate, levelText, startX, rowY, nameTextWidth, rowHeight, false, "left",
                    formatAmount));
            items.add(cloneLayoutItem(textTemplate, truncateToWidth(row.priceText, priceWidth), priceX, rowY,
                    priceTextWidth, rowHeight, true, "right", formatAmount));
            items.add(cloneLayoutItem(textTemplate, truncateToWidth(row.subtotalText, subtotalWidth), subtotalX, rowY,
                    subtotalTextWidth, rowHeight, true, "right", formatAmount));
        }
        return items;
    }

    /**
     * Deep-copies the template item through a Gson round trip, so each cell can be moved and
     * resized on its own. If the copy comes back null, the shared base item is returned unchanged.
     * Text, value and content all receive the same string.
     */
    private static PrintTemplateItem cloneLayoutItem(PrintTemplateItem base, String text, float x, float y,
                                                     float width, float height, boolean valueCell,
                                                     String align, boolean formatAmount) {
        PrintTemplateItem item = PrinterConfig.gson.fromJson(PrinterConfig.gson.toJson(base),
                PrintTemplateItem.class);
        if (item == null) {
            return base;
        }
        item.setX(x);
        item.setY(y);
        item.setWidth(width);
        item.setHeight(height);
        item.setText(text);
        item.setValue(text);
        item.setContent(text);
        item.setAlign(align);
        // formatAmount comes from the keyword's style in the template and makes every cell bold,
        // header cells included.
        if (formatAmount) {
            item.setFontStyle("bold");
        }
        // Header cells and category-name cells stay visible but lose their format. Only the price
        // and subtotal cells of data rows keep it.
        if (!valueCell) {
            item.setVisible(true);
            item.setFormat(null);
        }
        return item;
    }

    /**
     * Prefers the category-specific price stored for the product. It falls back to the product's
     * customer price when no stored entry exists or that entry's price is null. A null result
     * makes the callers skip the category.
     */
    static BigDecimal resolveCustomerPrice(SdkProduct product, long customerCategoryId) {
        if (product == null) {
            return null;
        }
        SyncProductCustomerPrice price = ProductCustomerPriceDao.getInstance()
                .findPrice(product.getUid(), customerCategoryId, 0L);
        if (price != null && price.getPrice() != null) {
            return price.getPrice();
        }
        return product.getCustomerPrice();
    }

    /**
     * Falls back in this order: the base unit name, then the synced base unit's name, then the
     * counting-item resource for counted products, then empty. An empty result leaves the price
     * header with no unit suffix.
     */
    private static String getBaseUnitLabel(PrintJob job, SdkProduct product) {
        if (product == null) {
            return "";
        }
        String baseUnitName = product.getBaseUnitName();
        if (StringUtil2.isNotEmpty(baseUnitName)) {
            return baseUnitName;
        }
        SdkProductUnit baseUnit = product.getBaseUnit();
        if (baseUnit != null && baseUnit.getSyncProductUnit() != null) {
            return baseUnit.getSyncProductUnit().getName();
        }
        if (product.isCounting()) {
            return job.getResourceString(R.string.cnt_item);
        }
        return "";
    }

    /**
     * Uses 24 columns per 40 units of paper width, rounded, with a floor of 12. A paper width of
     * 58 gives 58/40*24 + 0.5 = 35.3, so 35. A template item of width 29 scales that to round(35 *
     * 29 / 58) = 18, with a floor of 8.
     */
    private static int calcTableWidth(PrintJob job, PrintTemplateItem textTemplate) {
        int base = 24;
        float reference = 40f;
        int total = Math.max(12, (int) (job.paperWidth / reference * base + 0.5f));
        if (textTemplate != null && textTemplate.getWidth() != null && job.paperWidth > 0) {
            int scaled = Math.round(total * textTemplate.getWidth() / job.paperWidth);
            return Math.max(8, scaled);
        }
        return total;
    }

    /**
     * Matches on an exact key, or on the keyword appearing in the text, value or content.
     */
    private static boolean matchesKeyword(PrintTemplateItem item, String keyword) {
        if (item == null || StringUtil2.isEmpty(keyword)) {
            return false;
        }
        if (keyword.equals(item.getKey())) {
            return true;
        }
        if (item.getText() != null && item.getText().contains(keyword)) {
            return true;
        }
        if (item.getValue() != null && item.getValue().contains(keyword)) {
            return true;
        }
        return item.getContent() != null && item.getContent().contains(keyword);
    }

    /**
     * Padding counts print width, so a wide character takes the place of more than one space. Text
     * already at or past the width is returned as is.
     */
    private static String padText(String text, int width, boolean alignRight) {
        String base = text == null ? "" : text;
        int padding = Math.max(0, width - StringUtil2.getPrintWidth(base));
        if (padding == 0) {
            return base;
        }
        StringBuilder builder = new StringBuilder(width);
        if (alignRight) {
            appendSpaces(builder, padding);
            builder.append(base);
            return builder.toString();
        }
        builder.append(base);
        appendSpaces(builder, padding);
        return builder.toString();
    }

    static String injectPriceLines(PrintJob job, String value, String keyword, SdkProduct product,
                                   BigDecimal qty) {
        // Leaves the template untouched unless it contains the keyword somewhere.
        if (StringUtil2.isEmpty(value) || StringUtil2.isEmpty(keyword) || !value.contains(keyword)) {
            return value;
        }
        PrintTemplateItem textTemplate = PrintStyleHelper.findItem(value, keyword);
        boolean formatAmount = PrintStyleHelper.hasFormatStyle(value, keyword);
        List<PrintTemplateItem> priceItems = buildPriceLayout(job, product, qty, textTemplate, formatAmount);
        if (priceItems == null) {
            return value;
        }
        try {
            PrintTemplateItem[] items = PrinterConfig.gson.fromJson(value, PrintTemplateItem[].class);
            if (items == null || items.length == 0) {
                return value;
            }
            List<PrintTemplateItem> merged = new ArrayList<>(items.length + priceItems.size());
            boolean inserted = false;
            // Only the first matching item is replaced by the price cells; later matches stay as
            // they are. If nothing matches, the original string is returned rather than a
            // reserialized one.
            for (PrintTemplateItem item : items) {
                if (!inserted && matchesKeyword(item, keyword)) {
                    merged.addAll(priceItems);
                    inserted = true;
                } else {
                    merged.add(item);
                }
            }
            if (!inserted) {
                return value;
            }
            return PrinterConfig.gson.toJson(merged);
        } catch (Exception e) {
            Logger.error(e);
            return value;
        }
    }

    /**
     * Keeps characters while their summed print width fits and stops at the first one that would
     * overflow. If each character is two wide, a limit of 3 keeps one.
     */
    private static String truncateToWidth(String text, int maxWidth) {
        String source = text == null ? "" : text;
        if (StringUtil2.getPrintWidth(source) <= maxWidth) {
            return source;
        }
        StringBuilder builder = new StringBuilder();
        int current = 0;
        for (int i = 0; i < source.length(); i++) {
            char ch = source.charAt(i);
            int w = StringUtil2.getPrintWidth(String.valueOf(ch));
            if (current + w > maxWidth) {
                break;
            }
            builder.append(ch);
            current += w;
        }
        return builder.toString();
    }

    /**
     * Row for the text table; both amount strings are already formatted with the currency symbol.
     */
    private static class ItemRow {
        private final String label;
        private final String priceText;
        private final String subtotalText;

        private ItemRow(String label, String priceText, String subtotalText) {
            this.label = label;
            this.priceText = priceText;
            this.subtotalText = subtotalText;
        }
    }

    /**
     * Row for the template layout; its amounts are plain decimal strings prefixed with the
     * currency symbol.
     */
    private static class CategoryRow {
        private final String label;
        private final String priceText;
        private final String subtotalText;

        private CategoryRow(String label, String priceText, String subtotalText) {
            this.label = label;
            this.priceText = priceText;
            this.subtotalText = subtotalText;
        }
    }
}
