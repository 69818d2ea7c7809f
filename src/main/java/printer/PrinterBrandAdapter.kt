/*
 * Feeds a spinner with printer brand names, where an optional flag array marks which rows can be
 * picked and which show a "not supported" marker. isEnabled and getView both read supports at the
 * same position as printerBrands. When supports is given, it must be at least as long as
 * printerBrands. A null supports enables every row and hides every marker.
 */
package printer

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import cn.valririo.www.valririo_pos_android_new.bakingKds.R

class PrinterBrandAdapter(
    private val activity: Activity,
    private val printerBrands: Array<String>,
    private val supports: IntArray?,
) : BaseAdapter() {

    private val inflater: LayoutInflater =
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = printerBrands.size

    /**
     * Returns the position rather than the brand string, so a row's label has to be read from
     * printerBrands by index.
     */
    override fun getItem(position: Int): Int = position

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Only a flag value of exactly 1 enables a row.
     */
    override fun isEnabled(position: Int): Boolean {
        return supports == null || supports[position] == 1
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Recycled views are reused. The marker's visibility is set on every path, so no state
        // carries over from a previous row.
        val view = convertView ?: inflater.inflate(R.layout.item_printer_brand_spinner, parent, false)
        val nameTv = view.findViewById<TextView>(R.id.name_tv)
        nameTv.text = printerBrands[position]

        val notSupportTv = view.findViewById<TextView>(R.id.not_support_tv)
        if (supports != null) {
            // The marker is visible only when the flag is exactly 0.
            notSupportTv.visibility = if (supports[position] != 0) View.INVISIBLE else View.VISIBLE
        } else {
            notSupportTv.visibility = View.INVISIBLE
        }

        return view
    }
}
