package common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.config.PrinterConfig;
import cn.valririo.www.hardware.printer.oject.TicketReceiptPrinter;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkTicketItem;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import dao.TicketItemDao;

/** Small ticket rules shared by checkout and upload: invoice messages, order sources, web order numbers, receipt reprint. */
public final class TicketHelper {

    private static final String[] NO_INVOICE_MARKS = {"无需开票", "不开票", "不需要开票", "未开启发票", "no invoice"};

    private TicketHelper() {
    }

    /** True when the error message only says that no invoice is to be made. */
    public static boolean isNoInvoice(String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            return false;
        }
        String text = errMsg.toLowerCase();
        for (String mark : NO_INVOICE_MARKS) {
            if (text.contains(mark)) {
                return true;
            }
        }
        return false;
    }

    /** The platform part of a web order source: "ZIYING_WAIMAI" gives "ZIYING"; a source without a sub type is kept. */
    public static String getOrderSource(String orderSource) {
        if (TextUtils.isEmpty(orderSource)) {
            return orderSource;
        }
        int mark = orderSource.indexOf('_');
        return mark > 0 ? orderSource.substring(0, mark) : orderSource;
    }

    /** The ticket uid that an online-pay web order number carries, or a new uid when it is not a number. */
    public static long parseWebOrderUid(String webOrderNo) {
        if (!TextUtils.isEmpty(webOrderNo)) {
            try {
                return Long.parseLong(webOrderNo.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return DecimalUtil.generateUid();
    }

    /** Queues the receipt of a stored ticket again, with the items read back from the database. */
    public static void printReceiptJob(Ticket ticket, ProductOrderAndItems orderAndItems) {
        if (ticket == null || ticket.getSdkTicket() == null || PrinterConfig.printerService == null) {
            return;
        }
        List<SdkTicketItem> items = TicketItemDao.getInstance().queryTicketItems(ticket.getSdkTicket().getUid());
        List<Product> products = new ArrayList<>(items.size());
        for (SdkTicketItem item : items) {
            if (item.getSdkProduct() != null) {
                products.add(new Product(item.getSdkProduct(), item.getQuantity()));
            }
        }
        if (products.isEmpty()) {
            return;
        }
        PrinterConfig.printerService.print(new TicketReceiptPrinter(ticket, products, 0, null));
    }
}
