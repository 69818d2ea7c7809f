/*
 * A constraint-layout bar for the table ordering screen that routes button taps to ordering
 * actions and runs an inline product and combo search. Taps go through onClick to navigation,
 * permission dialogs, popups and pending-order printing, all of which share the session's selling
 * data. Search works in stages: typing schedules a delayed query on ProductSearchHelper, and the
 * returned cursor becomes a flat list of category headers and items. That list fills a
 * three-column grid in a RecyclerView supplied from outside, and a tapped item is added, edited,
 * opened as a combo or passed to a result callback. Callers must supply setSearchRv, bindTable
 * and, where needed, setFrom and setOnListener before the search bar is first opened or a
 * listener-driven menu item is tapped.
 */
package cn.valririo.www.valririo_pos_android_new.activity.evvoVel.takeOrder

import android.content.Context
import android.database.Cursor
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.LongSparseArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import popup.MorePopupMenu
import cn.valririo.www.mo.Product
import cn.valririo.www.valririo_pos_android_new.activity.evvoVel.takeOrder.adapter.EvvoVelSearchProductAdapter
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupRemark
import cn.valririo.www.valririo_pos_android_new.activity.main.CurrentPriceFragment
import cn.valririo.www.valririo_pos_android_new.activity.main.combo.ComboSelectFragmentNew2
import cn.valririo.www.valririo_pos_android_new.activity.main.combo.newInstance
import cn.valririo.www.valririo_pos_android_new.activity.main.ProductSearchHelper
import cn.valririo.www.valririo_pos_android_new.activity.product.PopNoCodeProduct
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.databinding.LayoutEvvovelTakeOrderBarBinding
import cn.valririo.www.valririo_pos_android_new.view.ValririoTitleBar
import cn.valririo.www.valririo_pos_android_new.view.RecyclerViewDecoration
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DeviceUtil
import cn.valririo.www.vo.SdkCashier
import cn.valririo.www.vo.SdkPromotionComboGroup
import cn.valririo.www.vo.SdkRestaurantTable
import app.config.RamStatic
import app.vallador.SettingsStore
import display.ActivityNavigator
import display.ResourceUtil
import app.db.ProductDao as ProductManager
import app.db.PromotionComboManager
import app.db.PromotionComboSearcher
import app.customer.ProductEditHelper
import evvovel.order.SearchProductItem
import pending.PendingOrderManager
import log.Logger
import selection.ProductPopup
import java.util.ArrayList
import java.util.HashMap

class EvvoVelTakeOrderBar : ConstraintLayout, View.OnClickListener {

    private lateinit var mContext: Context

    private lateinit var binding: LayoutEvvovelTakeOrderBarBinding

    private var searchHelper: ProductSearchHelper? = null
    private var searchRv: RecyclerView? = null

    private var productPopup: ProductPopup? = null
    /**
     * Created only in initSearch, and only when combo search is enabled at that time.
     */
    private var comboGroups: LongSparseArray<SdkPromotionComboGroup>? = null
    private var gridLayoutManager: GridLayoutManager? = null

    private lateinit var mhandler: android.os.Handler
    /**
     * When this is 1, a tapped non-combo product goes to resultBack instead of the popup or detail
     * screen; any other value also turns combo search off.
     */
    private var from: Int = 0
    private var resultBack: ((Product) -> Unit)? = null

    /**
     * A flat list in which each category header item is followed by that category's products or
     * combos; setSearchAdapter shows a copy of it.
     */
    private var searchProductItems: ArrayList<SearchProductItem> = ArrayList()
    private val productManager: ProductManager = ProductManager.getInstance()
    private lateinit var table: SdkRestaurantTable
    /**
     * Used together with pendingOrderUid when printing this table's pending order; both are set by
     * bindTable.
     */
    private var newTableStatusUid: Long = 0
    private var pendingOrderUid: Long = 0
    /**
     * Maps a category uid to its items while a cursor is read; it is cleared at the start of each
     * search result.
     */
    private var groupedProducts = HashMap<Long, MutableList<SearchProductItem>>()

    /**
     * 0显示指引，1显示支付标准套餐
     */
    private lateinit var myListener: MenuListener
    /**
     * Starts from the saved setting and is read when the search is first set up, so setFrom must
     * run before the search bar is first shown to have any effect.
     */
    private var comboEnabled: Boolean = SettingsStore.isComboEnabled()

    /**
     * 延迟生产点击事件
     */
    private fun openCartPage() {
        // Opens the delay-production screen only when the current sale has products; otherwise it
        // only shows the empty-cart toast.
        if (CollectionUtil.isNotEmpty(RamStatic.PosSession.sellingData.products)) {
            ActivityNavigator.toDelayProduction(mContext)
        } else {
            (mContext as BaseActivity).showToast(R.string.car_empty)
        }
    }


    /**
     * Passes a default style attribute of 0 to the three-argument constructor, which does the view
     * setup.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0) {

    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        mContext = context
        mhandler = android.os.Handler()
        // Inflates the layout with this view as parent and attaches it, so the bound views become
        // children of this bar.
        binding = LayoutEvvovelTakeOrderBarBinding.inflate(LayoutInflater.from(mContext), this, true)

        // Hides the title bar's tittleDv view on the embedded title bar.
        binding.titleBar.tittleDv().visibility = View.GONE
        binding.customerOrderingModeTv.setOnClickListener(this)
        binding.searchTv.setOnClickListener(this)
        binding.guiderTv.setOnClickListener(this)
        binding.delayProductionTv.setOnClickListener(this)
        binding.tempDishTv.setOnClickListener(this)
        binding.noBarcodeTv.setOnClickListener(this)
        binding.orderRemarkTv.setOnClickListener(this)
        binding.printTableReceiptTv.setOnClickListener(this)
        binding.exitTv.setOnClickListener(this)
        binding.clearIv.setOnClickListener(this)
        binding.moreOperationTv.setOnClickListener(this)

        // The guider button depends entirely on the setting. The customer-ordering-mode button
        // below is only ever made visible here, so when the setting is off it keeps the layout's
        // visibility.
        binding.guiderTv.visibility = if (SettingsStore.isGuiderEnabled()) View.VISIBLE else View.GONE

        if (!SettingsStore.isTempDishEnabled()) {
            binding.tempDishTv.visibility = View.GONE
        }
        if (SettingsStore.isCustomerOrderingModeEnabled()) {
            binding.customerOrderingModeTv.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        // Drops taps that come too quickly after a previous one, so a double tap cannot open a
        // screen or dialog twice.
        if (ClickUtil.isFastClick()) {
            return
        }

        when (v?.id) {
            R.id.customer_ordering_mode_tv -> {
                // Needs bindTable to have run first, because table is lateinit and reading it
                // unset throws.
                ActivityNavigator.toCustomerOrderingMode(mContext, table)
            }

            R.id.search_tv -> {
                showSearchBar()
            }

            R.id.guider_tv -> {
                myListener.onMenuSelected(0)
            }

            R.id.delay_production_tv -> {
                openCartPage()
            }

            R.id.temp_dish_tv -> {
                val loginCashier = RamStatic.cashierData.loginCashier
                // A cashier with this permission goes straight to the temp-dish screen. Otherwise
                // an authorization dialog opens, and only a successful authorization navigates;
                // cancelling does nothing.
                if (loginCashier.hasAuth(1767082916286779723)) {
                    ActivityNavigator.toTempDish(mContext)
                } else {
                    AuthDialogFragment.newInstance(1767082916286779723).apply {
                        setAuthCallback(object : AuthDialogFragment.AuthCallback {
                            override fun onAuthorized(cashier: SdkCashier) {
                                ActivityNavigator.toTempDish(mContext)
                            }

                            override fun onCancel() {
                            }
                        })
                    }.show((mContext as BaseActivity))
                }
            }

            R.id.no_barcode_tv -> {
                showNoCodeProduct()
            }

            R.id.order_remark_tv -> {
                showOrderRemark()
            }

            R.id.more_operation_tv -> {
                showMoreOperations()
            }

            R.id.print_table_receipt_tv -> {
                printPendingOrder()
            }

            R.id.exit_tv -> {
                hideSearchBar()
            }

            R.id.clear_iv -> {
                clearSearch()
            }
        }
    }

    private val pendingOrderManager: PendingOrderManager by lazy { PendingOrderManager() }

    /**
     * 打印该桌的挂单
     */
    private fun printPendingOrder() {
        // The success toast appears only when the manager reports that the print task was sent. A
        // false result gives no feedback here.
        if (pendingOrderManager.printPendingOrder(pendingOrderUid, newTableStatusUid)) {
            (mContext as BaseActivity).showToast(R.string.sending_the_print_task_succeeded)
        }
    }

    private fun showOrderRemark() {
        // Pre-fills the popup with the current sale's remark, and the callback writes the edited
        // remark back into the shared session data.
        PopupRemark.newInstance(RamStatic.PosSession.sellingData.remark).apply {
            setRemarkType(2)
            setCallback { remark ->
                RamStatic.PosSession.sellingData.remark = remark
            }
            (mContext as BaseActivity).showFragment(this)
        }
    }

    private fun showSearchBar() {
        binding.searchLl.visibility = View.VISIBLE
        binding.funLl.visibility = View.GONE
        // The search helper and product popup are built lazily on the first show. Later shows
        // reuse them, so the input listeners are attached only once.
        if (searchHelper == null) {
            productPopup = ProductPopup(mContext as BaseActivity)
            initSearch()
        }

        // Focus is requested in a post so it runs after the newly visible search row has been laid
        // out.
        binding.searchLl.post {
            searchHelper?.focusInput()
        }
    }

    private fun hideSearchBar() {
        binding.searchLl.visibility = View.GONE
        binding.funLl.visibility = View.VISIBLE
        // Hides only the results list; the typed text and the helper state stay until clearSearch
        // is called.
        searchRv?.visibility = View.GONE
    }

    private fun showMoreOperations() {
        val items: MutableList<String> = ArrayList()
        items.add(ResourceUtil.getString(R.string.chinese_food_order_remark))
        // The standard-package entry is offered only when the session has this permission, so the
        // menu has either one or two entries.
        if (RamStatic.hasAuth(1719911092641785068)) {
            items.add(ResourceUtil.getString(R.string.standard_package_take_order))
        }
        MorePopupMenu(mContext as BaseActivity, items, {
            // Entries are told apart by comparing the selected label with the same string
            // resources used to build the list.
            if (it == ResourceUtil.getString(R.string.chinese_food_order_remark)) {
                // 整单备注
                openCart()
            } else if (it == ResourceUtil.getString(R.string.standard_package_take_order)) {
                // 标准套餐点餐
                myListener.onMenuSelected(1)
            }
        }, {
            // The dismiss callback clears the activated state that is set just after the menu is
            // shown, so the button stays highlighted only while the menu is open.
            binding.moreOperationTv.isActivated = false
        }).show(binding.moreOperationTv)
        binding.moreOperationTv.isActivated = true
    }

    private fun showNoCodeProduct() {
        PopNoCodeProduct.newInstance().apply {
            (mContext as BaseActivity).showFragment(this)
        }
    }

    private fun openCart() {
        // Opens the order-remark screen only when the current sale has products; otherwise it
        // shows the empty-cart toast.
        if (CollectionUtil.isNotEmpty(RamStatic.PosSession.sellingData.products)) {
            ActivityNavigator.toOrderRemark(mContext)
        } else {
            (mContext as BaseActivity).showToast(R.string.car_empty)
        }
    }

    fun clearSearch() {
        searchHelper?.clear()
        binding.inputEt.setText("")
    }

    private fun initSearch() {
        // Reads comboEnabled at setup time. The helper below receives the same flag, so the combo
        // branch in setProductCursor runs only when combo search is on.
        if (comboEnabled) {
            comboGroups = LongSparseArray()
        }
        // The grid and decoration must exist before results arrive, because setSearchAdapter
        // reuses this layout manager for every result.
        initGridLayout()

        searchHelper = ProductSearchHelper(mContext as BaseActivity, binding.inputEt, object : ProductSearchHelper.SearchListener {
            override fun onSearchResult(keyword: String?, cursor: Cursor?) {
                // A null cursor clears the result list and skips grouping, so the previous items
                // remain only in searchProductItems and are no longer shown.
                if (cursor == null) {
                    searchRv?.adapter = null
                    return
                }

                // Positions the cursor on its first row, because setProductCursor reads rows until
                // isAfterLast.
                cursor.moveToFirst()
                setProductCursor(cursor)
                cursor.close()

                setSearchAdapter()
                if (cursor.count == 0) {
                    productPopup?.onNotFound(keyword)
                } else if (cursor.count == 1) {
                    // With exactly one matching row the list holds one header plus one item, for
                    // example [header, item], so index 1 is that single product or combo. It is
                    // selected at once, and the input and list are then reset for the next scan.
                    if (searchProductItems.size == 2) {
                        val searchProductItem = searchProductItems[1]
                        searchProductClickListener(searchProductItem, false)
                        binding.inputEt.setText("")
                        searchRv?.adapter = null
                        searchHelper?.focusInput()
                    }
                }
            }
        }, true).apply {
            setSearchCombo(comboEnabled)
            // Needs bindTable to have run before the first showSearchBar, because table is
            // lateinit.
            setTableUid(table.uid)
            setSearchMode(1)
        }

        binding.inputEt.addTextChangedListener(object : TextWatcher {
            private val delayMillis = 500L

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Only input longer than one character schedules a search. For example, typing
                // "ab" schedules a search 500 ms later, and each further keystroke cancels it and
                // restarts the wait. With one character or none, only the clear button is hidden.
                if (binding.inputEt.length() > 1) {
                    binding.inputEt.setSelection(binding.inputEt.length())
                    binding.clearIv.visibility = View.VISIBLE
                    mhandler.removeCallbacks(searchRunnable)
                    mhandler.postDelayed(searchRunnable, delayMillis)
                } else {
                    binding.clearIv.visibility = View.GONE
                }
            }
        })
        binding.inputEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The search key or an unspecified action hides the keyboard. Returning false
                // still lets the default editor handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    (mContext as BaseActivity).hideKeyboard(binding.inputEt)
                }
                return false
            }
        })
        // This key listener consumes no keys.
        binding.inputEt.setOnKeyListener { _, _, _ -> false }
    }

    private val searchRunnable = Runnable {
        // Runs on the main-thread handler after the debounce delay. The false argument is passed
        // through to the helper unchanged.
        searchHelper?.search(false)
    }


    private fun initGridLayout() {
        gridLayoutManager = GridLayoutManager(mContext, 3)
        // Adds the decoration only if setSearchRv was called before the first showSearchBar,
        // because searchRv is read through a null-safe call.
        searchRv?.addItemDecoration(RecyclerViewDecoration(0, ResourceUtil.dpToPx(12), 0, ResourceUtil.dpToPx(12)))
    }

    private fun setProductCursor(cursor: Cursor) {
        searchProductItems.clear()
        // 按分类分组产品
        groupedProducts.clear()

        if (cursor.count == 0) {
            return
        }

        while (!cursor.isAfterLast) {
            // A row counts as a combo only when the cursor has a comboName column and combo search
            // is enabled; every other row is read as a product.
            if (comboEnabled && cursor.getColumnIndex("comboName") > -1) {
                // 套餐
                val combo = PromotionComboManager.getInstance().readRow(cursor)
                // Every combo gets the same fixed category uid and the combo category label, so
                // all combos are grouped under one header.
                val searchProductItem = SearchProductItem(-998, ResourceUtil.getString(R.string.combo_ctg), combo, null)
                addToGroup(searchProductItem)
            } else {
                val product = productManager.cursorToProduct(cursor)
                val searchProductItem = SearchProductItem(product.sdkProduct.sdkCategory.uid, product.sdkProduct.sdkCategory.name, null, product)
                addToGroup(searchProductItem)
            }
            cursor.moveToNext()
        }

        // Headers come out in HashMap key order, not in the order the cursor returned them. Each
        // group is non-empty, because a group is created only when an item is added, so reading
        // element 0 is valid.
        for (categoryUid in groupedProducts.keys) {
            val productsInGroup = groupedProducts[categoryUid]!!

            searchProductItems.add(SearchProductItem(categoryUid, productsInGroup[0].categoryName, null, null, true))
            searchProductItems.addAll(productsInGroup)
        }
    }

    private fun addToGroup(searchProductItem: SearchProductItem) {
        val group = groupedProducts.getOrPut(searchProductItem.categoryUid) { ArrayList() }
        group.add(searchProductItem)
    }

    private fun setSearchAdapter() {
        searchRv?.visibility = View.VISIBLE
        // The adapter and span lookup share a snapshot of the list, so a later clear of
        // searchProductItems does not change what this adapter shows.
        val data = ArrayList(searchProductItems)
        gridLayoutManager?.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // 分类标题占满一行
            override fun getSpanSize(position: Int): Int = if (data[position].isCategory) 3 else 1
        })
        searchRv?.layoutManager = gridLayoutManager
        searchRv?.adapter = EvvoVelSearchProductAdapter(mContext, data) { searchProductItem, pictureClicked ->
            searchProductClickListener(searchProductItem, pictureClicked)
        }
    }

    private fun searchProductClickListener(searchProductItem: SearchProductItem, pictureClicked: Boolean) {
        (mContext as BaseActivity).hideKeyboard(binding.inputEt)
        if (searchProductItem.comboGroup != null) {
            val promotionComboSearcher = PromotionComboSearcher.getInstance()
            val combos = promotionComboSearcher.query("promotionComboGroupUid=?", arrayOf(searchProductItem.comboGroup!!.uid.toString()))
            Logger.i("combos.size = " + combos.size)
            if (combos.isEmpty()) {
                (mContext as BaseActivity).showToast(R.string.combo_product_not_exist)
            } else {
                val productUids = ArrayList<Long>(combos.size)
                for (promotionCombo in combos) {
                    if (promotionCombo.sdkProduct != null) {
                        productUids.add(promotionCombo.sdkProduct.uid)
                    }
                }
                // Products inside the combo are checked one by one. The first product that is not
                // both enabled and shown in the shop aborts with a toast. If no such products are
                // returned, the check is skipped.
                val passProducts = ProductManager.getInstance().getPassProducts(productUids)
                if (CollectionUtil.isNotEmpty(passProducts)) {
                    for (passProduct in passProducts) {
                        if (passProduct.enable == 1 && passProduct.showInRshop == 1) {
                            continue
                        }

                        // 套餐中包含不允许被pass下单的产品
                        (mContext as BaseActivity).showToast(R.string.combo_contains_not_allowed_pass_product)
                        return
                    }
                }
                // The combos are stored in shared session data before the combo selection fragment
                // is shown.
                RamStatic.PosSession.sellingData.currentOptionCombos = combos

                ComboSelectFragmentNew2.newInstance(searchProductItem.comboGroup!!.comboName, searchProductItem.comboGroup!!.comboPrice, searchProductItem.comboGroup!!.comboPriceMax, searchProductItem.comboGroup!!.defaultImagePath).apply {
                    (mContext as BaseActivity).showFragment(this)
                }
            }
        } else {
            if (from == 1) {
                // Non-combo items are expected to carry a product, so the !! call throws if a
                // category header reaches this branch.
                resultBack?.invoke(searchProductItem.product!!)
            } else {
                val product = searchProductItem.product!!
                // A picture click selects the detail screen; otherwise the product is added directly
                // through the popup.
                if (pictureClicked) {
                    openProductDetail(product)
                } else {
                    productPopup?.add(product, true)
                }
            }
        }
    }

    /**
     * 打开详情
     */
    private fun openProductDetail(product: Product) {
        // A current-price product whose price has not yet been set in this session opens the price
        // entry screen. Every other product opens the product edit helper with -1.
        if (product.sdkProduct.isCurrentProduct && !RamStatic.PosSession.isCurrentPriceSet(product.sdkProduct)) {
            // 时价
            CurrentPriceFragment.newInstance(product.sdkProduct, 1).apply {
                (mContext as BaseActivity).showFragment(this)
            }
        } else {
            ProductEditHelper(mContext as BaseActivity).edit(product, -1)
        }
    }

    /**
     * Any value other than 1 turns combo search off permanently for this bar, because nothing here
     * sets comboEnabled back to true.
     */
    fun setFrom(from: Int) {
        this.from = from
        if (from != 1) {
            comboEnabled = false
        }
    }

    fun setOnListener(myListener: MenuListener) {
        this.myListener = myListener
    }

    fun setResultBack(resultBack: (Product) -> Unit) {
        this.resultBack = resultBack
    }

    /**
     * This bar sends 0 for the guider button and 1 for the standard-package menu entry.
     * setOnListener must be called before either is tapped, because myListener is lateinit.
     */
    interface MenuListener {
        fun onMenuSelected(menu: Int)
    }

    /**
     * Provides the external list that results appear in. Call it before the first showSearchBar so
     * the grid decoration is attached.
     */
    fun setSearchRv(search_rv: RecyclerView) {
        searchRv = search_rv
    }

    /**
     * table:桌位信息
     */
    fun bindTable(table: SdkRestaurantTable, pendingOrderUid: Long, newTableStatusUid: Long) {
        binding.titleBar.backTv.text = table.showName
        this.table = table
        this.pendingOrderUid = pendingOrderUid
        this.newTableStatusUid = newTableStatusUid
    }

    /**
     * 隐藏点餐模式、整单备注、打印、更多及延迟生产按钮
     */
    fun hideOrderButtons() {
        // Hides only these five buttons; the search, guider, temp-dish and no-barcode buttons keep
        // their visibility.
        binding.customerOrderingModeTv.visibility = View.GONE
        binding.orderRemarkTv.visibility = View.GONE
        binding.printTableReceiptTv.visibility = View.GONE
        binding.moreOperationTv.visibility = View.GONE
        binding.delayProductionTv.visibility = View.GONE
    }

    fun getTitleBar(): ValririoTitleBar {
        return binding.titleBar
    }

    companion object
}
