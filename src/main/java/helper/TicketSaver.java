package helper;

import java.math.BigDecimal;
import java.util.List;

import app.db.ProductDao;
import app.db.TicketDao;
import app.db.TicketExtDao;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.mo.TicketExt;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkTicketAdd;
import cn.valririo.www.vo.SdkTicketItem;
import dao.TicketItemDao;

/** Stores a finished ticket with its items and extra data, readies stored tickets for upload, and moves product stock. */
public final class TicketSaver {
    private TicketSaver() {
    }

    /** The ticket row (with its payments and card costs), then its items and extra data; false when the ticket row failed, or when its items did (the ticket row and its items are then removed). */
    public static boolean saveTicket(Ticket ticket, List<SdkTicketItem> items, TicketExt ticketExt) {
        if (TicketDao.getInstance().insertTicket(ticket) < 0) {
            return false;
        }
        if (items != null && !items.isEmpty() && !TicketItemDao.getInstance().insertTicketItems(items)) {
            TicketDao.getInstance().deleteTicket(ticket);
            return false;
        }
        if (ticketExt != null) {
            TicketExtDao.getInstance().save(ticket.getSdkTicket().getUid(), ticketExt);
        }
        return true;
    }

    /** Loads the stored items of tickets that were read without them. */
    public static void prepareTicketAdds(List<SdkTicketAdd> ticketAdds) {
        for (SdkTicketAdd ticketAdd : ticketAdds) {
            if (ticketAdd.getTicketItems() == null || ticketAdd.getTicketItems().isEmpty()) {
                ticketAdd.setTicketItems(TicketItemDao.getInstance().searchAddItems("ticketUid=?", new String[]{String.valueOf(ticketAdd.getUid())}));
            }
        }
    }

    /** A sale takes the quantities off the products' stock and a refund puts them back; no-code products have no stock. */
    public static void updateStock(List<Product> products, boolean sale) {
        if (products == null) {
            return;
        }
        for (Product product : products) {
            SdkProduct sdkProduct = product.getSdkProduct();
            if (product.getIsNoCode() || sdkProduct == null || product.getQty() == null) {
                continue;
            }
            // The stored stock: another line of the same product (a second scale label) may have moved it already.
            SdkProduct stored = ProductDao.getInstance().findByUid(sdkProduct.getUid());
            BigDecimal stock = stored == null || stored.getStock() == null ? BigDecimal.ZERO : stored.getStock();
            BigDecimal newStock = sale ? stock.subtract(product.getQty()) : stock.add(product.getQty());
            sdkProduct.setStock(newStock);
            ProductDao.getInstance().updateStock(sdkProduct.getUid(), newStock);
        }
    }
}
