/*
 * Shows one product enter-warehouse order, fetched by the id passed in the intent, and lets the
 * user audit, anti-audit or cancel it. onCreate wires the listeners and builds both adapters
 * before loadDetail runs, because the detail callback fills the header, buttons, tabs and list in
 * one pass. The order's state decides a lot: the material tab and its separate request exist only
 * when state is 1, and the state also picks which action buttons show. Each successful action sets
 * RESULT_OK and reloads the detail, so the screen always reflects what the server returned last.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.productEnterWarehouse

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.productEnterWarehouse.ProductEnterWarehouseDetailData
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.productEnterWarehouse.ProductEnterWarehouseItemData
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.productEnterWarehouse.ProductEnterWarehouseMaterialData
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_product_enter_warehouse_detail.*
import org.json.JSONArray
import org.json.JSONObject
import session.UserSession

class ProductEnterWarehouseDetailActivity : BaseActivity() {
    /**
     * Falls back to 0 when the intent carries no "orderId" extra; every request path and parameter
     * below uses this value.
     */
    private var orderId: Long = 0
    /**
     * Stays null until the first detail request succeeds; while null, every state check reads as
     * "not 1", so the material tab is hidden and audit and cancel are offered.
     */
    private var detail: ProductEnterWarehouseDetailData? = null
    /**
     * Both adapters are built once in setupAdapters; the tabs swap which one list_rv uses instead
     * of rebuilding them.
     */
    private var itemAdapter: CommonRecyclerViewAdapter<ProductEnterWarehouseItemData>? = null
    private var materialAdapter: CommonRecyclerViewAdapter<ProductEnterWarehouseMaterialData>? = null
    // 1 = 入库明细 2 = 物料明细
    private var tabIndex = 1

    /**
     * These two lists are the instances handed to the adapters, so they are cleared and refilled
     * in place and never reassigned.
     */
    private val enterItems = ArrayList<ProductEnterWarehouseItemData>()
    private val materialItems = ArrayList<ProductEnterWarehouseMaterialData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_enter_warehouse_detail)
        // Read before loadDetail runs, because the detail path is built from this id.
        orderId = intent.getLongExtra("orderId", 0L)
        bindListeners()
        setupAdapters()
        // This order matters: loadDetail's callback calls showEnterItems or loadMaterials, which
        // set itemAdapter or materialAdapter on list_rv, so setupAdapters must already have run.
        loadDetail()
    }

    private fun bindListeners() {
        back_tv.setOnClickListener { onBackPressed() }
        // The entry tab needs no request, because its rows come from the detail already parsed.
        enter_tab_tv.setOnClickListener {
            tabIndex = 1
            updateTabs()
            showEnterItems()
        }
        material_tab_tv.setOnClickListener {
            // Clicks are ignored unless the order's state is 1; each accepted click fetches the
            // material list again.
            if (detail?.state == 1) {
                tabIndex = 2
                updateTabs()
                loadMaterials()
            }
        }
        // Audit and anti-audit share submitAction and differ only in endpoint and success text.
        audit_btn.setOnClickListener {
            submitAction("/cloud-erp/productEnterWarehouse/checkErpProductEnterWarehouse", getString(R.string.product_enter_warehouse_check_success))
        }
        anti_check_btn.setOnClickListener {
            submitAction("/cloud-erp/productEnterWarehouse/antiCheckErpProductEnterWarehouse", getString(R.string.product_enter_warehouse_anti_check_success))
        }
        cancel_btn.setOnClickListener { cancelOrder() }
    }

    private fun setupAdapters() {
        itemAdapter = object : CommonRecyclerViewAdapter<ProductEnterWarehouseItemData>(
            context,
            enterItems,
            R.layout.adapter_product_enter_warehouse_detail_item
        ) {
            override fun convert(holder: ViewHolder, item: ProductEnterWarehouseItemData, position: Int) {
                // Row numbers start at 1, so adapter position 0 is shown as "1".
                holder.setText(R.id.no_tv, (position + 1).toString())
                holder.setText(R.id.product_name_tv, orDash(item.productName))
                holder.setText(R.id.warehouse_tv, orDash(item.warehouseName))
                holder.setText(R.id.qty_tv, orDash(item.quantity))
                holder.setText(R.id.amount_tv, orDash(item.sellAmount))
                holder.setText(
                    R.id.barcode_tv,
                    getString(
                        R.string.product_enter_warehouse_enter_line_barcode,
                        orDash(item.barcode),
                        orDash(item.unitName),
                        orDash(item.spec)
                    )
                )
                // The last format argument goes through formatDate, so an empty shelf life shows
                // "-" with no day suffix.
                holder.setText(
                    R.id.assist_tv,
                    getString(
                        R.string.product_enter_warehouse_enter_line_assist,
                        orDash(item.assistUnitName),
                        orDash(item.assistUnitQuantity),
                        orDash(item.sellPrice),
                        orDash(item.defectiveQuantity),
                        formatDate(item.shelfLife)
                    )
                )
                // Both adapters reuse this one reference format: the production plan number, then
                // the first batch number.
                holder.setText(
                    R.id.reference_tv,
                    getString(
                        R.string.product_enter_warehouse_line_reference,
                        orDash(item.referenceOrderNo),
                        orDash(item.batchNo)
                    )
                )
            }
        }

        materialAdapter = object : CommonRecyclerViewAdapter<ProductEnterWarehouseMaterialData>(
            context,
            materialItems,
            R.layout.adapter_product_enter_warehouse_material_item
        ) {
            override fun convert(holder: ViewHolder, item: ProductEnterWarehouseMaterialData, position: Int) {
                holder.setText(R.id.no_tv, (position + 1).toString())
                holder.setText(R.id.workshop_tv, orDash(item.workshopName))
                holder.setText(R.id.product_name_tv, orDash(item.productName))
                holder.setText(R.id.qty_tv, orDash(item.quantity))
                holder.setText(R.id.cost_amount_tv, orDash(item.costAmount))
                holder.setText(
                    R.id.subline_tv,
                    getString(
                        R.string.product_enter_warehouse_material_subline,
                        orDash(item.barcode),
                        orDash(item.unitName),
                        orDash(item.costPrice),
                        orDash(item.assistUnitName),
                        orDash(item.assistUnitQty)
                    )
                )
                holder.setText(
                    R.id.extra_tv,
                    getString(
                        R.string.product_enter_warehouse_line_reference,
                        orDash(item.referenceOrderNo),
                        orDash(item.batchNo)
                    )
                )
            }
        }

        // The layout manager is set once here, while the adapter is replaced each time the tab
        // changes.
        list_rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    private fun loadDetail() {
        // The order id is put into the path itself, so this GET request sends no parameters.
        val path = "/cloud-erp/productEnterWarehouse/detail/{id}".replace(
            "{id}",
            orderId.toString()
        )
        HttpRequest.getInstance().requestJSONObject(
            context,
            path,
            null,
            object : HttpCallBack<String>() {
                override fun onSuccess(dataJson: String) {
                    // The parsed detail replaces the old one only on success; a failed request
                    // leaves the previous detail and screen as they were.
                    detail = parseDetail(dataJson)
                    showDetail()
                    updateButtons()
                    // updateTabs must run before the check below, because it resets tabIndex to 1
                    // when the new state is not 1. For example, after an anti-check moves the
                    // state away from 1, the entry list is shown instead of a request for
                    // materials.
                    updateTabs()
                    if (tabIndex == 2 && detail?.state == 1) {
                        loadMaterials()
                    } else {
                        showEnterItems()
                    }
                }

                // An empty failure handler means nothing on screen changes.
                override fun onFail(errorMsg: String) {}
            },
            getString(R.string.product_enter_warehouse_query_ing)
        )
    }

    private fun loadMaterials() {
        val params = JSONObject()
        params.put("id", orderId)
        params.put("pageNo", 1)
        // Only the first page of at most 200 material rows is requested; no further pages are
        // fetched.
        params.put("pageSize", 200)

        HttpRequest.getInstance().requestJSONObject(
            context,
            "/cloud-erp/productEnterWarehouse/getMaterialItem",
            params,
            object : HttpCallBack<String>() {
                override fun onSuccess(dataJson: String) {
                    // The old rows are cleared only after a successful response, so a failure
                    // keeps the previous material list.
                    materialItems.clear()
                    materialItems.addAll(parseMaterials(dataJson))
                    showMaterialItems()
                }

                override fun onFail(errorMsg: String) {}
            },
            getString(R.string.product_enter_warehouse_query_ing)
        )
    }

    private fun updateTabs() {
        // The material tab is visible only when the state is 1, e.g. state 0 hides the tab and
        // forces tabIndex back to 1.
        val auditEnabled = detail?.state == 1
        material_tab_tv.visibility = if (auditEnabled) View.VISIBLE else View.GONE
        if (!auditEnabled) {
            tabIndex = 1
        }
        enter_tab_tv.isActivated = tabIndex == 1
        material_tab_tv.isActivated = tabIndex == 2
    }

    private fun updateButtons() {
        // A missing detail counts as state 0, which falls into the else branch below.
        val state = detail?.state ?: 0
        audit_btn.visibility = View.GONE
        anti_check_btn.visibility = View.GONE
        cancel_btn.visibility = View.GONE
        // State -1 hides all three buttons, state 1 offers only anti-check, and any other value
        // offers audit and cancel.
        when (state) {
            -1 -> {
            }
            1 -> {
                anti_check_btn.visibility = View.VISIBLE
            }
            else -> {
                audit_btn.visibility = View.VISIBLE
                cancel_btn.visibility = View.VISIBLE
            }
        }
    }

    private fun showDetail() {
        val data = detail ?: return
        order_no_tv.text = orDash(data.number)
        // optString gives "" for a missing key, so an absent billTime falls back to createTime,
        // and to "-" when both are empty.
        bill_time_tv.text = orDash(data.billTime.ifEmpty { data.createTime })
        workshop_tv.text = orDash(data.workshopName)
        desc_tv.text = orDash(data.remark)
        source_tv.text = orDash(data.sourceDesc)
        state_tv.text = stateText(data.state, data.stateName)
        styleState(state_tv, data.state)
    }

    private fun showEnterItems() {
        // Rows come from the parsed detail; with no detail yet the list is emptied.
        val items = detail?.enterWarehouseList ?: ArrayList()
        enterItems.clear()
        enterItems.addAll(items)
        detail_type_tv.text = getString(R.string.product_enter_warehouse_enter_item)
        enter_head_ll.visibility = View.VISIBLE
        material_head_ll.visibility = View.GONE
        list_rv.adapter = itemAdapter
        itemAdapter?.notifyDataSetChanged()
        // The footer text is shown whatever the row count, including when the list is empty.
        empty_tv.visibility = View.VISIBLE
        empty_tv.text = getString(R.string.product_enter_warehouse_no_more)
    }

    /**
     * This only switches the view; the rows must already be in materialItems, which loadMaterials
     * fills.
     */
    private fun showMaterialItems() {
        detail_type_tv.text = getString(R.string.product_enter_warehouse_material_item)
        enter_head_ll.visibility = View.GONE
        material_head_ll.visibility = View.VISIBLE
        list_rv.adapter = materialAdapter
        materialAdapter?.notifyDataSetChanged()
        empty_tv.visibility = View.VISIBLE
        empty_tv.text = getString(R.string.product_enter_warehouse_no_more)
    }

    private fun submitAction(path: String, successText: String) {
        val params = JSONObject()
        // The endpoint takes an array of ids, which here always holds just this order, plus the
        // user id from the session.
        params.put("ids", JSONArray().put(orderId))
        params.put("userId", UserSession.getUserId())
        HttpRequest.getInstance().requestJSONObject(
            context,
            path,
            params,
            object : HttpCallBack<String>() {
                override fun onSuccess(dataJson: String) {
                    // A successful response can still carry a failed check, so a non-empty message
                    // is shown as a toast and the detail is not reloaded.
                    val checkMsg = parseCheckError(dataJson)
                    if (!TextUtils.isEmpty(checkMsg)) {
                        showToast(checkMsg)
                    } else {
                        showToast(successText)
                        setResult(Activity.RESULT_OK)
                        // Reloading updates the state, which in turn refreshes the buttons and
                        // tabs.
                        loadDetail()
                    }
                }

                override fun onFail(errorMsg: String) {}
            },
            getString(R.string.product_enter_warehouse_check_ing)
        )
    }

    private fun cancelOrder() {
        val path = "/cloud-erp/productEnterWarehouse/cancelErpProductEnterWarehouse/{id}".replace(
            "{id}",
            orderId.toString()
        )
        HttpRequest.getInstance().requestJSONObject(
            context,
            path,
            null,
            object : HttpCallBack<String>() {
                // The cancel response body is not inspected; any success callback counts as
                // cancelled.
                override fun onSuccess(dataJson: String) {
                    showToast(getString(R.string.product_enter_warehouse_cancel_success))
                    setResult(Activity.RESULT_OK)
                    loadDetail()
                }

                override fun onFail(errorMsg: String) {}
            },
            getString(R.string.product_enter_warehouse_cancel_ing)
        )
    }

    private fun parseDetail(dataJson: String?): ProductEnterWarehouseDetailData {
        val obj = ProductEnterWarehouseDetailData()
        // Empty or malformed JSON gives a blank object with its default values instead of
        // throwing.
        val root = parseJsonObject(dataJson) ?: return obj
        // Uses "id", then "uid", then 0 when neither key holds a number or numeric string.
        obj.id = optLong(root, "id", optLong(root, "uid", 0L))
        obj.number = root.optString("number")
        // A missing state reads as 0, which the button, label and style logic treat as the "other"
        // case.
        obj.state = root.optInt("state", 0)
        obj.stateName = root.optString("stateName")
        obj.billTime = root.optString("billTime")
        // The key "workShopName" is tried first, then "workshopName" when the first is empty.
        obj.workshopName = root.optString("workShopName").ifEmpty {
            root.optString("workshopName")
        }
        obj.remark = root.optString("remark")
        obj.createTime = root.optString("createTime")
        obj.sourceDesc = parseSourceNo(root)

        // Lines come from "enterWarehouse" if it is an array, else from "item", else there are
        // none.
        val array = root.optJSONArray("enterWarehouse") ?: root.optJSONArray("item") ?: JSONArray()
        for (i in 0 until array.length()) {
            // Entries that are not JSON objects are skipped rather than ending the loop.
            val itemObj = array.optJSONObject(i) ?: continue
            val item = ProductEnterWarehouseItemData()
            item.productName = itemObj.optString("productName")
            item.barcode = itemObj.optString("barcode")
            item.warehouseName = itemObj.optString("warehouseName").ifEmpty {
                itemObj.optString("warehouseUserName")
            }
            item.quantity = optText(itemObj, "quantity")
            item.unitName = itemObj.optString("productUnitName").ifEmpty {
                itemObj.optString("unitName")
            }
            item.spec = itemObj.optString("attribute6")
            item.assistUnitName = itemObj.optString("auxiliaryUnitName").ifEmpty {
                itemObj.optString("assistUnitName")
            }
            item.assistUnitQuantity = optText(itemObj, "auxiliaryUnitQuantity")
            item.defectiveQuantity = optText(itemObj, "defectiveQuantity")
            item.shelfLife = optText(itemObj, "shelfLife")
            item.sellPrice = optText(itemObj, "sellPrice")
            // The amount falls back in order: sellPrice2, then sellAmount, then costAmount. For
            // example {"sellAmount": 12.5} gives "12.5", because sellPrice2 is absent and optText
            // returns "".
            item.sellAmount = optText(itemObj, "sellPrice2").ifEmpty {
                optText(itemObj, "sellAmount").ifEmpty {
                    optText(itemObj, "costAmount")
                }
            }
            item.referenceOrderNo = itemObj.optString("erpProductionPlanNumber")
            item.batchNo = firstBatchNo(itemObj)
            obj.enterWarehouseList.add(item)
        }
        return obj
    }

    private fun parseMaterials(dataJson: String?): ArrayList<ProductEnterWarehouseMaterialData> {
        val array = ArrayList<ProductEnterWarehouseMaterialData>()
        val root = parseJsonObject(dataJson) ?: return array
        // The row array is searched first inside "page" or "pageDTO" when present, else on the
        // root, and then on the whole root if that search finds nothing.
        val listObj = root.optJSONObject("page") ?: root.optJSONObject("pageDTO") ?: root
        val jsonArray = findArray(listObj) ?: findArray(root) ?: JSONArray()
        for (i in 0 until jsonArray.length()) {
            val itemObj = jsonArray.optJSONObject(i) ?: continue
            val item = ProductEnterWarehouseMaterialData()
            // The key "workshopUserName" is tried before "workshopName".
            item.workshopName = itemObj.optString("workshopUserName").ifEmpty {
                itemObj.optString("workshopName")
            }
            item.productName = itemObj.optString("productName")
            item.barcode = itemObj.optString("barcode")
            item.unitName = itemObj.optString("productUnitName").ifEmpty {
                itemObj.optString("unitName")
            }
            item.quantity = optText(itemObj, "quantity")
            item.assistUnitName = itemObj.optString("auxiliaryUnitName")
            item.assistUnitQty = optText(itemObj, "auxiliaryUnitQuantity")
            item.costPrice = optText(itemObj, "costPrice")
            item.costAmount = optText(itemObj, "costAmount")
            item.referenceOrderNo = itemObj.optString("erpProductionPlanNumber")
            item.batchNo = firstBatchNo(itemObj)
            array.add(item)
        }
        return array
    }

    private fun parseSourceNo(root: JSONObject): String {
        // Only the first source bill is used; a missing or empty list gives "-".
        val list = root.optJSONArray("sourceBillList") ?: return "-"
        if (list.length() <= 0) {
            return "-"
        }
        val item = list.optJSONObject(0)
        // The first entry may be absent, not an object, or have an empty orderNumber; each of
        // these gives "-".
        return item?.optString("orderNumber")?.ifEmpty { "-" } ?: "-"
    }

    private fun firstBatchNo(itemObj: JSONObject): String {
        // Returns "" rather than "-" so that orDash at display time decides the placeholder.
        val batchList = itemObj.optJSONArray("productBatchList") ?: return ""
        if (batchList.length() <= 0) {
            return ""
        }
        val batch = batchList.optJSONObject(0) ?: return ""
        return batch.optString("batchNo")
    }

    /**
     * Empty or null becomes "-"; otherwise the day suffix resource is appended, e.g. "30" followed
     * by that suffix.
     */
    private fun formatDate(value: String?): String {
        if (TextUtils.isEmpty(value)) {
            return "-"
        }
        return "$value${getString(R.string.product_enter_warehouse_day_suffix)}"
    }

    private fun parseCheckError(dataJson: String?): String {
        if (dataJson == null || dataJson.isEmpty()) {
            return ""
        }
        val trimmed = dataJson.trim()
        // Three response shapes are handled: a bare array, an object holding a checkResult, or an
        // object wrapping an array under one of findArray's keys. Any other text gives no check
        // results.
        val array = if (trimmed.startsWith("[")) {
            parseJsonArray(trimmed) ?: JSONArray()
        } else if (trimmed.startsWith("{")) {
            val root = parseJsonObject(trimmed)
            // A single object that carries checkResult is treated as a one-element array.
            if (root != null && root.has("checkResult")) {
                JSONArray().put(root)
            } else {
                findArray(root) ?: JSONArray()
            }
        } else {
            JSONArray()
        }
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i) ?: continue
            // An item without checkResult counts as passed; the errorMessage of the first item
            // whose checkResult is false is returned.
            if (item.optBoolean("checkResult", true).not()) {
                return item.optString("errorMessage")
            }
        }
        return ""
    }

    private fun findArray(obj: JSONObject?): JSONArray? {
        if (obj == null) {
            return null
        }
        // Keys are tried in this order, and for each key a direct array wins before the search
        // recurses into an object under that key. For example {"data":{"rows":[…]}} returns the
        // inner rows array.
        val keys = arrayOf("list", "records", "rows", "items", "content", "data", "result")
        for (key in keys) {
            val direct = obj.optJSONArray(key)
            if (direct != null) {
                return direct
            }
            val child = obj.optJSONObject(key)
            if (child != null) {
                val nested = findArray(child)
                if (nested != null) {
                    return nested
                }
            }
        }
        return null
    }

    private fun optLong(obj: JSONObject, key: String, defaultValue: Long): Long {
        // Numbers are truncated and strings are parsed, e.g. 3.9 gives 3, "12" gives 12, and "abc"
        // or a missing key gives defaultValue.
        val value = obj.opt(key) ?: return defaultValue
        return try {
            when (value) {
                is Number -> value.toLong()
                is String -> value.toLong()
                else -> defaultValue
            }
        } catch (e: Exception) {
            defaultValue
        }
    }

    private fun optText(obj: JSONObject, key: String): String {
        // Any present value is turned into text, e.g. 2.5 becomes "2.5"; a missing key becomes "".
        val value = obj.opt(key) ?: return ""
        return value.toString()
    }

    private fun stateText(state: Int, stateName: String?): String {
        // A non-empty stateName from the server takes precedence over the locally mapped label.
        if (!TextUtils.isEmpty(stateName)) {
            return stateName ?: ""
        }
        return when (state) {
            1 -> getString(R.string.product_enter_warehouse_state_audited)
            -1 -> getString(R.string.product_enter_warehouse_state_invalid)
            else -> getString(R.string.product_enter_warehouse_state_wait)
        }
    }

    private fun styleState(stateTextView: TextView, state: Int) {
        // The colours follow the same three-way split as updateButtons: 1, -1 and every other
        // value.
        when (state) {
            1 -> {
                stateTextView.setBackgroundResource(R.drawable.v2_bg_green_line_radius4)
                stateTextView.setTextColor(resources.getColor(R.color.v2_green_line))
            }
            -1 -> {
                stateTextView.setBackgroundResource(R.drawable.v2_bg_gray_line_radius4)
                stateTextView.setTextColor(resources.getColor(R.color.v2_black_40))
            }
            else -> {
                stateTextView.setBackgroundResource(R.drawable.v2_bg_orange_radius4)
                stateTextView.setTextColor(resources.getColor(R.color.white))
            }
        }
    }

    /**
     * Returns null for empty input or unparseable text, so callers can fall back with ?:.
     */
    private fun parseJsonObject(json: String?): JSONObject? {
        if (json == null || json.isEmpty()) {
            return null
        }
        return try {
            JSONObject(json)
        } catch (_: Exception) {
            null
        }
    }

    private fun parseJsonArray(json: String?): JSONArray? {
        if (json == null || json.isEmpty()) {
            return null
        }
        // Mirrors parseJsonObject and returns null on a parse error instead of throwing.
        return try {
            JSONArray(json)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Null and empty both become "-", so blank server fields never leave a row cell empty.
     */
    private fun orDash(value: String?): String {
        return if (TextUtils.isEmpty(value)) "-" else value ?: "-"
    }

    companion object
}
