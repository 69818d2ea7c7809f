/*
 * Lets a cashier choose the products of one combo, set how many combos to sell, and attach guiders
 * and a remark before the items join the shared sale in RamStatic.PosSession. onCreateView reads
 * the combo options from the session, groups them by option package and fills productsByUid with
 * either a copy of an existing group or the preselected items; onViewCreated hands both maps to
 * ComboOptionAdapter. The add button checks every package and the stock, stamps each chosen
 * product with group, batch and package ids and stages it in tempProducts. commitSelection then
 * moves the staged products into the sale, recalculates and reports the combo count through
 * setResult.
 */
package cn.valririo.www.valririo_pos_android_new.activity.main.combo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import cn.leapad.valririo.sync.entity.SyncPromotionOptionPackage
import cn.valririo.www.mo.Product
import cn.valririo.www.mo.couponPaySwitch.V2.PrepareCouponResponse
import cn.valririo.www.valririo_pos_android_new.activity.comm.AuthDialogFragment
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupGuiderSelector
import cn.valririo.www.valririo_pos_android_new.activity.comm.PopupRemark
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.util.DeviceUtil
import cn.valririo.www.util.StringUtil2 as StringUtil
import cn.valririo.www.view.StaticExpandableListView
import cn.valririo.www.vo.SdkCashier
import cn.valririo.www.vo.SdkGuider
import cn.valririo.www.vo.SdkPromotionCombo
import cn.valririo.www.vo.TicketItemPackage
import app.config.AppConfig
import app.config.AppHelper
import app.config.RamStatic
import customer.PopupHelper
import android.app.ProgressDialog
import app.dao.OrderRuleItemTable
import app.db.PromotionComboSearcher
import app.vallador.OperateLogHelper
import dialog.StockCheckDialog
import display.ResourceUtil
import log.Logger
import adapter.ComboOptionAdapter
import java.math.BigDecimal

/**
 * 组合商品选择
 * Combo product selection fragment.
 */
class ComboSelectFragmentNew2 : BaseFragment(), View.OnClickListener {

    // region Fields / 字段

    private val allPackageComboMap = HashMap<SyncPromotionOptionPackage, ArrayList<SdkPromotionCombo>>(3)
    /**
     * Same package-to-combos grouping as allPackageComboMap, refilled from it in onCreateView.
     * This is the map given to ComboOptionAdapter, and the add handler reads it to find the
     * products a zero-quantity package requires.
     */
    private val optionPackageComboMap = HashMap<SyncPromotionOptionPackage, ArrayList<SdkPromotionCombo>>(3)

    /**
     * Products already chosen, keyed by product uid. After loadSelectedProducts each list holds
     * one Product per single unit (qty 1). It is the adapter's starting selection and the source
     * of the first price display.
     */
    private var productsByUid = HashMap<Long, List<Product>>(4)
    /**
     * Index into RamStatic.PosSession.groupProducts of the group being edited; -1 means a new
     * combo. It picks the load path, the title prefix, whether the old group is replaced and
     * whether a reduction is logged.
     */
    private var groupPosition = -1
    /**
     * Combo count of the edited group, read in loadSelectedProducts. It stays ONE for a new combo
     * and is the first value shown in the quantity text.
     */
    private var groupQty: BigDecimal = BigDecimal.ONE
    /**
     * Upper bound for the combo count: the plus button stops once it is reached and the add button
     * rejects anything above it.
     */
    private var maxQty: BigDecimal = DecimalUtil.MAX_QTY

    private var adapter: ComboOptionAdapter? = null
    private var guiders: List<SdkGuider>? = null
    private var remark: String? = null
    /**
     * When true, the quantity row is made INVISIBLE in onViewCreated, so it keeps its space but
     * cannot be used.
     */
    private var hideQty = false

    private lateinit var dialogShower: PopupHelper
    private lateinit var progressDialog: ProgressDialog

    /**
     * Copied onto every staged product as thirdPartyCoupon.
     */
    private var couponResponse: PrepareCouponResponse? = null
    /**
     * If this flag or discardOnExit is set, commitSelection snapshots tempProducts and returns the
     * snapshot under the "product" extra.
     */
    private var keepTempProducts = false
    /**
     * When true, commitSelection drops the staged products and returns only the snapshot, without
     * moving anything into the sale or recalculating.
     */
    private var discardOnExit = false
    private var keyboard: NumberKeypadDialog? = null
    private var groupName: String? = null
    /**
     * Combo options of the current selection, taken from sellingData.currentOptionCombos. Element
     * 0 supplies the rule, the combo group and the combo price for the whole screen, so the list
     * must not be empty.
     */
    lateinit var combos: List<SdkPromotionCombo>
    /**
     * Base price of one combo, read from the "minPrice" argument; the hard cast throws if that
     * argument is missing.
     */
    private lateinit var minPrice: BigDecimal
    private var maxPrice: BigDecimal? = null
    private var imageUrl: String? = null
    /** Which of the sale screen's pages this is (6: the combo choice). */
    private var screenType = 0
    /** Set once the fragment was let go; it then builds no view. */
    private var skipCreateView = false

    // endregion Fields

    init {
        screenType = 6
    }

    // region Companion Object / 伴生对象

    companion object {}

    // endregion Companion Object

    // region Lifecycle Methods / 生命周期方法

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Once set, nothing is inflated and null is returned, so onViewCreated does not run.
        if (skipCreateView) {
            return null
        }

        rootView = inflater.inflate(R.layout.fragment_main_select_combo_new2, container, false)
        setupViews()

        // A Bundle of arguments is required; without one this throws a NullPointerException.
        val args = arguments!!
        groupName = args.getString("groupName")
        minPrice = args.getSerializable("minPrice") as BigDecimal
        maxPrice = args.getSerializable("maxPrice") as? BigDecimal
        imageUrl = args.getString("imageUrl")
        // The combos come from the session, not the Bundle; any "combos" entry in the arguments is
        // removed.
        combos = RamStatic.PosSession.sellingData.currentOptionCombos
        args.remove("combos")
        // With no combo options there is nothing to choose, so the user is told, the screen is
        // popped and no view is returned.
        if (combos.isEmpty()) {
            showToast(R.string.combo_error)
            requireActivity().onBackPressed()
            return null
        }

        // When tipEnabled, the cover image is looked up in OrderRuleItemTable by the first combo's
        // rule uid with isCover=1. With no match the URL becomes an empty string, which replaces
        // the argument value.
        if ( RamStatic.PosSession.tipEnabled) {
            val rules = OrderRuleItemTable.INSTANCE.query("entityKey=? and isCover=?", arrayOf(combos.get(0).sdkPromotionRule?.uid.toString(), "1"))
            imageUrl = if (CollectionUtil.isNotEmpty(rules)) rules.get(0).path else ""
        }

        dialogShower = PopupHelper(requireActivity() as BaseActivity)
        progressDialog = ProgressDialog(requireActivity() as BaseActivity)

        // 汇总同一个OptionPackage下的所有套餐选项信息
        // Aggregate all combo options under the same OptionPackage
        allPackageComboMap.clear()
        optionPackageComboMap.clear()
        // Each combo is appended to the list of its own option package. For example, combos A(p1),
        // B(p2) and C(p1) give p1→[A, C] and p2→[B]. Grouping relies on
        // SyncPromotionOptionPackage's equals and hashCode.
        for (combo in combos) {
            val currentPackage = combo.syncPromotionOptionPackage
            Logger.i("currentPackage = $currentPackage")
            val currentPackageCombos = allPackageComboMap[currentPackage] ?: ArrayList()
            currentPackageCombos.add(combo)
            allPackageComboMap[currentPackage] = currentPackageCombos
        }

        // Copies every package entry into optionPackageComboMap; both maps point to the same list
        // objects.
        for (pack in allPackageComboMap.keys) {
            val packageCombos = allPackageComboMap[pack]
            optionPackageComboMap[pack] = packageCombos!!
        }

        //加载已存在的商品列表
        loadSelectedProducts(groupPosition)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //商品信息
        val imageIv = view.findViewById<com.android.volley.toolbox.NetworkImageView>(R.id.combo_iv)
        imageIv.setDefaultImageResId(ResourceUtil.getDefaultImageRes(false))
        imageIv.setImageUrl(imageUrl, ManagerApp.getImageLoader())

        // A new combo shows its bare name. An edited group is prefixed with its 1-based position,
        // so groupPosition 2 shows "3" followed by the name.
        if (groupPosition == -1) {
            view.findViewById<TextView>(R.id.name_tv).setText(groupName)
        } else {
            view.findViewById<TextView>(R.id.name_tv).setText((groupPosition + 1).toString() + groupName)
        }
        // Without preselected products both labels show the base price; otherwise the tag
        // surcharges of productsByUid are added in.
        if (productsByUid.isEmpty()) {
            view.findViewById<TextView>(R.id.original_price_tv).text = AppHelper.currencySymbol + DecimalUtil.formatPrice(minPrice)
            //价格
            view.findViewById<TextView>(R.id.subtotal_tv).setText(AppHelper.currencySymbol + DecimalUtil.formatPrice(minPrice))
        } else {
            updateTotalsFromTags()
        }

        Logger.i("ComboSelectFragment allPackageComboMap.size = " + allPackageComboMap.size)
        Logger.i("ComboSelectFragment optionPackageComboMap.size = " + optionPackageComboMap.size)

        //添加选项
        val optionComboElv = view.findViewById<StaticExpandableListView>(R.id.option_combo_elv)
        optionComboElv.setGroupIndicator(null)
        // The adapter starts from productsByUid and calls updateTotalsFromQty whenever a choice
        // changes, so the subtotal follows the selection.
        adapter = ComboOptionAdapter(requireActivity() as BaseActivity, optionPackageComboMap, productsByUid) {
            updateTotalsFromQty()
        }
        optionComboElv.setAdapter(adapter)
        val groupCount = optionComboElv.getCount()
        // Every option package is expanded up front. Because the group click listener below
        // returns true, groups can never be collapsed.
        for (i in 0..groupCount - 1) {
            optionComboElv.expandGroup(i)
        }
        // 分组始终展开，忽略点击
        optionComboElv.setOnGroupClickListener { _, _, _, _ -> true }

        //数量
        val qtyTv = view.findViewById<TextView>(R.id.qty_tv)
        qtyTv.text = (DecimalUtil.format(groupQty))
        if (hideQty) {
            view.findViewById<LinearLayout>(R.id.qty_ll).visibility = (android.view.View.INVISIBLE)
        }

        if (DeviceUtil.isEmployeeMode()) {
            view.findViewById<AppCompatTextView>(R.id.guider_tv).setText(R.string.employee)
        }

        // 组合数量输入框监听
        qtyTv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Any change to the quantity text reprices the subtotal, whether it comes from the
            // plus and minus buttons or from the keypad.
            override fun afterTextChanged(s: Editable?) {
                updateTotalsFromQty()
            }
        })

        bindClickListeners()

        // With tips enabled the guider row is removed from the layout entirely (GONE).
        if ( RamStatic.PosSession.tipEnabled) {
            view.findViewById<LinearLayout>(R.id.guider_ll).visibility = View.GONE
        }
    }

    // endregion Lifecycle Methods

    // region Business Logic / 业务逻辑

    private fun commitSelection(totalCount: BigDecimal) {
        // The snapshot copies tempProducts before they are cleared below, so the caller still
        // receives them.
        val temp = if (keepTempProducts || discardOnExit)
            ArrayList<Product>(RamStatic.PosSession.sellingData.tempProducts.size)
        else null
        if (temp != null) {
            temp.addAll(RamStatic.PosSession.sellingData.tempProducts)
        }

        // In discard mode nothing is moved into the sale. The staged products are dropped, the
        // screen is popped, and only the snapshot is returned, with no "data" count.
        if (discardOnExit) {
            RamStatic.PosSession.sellingData.tempProducts.clear()
            requireActivity().onBackPressed()

            val i = Intent()
            if (temp != null) {
                i.putExtra("product", temp)
            }

            setResult(Activity.RESULT_OK, i)
            return
        }

        // Moves this combo's staged items into the sale's products. The clear afterwards keeps a
        // later commit from adding them a second time.
        RamStatic.PosSession.sellingData.products.addAll(RamStatic.PosSession.sellingData.tempProducts)
        RamStatic.PosSession.sellingData.tempProducts.clear()

        // Every pass product whose promotionRuleUid matches this combo's rule is applied before
        // the totals are recalculated.
        val ruleUid = combos.get(0).sdkPromotionRule.uid
        val passProducts = RamStatic.PosSession.sellingData.passProducts
        if (!passProducts.isNullOrEmpty()) {
            for (pp in passProducts) {
                val pcpp = pp.passProduct
                val ppRuleUid = pcpp.promotionRuleUid
                if (ppRuleUid != null && ppRuleUid == ruleUid) {
                    RamStatic.PosSession.applyPassProduct(pcpp.customerPassProductUid)
                }
            }
        }

        RamStatic.PosSession.recalculate()

        // When an existing group ends with fewer combos than before, the drop is logged. For
        // example, groupQty 3 and totalCount 1 log a reduction of 2, while totalCount 0 logs the
        // full 3 with the flag set to true.
        if (groupPosition != -1 && groupQty > totalCount) {
            val reducedQty = groupQty.subtract(totalCount)
            if (totalCount.signum() > 0) {
                OperateLogHelper.logProductReduction(groupName, reducedQty, false, null)
            } else {
                OperateLogHelper.logProductReduction(groupName, groupQty, true, null)
            }
        }

        finishWithResult(totalCount, temp)
    }

    /**
     * Pops the screen, then reports the combo count under "data" and, when a snapshot was taken,
     * the items under "product".
     */
    private fun finishWithResult(totalCount: BigDecimal, temp: ArrayList<Product>?) {
        requireActivity().onBackPressed()

        val i = Intent()
        i.putExtra("data", totalCount)
        if (temp != null) {
            i.putExtra("product", temp)
        }

        setResult(Activity.RESULT_OK, i)
    }

    /**
     * Sums the tag surcharges of every preselected product into one per-combo extra. For example,
     * two products with tag prices 2 and 1.5 give 3.5. A tag whose attributeValue is null counts
     * as zero.
     */
    private fun updateTotalsFromTags() {
        var unit = BigDecimal.ZERO
        for (productList in productsByUid.values) {
            for (prod in productList) {
                val tags = prod.tags
                if (!tags.isNullOrEmpty()) {
                    var extra = BigDecimal.valueOf(0)
                    for (tag in tags) {
                        val price = tag.attributeValue?.let { DecimalUtil.parseDecimal(it) } ?: BigDecimal.ZERO
                        extra = extra.add(price)
                    }
                    unit = unit.add(extra)
                }
            }
        }
        showPrices(unit, groupQty)
    }

    /**
     * With a surcharge, shows "base  +extra" and a subtotal of (minPrice + unit) × qty. For
     * example, minPrice 20, unit 3.5 and qty 2 show "20  +3.5" and 47. With no surcharge, only
     * minPrice is shown and the subtotal is minPrice × qty.
     */
    private fun showPrices(unit: BigDecimal, groupQty: BigDecimal) {
        if (unit.compareTo(BigDecimal.ZERO) != 0) {
            val originalPriceTv = requireView().findViewById<TextView>(R.id.original_price_tv)
            originalPriceTv.text = AppHelper.currencySymbol + DecimalUtil.formatPrice(minPrice) + "  +" + AppHelper.currencySymbol + DecimalUtil.formatPrice(unit)
            val subtotalTv = requireView().findViewById<TextView>(R.id.subtotal_tv)
            val subTotalPrice = minPrice.add(unit).multiply(groupQty)
            subtotalTv.text = AppHelper.currencySymbol + DecimalUtil.formatPrice(subTotalPrice)
        } else {
            val originalPriceTv = requireView().findViewById<TextView>(R.id.original_price_tv)
            originalPriceTv.text = AppHelper.currencySymbol + DecimalUtil.formatPrice(minPrice)
            val subtotalTv = requireView().findViewById<TextView>(R.id.subtotal_tv)
            val totalPrice = minPrice.multiply(groupQty)
            subtotalTv.text = AppHelper.currencySymbol + DecimalUtil.formatPrice(totalPrice)
        }
    }

    private fun bindClickListeners() {
        val view = requireView()
        view.findViewById<Button>(R.id.close_btn).setOnClickListener(this)
        view.findViewById<Button>(R.id.add_tv).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.guider_ll).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.remark_ll).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.subtract_btn).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.add_btn).setOnClickListener(this)
        view.findViewById<TextView>(R.id.qty_tv).setOnClickListener(this)
    }

    /**
     * Computes the same surcharge sum as updateTotalsFromTags, but over each option adapter's
     * current productMap, and takes the quantity from the text view instead of groupQty. Null
     * option adapters are skipped.
     */
    private fun updateTotalsFromQty() {
        var unit = BigDecimal.ZERO
        val comboAdapter = adapter
        if (comboAdapter != null) {
            for (optionAdapter in comboAdapter.optionAdapters) {
                if (optionAdapter == null) continue
                val map = optionAdapter.productMap
                for (products in map.values) {
                    for (product in products) {
                        val tags = product.tags
                        if (!tags.isNullOrEmpty()) {
                            var extra = BigDecimal.valueOf(0)
                            for (tag in tags) {
                                val price = tag.attributeValue?.let { DecimalUtil.parseDecimal(it) } ?: BigDecimal.ZERO
                                extra = extra.add(price)
                            }
                            unit = unit.add(extra)
                        }
                    }
                }
            }
        }
        val qty = DecimalUtil.parse((requireView().findViewById<TextView>(R.id.qty_tv)).text.toString())
        showPrices(unit, qty)
    }

    /**
     * Fills productsByUid. For an existing group it deep-copies the group's products by uid in
     * first-seen order, turns totals into per-combo counts and splits them into single units. For
     * a new combo it preselects the products of packages that have no choice quantity.
     */
    private fun loadSelectedProducts(groupPosition: Int) {
        if (groupPosition > -1) {
            val pg = RamStatic.PosSession.groupProducts[groupPosition]
            val products = pg.getGroupProducts()
            val map = LinkedHashMap<Long, ArrayList<Product>>()
            for (p in products) {
                val uid = p.sdkProduct.uid
                if (map[uid] == null) {
                    val list = ArrayList<Product>()
                    map[uid] = list
                }
                val ps = map[uid]
                ps?.add(p)
            }
            for (uid in map.keys) {
                val ps = map[uid]
                // The map holds a list for every key collected above, so the null branch cannot be
                // taken here.
                val copies = ps?.let { ArrayList<Product>(it.size) }
                if (copies == null) {
                    continue
                }

                for (p in ps!!) {
                    val product = p.deepCopy()
                    copies.add(product)
                }

                productsByUid[uid] = copies
            }
            // Stored quantities are totals over all combos, so each is divided by the combo count
            // and rounded down. For example, qty 6 in a group of 3 becomes 2, and qty 5 becomes 1.
            val g = RamStatic.PosSession.groupProducts[groupPosition]
            groupQty = g.getGroupQty()
            if (groupQty > BigDecimal.ONE) {
                for (pl in productsByUid.values) {
                    for (p in pl) {
                        p.setQty(p.getQty().divide(groupQty, 0, BigDecimal.ROUND_FLOOR))
                    }
                }
            }
            // 按单件拆分商品
            for (pl in productsByUid.values) {
                // Every list here has at least one entry, because a list is created only when a
                // product is added to it.
                val product0 = pl.get(0)
                // Each entry becomes qty copies of quantity one, so an entry of qty 2 turns into
                // two entries of qty 1. toInt drops fractions, and a qty below 1 yields no copies.
                // The first entry's qty only sizes the list.
                val list = ArrayList<Product>(pl.size * product0.qty.toInt())
                for (p in pl) {
                    val qty = p.qty.toInt()
                    for (i in 1..qty) {
                        val copy = p.deepCopy()
                        copy.setQty(BigDecimal.ONE)
                        list.add(copy)
                    }
                }
                productsByUid[product0.sdkProduct.uid] = list
            }
        } else {
            for (spop in allPackageComboMap.keys) {
                // 仅预选未设置选择数量的选项包
                if ((spop.optionQuantity?.signum() ?: 0) != 0) {
                    continue
                }
                // Looks up the combo rows of this combo group and package, then adds
                // productQuantity single-unit Products for each row. For example, productQuantity
                // 3 gives three Products of qty 1.
                val spcs = PromotionComboSearcher.getInstance().query(
                    "promotionComboGroupUid=? AND promotionOptionPackageUid=?",
                    arrayOf(combos[0].sdkPromotionComboGroup.uid.toString(), spop.uid.toString())
                )
                for (spc in spcs) {
                    val product = spc.sdkProduct
                    val productQuantity = spc.productQuantity.toInt()
                    val list = ArrayList<Product>(1)
                    for (i in 1..productQuantity) {
                        val _product = Product(spc.sdkProduct, BigDecimal.ONE)
                        list.add(_product)
                    }
                    // A later row with the same product uid replaces the earlier list.
                    productsByUid[product.uid] = list
                }
            }
        }
    }

    // endregion Business Logic

    // region UI Event Handlers / UI事件处理

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close_btn -> {
                // Pops the screen and reports RESULT_CANCELED without touching the session's
                // staging list.
                requireActivity().onBackPressed()
                setResult(Activity.RESULT_CANCELED, null)
            }

            R.id.subtract_btn -> {
                // 数量减 Quantity decrement
                if (AppConfig.qtyEditable) {
                    var qty = DecimalUtil.parse((requireView().findViewById<TextView>(R.id.qty_tv)).text.toString())
                    // Minus never goes below zero: a value of 1 or less becomes 0 (0.5 → 0), and 3
                    // becomes 2. The add button then refuses a quantity of zero.
                    qty = if (qty.compareTo(BigDecimal.ONE) <= 0) BigDecimal.ZERO else qty.subtract(BigDecimal.ONE)
                    (requireView().findViewById<TextView>(R.id.qty_tv)).text = (DecimalUtil.format(qty))
                } else {
                    showToast(R.string.split_mode_can_not_mdf_qty)
                }
            }

            R.id.add_btn -> {
                // 数量加 Quantity increment
                if (AppConfig.qtyEditable) {
                    var qty = DecimalUtil.parse((requireView().findViewById<TextView>(R.id.qty_tv)).text.toString())
                    // Plus only raises the quantity while it is below maxQty; at or above it, the
                    // count stays and a warning is shown.
                    if (qty.compareTo(maxQty) < 0) {
                        qty = qty.add(BigDecimal.ONE)
                        (requireView().findViewById<TextView>(R.id.qty_tv)).text = (DecimalUtil.format(qty))
                    } else {
                        showToast(R.string.sale_qty_too_large)
                    }
                } else {
                    showToast(R.string.split_mode_can_not_mdf_qty)
                }
            }
            R.id.qty_tv -> {
                // The keypad writes straight into qty_tv, which fires the TextWatcher and reprices
                // the subtotal.
                keyboard = NumberKeypadDialog(requireView().findViewById<TextView>(R.id.qty_tv))
                keyboard?.setInputType(1);
                keyboard?.setAnchor(requireView().findViewById<LinearLayout>(R.id.qty_ll));
                keyboard?.show();
            }

            R.id.add_tv -> {
                Logger.i("add_tv 22222222222")
                // The add flow runs in order: check the quantity, check each option package, check
                // stock per product, stamp and stage the products, recheck stock across the
                // session, then commit, after authorization if it is needed.
                val qty = DecimalUtil.parse((requireView().findViewById<TextView>(R.id.qty_tv)).text.toString())
                if (qty.compareTo(BigDecimal.ZERO) == 0) {
                    showToast(R.string.combo_qty_warning)
                    return
                }
                if (qty.compareTo(maxQty) > 0) {
                    showToast(R.string.sale_qty_too_large)
                    return
                }
                val selectedProducts = ArrayList<Product>()
                // A null option adapter stops the add with a "not selected" message. For each
                // package the checked quantities are summed and must reach optionQty. For example,
                // optionQty 2 with one item of qty 1 fails and names the package.
                for (i in adapter!!.optionAdapters) {
                    if (i == null) {
                        showToast(R.string.combo_not_select)
                        return
                    }
                    val productList = i.checkedProductMap
                    var needSelectQty = BigDecimal.ZERO
                    for (lst in productList.values) {
                        selectedProducts.addAll(lst)
                        var quantity = BigDecimal.valueOf(0)
                        for (product in lst) {
                            quantity = quantity.add(product.qty)
                        }
                        needSelectQty = needSelectQty.add(quantity)
                    }
                    if (needSelectQty.compareTo(i.optionQty) < 0) {
                        selectedProducts.clear()
                        showToast(getString(R.string.option_combo) + (i.packageInfo.packageName ?: "") + getString(R.string.qty_error))
                        return
                    }
                    //必选商品
                    if (i.optionQty.signum() == 0) {
                        val currentAllList = optionPackageComboMap[i.optionPackage]!!
                        for (combo in currentAllList) {
                            val p = combo.sdkProduct
                            val items = productList[p.uid]
                            if (items.isNullOrEmpty()) {
                                showToast(combo.sdkProduct.name + "商品必选")
                                return
                            }
                        }
                    }
                }

                // checkProduct product stocks
                var oldProducts: List<Product> = ArrayList<Product>(8)
                // When editing, the group's current products are already in the sale, so only an
                // increase over them needs stock.
                if (groupPosition > -1) {
                    oldProducts = RamStatic.PosSession.groupProducts[groupPosition].getGroupProducts()
                }
                val length = selectedProducts.size
                for (i in selectedProducts) {
                    Logger.i("checkProduct = $i")
                    val item = i.sdkProduct
                    // A product that requires a tag choice but has no tags stops the add.
                    if (i.tagHas2Select() && !CollectionUtil.isNotEmpty(i.tags)) {
                        showToast(getString(R.string.select_product_tag_first, item.name))
                        return
                    }

                    //  判断库存
                    var stock = i.qty.multiply(qty)
                    if (CollectionUtil.isNotEmpty(oldProducts)) {
                        val oldProduct = oldProducts.firstOrNull { it.isSameProduct(i) }
                        oldProduct?.let { stock = stock.subtract(it.qty) }
                    }

                    //  判断库存
                    if (stock.compareTo(BigDecimal.ZERO) > 0 && !RamStatic.PosSession.checkStockResult(item, stock)) {
                        val p = i.deepCopy()
                        p.qty = stock
                        // The dialog's callback clicks add again while the fragment is active,
                        // which reruns the whole flow once the stock question is settled. Whether
                        // check passes or not, this click ends here.
                        val stockCheckDialog = StockCheckDialog((requireActivity() as BaseActivity), object : StockCheckDialog.StockCheckListener {
                            override fun onStockChecked(product: Product) {
                                if (isActive()) {
                                    requireView().findViewById<Button>(R.id.add_tv).performClick()
                                }
                            }
                        })
                        if (!stockCheckDialog.check(p, stock)) {
                            val warning = getString(R.string.products_stock_not_enough, item.name)
                            showToast(warning)
                            selectedProducts.clear()
                        }
                        return
                    }
                }

                // A new combo gets fresh batch and package ids. An edited group keeps the ids of
                // its first product and is deleted from the session, so the staged products
                // replace it.
                var batchId = DecimalUtil.newUid()
                var packageId = DecimalUtil.newUid().toString()
                if (groupPosition > -1) {
                    val group = RamStatic.PosSession.groupProducts[groupPosition]
                    val firstSelectedProduct = group?.groupProducts?.get(0)

                    if (firstSelectedProduct != null) {
                        batchId = firstSelectedProduct.groupBatchUId
                        firstSelectedProduct.packageUid?.let { packageId = it }
                    }
                    RamStatic.PosSession.deleteGroup(groupPosition, false)
                }
                val groupUid = combos[0].sdkPromotionComboGroup.uid

                //套餐的明细基准价
                val ticketItemPackage = TicketItemPackage.createTicketItemPackage(combos[0].getSdkPromotionComboGroup(), qty, packageId, combos[0].getSdkPromotionComboGroup().getComboPrice())

                for (i in 0..length - 1) {
                    val product = selectedProducts[i]
                    product.setSdkGuiders(guiders)
                    if (StringUtil.isEmpty(product.remarks)) {
                        product.remarks = (remark)
                    }
                    product.groupUid = groupUid
                    product.groupBatchUId = (batchId)
                    product.ticketItemPackage = ticketItemPackage
                    // Quantities are stored as totals, per-combo qty × combo count. This is the
                    // reverse of the division in loadSelectedProducts.
                    product.qty = product.qty.multiply(qty)

                    product.thirdPartyCoupon = couponResponse
                    RamStatic.PosSession.sellingData.tempProducts
                            .add(product)
                }
                // 库存判断
                val list = RamStatic.PosSession.getStockBelowZeroList()
                if (CollectionUtil.isNotEmpty(list)) {
                    val checkFailList = ArrayList<Product>(list.size)

                    for (product in list) {
                        val dialog = StockCheckDialog(requireActivity() as BaseActivity, StockCheckFailCallBack())
                        if (!dialog.check(product, product.qty)) {
                            checkFailList.add(product)
                        }
                    }
                    if (!checkFailList.isEmpty()) {
                        RamStatic.PosSession.sellingData.tempProducts.clear()
                        val stringBuilder = StringBuilder(64)
                        for (p in checkFailList) {
                            stringBuilder.append(p.sdkProduct.name).append(", ")
                        }
                        // Removes the trailing ", " after the last name.
                        stringBuilder.delete(stringBuilder.length - 2, stringBuilder.length)
                        val warning = getString(R.string.products_stock_not_enough, stringBuilder.toString())
                        showToast(warning)

                        return
                    }
                }

                var needPopUpDialog = false
                // Lowering the combo count of an existing group in saleMode 1, without the
                // permission id also passed to AuthDialogFragment, needs authorization first.
                // Cancelling does nothing further, and the staged products stay in tempProducts.
                if (groupPosition > -1 && RamStatic.PosSession.saleMode == 1 && !RamStatic.hasAuth(1533391464052506157L)) {
                    val quantity = qty.subtract(groupQty)
                    if (quantity.signum() < 0) {
                        needPopUpDialog = true
                    }
                }
                if (needPopUpDialog) {
                    val fragment = AuthDialogFragment.newInstance(1533391464052506157L)
                    fragment.setAuthCallback(object : AuthDialogFragment.AuthCallback {
                        override fun onAuthorized(cashier: SdkCashier) {
                            commitSelection(qty)
                        }

                        override fun onCancel() {
                        }
                    })
                    fragment.show(this)
                } else {
                    commitSelection(qty)
                }
            }

            R.id.guider_ll -> {
                // The selected guiders are shown joined by commas, with the last comma removed,
                // and are later set on every staged product. An empty selection clears the label.
                dialogShower.showGuiders(guiders, object : PopupGuiderSelector.GuiderSelectListener {
                    override fun onGuidersSelected(list: List<SdkGuider>) {
                        guiders = list;
                        if (!guiders.isNullOrEmpty()) {
                            val sb = StringBuilder(32)
                            for (guider in guiders!!) {
                                sb.append(guider.getName()).append(",")
                            }
                            sb.deleteCharAt(sb.length - 1)
                            requireView().findViewById<AppCompatTextView>(R.id.guider_tv).setText(sb.toString())
                        } else {
                            requireView().findViewById<AppCompatTextView>(R.id.guider_tv).setText("")
                        }
                    }
                }, false)
            }

            R.id.remark_ll -> {
                // The remark is applied only to staged products whose own remarks are empty.
                dialogShower.showRemark(remark, object : PopupRemark.RemarkCallback {
                    override fun onRemarkChanged(value: String) {
                        remark = value;
                        Logger.i("remark = $remark");
                        requireView().findViewById<AppCompatTextView>(R.id.remark_tv).setText(remark);
                    }
                }, 1)
            }

            else -> {}
        }
    }

    // endregion UI Event Handlers

    // region Custom Classes / 自定义类

    private inner class StockCheckFailCallBack : StockCheckDialog.StockCheckListener {
        /**
         * Listener for the session-wide stock check; it does nothing, because failures there are
         * collected from check's return value.
         */
        override fun onStockChecked(product: Product) {
        }
    }

    // endregion Custom Classes

}
