/*
 * Shows a mixed search-result list in which header items show a title and other items show either
 * a combo group or a product card with picture, name and price. getItemViewType picks the row kind
 * from isHeader(), onCreateViewHolder inflates the matching binding, and onBindViewHolder passes
 * the item to that holder's bind. Taps go out through the single itemClickListener, with a Boolean
 * that tells a picture tap from a whole-row tap. For products flagged isHasMore, bind queries
 * ProductDao while binding and may price the row from a related product.
 */
package cn.valririo.www.valririo_pos_android_new.activity.evvoVel.takeOrder.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.config.AppHelper
import app.config.RamStatic
import app.db.ProductDao
import app.selling.SellingManager
import evvovel.order.SearchProductItem
import cn.valririo.www.mo.Product
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.databinding.AdapterEvvovelSearchHeaderItemBinding
import cn.valririo.www.valririo_pos_android_new.databinding.AdapterMainProductMiniPictureBinding
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.StringUtil2
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.vo.SdkProduct
import display.ResourceUtil

class EvvoVelSearchProductAdapter(
    context: Context,
    private val searchProductItems: MutableList<SearchProductItem>,
    var itemClickListener: ((SearchProductItem, Boolean) -> Unit)?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The constructor casts context to Activity, so the adapter must be built with an Activity
     * context or construction throws ClassCastException.
     */
    private val itemImageWidth = ResourceUtil.getDimen(context as Activity, R.dimen.productItemImageWidth)
    private val productViewType = 1
    private val headerViewType = 0

    /**
     * The view type decides which holder class onCreateViewHolder builds, so the instance checks
     * in onBindViewHolder always find a matching holder.
     */
    override fun getItemViewType(position: Int) = if (searchProductItems[position].isHeader()) headerViewType else productViewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = searchProductItems[position]
        if (holder is ProductHeaderViewHolder) {
            holder.bind(item)
        } else if (holder is ProductViewHolder) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == headerViewType) {
            val binding = AdapterEvvovelSearchHeaderItemBinding.inflate(inflater, parent, false)
            ProductHeaderViewHolder(binding)
        } else {
            val binding = AdapterMainProductMiniPictureBinding.inflate(inflater, parent, false)
            ProductViewHolder(binding)
        }
    }

    override fun getItemCount() = searchProductItems.size

    inner class ProductHeaderViewHolder(
        private val binding: AdapterEvvovelSearchHeaderItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SearchProductItem) {
            binding.headerTv.text = item.getTitle()
        }
    }

    inner class ProductViewHolder(
        private val binding: AdapterMainProductMiniPictureBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SearchProductItem) {
            val params = binding.root.layoutParams
            // The row height is set to the image-width dimension on every bind, whatever height
            // the inflated layout declared.
            params.height = itemImageWidth
            binding.root.layoutParams = params
            if (item.getComboGroup() != null) {
                binding.nameTv.text = item.getComboGroup()!!.comboName
                binding.priceEt.text = "${AppHelper.currencySymbol}${DecimalUtil.formatDecimal(item.getComboGroup()!!.comboPrice)}"
                // Holders are recycled between combo and product rows, so each branch resets the
                // detail icon's visibility and the picture click handler rather than relying on
                // the inflated state.
                binding.detailIv.visibility = View.INVISIBLE
                binding.pictureIv.setDefaultImageResId(ResourceUtil.getDefaultImageRes(false))
                binding.pictureIv.setErrorImageResId(ResourceUtil.getDefaultImageRes(false))
                // This clears the picture click handler so that a combo row bound into a recycled
                // product holder does not keep firing a picture tap with the old item.
                binding.pictureIv.setOnClickListener(null)
            } else {
                var product = item.getProduct()!!
                if (product.isHasMore()) {
                    val sdkProduct = product.getSdkProduct()
                    if (!TextUtils.isEmpty(sdkProduct.getAttribute5())) {
                        /**
                         * 获取 attribute5 相同的已启用商品，取 attribute7 为 1 的商品并沿用原价格区间与条码
                         */
                        val moreSPs: MutableList<SdkProduct> =
                            ProductDao.getInstance()
                                .query("attribute5=? AND enable=1", arrayOf(product.getSdkProduct().getAttribute5()))
                        // The loop keeps going after a match, so if several enabled products share
                        // attribute5 with attribute7 "1", the last one returned by the query is
                        // used.
                        if (!moreSPs.isEmpty()) {
                            for (sp in moreSPs) {
                                if ("1" == sp.getAttribute7()) {
                                    // The related product takes over the original's show price
                                    // range and barcode, so only its unit name, time attribute and
                                    // sellPrice affect the price text.
                                    val relatedProduct = Product(sp, RamStatic.getDefaultQty(sp))
                                    relatedProduct.setShowMinPrice(product.getShowMinPrice())
                                    relatedProduct.setShowMaxPrice(product.getShowMaxPrice())
                                    relatedProduct.setShowBarcode(product.getShowBarcode())
                                    product = relatedProduct
                                }
                            }
                        }
                    }
                }
                // The picture and name still come from the item's own product, while the price
                // text below reads from product, which may be the related one.
                val sdkProduct = item.getProduct()!!.sdkProduct
                binding.detailIv.visibility = View.VISIBLE
                StringUtil3.loadProductImage(binding.pictureIv, sdkProduct.barcode, ResourceUtil.getDefaultImageRes(false))
                binding.nameTv.text = SellingManager.buildDisplayName(sdkProduct, true)
                binding.stockCheckIv.visibility = View.GONE
                var minSellPrice = product.getShowMinPrice()
                var maxSellPrice = product.getShowMaxPrice()
                val baseUnitName = product.getSdkProduct().getBaseUnitName()
                // For time products both bounds become the at-least amount, so the row always
                // takes the single-price branch.
                if (product.getSdkProduct().isTimeProduct) {
                    val timeAttr = product.getSdkProduct().timeAttribute
                    minSellPrice = timeAttr.getAtLeastAmount()
                    maxSellPrice = minSellPrice
                }
                // For example, min 5 and max 8 with unit "kg" give symbol+"5~"+symbol+"8/kg", with
                // the numbers as formatPrice renders them; without a unit the suffix is dropped.
                if (minSellPrice != maxSellPrice) { // 价格区间
                    val minPrice = DecimalUtil.formatPrice(minSellPrice)
                    val maxPrice = DecimalUtil.formatPrice(maxSellPrice)
                    binding.priceEt.text =
                        "${AppHelper.currencySymbol}${minPrice}~${AppHelper.currencySymbol}${maxPrice}" + if (!StringUtil2.isEmpty(
                                baseUnitName
                            )
                        ) "/$baseUnitName" else ""
                } else { // 单一价格
                    var price = DecimalUtil.formatPrice(minSellPrice)
                    // When applyCurrentPrice approves this product, its sellPrice replaces the
                    // minimum price in the single-price text.
                    if (RamStatic.PosSession.applyCurrentPrice(product.getSdkProduct())) price = DecimalUtil.formatPrice(product.getSdkProduct().sellPrice)
                    binding.priceEt.text =
                        "${AppHelper.currencySymbol}${price}" + if (!StringUtil2.isEmpty(baseUnitName)) "/$baseUnitName" else ""
                }
                //图片点击事件
                binding.pictureIv.setOnClickListener {
                    // true marks a picture tap, which only product rows receive.
                    itemClickListener?.invoke(item, true)
                }
            }
            // false marks a whole-row tap, which is set for both combo and product rows.
            binding.root.setOnClickListener {
                itemClickListener?.invoke(item, false)
            }
        }
    }
}
