/*
 * Shows the chosen products as rows with name, formatted quantity and a delete icon, and passes
 * row taps and delete taps to the two callbacks given at construction. setProducts swaps in a new
 * backing list and refreshes the view, while getView reuses row views through a ViewHolder stored
 * in each row's tag.
 */
package labelprint

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import cn.valririo.www.mo.Product
import cn.valririo.www.valririo_pos_android_new.databinding.ItemLabelPrintSelectedProductV2Binding
import cn.valririo.www.util.DecimalUtil
import app.selling.SellingManager

class LabelPrintSaleAdapter(context: Context, private val onItemClickListener: (Product) -> Unit, private val onDeleteListener: (Product) -> Unit) : BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var productList: ArrayList<Product> = arrayListOf()

    fun setProducts(dataList: List<Product>?) {
        // Copies into a fresh ArrayList, so later changes to the caller's list show only after the
        // next call; null gives an empty list.
        productList = if (dataList != null) ArrayList(dataList) else arrayListOf()
        notifyDataSetChanged()
    }

    public override fun getItem(position: Int): Product {
        return productList[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so ids do not follow a product across setProducts calls.
        return position.toLong()
    }

    override fun getCount(): Int {
        return productList.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val convertView1: View
        val holder: ViewHolder
        // A row is inflated only when there is none to recycle; its holder is stored in the tag so
        // the else branch can read it back.
        if (convertView == null) {
            val binding = ItemLabelPrintSelectedProductV2Binding.inflate(inflater, parent, false)
            val root = binding.root
            convertView1 = root
            holder = ViewHolder(binding)
            root.tag = holder
        } else {
            convertView1 = convertView
            holder = convertView.tag as ViewHolder
        }
        val product = getItem(position)
        holder.binding.productNameTv.text = SellingManager.buildNameWithAttribute6(product.getSdkProduct())
        holder.binding.specTv.visibility = View.GONE
        holder.binding.qtyTv.text = DecimalUtil.formatQty(product.getQty())
        // Both listeners are set again on every bind, so a recycled row reports the product now at
        // this position rather than the one it showed before.
        holder.binding.root.setOnClickListener { onItemClickListener(product) }
        holder.binding.deleteIv.setOnClickListener { onDeleteListener(product) }
        return convertView1
    }

    private class ViewHolder(val binding: ItemLabelPrintSelectedProductV2Binding)
}
