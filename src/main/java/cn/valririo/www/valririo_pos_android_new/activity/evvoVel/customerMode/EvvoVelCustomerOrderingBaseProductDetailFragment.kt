/*
 * Shows one product for customer ordering and saves it: an image pager, name and price, a spec
 * list, attribute tags and a quantity, which end up added to the cart or written back over a cart
 * line. Subclasses supply every view through the abstract find methods, which the lazy properties
 * call on first read. readArguments must fill product, sdkProduct and the original values before
 * onViewCreated, which wires the swipe listener and calls loadImages, and loadImages then builds
 * tags, specs and product info. Confirming runs confirmSelection, checkRequiredPackages,
 * checkStockAndApply and sometimes validateStock, ending in applySelection. Dragging past the
 * first or last image asks listener for a neighbouring item and rebinds the page through bindItem.
 */
package cn.valririo.www.valririo_pos_android_new.activity.evvoVel.customerMode

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import selection.ProductPopup
import cn.leapad.valririo.sync.entity.SyncClientPadOrdeRuleItem
import cn.leapad.valririo.sync.entity.SyncProductAttributePackage
import cn.leapad.valririo.sync.entity.SyncProductCommonAttribute
import cn.valririo.www.mo.Product
import cn.valririo.www.valririo_pos_android_new.activity.evvoVel.customerMode.adapter.EvvoVelCustomerOrderBigImageAdapter
import cn.valririo.www.valririo_pos_android_new.activity.main.product_detail.TagPackageAdapter
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import adapter.SpecificationAdapter
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.util.CollectionUtil as CollectionUtils
import cn.valririo.www.util.HandlerUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.view.NonScrollListView as StaticListView
import cn.valririo.www.vo.SdkProduct
import cn.valririo.www.vo.SdkProductAttribute
import dialog.StockCheckDialog
import app.config.AppConfig
import app.config.AppHelper
import app.config.RamStatic
import display.ResourceUtil
import app.db.OrderRuleDetailTable
import app.db.BatchTraceDb
import app.dao.OrderRuleItemTable
import item.ProductDetailItem
import listener.ProductItemFinder
import log.Logger
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Collections
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.sign

/**
 *
 * 提供点餐商品详情页面的基础方法管理，如滑动，展示等等
 *
 */
abstract class EvvoVelCustomerOrderingBaseProductDetailFragment : BaseFragment(),
    View.OnClickListener {
    // 属性列表。
    lateinit var attributePackages: List<SyncProductAttributePackage>
    /**
     * Every attribute of the shown SdkProduct; replaced by applyProductAttributes and handed with
     * selectTags to TagPackageAdapter.
     */
    private lateinit var allTags: List<SdkProductAttribute>
    /**
     * Working tag selection, filled from deep copies of product.tags, so tag edits reach the
     * product only when applySelection copies them back; checkRequiredPackages also reads it.
     */
    private lateinit var selectTags: MutableList<SdkProductAttribute>

    // 商品选择处理。
    protected lateinit var productSelectedHandler: ProductPopup

    // 当前商品详情项。
    protected var customerItem: ProductDetailItem? = null

    /**
     * Number of images found by loadImages, used as the page counter's total; it is taken before
     * the placeholder item is added, so an empty gallery leaves it at 0.
     */
    private var imageCount: Int = 0

    /**
     * Kept so loadImages can remove the listener it added last time before adding a new one.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    // 滑动阀值。
    protected var swipeThreshold: Int = 0
        /**
         * Set once in readArguments to 240dp in pixels; it is both the drag distance a release
         * needs to switch items and the unit of the log curve in the move handler.
         */
        private set

    // 滑动偏移值。
    protected var swipeOffset: Float = 0f

    // 处理左右滑动的回调。
    protected var listener: ProductItemFinder? = null
        /**
         * Set only through setItemSwitchListener; while null, edge drags still animate but a
         * release never switches item.
         */
        private set

    // 是否在保存后就退出界面。
    protected var finishOnSave = true

    // 滑动回弹方向。
    protected var swipeAlign: Paint.Align = Paint.Align.CENTER

    // 商品对象。
    protected lateinit var product: Product

    // 最原始的商品数据。
    protected lateinit var originalProduct: Product

    // 规格数据列表。
    var sdkProductList: ArrayList<SdkProduct>? = null
        /**
         * Rebuilt by initSpecList on each call as the ordered spec products;
         * updatePackagesVisibility treats null and empty alike.
         */
        private set

    // 原始数量。
    protected lateinit var originalQty: BigDecimal

    // 商品位置。
    protected var position: Int = 0

    // 展示用的商品对象。
    protected lateinit var sdkProduct: SdkProduct

    // 选中的规格对象。
    protected var selectedSdkProduct: SdkProduct? = null

    /**
     * Quantity chosen on screen; bindProductInfo resets it from product.qty, confirmSelection
     * refuses zero, and applySelection writes it into product.
     */
    protected var inputQty: BigDecimal = BigDecimal.ZERO

    // 图片列表。
    protected var imageList: MutableList<SyncClientPadOrdeRuleItem> = mutableListOf()
        /**
         * Gallery rows for the current product; when there are none it holds one empty item so the
         * pager still has a page, and the swipe handler uses its size to find the last page.
         */
        private set

    // Which of the sale screen's pages this is (6: a product detail).
    private var fragmentType = 0

    init {
        // Set here for every instance, before any argument is read.
        fragmentType = 6
    }

    /**
     * Each lazy property calls its find method once, on first read, and keeps that view for the
     * life of this fragment object; subclasses may override the property itself instead.
     */
    open val pageCountView: TextView by lazy { findPageCountView() }
    open val imagePager: ViewPager by lazy { findImagePager() }
    open val swipeBaseView: View by lazy { findSwipeBaseView() }
    open val swipeHintView: View by lazy { findSwipeHintView() }
    open val nameView: TextView by lazy { findNameView() }
    open val priceView: TextView by lazy { findPriceView() }
    open val productLayout: LinearLayout by lazy { findProductLayout() }
    open val qtyInput: TextView by lazy { findQtyInput() }
    open val tagRecycler: RecyclerView by lazy { findTagRecycler() }
    open val specTitleView: TextView by lazy { findSpecTitleView() }
    open val specListView: StaticListView by lazy { findSpecListView() }
    open val packagesLayout: LinearLayout by lazy { findPackagesLayout() }
    open val swipeLeftCard: FrameLayout by lazy { findSwipeLeftCard() }
    open val swipeRightCard: FrameLayout by lazy { findSwipeRightCard() }

    // 图片页码。
    abstract fun findPageCountView(): TextView

    // 商品图片翻页控件。
    abstract fun findImagePager(): ViewPager

    // 商品名称。
    abstract fun findNameView(): TextView

    // 右侧滑动卡片。
    abstract fun findSwipeRightCard(): FrameLayout

    // 左侧滑动卡片。
    abstract fun findSwipeLeftCard(): FrameLayout

    // 商品价格。
    abstract fun findPriceView(): TextView

    // 数量输入框。
    abstract fun findQtyInput(): TextView

    // 商品规格列表。
    abstract fun findSpecListView(): StaticListView

    // 规格区域主标题。
    abstract fun findSpecTitleView(): TextView

    // 商品属性列表。
    abstract fun findTagRecycler(): RecyclerView

    // 时价商品时显示的布局。
    abstract fun findProductLayout(): LinearLayout

    // 规格与属性区域容器。
    abstract fun findPackagesLayout(): LinearLayout

    // 滑动过程中的提示。
    abstract fun findSwipeHintView(): View

    // 滑动时平移的视图。
    abstract fun findSwipeBaseView(): View

    /**
     * Looks up OrderRuleDetailTable with entityType "1" keyed by the combo group uid when the item
     * belongs to a combo group, else with "0" keyed by the product uid; the first row's
     * entityDescription wins, and with no rows the product's own description is returned.
     */
    fun productDescription(): String {
        // 默认是商品描述。
        var description = sdkProduct.description

        if (customerItem?.comboGroup != null) {
            // 套餐分组信息。
            val ruleDetail = OrderRuleDetailTable.INSTANCE.query(
                "entityType=? AND entityKey=?",
                arrayOf("1", customerItem?.comboGroup!!.uid.toString())
            )
            if (ruleDetail.isNotEmpty()) {
                description = ruleDetail[0].entityDescription
            }
        } else {
            // 商品描述信息。
            val ruleDetail = OrderRuleDetailTable.INSTANCE.query(
                "entityType=? AND entityKey=?",
                arrayOf("0", sdkProduct.uid.toString())
            )
            if (ruleDetail.isNotEmpty()) {
                description = ruleDetail[0].entityDescription
            }
        }
        return description
    }

    /**
     * Wires swiping only when the page was opened for a list item (customerItem set), showing both
     * side cards; opened with just a product, nothing is attached. onTouch returns false, so the
     * pager still gets every event and pages images normally.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initSwipeListener() {
        if (customerItem != null) {
            swipeLeftCard.visibility = View.VISIBLE
            swipeRightCard.visibility = View.VISIBLE

            // 监听主图的滑动事件，用于触发商品详情的左右滑动切换。
            imagePager.setOnTouchListener(object : View.OnTouchListener {
                private var downX = 0f
                private var downY = 0f
                private var upX = 0f
                private var upY = 0f

                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // The press position is the origin for the drag distance in every
                            // later move event.
                            downX = event.x
                            downY = event.y
                        }

                        MotionEvent.ACTION_MOVE -> {
                            val diff = event.x - downX

                            swipeOffset = abs(diff)
                            val right = sign(diff) > 0

                            // Damped drag curve: with a 480px threshold and a 480px drag, ratio =
                            // log10(2) ≈ 0.301 and range ≈ 480 × 0.301 × 0.8 ≈ 116px; a 4320px
                            // drag gives ratio 1 and range 384px.
                            val ratio = log10(1 + abs(diff) / swipeThreshold)
                            val range = swipeThreshold * ratio * 0.8f

                            // Reacts only where the pager cannot page further: dragging right on
                            // the first image or left on the last one; elsewhere the drag just
                            // moves between images.
                            if (imagePager.currentItem == 0 && right ||
                                imagePager.currentItem == imageList.size - 1 && !right
                            ) {
                                // Records the direction for the release: LEFT for a rightward
                                // drag, RIGHT for a leftward one, passed to findItem as true only
                                // for RIGHT.
                                swipeBaseView.translationX = if (right) {
                                    swipeAlign = Paint.Align.LEFT
                                    range
                                } else {
                                    swipeAlign = Paint.Align.RIGHT
                                    -range
                                }

                                // Card scale grows from 1.1 towards 1.3 as ratio goes from 0 to 1;
                                // ratio 0.301 gives about 1.16.
                                val scale = (ratio * (1.3 - 1.1)).toFloat() + 1.1f
                                if (right) {
                                    swipeLeftCard.scaleX = scale
                                } else {
                                    swipeRightCard.scaleX = scale
                                }

                                swipeHintView.visibility = View.INVISIBLE
                            }
                        }

                        MotionEvent.ACTION_UP -> {
                            upX = event.x
                            upY = event.y

                            // Release always snaps the view back and resets both cards and the
                            // hint, whether or not the item switches.
                            swipeBaseView.translationX = 0f
                            swipeLeftCard.scaleX = 1f
                            swipeRightCard.scaleX = 1f

                            swipeHintView.visibility = View.VISIBLE

                            // Switches only if the last move reached the threshold and an edge
                            // drag set a direction; with a 480px threshold, a 300px drag snaps
                            // back with no switch.
                            if (swipeOffset >= swipeThreshold && swipeAlign != Paint.Align.CENTER) {
                                // A null result or one without a product leaves the page as it is.
                                val item = listener?.findItem(customerItem, swipeAlign == Paint.Align.RIGHT)
                                if (item?.product != null) {
                                    bindItem(item!!)
                                }
                            }
                            // Reset so a later gesture that never reaches an edge cannot reuse
                            // this direction.
                            swipeAlign = Paint.Align.CENTER
                        }
                    }
                    // Not consuming the event lets the pager keep handling paging itself.
                    return false
                }
            })
        }
    }

    /**
     * Uses attribute5 as a search key via searchProducts(source, 5), copies each hit's
     * specProductOrder from BatchTraceDb, then lists hits with an order first (by order) and hits
     * without one after them (by name). For example orders 2 and 1 plus names "B" and "A" give
     * [order 1, order 2, A, B]. An empty attribute5 or no spec found hides the spec title and
     * list.
     */
    protected fun initSpecList() {
        this.sdkProductList = arrayListOf<SdkProduct>()
        val specProductList = arrayListOf<SdkProduct>()

        val source = this.sdkProduct.attribute5
        val specProductList2 = arrayListOf<SdkProduct>()
        val specProductList3 = arrayListOf<SdkProduct>()
        if (!TextUtils.isEmpty(source)) {
            val productList = RamStatic.PosSession.searchProducts(source, 5)
            if (CollectionUtils.isNotEmpty(productList)) {
                productList.forEach {
                    // 从商品通用属性表里面拿规格序号。
                    val query = BatchTraceDb.getInstance()
                        .query("productUid=?", arrayOf(it.uid.toString() + ""))
                    if (CollectionUtils.isNotEmpty(query)) {
                        // Storing the order on the product lets the sort below compare it
                        // directly.
                        it.setSpecProductOrder((query[0] as SyncProductCommonAttribute).specProductOrder)
                    }

                    // 规格列表里面进行序号筛选。
                    if (it.specProductOrder != null) {
                        specProductList2.add(it)
                    } else {
                        specProductList3.add(it)
                    }
                }
            }

            if (CollectionUtils.isNotEmpty(specProductList2)) {
                Collections.sort(specProductList2) { o1, o2 ->
                    compareValues(o1.specProductOrder, o2.specProductOrder)
                }
            }

            if (CollectionUtils.isNotEmpty(specProductList3)) {
                Collections.sort(specProductList3) { o1, o2 -> compareValues(o1.name, o2.name) }
            }

            this.sdkProductList!!.addAll(specProductList2)
            this.sdkProductList!!.addAll(specProductList3)

            if (!this.sdkProductList.isNullOrEmpty()) {
                specTitleView.visibility = View.VISIBLE
                specListView.visibility = View.VISIBLE
                // The adapter gets selectedSdkProduct so the current spec starts highlighted.
                specListView.adapter =
                    SpecificationAdapter(requireActivity(), sdkProductList!!, selectedSdkProduct)
                specListView.onItemClickListener = object : AdapterView.OnItemClickListener {
                    override fun onItemClick(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Picking a spec rebuilds product from that spec with the current qty,
                        // rebinds the name and price, and reloads attributes and tags for the new
                        // spec.
                        this@EvvoVelCustomerOrderingBaseProductDetailFragment.selectedSdkProduct =
                            sdkProductList!![position]

                        (specListView.adapter as SpecificationAdapter).setSelectedProduct(selectedSdkProduct)

                        product =
                            Product(this@EvvoVelCustomerOrderingBaseProductDetailFragment.selectedSdkProduct, product.qty)
                        sdkProduct = selectedSdkProduct!!

                        bindProductInfo()

                        selectTags.clear()

                        // 切换至原始选择的规格。
                        if (selectedSdkProduct!! == originalProduct.getSdkProduct()) {
                            inputQty = originalQty
                            setQtyText(DecimalUtil.dcm2String(originalQty))
                        } else {
                            inputQty = BigDecimal.ONE
                            setQtyText("1")
                        }

                        applyProductAttributes(sdkProduct)
                        setupTagRecycler()
                    }
                }
            } else {
                specTitleView.visibility = View.GONE
                specListView.visibility = View.GONE
            }
        } else {
            specTitleView.visibility = View.GONE
            specListView.visibility = View.GONE
        }
    }

    /**
     * Builds a new adapter over the current lists on each call, so it has to follow
     * applyProductAttributes, whose newly built lists would not be shown otherwise.
     */
    protected fun setupTagRecycler() {
        val manager = LinearLayoutManager(activity)
        manager.orientation = RecyclerView.VERTICAL
        tagRecycler.layoutManager = manager
        tagRecycler.adapter =
            TagPackageAdapter(requireActivity(), attributePackages, allTags, selectTags)
    }

    /**
     * Loads gallery rows for the product uid with isCover "0", then rebuilds the rest of the page
     * for the current product.
     */
    protected open fun loadImages() {
        // 加载商品的头部图片。
        imageList = OrderRuleItemTable.INSTANCE
            .query("entityKey=? and isCover=?", arrayOf(product.sdkProduct.uid.toString(), "0"))

        // 存在商品头部多图。
        imageCount = imageList.size
        if (!imageList.isNullOrEmpty()) {
            pageCountView.visibility = View.VISIBLE
            // The counter starts at the first page, e.g. "1/3" for three images.
            pageCountView.text = "1/$imageCount"
        } else {
            pageCountView.visibility = View.GONE
            // The placeholder gives the adapter one page; the counter stays hidden for it.
            imageList.add(SyncClientPadOrdeRuleItem())
        }

        imagePager.adapter = EvvoVelCustomerOrderBigImageAdapter(imageList)
        // Returns to the first image after a 200 ms delay.
        HandlerUtil.postDelayed({
            imagePager.currentItem = 0
        }, 200)


        // Order matters: attributes must be loaded before the tag list and the packages check, and
        // initSpecList must fill sdkProductList before updatePackagesVisibility reads it.
        applyProductAttributes(product.sdkProduct)
        setupTagRecycler()
        initSpecList()
        bindProductInfo()
        updatePackagesVisibility()

        // Without this removal every bindItem would stack one more listener on the same pager.
        pageChangeListener?.let { imagePager.removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Pages are 0-based, so page 1 of 3 shows "2/3".
                pageCountView.text = "${position + 1}/" + imageCount
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
        imagePager.addOnPageChangeListener(pageChangeListener!!)
    }

    /**
     * Increase and decrease parse this text instead of inputQty, so a value typed on the keypad
     * counts.
     */
    open val qtyText: String get() = qtyInput.text.toString()

    open fun setQtyText(str: String) {
        qtyInput.text = str
    }

    /**
     * Steps down by 1 with a floor of 0: 3 becomes 2, while 1 or 0.5 becomes 0; when quantities
     * are not editable it only shows a toast.
     */
    protected fun decreaseQty() {
        if (AppConfig.qtyEditable) {
            val quantity = DecimalUtil.str2Decimal(qtyText)
            inputQty = if (quantity <= BigDecimal.ONE) {
                BigDecimal.ZERO
            } else {
                quantity.subtract(BigDecimal.ONE)
            }
            setQtyText(DecimalUtil.dcm2String(inputQty))
        } else {
            showToast(R.string.split_mode_can_not_mdf_qty)
        }
    }

    /**
     * Adds 1 to whatever is shown, so 2.5 becomes 3.5.
     */
    protected fun increaseQty() {
        if (AppConfig.qtyEditable) {
            val quantity = DecimalUtil.str2Decimal(qtyText)
            inputQty = quantity.add(BigDecimal.ONE)
            setQtyText(DecimalUtil.dcm2String(inputQty))
        } else {
            showToast(R.string.split_mode_can_not_mdf_qty)
        }
    }

    /**
     * When the keypad closes, the shown text is read back into inputQty and confirmSelection runs
     * at once, so closing the keypad also tries to save.
     */
    protected fun showNumberKeypad(qtyTv: TextView) {
        // 数量输入键盘。
        val keypadDialog = NumberKeypadDialog(qtyTv, NumberKeypadDialog.INPUT_TYPE_QTY)
        keypadDialog.show()
        keypadDialog.setDismissListener(object : NumberKeypadDialog.DismissListener {
            override fun onDismiss() {
                inputQty = DecimalUtil.str2Decimal(qtyText)
                confirmSelection()
            }
        })
    }

    /**
     * Replaces packages, tags and selection for the given SdkProduct; the selection starts as deep
     * copies of product.tags, and if that is empty it preselects every attribute whose first
     * mapping has suggest == 1.
     */
    protected fun applyProductAttributes(sdkProduct: SdkProduct) {
        this.attributePackages = sdkProduct.attributePackages
        this.allTags = sdkProduct.attributes
        this.selectTags = arrayListOf()

        // tags 不能为空。
        if (product.tags == null) {
            // An empty list here lets the copy loop below and the clear in applySelection run on a
            // product that had no tags.
            product.tags = arrayListOf()
        }

        Logger.i("QQQQQQPP attributePackages = ${attributePackages.size}")
        Logger.i("QQQQQQPP allTags = ${allTags.size}")
        Logger.i("QQQQQQPP tag = ${product.tags.size}")
        Logger.i("QQQQQQPP mDist = ${product.manualDiscount}")

        // 增加属性列表。
        product.tags.forEach {
            val tag = it.deepCopy()
            selectTags.add(tag)
        }

        // 未选择标签时，自动选中推荐标签。
        if (CollectionUtils.isEmpty(selectTags)) {
            // Suggested attributes go in as the same objects held in allTags, not copies.
            allTags.forEach {
                val sdkProductAttributeMappingList = it.sdkProductAttributeMappings
                if (CollectionUtils.isNotEmpty(sdkProductAttributeMappingList)) {
                    val sdkProductAttributeMapping = sdkProductAttributeMappingList[0]
                    // 等于1代表是推荐标签。
                    if (sdkProductAttributeMapping.suggest == 1) {
                        selectTags.add(it)
                    }
                }
            }
        }
    }

    /**
     * Prefers a ProductDetailItem under "data" and otherwise takes a Product under "product".
     * originalProduct and originalQty keep the incoming values; for position -1 (a new cart add)
     * product is then deep-copied so edits stay on the copy, while for a cart line the passed
     * object itself is edited.
     */
    open fun readArguments() {
        productSelectedHandler = ProductPopup(activity as BaseActivity)
        customerItem = requireArguments().getSerializable("data") as? ProductDetailItem
        product = if (customerItem != null) {
            customerItem!!.product!!
        } else {
            requireArguments().getSerializable("product") as Product
        }

        sdkProduct = product.sdkProduct
        originalProduct = product
        originalQty = product.qty
        selectedSdkProduct = product.sdkProduct
        position = requireArguments().getInt("position")

        // 商品索引为 -1 时，是单个商品加入购物车。
        if (position == -1) {
            product = this.product.deepCopy()
        }

        // 240dp to pixels; see swipeThreshold.
        swipeThreshold = ResourceUtil.dp2px(requireContext(), 240f)
    }

    /**
     * Guards run in order: zero quantity returns silently; with checkStopSelling set, newlyState 3
     * stops with a toast; then required packages; only then stock.
     */
    open fun confirmSelection() {
        // 商品未选数量，则不允许添加。
        if (inputQty.compareTo(BigDecimal.ZERO) == 0) {
            return
        }

        // 判断商品是否在销售中。
        if (AppConfig.checkStopSelling) {
            if (sdkProduct.newlyState == 3) {
                showToast(
                    getString(
                        R.string.product_has_stopped_selling,
                        sdkProduct.name
                    )
                )
                return
            }
        }

        // 增加属性包时，必须选择的选项。
        if (!checkRequiredPackages()) return

        checkStockAndApply()
    }

    protected open fun updatePackagesVisibility() {
        // The section is hidden only when there are neither attribute packages nor specs.
        if (attributePackages.isEmpty() && (sdkProductList.isNullOrEmpty())) {
            packagesLayout.visibility = View.GONE
        } else {
            packagesLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Rebinds the page to another list item: the original values come from the item and the
     * working product is always a deep copy, then loadImages rebuilds the images, tags, specs and
     * info.
     */
    open fun bindItem(item: ProductDetailItem) {
        this.customerItem = item
        this.product = item.product!!
        this.sdkProduct = product.sdkProduct
        originalProduct = this.product
        originalQty = product.qty
        selectedSdkProduct = product.sdkProduct
        product = this.product.deepCopy()
        loadImages()
    }

    fun setItemSwitchListener(listener: ProductItemFinder) {
        this.listener = listener
    }

    /**
     * Resets inputQty to product.qty along with the text; products where isCurrentProduct is true
     * show productLayout instead of a price.
     */
    protected open fun bindProductInfo() {
        // 主商品信息。
        nameView.text = product.sdkProduct.name
        setQtyText(DecimalUtil.formatDecimal(product.qty))
        inputQty = product.qty

        if (product.sdkProduct.isCurrentProduct) {
            productLayout.visibility = View.VISIBLE
            priceView.visibility = View.GONE
        } else {
            priceView.text =
                AppHelper.currencySymbol + DecimalUtil.formatDecimal(product.sdkProduct.sellPrice)
            priceView.visibility = View.VISIBLE
            productLayout.visibility = View.GONE
        }
    }

    /**
     * A package with packageType above 2 needs at least one selected tag whose packageUid matches
     * its uid; e.g. a type 3 package with no matching tag shows a toast naming it and returns
     * false at the first such package.
     */
    open fun checkRequiredPackages(): Boolean {
        attributePackages.forEach {
            if (it.packageType > 2) {
                val uid = it.uid
                var selected = false
                selectTags.forEach {
                    if (it.packageUid == uid) {
                        selected = true
                    }
                }

                if (!selected) {
                    showToast(getString(R.string.tag_must_be_selected_str, it.packageName))
                    return false
                }
            }
        }
        return true
    }

    /**
     * Listeners go on first, then loadImages; both read lateinit fields that readArguments or
     * bindItem must already have set, or access throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 初始化滑动监听。
        initSwipeListener()

        // 加载图片资源。
        loadImages()
    }

    override fun onClick(view: View?) {
        // Rapid repeat clicks are dropped before any id is handled.
        if (ClickUtil.isFastClick()) return
        when (view?.id) {
            R.id.add_iv -> {
                increaseQty()
            }

            R.id.sub_iv -> {
                decreaseQty()
            }

            R.id.qty_tv -> {
                showNumberKeypad(qtyInput)
            }

            R.id.close_iv -> {
                activity?.onBackPressed()
            }

            R.id.ok_btn -> {
                confirmSelection()
            }

            else -> {}
        }
    }

    /**
     * For a cart line (position above -1) only the added amount is checked, and a lower quantity
     * goes straight to applySelection; for a new add the whole quantity is checked. On a failed
     * check StockCheckDialog.check gets a copy carrying the requested qty, and when it returns
     * false a toast names the short products if there are any.
     */
    open fun checkStockAndApply() {
        val checkProductQty: BigDecimal
        if (position > -1) {
            // Example: line qty 2 and input 5 gives 3 to check; input 1 gives -1, whose check
            // result is never used.
            val qty = inputQty.subtract(product.qty)
            val result = RamStatic.PosSession.checkStock(sdkProduct, qty)
            if (qty > BigDecimal.ZERO) {
                checkProductQty = qty
                // 增加数量时库存不足。
                if (!result.isResult) {
                    val caseProduct = product.deepCopy()
                    caseProduct.qty = inputQty

                    val stockCheckListener =
                        object : StockCheckDialog.StockCheckListener {
                            // The dialog's answer is re-checked through validateStock with the
                            // added amount, but only while isActive() is true.
                            override fun onStockChecked(product: Product) {
                                // 判断Activity是否已经销毁。
                                if (isActive()) {
                                    validateStock(product, checkProductQty)
                                }
                            }
                        }
                    val polling =
                        StockCheckDialog(
                            activity,
                            stockCheckListener
                        ).check(caseProduct, checkProductQty)
                    if (!polling) {
                        if (!result.caseProducts.isNullOrEmpty()) {
                            val productNames =
                                result.caseProductNames
                            showToast(getString(R.string.product_stock_not_enough, productNames))
                        } else {
                            showToast(R.string.stock_not_enough)
                        }
                    }
                    return
                }
            }
        } else {
            // A new add needs the full quantity in stock.
            checkProductQty = inputQty
            val result = RamStatic.PosSession.checkStock(sdkProduct, checkProductQty)
            if (!result.isResult) {
                val caseProduct = product.deepCopy()
                caseProduct.qty = inputQty

                val stockCheckListener =
                    object : StockCheckDialog.StockCheckListener {
                        override fun onStockChecked(product: Product) {
                            // 判断Activity是否已经销毁。
                            if (isActive()) {
                                // Reads inputQty as it is when the callback fires.
                                validateStock(product, inputQty)
                            }
                        }
                    }
                val polling =
                    StockCheckDialog(
                        activity,
                        stockCheckListener
                    ).check(caseProduct, checkProductQty)
                if (!polling) {
                    if (!result.caseProducts.isNullOrEmpty()) {
                        val productNames = result.caseProductNames
                        showToast(getString(R.string.product_stock_not_enough, productNames))
                    } else {
                        showToast(R.string.stock_not_enough)
                    }
                }
                return
            }
        }

        // 库存充足。
        applySelection()
    }

    /**
     * Re-checks stock with checkStockResult only when a user option exists with stockBelowZero not
     * 0; with no option, or with 0, it applies the selection directly.
     */
    private fun validateStock(
        product: Product,
        checkProductQty: BigDecimal
    ) {
        val option = RamStatic.userOption
        if (option != null) {
            if (option.stockBelowZero != 0) {
                // 检查库存是否足够。
                val result = RamStatic.PosSession.checkStockResult(product.sdkProduct, checkProductQty)
                if (result) {
                    applySelection()
                } else {
                    showToast(R.string.stock_not_enough)
                }
                return
            }
        }

        applySelection()
    }

    // 商品选择逻辑处理。
    open fun applySelection() {
        // Writes the final quantity, then swaps the product's tags for copies of the selection so
        // the product and this page share no tag objects.
        product.qty = inputQty

        product.tags.clear()
        selectTags.forEach {
            product.tags.add(it.deepCopy())
        }

        // 当前商品不允许合单或者拆单时进行标识。
        val ignoreMergeOrSplit = sdkProduct.ignoreMergeOrSplit()
        // Stored as 1 or 0 on the product.
        product.disableMergeAndSplit = if (ignoreMergeOrSplit) 1 else 0

        // A new add (position -1) is flagged with setGetWeightInDetail(true) and passed to the
        // ProductPopup; a cart line is replaced at its position.
        if (position == -1) {
            product.setGetWeightInDetail(true)
            productSelectedHandler.add(product, false)
        } else {
            RamStatic.PosSession.replaceFirstInGroup(product, position)
        }

        // When finishOnSave is set the page closes through a back press; otherwise it stays open
        // after saving.
        if (finishOnSave) {
            activity?.onBackPressed()
        }
    }
}
