/*
 * Builds a production-order printout: a title block with store, producer and time, then a table of
 * produced products with optional raw-material sub-rows and mark lines, then totals.
 * toPrintStrings must run first in each print because it sets the printer, PrintUtil, column
 * widths, header and row template that buildHeader and buildItemLines read. The column layout
 * depends on the inherited maxLineLen: 32 or less gives a narrow layout, anything wider gives a
 * wide one. Totals are recomputed from the items on every build rather than carried over between
 * prints.
 */
package cn.valririo.www.hardware.printer.oject;

import androidx.annotation.Nullable;

import cn.valririo.www.vo.ProduceProductVo;
import cn.valririo.www.vo.SdkProducer;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.StockCost;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.StringUtil2;
import cn.valririo.www.util.StringUtil3;
import app.db.ProductDao;
import app.config.RamStatic;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import print.receipt.Printer;
import print.receipt.PrintUtil;

public class ProduceOrderPrint extends PrintJob {
    /**
     * Running totals filled by buildItemLines and reset at its start, so printing the same job
     * twice does not double them.
     */
    private BigDecimal totalAmount;
    private BigDecimal totalQty;
    private int typeCount;
    /**
     * Fill character used by every padded cell.
     */
    private char padChar;
    /**
     * Cell widths passed to StringUtil2's flush helpers for the name, quantity, category and price
     * columns.
     */
    private int nameWidth;
    private int qtyWidth;
    private int categoryWidth;
    private int priceWidth;
    /**
     * Header and row template are chosen in toPrintStrings and stay null until it runs, so
     * buildItemLines must not be called before it.
     */
    private String header;
    /**
     * The placeholders #{商品名称}, #{数量}, #{分类} and #{单价} in this template are replaced by the padded
     * cells of each row.
     */
    private String rowTemplate;

    private SdkProducer producer;
    private List<ProduceProductVo> produceItems;
    @Nullable
    private HashMap<Long, ArrayList<StockCost>> stockCosts;
    @Nullable
    private HashMap<Long, String> markNames;

    /**
     * markNames is copied, while productStockCostMap is kept as passed. The widths set here are
     * replaced in toPrintStrings.
     */
    public ProduceOrderPrint(@Nullable SdkProducer producer, List<ProduceProductVo> produceProductVos, @Nullable HashMap<Long, ArrayList<StockCost>> productStockCostMap, @Nullable HashMap<Long, String> markNames) {
        this.totalAmount = BigDecimal.ZERO;
        this.totalQty = BigDecimal.ZERO;
        this.padChar = ' ';
        this.nameWidth = 20;
        this.qtyWidth = 12;
        this.categoryWidth = 12;
        this.priceWidth = 12;
        this.header = null;
        this.rowTemplate = null;
        this.producer = producer;
        this.produceItems = produceProductVos;
        this.stockCosts = productStockCostMap;
        if (markNames != null) {
            this.markNames = new HashMap<>(markNames);
        }
    }

    /**
     * Emits the header, then one row per produced item with its material sub-rows and mark line,
     * then the three totals between divider lines.
     */
    private ArrayList<String> buildItemLines() {
        ArrayList<String> lines = new ArrayList<>();
        this.totalQty = BigDecimal.ZERO;
        this.typeCount = 0;
        this.totalAmount = BigDecimal.ZERO;
        lines.add(this.header);
        ProductDao productDao = ProductDao.getInstance();

        for (ProduceProductVo item : this.produceItems) {
            // The name is left-flushed and the other cells right-flushed, so text columns align
            // left and numbers align right.
            String paddedName = StringUtil2.flushLeft(this.padChar, this.nameWidth, StringUtil3.format(item.getProduct().getName()), this.printer);
            String unitName = RamStatic.getUnitName(item.getProductUnitUid());
            // An unknown unit prints as an empty suffix instead of "null".
            if (unitName == null) {
                unitName = "";
            }

            BigDecimal qty = item.getProduceQty();
            // Quantity and unit share one cell, e.g. the formatted quantity followed directly by
            // the unit name.
            String paddedQty = StringUtil2.flushRight(this.padChar, this.qtyWidth, DecimalUtil.formatQty(qty) + unitName, this.printer);
            String paddedCategory = StringUtil2.flushRight(this.padChar, this.categoryWidth, StringUtil3.format(item.getProduct().getSdkCategory().getName()), this.printer);
            String paddedPrice = StringUtil2.flushRight(this.padChar, this.priceWidth, item.getProduct().getSellPrice().toString(), this.printer);
            String rowStr = this.rowTemplate
                    .replace("#{商品名称}", paddedName)
                    .replace("#{数量}", paddedQty)
                    .replace("#{分类}", paddedCategory)
                    .replace("#{单价}", paddedPrice);
            lines.add(rowStr);

            // Each cost entry whose material exists in ProductDao adds a row named " -" plus the
            // material name, showing the consumed quantity and unit. Its category and price cells
            // repeat the parent product's values. Entries with no matching product are skipped.
            if (this.stockCosts != null) {
                ArrayList<StockCost> costList = this.stockCosts.get(item.getProductUid());
                if (costList != null) {
                    for (StockCost cost : costList) {
                        SdkProduct material = productDao.findByUid(cost.getProductUid());    // 原料信息
                        if (material != null) {
                            String itemName = " -" + StringUtil3.format(material.getName());
                            itemName = StringUtil2.flushLeft(this.padChar, this.nameWidth, itemName, this.printer);
                            String itemUnitName = RamStatic.getUnitName(cost.getProductUnitUid());
                            if (itemUnitName == null) {
                                itemUnitName = "";
                            }

                            BigDecimal consumeQty = cost.getProductUnitQuantity();
                            String itemQty = StringUtil2.flushRight(this.padChar, this.qtyWidth, DecimalUtil.formatQty(consumeQty) + itemUnitName, this.printer);
                            String itemCategory = StringUtil2.flushRight(this.padChar, this.categoryWidth, StringUtil3.format(item.getProduct().getSdkCategory().getName()), this.printer);
                            String itemPrice = StringUtil2.flushRight(this.padChar, this.priceWidth, item.getProduct().getSellPrice().toString(), this.printer);
                            String itemRowStr = this.rowTemplate
                                    .replace("#{商品名称}", itemName)
                                    .replace("#{数量}", itemQty)
                                    .replace("#{分类}", itemCategory)
                                    .replace("#{单价}", itemPrice);
                            lines.add(itemRowStr);
                        }
                    }
                }
            }
            // Only a non-empty mark adds a line; it is prefixed by the mark_str resource and ends
            // with the printer's line break.
            if (this.markNames != null) {
                String markName = this.markNames.get(item.getProductUid());
                if (StringUtil2.isNotEmpty(markName)) {
                    String markStr = getResourceString(R.string.mark_str) + markName + this.printer.lineBreak;
                    lines.add(markStr);
                }
            }
            // Example: 3 of a 2.50 product and 1 of a 4 product give total quantity 4, 2 kinds and
            // amount 3 × 2.50 + 1 × 4 = 11.50. Material sub-rows never affect these totals.
            this.totalQty = this.totalQty.add(item.getProduceQty());
            ++this.typeCount;
            this.totalAmount = this.totalAmount.add(item.getProduct().getSellPrice().multiply(item.getProduceQty()));
        }
        lines.add(this.printUtil.dividerLine());
        lines.add("制作数量总计：" + this.totalQty + this.printer.lineBreak);
        lines.add("种类总数：" + this.typeCount + this.printer.lineBreak);
        lines.add("金额小计：" + this.totalAmount + this.printer.lineBreak);
        lines.add(this.printUtil.dividerLine());
        return lines;
    }

    /**
     * The producer line is omitted when no producer was given. The time is taken when the header
     * is built, not when the job was created.
     */
    public ArrayList<String> buildHeader() {
        ArrayList<String> lines = new ArrayList<>();
        lines.addAll(this.printUtil.titleLines("生产制作"));
        lines.add("制作门店：" + RamStatic.sdkUser.getCompany() + this.printer.lineBreak);
        if (this.producer != null) {
            lines.add("制作人员：" + this.producer.getName() + this.printer.lineBreak);
        }

        String formatNow = DateUtil.now();
        lines.add("制作时间：" + formatNow + this.printer.lineBreak);
        lines.add(this.printUtil.dividerLine());
        lines.add("* 本次生产制作的商品" + this.printer.lineBreak);
        lines.add(this.printUtil.dividerLine());
        return lines;
    }

    @Override
    public synchronized ArrayList<String> toPrintStrings(Printer printer) {
        // Stored before anything is built because every padding call and divider uses this printer
        // and PrintUtil. The method is synchronized because it rewrites these shared fields.
        this.printer = printer;
        this.printUtil = new PrintUtil(printer);
        // The narrow widths 10+4+10+5 plus the three template spaces fill 32 columns; the wide
        // widths 19+8+12+6 plus three spaces fill 48, before the newline.
        if (this.maxLineLen <= 32) {
            this.header = "商品名称     数量     分类  单价\n";
            this.rowTemplate = "#{商品名称} #{数量} #{分类} #{单价}\n";
            this.nameWidth = 10;
            this.qtyWidth = 4;
            this.categoryWidth = 10;
            this.priceWidth = 5;
        } else {
            this.header = "商品名称                数量        分类    单价\n";
            this.rowTemplate = "#{商品名称} #{数量} #{分类} #{单价}\n";
            this.nameWidth = 19;
            this.qtyWidth = 8;
            this.categoryWidth = 12;
            this.priceWidth = 6;
        }

        // The header block always precedes the item table.
        ArrayList<String> allStr = new ArrayList<>();
        allStr.addAll(this.buildHeader());
        allStr.addAll(this.buildItemLines());
        return allStr;
    }
}
