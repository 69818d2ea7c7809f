/*
 * Builds per-category sales totals from tickets stored since a given time that are not marked
 * reversed and belong to a given cashier or to no cashier. For each ticket it loads the items and
 * finds each item's product category. It then accumulates three things into one
 * CategorySaleStatistics per category: a ticket count, the item amount and quantity, and a
 * breakdown of amounts per payment taken from the ticket's first payment. Refunded tickets
 * subtract their items instead of adding them. All reads run inside one database transaction.
 * Exceptions are caught and printed, and the list built up to that point is returned.
 */
package app.vallador;

import cn.valririo.www.mo.CategorySaleStatistics;
import cn.valririo.www.mo.Ticket;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.vo.SdkCashier;
import cn.valririo.www.vo.SdkCategory;
import cn.valririo.www.vo.SdkTicket;
import cn.valririo.www.vo.SdkTicketItem;
import cn.valririo.www.vo.SdkTicketPayment;

import com.tencent.wcdb.database.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.db.DatabaseHelper;
import app.db.TicketDao;
import dao.TicketItemDao;

import log.Logger;

/**
 * 根据销售小票构建分类销售统计的工具类。
 */
public class CategoryStatsBuilder {

    /**
     * lastLoginDatetime is bound as the lower bound of the ticket datetime filter. loginCashier
     * selects whose tickets are counted alongside tickets that have no cashier.
     */
    public static List<CategorySaleStatistics> buildCategoryStatistics(String lastLoginDatetime, SdkCashier loginCashier) {

        long start = System.currentTimeMillis();
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        List<CategorySaleStatistics> categorySaleStatisticsList = new ArrayList<>();
        // The transaction is always closed in finally. It is marked successful only when the whole
        // loop finishes without an exception.
        database.beginTransaction();
        try {
            Logger.log("chl", "logoutDatetime >>>> " + lastLoginDatetime);
            List<Ticket> tickets = TicketDao.getInstance().queryRecentTickets("reversed=? AND datetime>=?", new String[]{"0", lastLoginDatetime});
            Logger.log("chl", "tickets size >>>> " + tickets.size());
            if (CollectionUtil.isNotEmpty(tickets)) {
                for (Ticket ticket : tickets) {
                    SdkTicket sdkTicket = ticket.getSdkTicket();
                    SdkCashier tmpCashier = sdkTicket.getSdkCashier();
                    Logger.log("chl", "loginCashier >>>> " + loginCashier);
                    // Tickets with a null cashier are always included. If loginCashier is null,
                    // only cashier-less tickets pass, because under the equals contract an object
                    // never equals null.
                    if (tmpCashier == null || tmpCashier.equals(loginCashier)) {
                        // The whole item amount is attributed to the first payment only. A ticket
                        // with an empty payment list counts its items but adds to no payment.
                        SdkTicketPayment tmpSdkTicketPayment = ticket.getSdkTicketpayments().isEmpty()
                                ? null : (SdkTicketPayment) ticket.getSdkTicketpayments().get(0);

                        // The SQL filter already drops reversed=1 tickets. This flag instead
                        // follows the refund field and decides whether amounts are subtracted.
                        boolean isReversed = sdkTicket.getRefund() == 1;

                        List<SdkTicketItem> sdkTicketItems = TicketItemDao.getInstance().queryItems("ticketUid=?", new String[]{sdkTicket.getUid() + ""});
                        if (CollectionUtil.isNotEmpty(sdkTicketItems)) {
                            // Reset for each ticket, so saleCount counts tickets containing the
                            // category, not items. A ticket with three items in category A and one
                            // in B adds 1 to A and 1 to B.
                            List<SdkCategory> handledCategories = new ArrayList<>();

                            for (SdkTicketItem tmpItem : sdkTicketItems) {
                                SdkCategory tmpCategory = tmpItem.getSdkProduct().getSdkCategory();
                                if (tmpCategory != null) {

                                    CategorySaleStatistics tmpCategorySaleStatistics = new CategorySaleStatistics(tmpCategory);
                                    // The existing entry is found with indexOf, which relies on
                                    // CategorySaleStatistics.equals and scans the list linearly
                                    // for every item.
                                    int index = categorySaleStatisticsList.indexOf(tmpCategorySaleStatistics);
                                    if (index > -1) {
                                        tmpCategorySaleStatistics = categorySaleStatisticsList.get(index);
                                    } else {
                                        categorySaleStatisticsList.add(tmpCategorySaleStatistics);
                                    }

                                    if (!handledCategories.contains(tmpCategory)) {
                                        handledCategories.add(tmpCategory);
                                        tmpCategorySaleStatistics.setSaleCount(tmpCategorySaleStatistics.getSaleCount() + 1);
                                    }

                                    // For a refund item with total 12.50 and quantity 2, the
                                    // category amount drops by 12.50 and the quantity by 2, so
                                    // totals can become negative.
                                    if (isReversed) {
                                        tmpCategorySaleStatistics.setSaleAmount(tmpCategorySaleStatistics.getSaleAmount().subtract(tmpItem.getTotalAmount()));
                                        tmpCategorySaleStatistics.setSaleProductQty(tmpCategorySaleStatistics.getSaleProductQty().subtract(tmpItem.getQuantity()));
                                    } else {
                                        tmpCategorySaleStatistics.setSaleAmount(tmpCategorySaleStatistics.getSaleAmount().add(tmpItem.getTotalAmount()));
                                        tmpCategorySaleStatistics.setSaleProductQty(tmpCategorySaleStatistics.getSaleProductQty().add(tmpItem.getQuantity()));
                                    }

                                    // A ticket without payments still contributes count, amount
                                    // and quantity; only the payment breakdown is skipped.
                                    if (tmpSdkTicketPayment == null) {
                                        continue;
                                    }
                                    List<SdkTicketPayment> payments = tmpCategorySaleStatistics.getSdkTicketPayments();
                                    // The per-category payment entry is matched with
                                    // SdkTicketPayment.equals, so items paid by an equal payment
                                    // accumulate into the same entry.
                                    index = payments.indexOf(tmpSdkTicketPayment);
                                    if (index > -1) {
                                        SdkTicketPayment payment = payments.get(index);
                                        if (isReversed) {
                                            payment.setAmount(payment.getAmount().subtract(tmpItem.getTotalAmount()));
                                        } else {
                                            payment.setAmount(payment.getAmount().add(tmpItem.getTotalAmount()));
                                        }
                                    } else {
                                        // The first time a payment appears in a category, a new
                                        // entry is made from deepCopy of the ticket's payment. Its
                                        // amount is then replaced by this item's total, or the
                                        // negative total for a refund.
                                        SdkTicketPayment tmp = tmpSdkTicketPayment.deepCopy();
                                        if (isReversed) {
                                            tmp.setAmount(BigDecimal.ZERO.subtract(tmpItem.getTotalAmount()));
                                        } else {
                                            tmp.setAmount(tmpItem.getTotalAmount());
                                        }
                                        payments.add(tmp);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        long end = System.currentTimeMillis();
        // Logs the elapsed time in milliseconds, measured from before the transaction began.
        Logger.log("chl", "time >>>> " + (end - start));
        return categorySaleStatisticsList;
    }

}
