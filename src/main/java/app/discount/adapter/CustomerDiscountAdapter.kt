/*
 * Supplies a list view with one row per customer discount ticket, showing its time, activity name,
 * discount amount with the currency symbol, and ticket number. Every row's detail button shares
 * one click listener and carries its ticket number as the tag, so that listener identifies the
 * ticket by reading the tag.
 */
package app.discount.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.TextView

import app.config.AppHelper
import cn.valririo.www.mo.customerDiscountTime.CustomerDiscountTicketDto
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil

class CustomerDiscountAdapter(
    private val activity: BaseActivity,
    private val historyTickets: List<CustomerDiscountTicketDto>,
    private val clickListener: View.OnClickListener
) : BaseAdapter() {

    private val inflater: LayoutInflater =
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = historyTickets.size

    override fun getItem(position: Int): Any = historyTickets[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses a recycled row when one is given; every field is set again below, so no value
        // from an earlier ticket stays visible.
        val row =
            convertView ?: inflater.inflate(R.layout.adapter_customer_discount_detail, parent, false)
        val dto = historyTickets[position]
        row.findViewById<TextView>(R.id.date_tv).text =
            DateUtil.formatDateTime(dto.datetime)
        row.findViewById<TextView>(R.id.discount_type_tv).text = dto.activityName
        row.findViewById<TextView>(R.id.discount_money_tv).text =
            "${AppHelper.currencySymbol}${DecimalUtil.format(dto.discountTotalAmount)}"
        row.findViewById<TextView>(R.id.sn_tv).text = dto.ticketSn
        row.findViewById<Button>(R.id.detail_btn).let {
            // Set on each bind, so a recycled button always reports the ticket it currently shows.
            it.tag = dto.ticketSn
            it.setOnClickListener(clickListener)
        }
        return row
    }
}
