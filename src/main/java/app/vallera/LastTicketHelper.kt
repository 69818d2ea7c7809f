/*
 * Shows, hides and reprints the most recent ticket on the main selling screen, and offers two list
 * helpers for category options and cursor paging. showLastTicketInfo loads the latest ticket into
 * the file-level lastTicket and renders its amount. printLastTicket reprints that same ticket,
 * asking for authorization when the logged-in cashier lacks the permission. Because lastTicket is
 * shared state, a reprint does nothing until showLastTicketInfo has found a ticket.
 */
@file:JvmName("LastTicketHelper")

package app.vallera

import android.database.Cursor
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.mo.Product
import cn.valririo.www.mo.Ticket
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment
import cn.valririo.www.valririo_pos_android_new.activity.main.MainSellFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.vo.SdkCashier
import cn.valririo.www.vo.SdkCategory
import cn.valririo.www.vo.SdkCategoryOption
import app.selling.SellingManager
import app.config.AppConfig
import app.config.AppHelper
import app.config.RamStatic
import app.db.CategoryOptionTable
import app.db.ProductDao
import app.db.TicketDao
import dao.TicketItemDao
import display.ResourceUtil
import java.math.BigDecimal
import java.util.LinkedList

/**
 * Holds whatever showLastTicketInfo last loaded, and is null when no ticket was found.
 */
private var lastTicket: Ticket? = null

fun MainSellFragment.hideLastTicketInfo() {
    val last_ticket_info_rl = view!!.findViewById<RelativeLayout>(R.id.last_ticket_info_rl)
    last_ticket_info_rl.visibility = View.GONE
}

fun buildCategoryOptions(): MutableList<SdkCategoryOption> {
    // 在列表首位插入"全部商品"
    val allOption = SdkCategoryOption()
    // The all-products entry uses -999 as the uid on both the option and its category. It is
    // inserted at index 0, ahead of the stored options.
    allOption.categoryUid = -999L
    val allCategory = SdkCategory(-999L)
    allCategory.name = ResourceUtil.getString(R.string.all_product)
    allCategory.enable = 1
    allOption.sdkCategory = allCategory

    val options = CategoryOptionTable.getInstance().queryOptions(null, null)
    options.add(0, allOption)
    return options
}

fun loadProductsFromCursor(cursor: Cursor?, startPosition: Int, limit: Int): List<Product> {
    val products = LinkedList<Product>()
    // A null cursor counts as empty, and a start at or past the row count returns an empty list.
    // Example: with 50 rows, start 20 and limit 10, rows 20 to 29 are read.
    val count = cursor?.count ?: 0
    if (cursor == null || count <= startPosition) return products

    cursor.moveToPosition(startPosition)
    while (!cursor.isAfterLast) {
        val sdkProduct = ProductDao.getInstance().readProduct(cursor)
        val product = Product(sdkProduct, BigDecimal.ONE)

        // Column indices are looked up for each row. An index of -1 means the query did not select
        // that column, so the product keeps its default value.
        val pluCodeIndex = cursor.getColumnIndex("pluCode")
        val isCountingIndex = cursor.getColumnIndex("isCounting")
        if (pluCodeIndex > -1) {
            product.pluCode = cursor.getString(pluCodeIndex)
        }
        if (isCountingIndex > -1) {
            product.isCounting = cursor.getInt(isCountingIndex)
        }
        products.add(product)
        // The limit is checked after adding, so at least one row is read even when limit is zero
        // or less.
        if (products.size >= limit) break
        cursor.moveToNext()
    }
    return products
}

fun MainSellFragment.printLastTicket() {
    val lt = lastTicket
    if (lt != null) {
        val loginCashier = RamStatic.cashierData.loginCashier
        // 无补打权限时需授权
        if (loginCashier?.hasAuth(1369619075620792870L) == true) {
            printLastTicketItems()
        } else {
            val ad = AuthDialogFragment.newInstance(1369619075620792870L)
            ad.setAuthCallback(object : AuthDialogFragment.AuthCallback {
                override fun onAuthorized(cashier: SdkCashier) {
                    printLastTicketItems()
                }

                override fun onCancel() {
                    // Cancelling only dismisses the dialog, and nothing is printed.
                    ad.dismissAllowingStateLoss()
                }
            })
            ad.show(this)
        }
    }
}

private fun printLastTicketItems() {
    val ticketItems = TicketItemDao.getInstance()
        .queryItems("ticketUid=?", arrayOf("" + lastTicket!!.sdkTicket.uid))
    SellingManager.printTicket(lastTicket, ticketItems, 1, false)
    ManagerApp.getInstance().showToast(ResourceUtil.getString(R.string.reprint_success))
}

fun MainSellFragment.showLastTicketInfo() {
    // Hidden when the feature is off or when sellingData.products is empty.
    if (!AppConfig.lastTicketEnabled || !CollectionUtil.hasItems(
            RamStatic.PosSession.sellingData.products,
        )
    ) {
        hideLastTicketInfo()
        return
    }
    // The ticket is reloaded on every call, so the banner and any later reprint follow the newest
    // stored ticket.
    lastTicket = TicketDao.getInstance().findLatestTicket()
    if (lastTicket == null) {
        hideLastTicketInfo()
        return
    }

    val last_ticket_info_rl =
        view!!.findViewById<RelativeLayout>(R.id.last_ticket_info_rl)
    last_ticket_info_rl.visibility = View.VISIBLE
    val sb = StringBuilder()
    val changeMoney = lastTicket!!.changeMoney
    // With positive change, the first amount is the total plus the change, and the change is
    // appended after it. Example: a total of 18.00 with change of 2.00 shows 20.00 followed by
    // change 2.00.
    if (changeMoney != null && changeMoney.compareTo(BigDecimal.ZERO) > 0) {
        val totalAmount = lastTicket!!.sdkTicket.totalAmount.add(changeMoney)
        sb.append(
            getString(
                R.string.last_ticket_amount_save,
                AppHelper.currencySymbol + DecimalUtil.formatAmount(totalAmount),
            ),
        )
        sb.append(getString(R.string.change))
        sb.append(AppHelper.currencySymbol)
        sb.append(DecimalUtil.formatAmount(changeMoney))
    } else {
        sb.append(
            getString(
                R.string.last_ticket_amount_save,
                AppHelper.currencySymbol + DecimalUtil.formatAmount(
                    lastTicket!!.sdkTicket.totalAmount,
                ),
            ),
        )
    }
    val lastTicketInfoTv = view!!.findViewById<TextView>(R.id.last_ticket_info_tv)
    lastTicketInfoTv.text = sb.toString()
}
