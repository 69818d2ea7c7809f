/*
 * Lets the user pick one product, either from a category grid or by keyword search, and hands it
 * back as the hosting screen's result. After the view is created, the category list is rebuilt
 * from RamStatic, the grid is filled, and a posted click on cell 0 loads the first category's
 * products. A tap on a category that has subcategories also opens a popup anchored to that cell;
 * the popup can open further levels and writes a breadcrumb path. Each selection or search closes
 * the previous cursor and gives the RecyclerView a new ProductCursorAdapter on a fresh ProductDao
 * cursor, so productCursor and backCategoryOption are the state every path shares. A product tap
 * or long tap, the cancel button or the back key sets a result and leaves through onBackPressed.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.ai

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.valririo.www.valririo_pos_android_new.activity.main.ProductCursorAdapter
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.valririo_pos_android_new.view.SubcategoryPopupWindow
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.StringUtil2
import cn.valririo.www.view.NpaGridLayoutManager
import cn.valririo.www.view.RoundAngleImageView
import cn.valririo.www.vo.SdkCategoryOption
import app.customer.BouquetListener
import customer.NullCategoryOptions
import customer.SubcategoryAdapter
import app.db.ProductDao
import display.ResourceUtil
import kotlinx.android.synthetic.main.fragment_bakery_sell.*
import log.Logger
import app.config.AppConfig
import app.config.RamStatic
import app.selling.SellingManager
import tag.ProductTagCategory

/**
 * Handles clicks only for the cancel and clear buttons; grid, popup and product clicks use their
 * own listeners.
 */
class BakeryKitchenSellFragment : BaseFragment(), View.OnClickListener {

    // ---- Constants ----
    private val categoryColumns = 8
    /**
     * Span count of the product grid's layout manager.
     */
    private val productColumns = 6
    /**
     * Width of one popup column in dp; the popup width is this converted to pixels times the
     * column count.
     */
    private val subcategoryWidth = 120
    /**
     * Edge gap in raw pixels that the popup keeps from both sides of the category grid.
     */
    private val screenMargin = 20

    // ---- State ----
    private val currentCategoryOptions = ArrayList<SdkCategoryOption>()

    /**
     * The one open product cursor. It is closed before every new query and again in onDestroyView.
     */
    private var productCursor: Cursor? = null
    /**
     * Category whose products are shown. selectCategory compares against it to stop its replayed
     * click on cell 0 from looping.
     */
    private var backCategoryOption: SdkCategoryOption? = null

    /**
     * Wraps currentCategoryOptions itself, so the padding cells it appends become part of that
     * list and grid positions index into it.
     */
    private var categoryAdapter: CategoryAdapter? = null
    private var productAdapter: ProductCursorAdapter? = null

    /**
     * Created in onViewCreated and passed to every ProductCursorAdapter. Both a click and a long
     * click return the product.
     */
    private var productCallback: BouquetListener? = null
    /**
     * Only the latest popup is kept; a nested popup replaces the reference after the previous one
     * is dismissed.
     */
    private var subcategoryPopup: PopupWindow? = null

    // ---- Lifecycle ----
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_bakery_sell, container, false)
        initViews()
        return rootView
    }

    // Runs before the view is attached, so it reads from rootView. The subcategory breadcrumb
    // stays hidden until a subcategory is picked.
    private fun initViews() {
        rootView.findViewById<View>(cn.valririo.www.valririo_pos_android_new.bakingKds.R.id.subcategory_ll).visibility = View.GONE
        rootView.findViewById<View>(cn.valririo.www.valririo_pos_android_new.bakingKds.R.id.subcategory_dv).visibility = View.GONE
    }

    /**
     * Dismisses any open popup so it does not outlive the view, and releases the cursor.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        subcategoryPopup?.dismiss()
        closeProductCursor()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cancel_btn.setOnClickListener(this)
        clear_ib.setOnClickListener(this)
        category_gv.setOnItemClickListener { _, _, position, _ ->
            if (RamStatic.sdkCategoryOptions.size == 0 || position >= RamStatic.sdkCategoryOptions.size) {
                // The bounds check uses the global RamStatic list, while the lookup below uses the
                // filtered and padded currentCategoryOptions.
                backCategoryOption = null
                return@setOnItemClickListener
            }

            val option = currentCategoryOptions[position]
            if (option?.sdkCategory == null) {
                backCategoryOption = null
                return@setOnItemClickListener
            }

            // A category with uid -996 skips the subcategory popup and the breadcrumb and loads
            // through loadProductsByCategory, which can query by parent uid.
            if (option.sdkCategory!!.uid == -996L) {
                categoryAdapter!!.setSelectedPosition(position)
                subcategory_ll.visibility = android.view.View.GONE
                subcategory_dv.visibility = android.view.View.GONE
                backCategoryOption = option
                loadProductsByCategory(option)
            } else if (currentCategoryOptions[position] != NullCategoryOptions.NULL_SDK_CATEGORY_OPTION) {
                val subCategories = RamStatic.subcategoryMap[option.sdkCategory!!.uid]
                if (CollectionUtil.isNotEmpty(subCategories)) {
                    Logger.i("showSubcategoryPop")
                    // The popup is anchored to the cell's child view, which only exists while the
                    // cell is on screen; an off-screen cell gets no popup, but its own products
                    // still load.
                    val firstVisible = category_gv.firstVisiblePosition
                    val lastVisible = category_gv.lastVisiblePosition
                    if (firstVisible <= position && lastVisible >= position) {
                        val target = category_gv.getChildAt(position - firstVisible)
                        showSubcategoryPopup(target, position, option, subCategories!!)
                    }
                }
                // Runs whether or not a popup opened, so the parent category's products show while
                // the user chooses a subcategory.
                onCategorySelected(position)
            }
        }

        productCallback = object : BouquetListener {
            override fun onAddQuickProduct() {
            }

            override fun onProductDetailClick(uid: Long) {
            }

            override fun onProductClick(productUid: Long) {
                returnProduct(productUid)
            }

            override fun onProductLongClick(productUid: Long) {
                returnProduct(productUid)
            }
        }

        // The layout manager is set here and again inside setupProducts, so the grid has a layout
        // manager both before and after the category data is reloaded.
        setupProductLayout()
        product_rv.addItemDecoration(ProductDecoration())
        setupProducts()

        // Posted so that the grid is laid out and has its adapter before the first item click is
        // replayed.
        rootView.post { selectFirstCategory() }

        search_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Every edit drops the previous cursor first, whether the new text is empty or
                // not.
                closeProductCursor()
                val keyword = search_et.text.toString()
                if (StringUtil2.isNotEmpty(keyword)) {
                    // While a keyword is present the category grid is hidden and the list shows
                    // only search results.
                    clear_ib.visibility = android.view.View.VISIBLE
                    category_gv.visibility = android.view.View.GONE

                    // Searches by keyword in the current session mode. Unlike the category paths,
                    // it is not limited to the selected category.
                    productCursor = ProductDao.getInstance().queryProductCursorBySearch(
                        keyword,
                        false,
                        0,
                        35,
                        RamStatic.PosSession.mode
                    )

                    productAdapter = ProductCursorAdapter(
                        activity,
                        productCursor,
                        AppConfig.productDisplayMode,
                        productCallback,
                        false
                    )
                    // Display mode 2 sizes items from the list's measured width, so that width
                    // must be known when a new adapter is attached.
                    if (AppConfig.productDisplayMode == 2 && productAdapter != null) {
                        productAdapter!!.updateItemHeight(product_rv.measuredWidth)
                    }

                    if (product_rv != null) {
                        product_rv.adapter = productAdapter
                    }
                } else {
                    // INVISIBLE keeps the clear button's space, so the search field does not
                    // shift.
                    clear_ib.visibility = android.view.View.INVISIBLE
                    // Resets the selection to -1 first: setSelectedPosition only redraws on a
                    // change, and the replayed click on cell 0 must show its selection again even
                    // if 0 was selected before.
                    categoryAdapter!!.setSelectedPosition(-1)
                    if (category_gv != null) {
                        category_gv.performItemClick(null, 0, 0L)
                    }
                    category_gv.visibility = android.view.View.VISIBLE
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // ---- Click handlers ----
    override fun onClick(v: View?) {
        // Taps that ClickUtil reports as too fast are dropped, so a double tap cannot trigger
        // cancel twice.
        if (ClickUtil.isFastClick()) {
            return
        }
        when (v?.id) {
            cn.valririo.www.valririo_pos_android_new.bakingKds.R.id.cancel_btn -> {
                // Result code 0 is the value of Activity.RESULT_CANCELED, so cancel returns no
                // product.
                this.setResult(0, null)
                requireActivity().onBackPressed()
            }
            cn.valririo.www.valririo_pos_android_new.bakingKds.R.id.clear_ib -> {
                // Setting empty text fires afterTextChanged, which restores the grid and reloads
                // the first category.
                search_et.setText("")
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns true so the back key is consumed here after the cancelled result is set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.setResult(0, null)
            requireActivity().onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // ---- Category UI ----
    fun setupCategoryGrid() {
        // Gives each of the 8 columns an equal share of the width left after the side panels.
        // Example: width 1920 and left panel 400 with no customer panel gives (1920 - 400 - 0) / 8
        // = 190 px per column.
        val screenSize = ClickUtil.getScreenSize(activity)
        var leftWidth = 0
        var customerWidth = 0
        if (AppConfig.isFaceFeatureEnabled()) {
            leftWidth = ResourceUtil.getDimen(activity, cn.valririo.www.valririo_pos_android_new.bakingKds.R.dimen.main_left_width_face_detect)
            customerWidth = ResourceUtil.getDimen(activity, cn.valririo.www.valririo_pos_android_new.bakingKds.R.dimen.main_customer_pv_width)
        } else {
            leftWidth = ResourceUtil.getDimen(activity, cn.valririo.www.valririo_pos_android_new.bakingKds.R.dimen.main_left_width)
        }

        val columnWidth = (screenSize.x - leftWidth - customerWidth) / categoryColumns
        category_gv.setNumColumns(categoryColumns)
        category_gv.setColumnWidth(columnWidth)

        currentCategoryOptions.clear()
        for (option in RamStatic.sdkCategoryOptions) {
            val category = option.sdkCategory
            // Categories with uid -998, -997 or -995 are left out of this grid; options with no
            // sdkCategory are kept.
            if (category != null && (category.uid == -998L || category.uid == -997L || category.uid == -995L)) {
                continue
            }
            currentCategoryOptions.add(option)
        }

        // Must come after the list is filled, because the adapter pads this same list to whole
        // rows when it is constructed.
        categoryAdapter = CategoryAdapter(requireActivity(), currentCategoryOptions, categoryColumns)
        category_gv.adapter = categoryAdapter
        category_gv.setDrawSelectorOnTop(true)
    }

    private fun selectCategory(categoryOption: SdkCategoryOption) {
        // An option with categoryUid 0 does not query directly. It replays a click on cell 0, and
        // the click handler then loads that cell.
        if (categoryOption.categoryUid == 0L) {
            // backCategoryOption is set before the replayed click. When that click reaches here
            // again, the two match and the recursion stops.
            if (backCategoryOption != currentCategoryOptions[0]) {
                backCategoryOption = currentCategoryOptions[0]
                if (category_gv != null) {
                    Logger.i("xyz---->showCategoryProduct  performItemClick")
                    category_gv.performItemClick(null, 0, 0L)
                }
            }
        } else if (categoryOption.sdkCategory != null) {
            backCategoryOption = categoryOption

            // Detaches the old adapter and closes its cursor before queryProductCursor opens a new
            // one.
            clearProductList()

            queryProductCursor()
            productAdapter = ProductCursorAdapter(
                activity,
                productCursor,
                AppConfig.productDisplayMode,
                productCallback,
                false
            )
            if (AppConfig.productDisplayMode == 2 && productAdapter != null) {
                productAdapter!!.updateItemHeight(product_rv.measuredWidth)
            }

            if (product_rv != null) {
                product_rv.adapter = productAdapter
            }
        }
    }

    /**
     * Shared by grid taps: highlights the cell, hides the breadcrumb of any earlier subcategory,
     * and loads the category.
     */
    private fun onCategorySelected(position: Int) {
        categoryAdapter!!.setSelectedPosition(position)
        subcategory_ll.visibility = android.view.View.GONE
        subcategory_dv.visibility = android.view.View.GONE
        val option = currentCategoryOptions[position]
        selectCategory(option)
    }

    /**
     * Does nothing when there are no options; otherwise the replayed click goes through the same
     * handler as a real tap.
     */
    fun selectFirstCategory() {
        if (currentCategoryOptions.size > 0) {
            category_gv.performItemClick(null, 0, 0L)
        }
    }

    /**
     * The rootView parameter is the tapped grid cell and hides the fragment's rootView field.
     * Callers only pass non-empty lists; an empty one would make columns zero and the row
     * arithmetic divide by zero.
     */
    private fun showSubcategoryPopup(rootView: View?, position: Int, parentCategoryOption: SdkCategoryOption, subCategories: MutableList<SdkCategoryOption>) {
        if (rootView == null) {
            return
        }
        // Copied so that adding padding cells does not change the list held in
        // RamStatic.subcategoryMap.
        val subCategories: MutableList<SdkCategoryOption> = ArrayList(subCategories)

        val contentView = LayoutInflater.from(activity).inflate(
            cn.valririo.www.valririo_pos_android_new.bakingKds.R.layout.pop_subcategory,
            null
        )
        // Measured early so the arrow's measured width and height are known for the offsets below,
        // before the popup is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        val arrowIv = contentView.findViewById<ImageView>(cn.valririo.www.valririo_pos_android_new.bakingKds.R.id.arrow_iv)
        val subcategoryGv = contentView.findViewById<GridView>(cn.valririo.www.valririo_pos_android_new.bakingKds.R.id.subcategory_gv)
        subcategoryGv.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, clickPosition: Int, id: Long) {
                // Blank padding cells are matched by identity and ignore taps.
                if (subCategories[clickPosition] === SUBCATEGORY_PLACEHOLDER) {
                    return
                }

                // Dismissed before any nested popup opens, because the nested one replaces the
                // subcategoryPopup reference.
                subcategoryPopup!!.dismiss()
                categoryAdapter!!.setSelectedPosition(position)
                val selectedOption = subCategories[clickPosition]
                // A subcategory that has its own children opens another popup on the same grid
                // cell, and its products are loaded as well.
                val nestedSubCategories = RamStatic.subcategoryMap[selectedOption.categoryUid]
                if (CollectionUtil.isNotEmpty(nestedSubCategories)) {
                    showSubcategoryPopup(rootView, position, selectedOption, nestedSubCategories!!)
                }

                // Builds the breadcrumb by walking parentCategoryOption up to the root and putting
                // each name in front. Example: Rye under Bread under Baked gives "Baked > Bread >
                // Rye". Each level uses its display name, or the category name when that is empty.
                var text = selectedOption.geteShopDisplayName()
                if (StringUtil2.isEmpty(text)) {
                    text = selectedOption.sdkCategory!!.name
                }
                val chain = StringBuilder(text!!)
                var parent = selectedOption.parentCategoryOption
                while (parent != null) {
                    var parentText = parent.geteShopDisplayName()
                    if (StringUtil2.isEmpty(parentText)) {
                        parentText = parent.sdkCategory!!.name
                    }
                    chain.insert(0, "$parentText > ")
                    parent = parent.parentCategoryOption
                }
                subcategory_tv.text = chain.toString()
                subcategory_ll.visibility = android.view.View.VISIBLE
                subcategory_dv.visibility = android.view.View.VISIBLE
                // Posted, so the products load after this click handler has finished.
                rootView.post { selectCategory(selectedOption) }
            }
        }

        subcategoryGv.setDrawSelectorOnTop(true)

        // At most 5 columns. Fewer subcategories give one row exactly that wide, so padding is
        // only needed when there is more than one row.
        var columns = 5
        if (subCategories.size < columns) {
            columns = subCategories.size
        }
        Logger.i("column = $columns")
        subcategoryGv.setNumColumns(columns)

        // Holds the cell's x and y relative to its parent grid, not screen coordinates, so the
        // clamping below is measured against the grid's width.
        val rootViewXY = IntArray(2)
        rootViewXY[0] = rootView.x.toInt()
        rootViewXY[1] = rootView.y.toInt()
        Logger.i("rootViewXY = ${rootViewXY[0]}, ${rootViewXY[1]}")

        // Pad an incomplete last row with placeholders
        val remain = subCategories.size % columns
        // Example: 7 subcategories in 5 columns give remainder 2 and 2 rows, so 3 placeholders are
        // added and the grid holds 10 cells.
        val rows = subCategories.size / columns + (if (remain == 0) 0 else 1)
        if (rows > 1 && remain > 0) {
            val needed = columns - remain
            for (i in 0 until needed) {
                subCategories.add(SUBCATEGORY_PLACEHOLDER)
            }
        }

        val popupWidth = ResourceUtil.dpToPx(subcategoryWidth) * columns
        val params = subcategoryGv.layoutParams
        params.width = popupWidth
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        subcategoryGv.layoutParams = params

        // The offset that centres the popup under the cell. Example: a 190 px cell at x 0 and a
        // 600 px popup give 95 - 300 = -205.
        var marginLeft = rootView.width / 2 - popupWidth / 2
        val leftX = (rootViewXY[0] + rootView.width / 2 - popupWidth / 2).toFloat()
        // Continuing the example, a left edge of -205 is under 20, so it is moved right by 225 and
        // the offset becomes 20. The right-edge check below shifts it left in the same way.
        if (leftX < screenMargin) {
            marginLeft += (screenMargin - leftX).toInt()
        }
        val rightX = (rootViewXY[0] + rootView.width / 2 + popupWidth / 2).toFloat()
        if (rightX > category_gv.width - screenMargin) {
            marginLeft -= (rightX - (category_gv.width - screenMargin)).toInt()
        }
        Logger.i("marginLeft = $marginLeft")

        subcategoryGv.adapter = SubcategoryAdapter(activity, subCategories)

        subcategoryPopup = SubcategoryPopupWindow(contentView, -2, -2)
        val arrowParams = arrowIv.layoutParams as LinearLayout.LayoutParams
        val contentLeft = rootView.x.toInt() + marginLeft
        Logger.i("layoutLeft = $contentLeft")
        // Places the arrow over the cell's centre within the popup. In the example the content
        // starts at 20, so the margin is 95 - 20 - arrowWidth / 2.
        arrowParams.leftMargin = rootView.x.toInt() + rootView.width / 2 - contentLeft - arrowIv.getMeasuredWidth() / 2
        Logger.i("arrowIvParams.leftMargin = ${arrowParams.leftMargin}")
        arrowIv.layoutParams = arrowParams
        val popup = subcategoryPopup
        // Gives the popup a transparent background so that only the inflated content is drawn, and
        // makes touches outside the popup reach it.
        popup!!.setBackgroundDrawable(ColorDrawable(ResourceUtil.getColor(android.R.color.transparent)))
        popup.isOutsideTouchable = true
        // The negative y offset lifts the popup by the arrow's height, so the arrow overlaps the
        // bottom of the cell.
        popup.showAsDropDown(rootView, marginLeft, -arrowIv.getMeasuredHeight())
    }

    // ---- Product UI ----
    class ProductDecoration : RecyclerView.ItemDecoration() {
        /**
         * The same margin on all four sides, so neighbouring products are two margins apart.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = RoundAngleImageView.getDimen(cn.valririo.www.valririo_pos_android_new.bakingKds.R.dimen.sell_product_margin)
            outRect.right = RoundAngleImageView.getDimen(cn.valririo.www.valririo_pos_android_new.bakingKds.R.dimen.sell_product_margin)
            outRect.top = RoundAngleImageView.getDimen(cn.valririo.www.valririo_pos_android_new.bakingKds.R.dimen.sell_product_margin)
            outRect.bottom = RoundAngleImageView.getDimen(cn.valririo.www.valririo_pos_android_new.bakingKds.R.dimen.sell_product_margin)
        }

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(canvas, parent, state)
        }
    }

    /**
     * The item count changes with each new cursor, so the list is not declared fixed-size.
     */
    private fun setupProductLayout() {
        product_rv.layoutManager = NpaGridLayoutManager(activity, productColumns)
        product_rv.setHasFixedSize(false)
    }

    private fun setupProducts() {
        // Reloads the session before the grid is rebuilt from the RamStatic category lists.
        RamStatic.PosSession.reload()
        setupCategoryGrid()
        setupProductLayout()
    }

    /**
     * Requires backCategoryOption and its sdkCategory to be non-null; selectCategory sets them
     * just before calling. Only the one category uid is queried.
     */
    private fun queryProductCursor() {
        val categoryUids = ArrayList<Long>()
        val sessionMode = RamStatic.PosSession.mode
        // Session modes 1, 2 and 6 use the query capped at 500 rows; every other mode uses the
        // uncapped one.
        if (sessionMode != 1 && sessionMode != 2 && sessionMode != 6) {
            categoryUids.add(backCategoryOption!!.sdkCategory!!.uid)
            productCursor = ProductDao.getInstance().queryProductCursorByCategoryUids(categoryUids)
        } else {
            categoryUids.add(backCategoryOption!!.sdkCategory!!.uid)
            productCursor = ProductDao.getInstance().queryProductCursorLimit(categoryUids, 500)
        }

        // Moves the new cursor to its first row before an adapter is built on it.
        if (productCursor != null) {
            productCursor?.moveToFirst()
        }
    }

    private fun loadProductsByCategory(categoryOption: SdkCategoryOption) {
        if (categoryOption.sdkCategory == null) {
            return
        }

        clearProductList()

        // With tag categories enabled, products are queried by the category's parent uid instead
        // of by the option.
        productCursor = if (ProductTagCategory.isEnabled()) {
            ProductDao.getInstance().queryProductCursorByParent(categoryOption.sdkCategory!!.parentUid)
        } else {
            ProductDao.getInstance().queryProductCursor(categoryOption)
        }

        // This is the only path that passes AppConfig.isSecondaryOptionAllowed() to the adapter;
        // search and selectCategory pass false.
        productAdapter = ProductCursorAdapter(
            activity,
            productCursor,
            AppConfig.productDisplayMode,
            productCallback,
            AppConfig.isSecondaryOptionAllowed()
        )
        if (AppConfig.productDisplayMode == 2 && productAdapter != null) {
            productAdapter!!.updateItemHeight(product_rv.measuredWidth)
        }

        if (product_rv != null) {
            product_rv.adapter = productAdapter
        }
    }

    /**
     * Builds the product through SellingManager and returns it under the "sdkproduct" extra. If
     * the uid gives no product, the result is cancelled. The fragment leaves in both cases.
     */
    private fun returnProduct(productUid: Long) {
        val product = SellingManager.createProductByUid(productUid)
        if (product != null) {
            val intent = Intent()
            intent.putExtra("sdkproduct", product.sdkProduct)
            this.setResult(Activity.RESULT_OK, intent)
        } else {
            this.setResult(Activity.RESULT_CANCELED, null)
        }
        requireActivity().onBackPressed()
    }

    private fun clearProductList() {
        // The adapter is detached first, so the list stops reading from the cursor before it is
        // closed.
        product_rv.adapter = null
        closeProductCursor()
    }

    private fun closeProductCursor() {
        // The reference is cleared only when the cursor was still open; an already-closed cursor
        // stays referenced until it is replaced.
        if (productCursor != null && !productCursor!!.isClosed) {
            productCursor!!.close()
            productCursor = null
        }
    }

    // ---- Adapter for categories ----
    class CategoryAdapter @JvmOverloads constructor(
        private val context: Context,
        private val categoryOptions: MutableList<SdkCategoryOption>,
        spanCount: Int
    ) : BaseAdapter() {

        /**
         * -1 means no cell is highlighted.
         */
        private var selectedPosition = -1

        init {
            // Padding to whole rows is based on the size of categoryOptions. Example:
            // 19 options with span 8 give remainder 3, so 5 placeholders are added. When the
            // remainder is 0, nothing is added.
            val remainder = categoryOptions.size % spanCount
            val spaceCount = spanCount - remainder
            Logger.i("spaceCnt = $spaceCount")
            if (remainder > 0) {
                for (i in 0 until spaceCount) {
                    categoryOptions.add(NullCategoryOptions.NULL_SDK_CATEGORY_OPTION)
                }
            }
            // With no options at all, one full row of blank cells is added so the grid still shows
            // a row.
            if (!CollectionUtil.isNotEmpty(categoryOptions)) {
                for (i in 0 until spanCount) {
                    categoryOptions.add(NullCategoryOptions.NULL_SDK_CATEGORY_OPTION)
                }
            }
        }

        /**
         * Redraws only when the position changes.
         */
        fun setSelectedPosition(position: Int) {
            if (position != selectedPosition) {
                selectedPosition = position
                notifyDataSetChanged()
            }
        }

        override fun getCount(): Int {
            return categoryOptions.size
        }

        override fun getItem(position: Int): Any {
            return categoryOptions[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(context).inflate(
                cn.valririo.www.valririo_pos_android_new.bakingKds.R.layout.adapter_main_category,
                parent,
                false
            )
            // The holder lives in the view's tag. It rebinds only when a different option object
            // comes to the recycled view, matched by identity.
            val holder = if (view.tag == null) Holder(view) else view.tag as Holder
            val option = categoryOptions[position]
            if (holder.getBoundOption() == null || holder.getBoundOption() !== option) {
                holder.bind(option)
                view.tag = holder
            }

            // Set on every call, because a recycled view still carries the activated state from
            // the position it showed before.
            if (position != selectedPosition) {
                view.isActivated = false
            } else {
                view.isActivated = true
            }
            return view
        }

        inner class Holder(private val itemView: View) {
            private val nameView: TextView = itemView.findViewById(cn.valririo.www.valririo_pos_android_new.bakingKds.R.id.name_tv)
            private val subcategoryView: TextView = itemView.findViewById(cn.valririo.www.valririo_pos_android_new.bakingKds.R.id.has_subcategories_tv)
            private val addView: ImageView = itemView.findViewById(cn.valririo.www.valririo_pos_android_new.bakingKds.R.id.add_category_iv)
            private var boundOption: SdkCategoryOption? = null

            /**
             * Resets visibility first because the view may have shown another option. The add icon
             * is always hidden.
             */
            fun bind(categoryOption: SdkCategoryOption) {
                nameView.visibility = android.view.View.VISIBLE
                subcategoryView.visibility = android.view.View.VISIBLE
                addView.visibility = android.view.View.GONE
                // Padding cells show no name and hide the subcategory marker, but still take their
                // space.
                if (categoryOption === NullCategoryOptions.NULL_SDK_CATEGORY_OPTION) {
                    nameView.text = ""
                    subcategoryView.visibility = android.view.View.INVISIBLE
                } else {
                    var title = categoryOption.geteShopDisplayName()
                    if (StringUtil2.isEmpty(title)) {
                        title = categoryOption.sdkCategory!!.name
                    }
                    nameView.text = title

                    // The marker shows only when subcategoryMap has a non-empty list for this uid,
                    // which matches when a grid tap opens a popup.
                    val categoryUid = categoryOption.sdkCategory!!.uid
                    val subCategories = RamStatic.subcategoryMap[categoryUid]
                    if (subCategories != null && subCategories.size > 0) {
                        subcategoryView.visibility = android.view.View.VISIBLE
                    } else {
                        subcategoryView.visibility = android.view.View.INVISIBLE
                    }
                }
                boundOption = categoryOption
            }

            fun getBoundOption(): SdkCategoryOption? {
                return boundOption
            }
        }
    }

    /**
     * The placeholder is a single shared instance, so the popup's click handler recognises padding
     * cells by identity rather than by content.
     */
    companion object {
        // Placeholder used to fill the last row of the subcategory popup
        val SUBCATEGORY_PLACEHOLDER = SdkCategoryOption()
    }
}
