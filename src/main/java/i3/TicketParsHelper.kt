/*
 * Writes a ticket's detail rows into a LinearLayout. fillPars clears the layout first, so calling
 * it again for another ticket replaces the rows instead of adding to them. Each row is a plain
 * TextView appended through addPar, in a fixed order. The payments, remark and pets rows appear
 * only when they have content.
 */
package i3

import android.widget.LinearLayout
import android.widget.TextView
import app.config.AppHelper
import cn.valririo.www.mo.CustomerPets
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.vo.SdkCustomer
import cn.valririo.www.vo.SdkTicketAdd

/**
 * Fills the detail rows of a customer's ticket under its item list: the time, the customer, the
 * payments, the total, the remark and the customer's pets (when there are any).
 */
object TicketParsHelper {

    @JvmStatic
    fun fillPars(
        activity: BaseActivity,
        parent: LinearLayout,
        customer: SdkCustomer,
        ticket: SdkTicketAdd,
        customerPets: List<CustomerPets>?
    ) {
        parent.removeAllViews()
        // A null field becomes empty text in the string resource, so the row is still shown.
        addPar(activity, parent, activity.getString(R.string.ticket_par_datetime, ticket.datetime ?: ""))
        addPar(activity, parent, activity.getString(R.string.ticket_par_customer, customer.name ?: "", customer.number ?: ""))
        val payments = ticket.sdkTicketpayments
        if (!payments.isNullOrEmpty()) {
            // Each payment shows its name, else its pay method, else nothing, followed by its
            // formatted amount. Payments are joined with commas, e.g. "Cash 12.50, Card 3.00".
            val text = payments.joinToString(", ") { (it.name ?: it.payMethod ?: "") + " " + DecimalUtil.format(it.amount) }
            addPar(activity, parent, activity.getString(R.string.ticket_par_payments, text))
        }
        // The total row is always shown, with the app's currency symbol.
        addPar(activity, parent, activity.getString(R.string.ticket_par_total, AppHelper.currencySymbol, DecimalUtil.format(ticket.totalAmount)))
        if (!ticket.remark.isNullOrEmpty()) {
            addPar(activity, parent, activity.getString(R.string.remark) + ": " + ticket.remark)
        }
        if (!customerPets.isNullOrEmpty()) {
            addPar(activity, parent, activity.getString(R.string.ticket_par_pets, customerPets.joinToString(", ") { it.petName ?: "" }))
        }
    }

    /**
     * Appends one TextView with default styling at the end of the layout.
     */
    private fun addPar(activity: BaseActivity, parent: LinearLayout, text: String) {
        val row = TextView(activity)
        row.text = text
        parent.addView(row)
    }
}
