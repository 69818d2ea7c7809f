/*
 * Shows a distribution plan for one product request group on one date and lets the user edit and
 * save it. onCreate reads the group and date from the intent, and loadPlanData fetches the product
 * summary into planList and the same-region store users into storeUsers. Tapping a product sets
 * selectedPlan, and showPlanDetail builds the store list over that product's
 * erpAllocationPlanItemList. Both adapters and the total text views read these same shared
 * objects, so every edit changes them in place and is followed by notifyDataSetChanged and
 * refreshQuantityViews. Saving sends the whole planList with the group uid and date.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.allocationPlan

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.valririo.www.mo.process.StoreUser
import cn.valririo.www.mo.process.v1.Product
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.valririo_pos_android_new.main.v2.DialogCommonListSelector
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.allocationPlan.ErpAllocationPlanItemResponseDTO
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.allocationPlan.ErpAllocationPlanListResponseDTO
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.allocationPlan.ErpProductRequestTemplateGroupResponseDTO
import cn.valririo.www.valririo_pos_android_new.main.view.dialog.DialogSelectWorkSheetItem
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import com.google.gson.reflect.TypeToken
import app.kds.BaseDialog
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_allocation_plan.*
import org.json.JSONArray
import org.json.JSONObject

/**
 * 配货计划页
 */
class AllocationPlanActivity : BaseActivity() {

    /**
     * Set once in onCreate from the "selectGroup" extra. Its uid goes into both the summary
     * request and the save request, and its name goes into the description text.
     */
    private var group: ErpProductRequestTemplateGroupResponseDTO? = null
    /**
     * The product whose store rows are shown. Store additions and deletions change its item list
     * directly, so product-list totals only follow them while this is the same object held in
     * planList. It stays null until a product row is clicked.
     */
    private var selectedPlan: ErpAllocationPlanListResponseDTO? = null
    /**
     * Rebuilt on every successful summary load and null before that, so the earlier
     * ?.notifyDataSetChanged calls do nothing.
     */
    private var planAdapter: CommonRecyclerViewAdapter<ErpAllocationPlanListResponseDTO>? = null

    // 门店配货列表（RecyclerView）的适配器，底部「加门店」弹窗选完后会改数据再刷它
    private var itemAdapter: CommonRecyclerViewAdapter<ErpAllocationPlanItemResponseDTO>? = null
    /**
     * Backs planAdapter and is also the body of the save request. It is only replaced when the
     * server returns a non-null list.
     */
    private val planList = ArrayList<ErpAllocationPlanListResponseDTO>()
    // 加载配货计划时，TI 描述文案里要显示日期。
    private var date: String? = ""

    // 可选的门店用户列表，loadPlanData() 里从 /userOption/getStoreUserWithSameRegion 拉
    val storeUsers = ArrayList<StoreUser>()

    /**
     * Opens the product picker in select mode 1. Each chosen product becomes a manually added
     * summary entry with zero target and zero allocation, and its stock is taken from nowStock.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun addProducts() {
        val dialogSelectWorkSheetItem = DialogSelectWorkSheetItem.newInstance(activity, null)
        dialogSelectWorkSheetItem?.setSelectMode(1)
        dialogSelectWorkSheetItem?.show()
        dialogSelectWorkSheetItem?.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent) {
                val selectProductList = data.getSerializableExtra("selectProductList")
                        as List<Product>
                // An empty or missing selection adds nothing and leaves the list untouched.
                if (!CollectionUtil.isNotEmpty(selectProductList)) return
                selectProductList.forEach {
                    val newItem = ErpAllocationPlanListResponseDTO().apply {
                        barCode = it.barcode
                        productName = it.productName
                        productUid = it.productUid
                        productUnitName = it.productUnitName
                        productUnitUid = it.productUnitUid
                        attribute6 = it.attribute6
                        amount = BigDecimal.ZERO
                        stock = it.nowStock
                        allocationQuantity = BigDecimal.ZERO
                        isManualAdd = true
                    }
                    // contains compares with the DTO's equals, so whether a product already in the
                    // list is skipped depends on how that class defines equality.
                    if (!planList.contains(newItem)) {
                        planList.add(newItem)
                    }
                }
                // selectedPlan is not changed here, so the store list keeps showing the current
                // product.
                planAdapter?.notifyDataSetChanged()
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * With an empty planList nothing happens. Otherwise the request is built only after the user
     * confirms in DialogOperateTip, so edits made while the dialog is open are included.
     */
    private fun saveAllocationPlan() {
        if (planList.isEmpty()) {
            return
        }
        val dialogOperateTip = DialogOperateTip.create(activity)
        dialogOperateTip.show()
        dialogOperateTip.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent) {
                val jsonObject = JSONObject().apply {
                    put("groupUid", group?.uid)
                    // The date string gets a midnight time appended. For example, a date D is sent
                    // as "D 00:00:00".
                    put("arriveDate", "$date 00:00:00")
                    // Gson serializes the list to a JSON string, which is parsed back into a
                    // JSONArray so it is nested as an array rather than a quoted string. Manual
                    // entries and each entry's store rows are sent along with the server rows.
                    put(
                        "allocationPlanListResponseDTOList", JSONArray(
                            GsonUtil.gson()
                                .toJson(planList, object : TypeToken<ArrayList<ErpAllocationPlanListResponseDTO>>() {}.type)
                        )
                    )
                }
                HttpRequest.getInstance().requestJSONObject(activity,
                    "/cloud-erp/erpAllocationPlan/saveErpAllocationPlan",
                    jsonObject, object : HttpCallBack<String>() {
                        // Success only shows a toast. The list is not reloaded, so manual entries
                        // keep their delete buttons.
                        override fun onSuccess(data: String?) {
                            showToast("保存成功")
                        }

                        // Failure is ignored here. planList keeps the user's edits, so saving can
                        // be retried.
                        override fun onFail(msg: String) {
                        }

                    }, "保存中...")
            }

            override fun onCancel() {
            }
        })
        // The confirmation text is built from the save button's current label through the
        // action_affirm format.
        dialogOperateTip.setInfo(getString(R.string.action_affirm, save_btn.text))
    }

    // 门店配货底部「加门店」按钮
    private fun addStores() {
        // storeUsers is filled by the second request in loadPlanData. Until it returns, or if it
        // returned nothing, this shows a toast and stops.
        if (storeUsers.isEmpty()) {
            showToast(R.string.transfer_store_null)
            return
        }
        val dialogCommonListSelector = DialogCommonListSelector.create(activity)
        // The names are built in the same order as storeUsers, so the selected position maps
        // straight back to a store by index.
        val strings = ArrayList<String>()
        storeUsers.forEach {
            strings.add(it.userName)
        }
        dialogCommonListSelector?.items = strings
        dialogCommonListSelector?.title = activity.getString(R.string.add_transfer_store)
        dialogCommonListSelector?.show()
        dialogCommonListSelector?.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                val index = data?.getIntExtra("selectPosition", 0)
                // A missing extra defaults to position 0. getOrNull drops any index outside the
                // list.
                storeUsers.getOrNull(index!!)?.let { storeUser ->
                    val newItem = ErpAllocationPlanItemResponseDTO().apply {
                        // The new row copies its product and unit from selectedPlan. If no product
                        // is selected, the add below goes to a null list and nothing changes.
                        userId = storeUser.userId
                        userName = storeUser.userName
                        productUid = selectedPlan?.productUid
                        productUnitName = selectedPlan?.productUnitName
                        productUnitUid = selectedPlan?.productUnitUid
                        requestQuantity = BigDecimal.ZERO
                        allocationQuantity = BigDecimal.ZERO
                        isManualAdd = true
                    }
                    // The new row's allocation is zero, so totals do not change and only the store
                    // list is redrawn.
                    selectedPlan?.erpAllocationPlanItemList?.add(newItem)
                    itemAdapter?.notifyDataSetChanged()
                }
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * Shows the selected product's allocated total and that total minus the target. For example,
     * 12 allocated against a target of 10 shows 2, and 8 allocated shows -2, each followed by the
     * unit name.
     */
    private fun refreshQuantityViews() {
        val productUnitName = selectedPlan?.productUnitName
        allocation_qty_tv.text =
            "${DecimalUtil.format(selectedPlan?.sumAllocationQuantityByItem)}${productUnitName}"

        diff_qty_tv.text =
            "${
                DecimalUtil.format(
                    selectedPlan?.sumAllocationQuantityByItem?.subtract(
                        selectedPlan?.amount
                    )
                )
            }${productUnitName}"
    }

    /**
     * Sets the description, then fires two independent requests. The store-user list may arrive
     * before or after the product summary.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun loadPlanData() {
        // 1) TI 描述
        plan_ti_desc_tv.text = getString(R.string.allocation_plan_ti_desc, date!!, group?.name)

        // 2) 拉这个 group 下汇总好的配货需求（商品列表）
        val jsonObject = JSONObject()
        // The summary is requested only for the current group's uid.
        jsonObject.put("groupUid", group?.uid)
        HttpRequest.getInstance().requestJSONObject(
            activity,
            "/cloud-erp/erpAllocationPlan/getProductSummaryList",
            jsonObject,
            object : HttpCallBack<List<ErpAllocationPlanListResponseDTO>>() {
                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(dataList: List<ErpAllocationPlanListResponseDTO>?) {
                    // A null response leaves planList as it was, but the adapter is still rebuilt
                    // over it.
                    dataList?.let {
                        planList.clear()
                        planList.addAll(it)
                    }
                    // A new adapter is created on each load. selectedPlan is not reset here, so no
                    // row is highlighted until the automatic click below selects one.
                    planAdapter = object :
                        CommonRecyclerViewAdapter<ErpAllocationPlanListResponseDTO>(
                            activity,
                            planList,
                            R.layout.adapter_allocation_plan_product
                        ) {
                        override fun convert(
                            holder: ViewHolder,
                            t: ErpAllocationPlanListResponseDTO,
                            position: Int,
                        ) {
                            // Rows are numbered from 1. The row matching selectedPlan is marked
                            // activated, which is how it is highlighted.
                            holder.apply {
                                setText(R.id.position_tv, (position + 1).toString())
                                setText(R.id.name_tv, t.productName)
                                setText(
                                    R.id.target_qty_tv,
                                    "${DecimalUtil.format(t.amount)}${t.productUnitName}"
                                )
                                setText(
                                    R.id.allocation_qty_tv,
                                    "${DecimalUtil.format(t.sumAllocationQuantityByItem)}${t.productUnitName}"
                                )

                                // Only manually added products can be deleted.
                                setVisible(R.id.del_iv, if (t.isManualAdd) View.VISIBLE else View.GONE)
                                setOnClickListener(R.id.del_iv) {
                                    // Deleting the selected product moves the selection to the
                                    // first remaining one. If none remain, showPlanDetail does
                                    // nothing and the detail views keep their old content.
                                    planList.remove(t)
                                    if (selectedPlan == t) {
                                        selectedPlan = planList.firstOrNull()
                                        showPlanDetail()
                                    }
                                    notifyDataSetChanged()
                                }
                            }.convertView.isActivated = (selectedPlan == t)
                        }
                    }
                    planAdapter?.setOnItemClickListener(object :
                        MultiItemTypeAdapter.OnItemClickListener {
                        @SuppressLint("NotifyDataSetChanged")
                        override fun onItemClick(view: View?, holder: ViewHolder?, position: Int) {
                            // Every row is redrawn so that only the new selection stays activated,
                            // then the store list is rebuilt for it.
                            selectedPlan = planList.getOrNull(position)
                            planAdapter?.notifyDataSetChanged()
                            showPlanDetail()
                        }

                    })

                    product_process_rv.apply {
                        layoutManager =
                            LinearLayoutManager(
                                activity,
                                LinearLayoutManager.VERTICAL, false
                            )
                        adapter = planAdapter
                    }

                    // This is posted so it runs after the RecyclerView has laid out its rows.
                    // Clicking the first row selects the first product and shows its detail. With
                    // an empty list there is no holder, so nothing happens.
                    product_process_rv.post {
                        product_process_rv.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
                    }
                }

                override fun onFail(msg: String) {
                }

            }, "加载中...")

        HttpRequest.getInstance().requestJSONObject(this,
            "/cloud-erp/userOption/getStoreUserWithSameRegion", null,
            object : HttpCallBack<java.util.ArrayList<StoreUser>>() {
                override fun onSuccess(dataList: java.util.ArrayList<StoreUser>?) {
                    // The list is cleared even when the response is null, in which case addStores
                    // shows the empty-store toast.
                    storeUsers.clear()
                    dataList?.let { storeUsers.addAll(it) }
                }

                override fun onFail(msg: String) {
                }
            })
    }

    // 显示选中汇总商品的信息和 allocation_store_rv 的每行门店数据
    @SuppressLint("NotifyDataSetChanged")
    private fun showPlanDetail() {
        // 汇总信息（商品名称、库存、目标数量 / 配货数量）
        selectedPlan?.let { plan ->
            main_name_tv.text = plan.productName
            // Stock and target are shown with the product's unit. The allocated and difference
            // totals come from refreshQuantityViews.
            stock_tv.text = "${DecimalUtil.format(plan.stock)}${plan.productUnitName}"
            amount_tv.text = "${DecimalUtil.format(plan.amount)}${plan.productUnitName}"

            refreshQuantityViews()

            // 门店配货 RecyclerView（allocation_store_rv）适配器
            itemAdapter = object :
                CommonRecyclerViewAdapter<ErpAllocationPlanItemResponseDTO>(
                    activity,
                    plan.erpAllocationPlanItemList,
                    R.layout.adapter_allocation_store
                ) {
                // The store list adapter is built directly over the plan's own item list, so
                // removals and additions on that list show up after notifyDataSetChanged.
                override fun convert(
                    holder: ViewHolder,
                    t: ErpAllocationPlanItemResponseDTO,
                    position: Int,
                ) {
                    holder.apply {
                        setText(R.id.no_tv, (position + 1).toString())
                        setText(R.id.user_name_tv, t.userName)
                        setText(R.id.order_number_tv, t.orderNumber)
                        setText(R.id.unit_name_tv, t.productUnitName)
                        // The requested quantity is read-only. Only the allocation quantity below
                        // can be edited.
                        setText(R.id.request_quantity_tv, DecimalUtil.format(t.requestQuantity))

                        // allocation_quantity_tv：点一下弹数字键盘改配货数量
                        val allocationQuantityTv = getTextView(R.id.allocation_quantity_tv)
                        allocationQuantityTv.apply {
                            setText(DecimalUtil.format(t.allocationQuantity))
                            setOnClickListener {
                                // The keypad writes into the text view itself. On dismiss the text
                                // is parsed back into the row's allocationQuantity before
                                // refreshing, because the product row and the totals both read the
                                // sum of these values.
                                NumberKeypadDialog(allocationQuantityTv).apply {
                                    setInputType(0)
                                    setDismissListener(object : NumberKeypadDialog.DismissListener {
                                        override fun onDismiss() {
                                            t?.let { it.allocationQuantity = DecimalUtil.parse(allocationQuantityTv.text.toString()) }
                                            planAdapter?.notifyDataSetChanged()
                                            itemAdapter?.notifyDataSetChanged()
                                            refreshQuantityViews()
                                        }

                                    })
                                }.show()
                            }
                        }

                        // Manually added store rows get a delete button. Server rows show a
                        // placeholder instead.
                        if (t.isManualAdd) {
                            setVisible(R.id.opera_null_tv, View.GONE)
                            setVisible(R.id.del_iv, View.VISIBLE)
                        } else {
                            setVisible(R.id.opera_null_tv, View.VISIBLE)
                            setVisible(R.id.del_iv, View.GONE)
                        }

                        setOnClickListener(R.id.del_iv) {
                            // Removes the row from the selected product's item list, then redraws
                            // the store list, the product list's allocated column and the totals.
                            selectedPlan?.erpAllocationPlanItemList?.removeAt(position)
                            notifyDataSetChanged()
                            planAdapter?.notifyDataSetChanged()
                            refreshQuantityViews()
                        }
                    }
                }
            }
            // A fresh adapter replaces the old one each time a product is shown.
            allocation_store_rv.apply {
                layoutManager =
                    LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                adapter = itemAdapter
            }
        }
    }

    private fun bindClickListeners() {
        back_tv.setOnClickListener { onBackPressed() }
        // Reloading replaces planList with the server's list whenever it is non-null, which
        // discards manually added products and unsaved edits.
        re_get_tv.setOnClickListener { loadPlanData() }
        add_product_btn.setOnClickListener { addProducts() }
        add_store_btn.setOnClickListener { addStores() }
        save_btn.setOnClickListener { saveAllocationPlan() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_allocation_plan)
        // Both values come from the starting intent. A missing group leaves uid and name null in
        // the requests and the text.
        group = intent.getSerializableExtra("selectGroup") as ErpProductRequestTemplateGroupResponseDTO?
        date = intent.getStringExtra("date")
        bindClickListeners()
        // The first load is posted to the root layout, so it runs after onCreate has finished
        // setting up the views.
        root_ll.post {
            loadPlanData()
        }
    }
}
