/*
 * Helpers for the scale screen that put a weighed product into the order, redraw the sale summary
 * and write scale settings. The two add paths differ in how a price typed into price_tv reaches
 * the order. addCurrentProduct stores it as the product's new sell price and logs the change in
 * the session. addProduct keeps the stored price and expresses the new one as a manual discount,
 * using the weighed quantity. showSellingData rebuilds the header, totals and sale list from
 * RamStatic.PosSession on each call.
 */
@file:JvmName("ScaleSellHelper")

package app.vallera

import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import cn.valririo.www.mo.Product
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity
import cn.valririo.www.valririo_pos_android_new.activity.main.weight.MainKeyScaleFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.vo.SdkCurrentPrice
import app.config.AppConfig
import app.config.AppHelper
import app.config.RamStatic
import app.db.ProductDao
import app.vallador.SettingsStore
import app.scale.ScaleSellPresenter
import java.math.BigDecimal

fun MainKeyScaleFragment.addCurrentProduct(selectedProduct: Product) {
    val tv = findCachedViewById(R.id.price_tv) as AppCompatTextView
    val newSellPrice = DecimalUtil.parseDecimal(tv.text.toString())
    val sdkProduct = selectedProduct.sdkProduct
    val oldSellPrice = sdkProduct.sellPrice
    // The new price is saved to the product record before the order call, so addProductToOrder
    // sees it. The old value is kept only for the change log below.
    sdkProduct.sellPrice = newSellPrice
    ProductDao.getInstance().saveProduct(sdkProduct)

    val index = productList.indexOf(selectedProduct)
    // indexOf returns -1 when the product is not in this fragment's list, and then no row is
    // refreshed.
    if (index > -1) adapter.notifyItemChanged(index)

    // 记录改价信息
    val sdkCurrentPrice = SdkCurrentPrice()
    sdkCurrentPrice.productUid = sdkProduct.uid
    sdkCurrentPrice.productBarcode = sdkProduct.barcode
    sdkCurrentPrice.oldPrice = oldSellPrice
    sdkCurrentPrice.currentPrice = newSellPrice
    RamStatic.PosSession.currentPrices.add(sdkCurrentPrice)

    (activity as MainActivity?)!!.addProductToOrder(selectedProduct, false)
}

fun MainKeyScaleFragment.addProduct(selectedProduct: Product) {
    val sdkProduct = selectedProduct.sdkProduct
    val oldPrice = sdkProduct.sellPrice
    val tv = findCachedViewById(R.id.price_tv) as AppCompatTextView
    val newPrice = DecimalUtil.parseDecimal(tv.text.toString())

    // 以折扣形式体现新价格，原价为 0 时不打折
    val percentBase = DecimalUtil.percentBase
    val newDiscount =
        if (oldPrice.compareTo(BigDecimal.ZERO) == 0) {
            percentBase
        } else {
            newPrice.multiply(percentBase).divide(oldPrice, 10, 4)
        }
    val weightTv = findCachedViewById(R.id.net_weight_tv) as AppCompatTextView
    // The quantity comes from the net weight shown in net_weight_tv, not from the product.
    val newQty = DecimalUtil.parseDecimal(weightTv.text.toString())
    selectedProduct.manualDiacountType = Product.MANUAL_DISCOUNT_TYPE_MIN
    selectedProduct.manualDiscount = newDiscount
    selectedProduct.qty = newQty

    (activity as MainActivity?)!!.addProductToOrder(selectedProduct, false)
}

fun MainKeyScaleFragment.showSellingData(isClear: Boolean) {
    val sellingData = RamStatic.PosSession.sellingData

    val items = sellingData.products
    if (items.isNullOrEmpty()) {
        val headerLl = findCachedViewById(R.id.header_ll) as LinearLayout
        headerLl.visibility = View.GONE
        val headerDv = findCachedViewById(R.id.header_dv)
        headerDv.visibility = View.GONE
    } else {
        val headerLl = findCachedViewById(R.id.header_ll) as LinearLayout
        headerLl.visibility = View.VISIBLE
        val headerDv = findCachedViewById(R.id.header_dv)
        headerDv.visibility = View.VISIBLE
    }
    refreshFooter()

    val sellingManager = RamStatic.PosSession
    // The checkout button shows the session's remaining amount, which is read from the session and
    // not computed here.
    val remaining = sellingManager.remainingAmount
    val checkOut_btn = findCachedViewById(R.id.check_out_btn) as AppCompatButton
    checkOut_btn.text =
        "${getString(R.string.check_out)} ${AppHelper.currencySymbol}${DecimalUtil.formatPrice(
            remaining
        )}"
    val total_qty_tv = findCachedViewById(R.id.total_qty_tv) as AppCompatTextView
    total_qty_tv.text = getString(
        R.string.all_count,
        DecimalUtil.formatInt(sellingData.totalCount)
    )

    // 按原价与口味加价计算总额
    var t = BigDecimal.ZERO
    for (sp in items) {
        val qty = sp.qty
        val sdkProduct = sp.sdkProduct
        // Each line is sellPrice times qty, plus each tag's originalAttributeValue times qty,
        // rounded half-up to 2 decimals before summing. Example: price 5.00, qty 2 and one 0.50
        // tag add 11.00.
        val total = sdkProduct.sellPrice.multiply(qty)
        var tagAmount = BigDecimal.ZERO
        val tags = sp.tags
        if (CollectionUtil.isNotEmpty(tags)) {
            for (tag in tags) {
                tagAmount = tagAmount.add(
                    DecimalUtil.parseDecimal(tag.originalAttributeValue).multiply(qty)
                )
            }
        }
        val tmpResult = total.add(tagAmount).setScale(2, 4)
        t = t.add(tmpResult)
    }
    val total_amount_tv = findCachedViewById(R.id.total_amount_tv) as AppCompatTextView
    total_amount_tv.text =
        getString(R.string.amount) + AppHelper.currencySymbol + DecimalUtil.formatPrice(t)

    // The discount shown is the computed total minus prepaidTotal and, when present, the prepay
    // payment amount.
    var discountTotal = sellingData.prepaidTotal
    val prepayPayment = sellingData.prepayPayment
    if (prepayPayment != null) {
        discountTotal = discountTotal.add(prepayPayment.amount)
    }

    val discount_amount_tv = findCachedViewById(R.id.discount_amount_tv) as AppCompatTextView
    discount_amount_tv.text =
        getString(R.string.discount) + AppHelper.currencySymbol + DecimalUtil.formatPrice(
            t.subtract(discountTotal)
        )

    // A new presenter is set on every refresh, before the sale adapter is rebound to saleProducts.
    setPresenter(ScaleSellPresenter(requireActivity()))
    saleAdapter.setData(saleProducts)
    val sale_ls = findCachedViewById(R.id.sale_ls) as ListView
    sale_ls.adapter = saleAdapter
    if (isVisible) {
        (findCachedViewById(R.id.sale_ls) as ListView).post {
            scrollToLast()
            refreshSaleList()
        }
    }
}

/** 写入秤机默认的串口、打印与称重设置。 */
fun applyScaleSettings() {
    // Each value is written to the in-memory AppConfig and persisted through SettingsStore.
    // Kitchen printing and the scale switch are only persisted.
    AppConfig.scalePort = "/dev/ttyS3"
    SettingsStore.setScalePort("/dev/ttyS3")
    AppConfig.printerPort = "/dev/ttyS7"
    SettingsStore.setPrinterPort("/dev/ttyS7")
    AppConfig.serialSpeedIndex = 19
    SettingsStore.setSerialSpeedIndex(19)
    AppConfig.autoPrint = true
    SettingsStore.setAutoPrint(true)
    AppConfig.autoCut = true
    SettingsStore.setAutoCut(true)
    SettingsStore.setKitchenPrintEnabled(true)
    AppConfig.paperSize = "58mm"
    SettingsStore.setPaperSize("58mm")
    AppConfig.labelCopies = 1
    SettingsStore.setLabelCopies(1)
    SettingsStore.setScaleEnabled(true)
    AppConfig.showScaleDialog = true
    SettingsStore.setShowScaleDialog(true)
}

fun applyScaleDefaults() {
    // Writes a subset of applyScaleSettings and leaves ports, serial speed index, paper size and
    // label copies as they are.
    AppConfig.autoCut = true
    SettingsStore.setAutoCut(true)
    SettingsStore.setKitchenPrintEnabled(true)
    SettingsStore.setScaleEnabled(true)
    AppConfig.showScaleDialog = true
    SettingsStore.setShowScaleDialog(true)
    SettingsStore.setScaleEnabled(true)
}
