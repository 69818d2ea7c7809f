package cn.valririo.www.hardware.printer.oject;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import app.config.RamStatic;
import app.selling.TableNoUtil;
import cn.valririo.www.mo.Product;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.SdkTicketItem;
import print.receipt.AbstractEscPrinter;
import shoppingcard.TagUtil;

/**
 * The kitchen ticket printed without a template: a header (title, kitchen printer, plate number,
 * ticket number, time, order remark), a block per item (name and quantity, then tastes and
 * remarks), and the spacing before the cut. Subclasses decide how the blocks go onto slips.
 */
public abstract class TicketBasePrinter extends BaseReceipt {

    protected TicketBasePrinter() {
        super();
    }

    /** The header every slip starts with; the title and printer name are left out with skipTitle. */
    public ArrayList<String> buildHeaderLines() {
        ArrayList<String> lines = new ArrayList<>();
        if (!skipTitle) {
            String title = getReceiptTitle();
            if (!TextUtils.isEmpty(title)) {
                lines.addAll(printUtil.titleLines(title));
            }
            String deviceName = getDeviceName();
            if (!TextUtils.isEmpty(deviceName)) {
                lines.addAll(printUtil.getCenterLines(deviceName));
            }
        }
        // The tables' names when the sale has tables, otherwise its mark number.
        String plateNo = TableNoUtil.getTableNo(ticket.getSdkRestaurantTables(), ticket.getMarkNO());
        if (!TextUtils.isEmpty(plateNo)) {
            lines.addAll(printUtil.titleLines(getResourceString(R.string.mark_str) + ":" + plateNo));
        }
        String sn = ticket.getSdkTicket() == null ? null : ticket.getSdkTicket().getSn();
        if (!TextUtils.isEmpty(sn)) {
            lines.add(getResourceString(R.string.num_str) + ":" + sn + printer.lineBreak);
        }
        lines.add(getResourceString(R.string.time_str) + ":" + DateUtil.getDateTimeStr() + printer.lineBreak);
        String remark = ticket.getRemark();
        if (!TextUtils.isEmpty(remark)) {
            lines.addAll(printUtil.wrapLines(getResourceString(R.string.remark) + ":" + remark));
        }
        lines.add(printUtil.dividerLine());
        return lines;
    }

    /** The lines of one product: its number on the slip, name and quantity in bold, then tastes and remarks. */
    public ArrayList<String> buildProductBlock(Product product, int position) {
        String name = product.getSdkProduct() == null ? "" : product.getSdkProduct().getName();
        name = formatProductName(product, name == null ? "" : name);
        String tastes = RamStatic.formatTags(TagUtil.joinTags(product.getTags())).toString();
        return buildBlock(position, name, product.getQty(), tastes, product.getRemarks(), product.getOldQty());
    }

    /** The lines of one stored ticket item, laid out as a product's. */
    public ArrayList<String> buildTicketItemBlock(SdkTicketItem item, int position) {
        String tastes = RamStatic.formatTags(TagUtil.joinTags(item.getSdkProductAttributes())).toString();
        return buildBlock(position, item.getName() == null ? "" : item.getName(), item.getQuantity(), tastes,
                item.getRemarks(), item.getOldQty());
    }

    private ArrayList<String> buildBlock(int position, String name, BigDecimal qty, String tastes, String remarks, BigDecimal oldQty) {
        ArrayList<String> lines = new ArrayList<>();
        lines.addAll(printUtil.highlightLines((position + 1) + ". " + name + " x" + DecimalUtil.format(qty)));
        if (!TextUtils.isEmpty(tastes)) {
            lines.addAll(printUtil.wrapLines("  " + tastes));
        }
        if (!TextUtils.isEmpty(remarks)) {
            lines.addAll(printUtil.wrapLines("  " + getResourceString(R.string.remark) + ":" + remarks));
        }
        // A changed order (type 12) shows the quantity before the change.
        if (receiptType == 12 && oldQty != null) {
            lines.add("改单前数量:" + DecimalUtil.format(oldQty) + printer.lineBreak);
        }
        return lines;
    }

    /** The footer (wait and type descriptions, unless skipFooter) and the blank lines before the cut. */
    public void appendItemSpacing(ArrayList<String> lines) {
        if (!skipFooter) {
            addWaitDescription(lines);
            addTypeDescription(lines);
        }
        if (printer instanceof AbstractEscPrinter) {
            addBlankLines(lines, printer);
        } else {
            for (int i = 0; i < 3; i++) {
                lines.add(printer.lineBreak);
            }
        }
    }
}
