/*
 * Lets the cashier put products from one of a member's past sales into deposit. onCreate builds
 * the screen in code and starts the query for the member's sales. onHttpRespond tells the answers
 * apart by tag: it fills the sales list first, and the product rows after a sale is tapped. Each
 * row's deposit quantity is held in a DepositRow and kept within range by applyQty. submitDeposit
 * sends only the rows above zero, as one SdkProductDeposit, and a successful send closes the
 * screen.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer.deposit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.bridge.CustomerRequests
import app.config.RamStatic
import cn.valririo.www.http.vo.ApiRespondData
import cn.valririo.www.mo.SdkProductDeposit
import cn.valririo.www.mo.SdkProductDepositItem
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.vo.CustomerHistoryResult
import cn.valririo.www.vo.SdkTicketAdd
import cn.valririo.www.vo.SdkTicketAddItem
import com.squareup.otto.Subscribe
import display.ActivityNavigator
import java.math.BigDecimal
import java.util.Date

/**
 * Puts goods of one of a member's past sales into deposit. The member's sales of the last 90 days
 * are listed; a tap shows that sale's products, each with the quantity to deposit (a tap on it
 * opens the number keypad; lowering a quantity needs the permission or an authorizing cashier).
 * OK sends the deposit of the products with a quantity. Started with the member's uid (extra
 * "customerUid").
 */
class CustomerHistoryOrderForDepositActivity : BaseActivity() {

    /** The number keypad of the rows: made on the first tap, then pointed at the tapped row. */
    var keyboard: NumberKeypadDialog? = null

    /**
     * This stays 0 when the start intent has no such extra.
     */
    private var customerUid = 0L
    /**
     * Kept in the same order as the rows of ticketLv, so a tapped position indexes it directly.
     */
    private val tickets = ArrayList<CustomerHistoryResult.CustomerHistoryTicket>()
    private lateinit var hintTv: TextView
    private lateinit var ticketLv: ListView
    private lateinit var itemLv: ListView
    /**
     * Null until a sale's products arrive. Until then submitDeposit finds no rows.
     */
    private var itemsAdapter: NumKeyboardDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        customerUid = intent.getLongExtra(ActivityNavigator.EXTRA_CUSTOMER_UID, 0L)

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        hintTv = TextView(this)
        hintTv.setText(R.string.deposit_history_orders)
        root.addView(hintTv)
        ticketLv = ListView(this)
        // Height 0 and weight 1 on both lists make them share the leftover height equally.
        root.addView(ticketLv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        itemLv = ListView(this)
        root.addView(itemLv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        val okBtn = Button(this)
        okBtn.id = R.id.ok_btn
        okBtn.setText(R.string.ok)
        okBtn.setOnClickListener { submitDeposit() }
        root.addView(okBtn)
        setContentView(root)

        ticketLv.setOnItemClickListener { _, _, position, _ ->
            val ticket = tickets[position]
            showLoading()
            CustomerRequests.queryTicketDetails(ticket.userId, ticket.sn, TAG)
        }
        queryTickets()
    }

    private fun queryTickets() {
        showLoading()
        val end = DateUtil.now()
        // The start is now minus 90 days in milliseconds: 90 × 24 × 3600 × 1000 = 7,776,000,000.
        // That value is computed as a Long because HISTORY_DAYS is a Long, and it would not fit in
        // an Int.
        val start = DateUtil.formatDateTime(Date(System.currentTimeMillis() - HISTORY_DAYS * 24L * 3600L * 1000L))
        CustomerRequests.queryHistoryTickets(customerUid, start, end, 0, null, TAG)
    }

    @Subscribe
    fun onHttpRespond(data: ApiRespondData<*>) {
        // Responses for every request arrive here. Each of the three tags handled below first
        // hides the loading indicator shown when its request was sent.
        when (data.tag) {
            TAG + "history_ticket" -> {
                hideLoading()
                if (!data.isSuccess) {
                    showToast(data.allErrorMessage)
                    return
                }
                // The list is replaced, not appended to, so a second answer shows only the new
                // sales. A result that is not a CustomerHistoryResult leaves it empty.
                tickets.clear()
                (data.result as? CustomerHistoryResult)?.customerHistoryTickets?.let { tickets.addAll(it) }
                if (tickets.isEmpty()) {
                    hintTv.setText(R.string.deposit_no_history_orders)
                }
                // Each row reads the date and time, the sale number and the formatted total.
                ticketLv.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
                    tickets.map { it.datetime + "  " + it.sn + "  " + DecimalUtil.format(it.totalAmount) })
            }
            TAG + "ticket_detail" -> {
                hideLoading()
                if (!data.isSuccess) {
                    showToast(data.allErrorMessage)
                    return
                }
                // A missing result, or one of another type, gives no rows.
                val items = (data.result as? SdkTicketAdd)?.ticketItems ?: emptyList()
                // A new adapter is made for each sale, so quantities entered for the sale tapped
                // before are dropped.
                itemsAdapter = NumKeyboardDialog(this, items.map { DepositRow(it) })
                itemLv.adapter = itemsAdapter
            }
            TAG + "addDeposit" -> {
                hideLoading()
                if (data.isSuccess) {
                    showToast(getString(R.string.deposit_product_add_success, ""))
                    finish()
                } else {
                    showToast(data.allErrorMessage)
                }
            }
        }
    }

    /** Sends the deposit of the rows with a quantity; none gives a message instead. */
    private fun submitDeposit() {
        // Only rows above zero count. With no sale chosen, itemsAdapter is null, the list is empty
        // and the message is shown.
        val rows = itemsAdapter?.rows?.filter { it.depositQty.signum() > 0 } ?: emptyList()
        if (rows.isEmpty()) {
            showToast(R.string.select_product_first)
            return
        }
        val deposit = SdkProductDeposit()
        deposit.setUid(DecimalUtil.newUid())
        deposit.setCustomerUid(customerUid)
        // The logged-in cashier is recorded as the one who took the deposit.
        deposit.setCashierUid(RamStatic.cashierData.loginCashier.uid)
        deposit.setDepositTime(DateUtil.nowDateTime())
        deposit.setItems(rows.map { row ->
            val item = SdkProductDepositItem()
            item.setProductUid(row.item.productUid)
            item.setProductName(row.item.name)
            item.setDepositQuantity(row.depositQty)
            item
        })
        showLoading()
        CustomerRequests.addDeposit(deposit, TAG + "addDeposit")
    }

    /** A product of the chosen sale and the quantity of it to deposit. */
    class DepositRow(val item: SdkTicketAddItem) {
        /**
         * Starts at zero, so a product is deposited only after a quantity has been set for it.
         */
        var depositQty: BigDecimal = BigDecimal.ZERO
    }

    /** The rows of the chosen sale's products, each with its deposit quantity view. */
    class NumKeyboardDialog(
        val activity: CustomerHistoryOrderForDepositActivity,
        val rows: List<DepositRow>
    ) : BaseAdapter() {

        override fun getCount(): Int = rows.size

        override fun getItem(position: Int): DepositRow = rows[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A convertView whose tag holds a BaseDao is reused. The tag is set by BaseDao's init.
            // Otherwise a new row view is built.
            val holder = convertView?.tag as? BaseDao ?: BaseDao(this, makeRowView())
            val row = rows[position]
            holder.rootView().findViewById<TextView>(R.id.product_name_tv).text =
                row.item.name + "  x" + DecimalUtil.formatDecimal(row.item.quantity)
            val qtyTv = holder.rootView().findViewById<AppCompatTextView>(R.id.deposit_qty_tv)
            qtyTv.text = DecimalUtil.formatDecimal(row.depositQty)
            // A new listener is set on each bind because a recycled view can now show a different
            // position.
            qtyTv.setOnClickListener(KeyboardClickListener(holder, position))
            return holder.rootView()
        }

        private fun makeRowView(): View {
            val rowView = LinearLayout(activity)
            rowView.orientation = LinearLayout.HORIZONTAL
            val nameTv = TextView(activity)
            nameTv.id = R.id.product_name_tv
            rowView.addView(nameTv, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            val qtyTv = AppCompatTextView(activity)
            qtyTv.id = R.id.deposit_qty_tv
            // The minimum width is 80dp in pixels, for example 160 px at density 2.0.
            qtyTv.minWidth = (80 * activity.resources.displayMetrics.density).toInt()
            rowView.addView(qtyTv)
            return rowView
        }

        /** The views of one row; the row view is its root. */
        class BaseDao(val dialog: NumKeyboardDialog, private val view: View) {
            init {
                // Storing the holder as the view's tag is what lets getView find it again when the
                // view is reused.
                view.tag = this
            }

            fun rootView(): View = view
        }

        companion object {
            /** Sets the deposit quantity of the row at position: not below 0, not above the quantity sold. */
            fun applyQty(dialog: NumKeyboardDialog, qty: BigDecimal, position: Int) {
                // A position past the last row changes nothing.
                val row = dialog.rows.getOrNull(position) ?: return
                val sold = row.item.quantity ?: BigDecimal.ZERO
                // With 3 sold, an entry of 5 becomes 3 and an entry of -1 becomes 0. A null sold
                // quantity caps every entry at 0.
                row.depositQty = qty.max(BigDecimal.ZERO).min(sold)
                // The list is redrawn so the adjusted quantity shows in its row.
                dialog.notifyDataSetChanged()
            }
        }
    }

    companion object {
        /**
         * Prefix of this screen's request tags. onHttpRespond matches it together with a suffix
         * for each request.
         */
        private const val TAG = "CustomerHistoryOrderForDeposit-"
        private const val HISTORY_DAYS = 90L
    }
}
