/*
 * Handles the server's answer to a refund lookup for one sale ticket. When refund tickets come
 * back, any not yet stored locally are linked item by item to the sale's items and inserted. The
 * activity's selected tickets and item map are then reloaded from the database and the detail view
 * is refreshed. With no refunds, a reversed sale is marked and refreshed. In every other case,
 * including a failed response, the pending operation code is handed to doOperation.
 */
package cn.valririo.www.valririo_pos_android_new.activity.history

import app.config.AppConfig
import app.config.RamStatic
import app.db.TicketDao
import dao.TicketItemDao
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.Ticket
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.vo.SdkTicketAdd
import cn.valririo.www.vo.SdkTicketItem
import cn.valririo.www.vo.TicketsBySellTicket
import com.android.volley.Response
import log.Logger
import java.math.BigDecimal

/**
 * 退款单查询结果监听
 */
internal class RefundSearchListener<T>(
    private val activity: HistoryOrderActivityNew,
    private val sellTicketUid: Long,
    private val code: Int
) : Response.Listener<T> {
    override fun onResponse(response: T?) {
        // The response is cast unchecked, so T must be an ApiRespondData carrying
        // TicketsBySellTicket.
        onSearchResponse(response as ApiRespondData<TicketsBySellTicket>)
    }

    fun onSearchResponse(data: ApiRespondData<TicketsBySellTicket>) {
        activity.dismissLoading()
        if (data.isSuccess) {
            val result = data.result as TicketsBySellTicket
            val refundTickets: List<SdkTicketAdd>? = result.getRefundTickets()
            if (refundTickets != null && !refundTickets.isEmpty()) {
                for (ticket in refundTickets) {
                    val selection = "uid=?"
                    val tickets: List<Ticket>? =
                        TicketDao.getInstance().queryTickets(selection, arrayOf<kotlin.String>(ticket.getUid().toString()))
                    // Only refund tickets whose uid is absent locally are inserted, so a repeated
                    // response does not duplicate rows.
                    if (tickets == null || tickets.isEmpty()) {
                        val sdkTicketItems: List<SdkTicketItem>? = activity.ticketItemsMap!!.get(sellTicketUid)
                        val ticketItems = ticket.getTicketItems()
                        for (ticketItem in ticketItems) {
                            var originalItem: SdkTicketItem? = null
                            if (sdkTicketItems != null) {
                                // An original item matches when product uid, trimmed remark and
                                // unit price all agree; the first match wins.
                                for (item in sdkTicketItems) {
                                    val originalRemark = (item.getRemarks() ?: "").trim()
                                    val remark = ticketItem.getRemark()
                                    val refundRemark = (remark?.getRemark() ?: "").trim()
                                    // Unit price is total over quantity at scale 9, rounded half
                                    // up: a total of 10 over a quantity of 3 gives 3.333333333,
                                    // and compareTo then ignores any difference in scale. A zero
                                    // quantity makes divide throw ArithmeticException.
                                    val refundUnitPrice = ticketItem.getTotalAmount().divide(
                                        ticketItem.getQuantity(),
                                        9,
                                        BigDecimal.ROUND_HALF_UP
                                    )
                                    val originalUnitPrice = item.getTotalAmount().divide(
                                        item.getQuantity(), 9,
                                        BigDecimal.ROUND_HALF_UP
                                    )
                                    if (ticketItem.getProductUid() == item.getSdkProduct().getUid() && originalRemark == refundRemark
                                        && refundUnitPrice.compareTo(originalUnitPrice) == 0
                                    ) {
                                        originalItem = item
                                        break
                                    }
                                }
                            }
                            if (originalItem != null) {
                                // The refund item reuses the original's kitchen order item uid
                                // when it is positive, and otherwise gets a fresh one from
                                // DecimalUtil.newUid.
                                val uid =
                                    if (originalItem.getKitchenOrderItemUid() > 0) originalItem.getKitchenOrderItemUid() else DecimalUtil.newUid()
                                ticketItem.setKitchenOrderItemUid(uid)
                                ticketItem.setOriginalTicketItemUid(originalItem.getUid())
                            }
                        }
                        // Items are written before the ticket row, and the sale uid is set on the
                        // ticket just before its own insert.
                        TicketItemDao.getInstance().insertAddItems(
                            ticket.getTicketItems(),
                            ticket.getUid(),
                            ticket.getDatetime()
                        )
                        ticket.setSellTicketUid(sellTicketUid)
                        TicketDao.getInstance().insertTicketAdd(ticket, activity.ticketAddSource)
                    }
                }
                // The refund tickets are loaded by sellTicketUid, then the sale ticket itself is
                // put at index 0, so the list starts with the sale and is followed by its refunds.
                activity.selectedTickets =
                    activity.ticketDao.queryTickets(
                        "sellTicketUid=?",
                        arrayOf<kotlin.String>(sellTicketUid.toString())
                    )
                val detailTickets: List<Ticket> = activity.ticketDao.queryTickets(
                    "uid=?", arrayOf<kotlin.String>(
                        sellTicketUid.toString()
                    )
                )
                activity.selectedTickets!!.addAll(0, detailTickets)
                // The map is rebuilt from scratch, keyed by each ticket's sdkTicket uid, so the
                // entries read earlier in this method are dropped.
                activity.ticketItemsMap = HashMap(2)
                val selectedTickets = activity.selectedTickets!!
                for (ticket in selectedTickets) {
                    val uid = ticket.sdkTicket.getUid()
                    val selection = "ticketUid=?"
                    val items: MutableList<SdkTicketItem> = activity.ticketItemDao.queryItems(
                        selection,
                        arrayOf<kotlin.String>(
                            "" + uid.toString()
                        )
                    )
                    Logger.i("detailTicketItems.size = " + items.size)
                    activity.ticketItemsMap!!.put(uid, items)
                }
                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        activity.refreshTicketDetail()
                        // Even after syncing, a code equal to the reverse operation or a
                        // reverseRestricted config ends in reverse_error instead of
                        // onRefundTicketsSynced.
                        if (code == activity.getReverseOperation() || AppConfig.reverseRestricted) {
                            activity.showToast(R.string.reverse_error)
                        } else {
                            activity.onRefundTicketsSynced()
                        }
                    }
                })
            } else if (result.getTicket() != null && result.getTicket().getReversed() == 1) {
                activity.showToast(R.string.reversed_error)
                RamStatic.PosSession.markTicketReversed(
                    activity.selectedTickets!!.get(0),
                    activity.ticketItemsMap!!.get(sellTicketUid)
                )
                activity.refreshTicketDetail()
                return
            } else {
                activity.doOperation(code)
            }
        } else {
            activity.doOperation(code)
        }
    }
}
