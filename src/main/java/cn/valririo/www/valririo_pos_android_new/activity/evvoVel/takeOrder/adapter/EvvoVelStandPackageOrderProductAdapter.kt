/*
 * Shows the products in a package order as selectable rows with name, quantity, unit price,
 * subtotal, priced tags and remarks. The host registers item and quantity callbacks through the
 * setters, and each row reports its bind-time position through them. selectedPosition drives the
 * activated state in bind, so changing it has no visible effect until the affected rows are
 * rebound.
 */
package cn.valririo.www.valririo_pos_android_new.activity.evvoVel.takeOrder.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.selling.SellingManager
import cn.valririo.www.mo.Product
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.databinding.AdapterRemarkTagBinding
import cn.valririo.www.valririo_pos_android_new.databinding.AdapterStandPackageSaleListBinding
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.StringUtil3
import java.math.BigDecimal

class EvvoVelStandPackageOrderProductAdapter(
    private val context: Context,
    private val saleProducts: MutableList<Product>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 means no row is selected, because no bound position can equal it.
     */
    private var selectedPosition = -1
    private var quantityClickListener: ((Int) -> Unit)? = null
    private var itemClickListener: ((Int) -> Unit)? = null

    fun setQuantityClickListener(listener: (Int) -> Unit) {
        quantityClickListener = listener
    }

    fun setItemClickListener(listener: (Int) -> Unit) {
        itemClickListener = listener
    }

    /**
     * This only stores the index; the caller must refresh the old and new rows for the activated
     * state to change.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.bind(saleProducts[position], position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = ViewHolder(
        AdapterStandPackageSaleListBinding.inflate(
            LayoutInflater.from(
                context
            ), parent, false
        )
    )

    override fun getItemCount() = saleProducts.size

    inner class ViewHolder(
        private val itemViewBinding: AdapterStandPackageSaleListBinding
    ) : RecyclerView.ViewHolder(itemViewBinding.root) {

        /**
         * Null or empty tags hide the tag layout; otherwise it is cleared first so that a recycled
         * holder does not keep the previous product's tags.
         */
        private fun renderTags(product: Product) {
            if (product.getTags() == null || product.getTags().isEmpty()) {
                itemViewBinding.pluTagPl.visibility = View.GONE
            } else {
                itemViewBinding.pluTagPl.visibility = View.VISIBLE
                itemViewBinding.pluTagPl.removeAllViews()
                for (tag in product.getTags()) {
                    val taStringBuilder: StringBuilder =
                        java.lang.StringBuilder(20)
                    val addPrice = DecimalUtil.parseDecimal(tag.attributeValue)
                    // For example, a tag named "Cheese" with value "2" and selectedQty 3 reads
                    // "Cheese(2)X3" (amount as formatAmount renders it); with selectedQty 1 the
                    // "X" suffix is left out.
                    taStringBuilder.append(tag.attributeName + "(" + DecimalUtil.formatAmount(addPrice) + ")")
                    if (tag.selectedQty > 1) {
                        taStringBuilder.append("X")
                        taStringBuilder.append(tag.selectedQty)
                    }
                    val tagBinding: AdapterRemarkTagBinding =
                        AdapterRemarkTagBinding.inflate(LayoutInflater.from(context))
                    tagBinding.tagTv.setText(taStringBuilder.toString())
                    itemViewBinding.pluTagPl.addView(tagBinding.root)
                }
            }
        }

        fun bind(mainProduct: Product, position: Int) {
            // Activation is recomputed on every bind, so a recycled holder drops any earlier
            // highlight.
            itemViewBinding.root.isActivated = selectedPosition == position
            val tag = SellingManager.getDisplayName(mainProduct.getSdkProduct())
            val productName = mainProduct.getSdkProduct().name
            val productNameStringBuilder = java.lang.StringBuilder(productName)
            // When the display name is non-empty, it is appended after a hyphen, e.g. name "Latte"
            // and display name "Large" give "Latte-Large".
            if (!TextUtils.isEmpty(tag)) {
                productNameStringBuilder.append("-").append(tag)
            }
            itemViewBinding.nameTv.text = productNameStringBuilder.toString()
            itemViewBinding.qtyTv.text = DecimalUtil.formatDecimal(mainProduct.getQty())
            itemViewBinding.sellPriceTv.text = DecimalUtil.formatDecimal(mainProduct.getSdkProduct().getSellPrice())
            itemViewBinding.subtotalTv.text = DecimalUtil.formatDecimal(mainProduct.getAmount())
            // A quantity above one shows the minus icon on the reduce button; one or less shows
            // the clear icon.
            if (mainProduct.getQty().compareTo(BigDecimal.ONE) > 0) {
                itemViewBinding.reduceIv.setImageResource(R.drawable.ic_qty_cut_f16)
            } else {
                itemViewBinding.reduceIv.setImageResource(R.drawable.ic_text_clear_f16)
            }
            //标签显示
            renderTags(mainProduct)
            if (TextUtils.isEmpty(mainProduct.getRemarks())) {
                itemViewBinding.remarkTv.visibility = View.GONE
            } else {
                itemViewBinding.remarkTv.visibility = View.VISIBLE
                itemViewBinding.remarkTv.text =
                    StringUtil3.getResString(R.string.self_order_remark) + mainProduct.getRemarks()
            }
            itemViewBinding.root.setOnClickListener {
                if (ClickUtil.isFastClick()) return@setOnClickListener
                // The position was captured at bind time and is handed to the host unchanged.
                itemClickListener?.invoke(position)
            }
            itemViewBinding.reduceIv.setOnClickListener {
                // Reduce taps are dropped while a fast repeat click is detected or while
                // SellingManager is recalculating.
                if (ClickUtil.isFastClick() || SellingManager.recalculating) return@setOnClickListener
                quantityClickListener?.invoke(position)
            }
        }
    }
}
