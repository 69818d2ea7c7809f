/*
 * Shows product warehouse-entry bills fetched from the server, with status tabs, search by bill
 * number, and sorting by create time or audit time. onCreate binds the listeners, attaches an
 * adapter to the shared items list and paints the sort controls. It then clicks the "all" tab in
 * code, which sets the filter and makes the first request. Every filter, search or sort change
 * ends in loadList, which sends the current state and, on success, replaces items with rows from
 * parseItems. Tapping a row opens the detail screen, and a RESULT_OK return reloads the list.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.productEnterWarehouse

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.mo.kdsV2Valririo.DateUtils
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.productEnterWarehouse.ProductEnterWarehouseListItem
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import session.UserSession
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ProductEnterWarehouseListActivity : BaseActivity() {
    /**
     * The adapter holds this same list, so loadList refills it in place with clear and addAll;
     * assigning a new list here would leave the adapter showing stale rows.
     */
    private val items = ArrayList<ProductEnterWarehouseListItem>()
    private var adapter: CommonRecyclerViewAdapter<ProductEnterWarehouseListItem>? = null

    /**
     * 999 means no state filter: loadList leaves out the "state" key. The values 0, 1 and -1 are
     * sent as-is and also pick which tab is activated.
     */
    private var statusFilter = 999
    /**
     * Holds "createTime" or "auditDateTime", and is sent as the request's sortColumn.
     */
    private var sortColumn = "createTime"
    /**
     * Each column keeps its own direction, so switching away and back restores the last one.
     * Create time starts descending and audit time ascending.
     */
    private var createTimeRule = "desc"
    private var auditTimeRule = "asc"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_enter_warehouse_list)

        bindListeners()
        initList()
        updateSortViews()
        // Must run after bindListeners: the click runs the "all" tab listener, which sets 999,
        // activates the tab and performs the first loadList.
        findViewById<TextView>(R.id.status_all_tv).performClick()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when the detail screen reports RESULT_OK, keeping the current filter,
        // search text and sort.
        if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK) {
            loadList()
        }
    }

    private fun bindListeners() {
        findViewById<TextView>(R.id.back_tv).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.search_btn).setOnClickListener { loadList() }

        val searchEt = findViewById<EditText>(R.id.search_et)
        // Both the keyboard's search action and a hardware Enter key start a query; returning true
        // consumes the event.
        searchEt.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                loadList()
                true
            } else {
                false
            }
        }

        findViewById<TextView>(R.id.status_all_tv).setOnClickListener {
            statusFilter = 999
            updateStatusTabs()
            loadList()
        }
        findViewById<TextView>(R.id.status_wait_audit_tv).setOnClickListener {
            statusFilter = 0
            updateStatusTabs()
            loadList()
        }
        findViewById<TextView>(R.id.status_audited_tv).setOnClickListener {
            statusFilter = 1
            updateStatusTabs()
            loadList()
        }
        findViewById<TextView>(R.id.status_invalid_tv).setOnClickListener {
            statusFilter = -1
            updateStatusTabs()
            loadList()
        }

        findViewById<LinearLayout>(R.id.sort_create_time_ll).setOnClickListener {
            toggleSort("createTime")
        }
        findViewById<LinearLayout>(R.id.sort_audit_time_ll).setOnClickListener {
            toggleSort("auditDateTime")
        }
        // The header flips the direction of whichever column is sorted now, because toggleSort
        // only flips when the column is already selected.
        findViewById<TextView>(R.id.time_head_tv).setOnClickListener {
            if (sortColumn == "auditDateTime") {
                toggleSort("auditDateTime")
            } else {
                toggleSort("createTime")
            }
        }
    }

    private fun initList() {
        adapter = object : CommonRecyclerViewAdapter<ProductEnterWarehouseListItem>(
            activity,
            items,
            R.layout.adapter_product_enter_warehouse_list_item
        ) {
            // Runs for each bound row. Empty text values show "-" through safeText, and the row
            // click is set again on every bind so it captures this row's item.
            override fun convert(holder: ViewHolder, item: ProductEnterWarehouseListItem, position: Int) {
                holder.setText(R.id.number_tv, safeText(item.number))
                holder.setText(R.id.bill_type_tv, getBillTypeText(item))
                holder.setText(R.id.source_tv, getSourceText(item))
                holder.setText(R.id.creator_tv, getCreatorText(item))
                holder.setText(R.id.create_time_tv, getCreateTimeText(item))
                holder.setText(R.id.audit_time_tv, getAuditTimeText(item))

                val statusTv = holder.getTextView(R.id.status_tv)
                statusTv.text = getStateText(item.state, item.stateName)
                applyStatusStyle(statusTv, item.state)

                holder.setOnClickListener(R.id.root_ll, View.OnClickListener {
                    // The detail screen gets the bill's id and number, and REQUEST_DETAIL lets
                    // onActivityResult know to reload.
                    startActivityForResult(
                        Intent(activity, ProductEnterWarehouseDetailActivity::class.java)
                            .putExtra("orderId", item.id)
                            .putExtra("orderNumber", item.number),
                        REQUEST_DETAIL
                    )
                })
            }
        }

        val listView = findViewById<RecyclerView>(R.id.list_rv)
        listView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        listView.adapter = adapter
    }

    private fun updateStatusTabs() {
        findViewById<TextView>(R.id.status_all_tv).isActivated = statusFilter == 999
        findViewById<TextView>(R.id.status_wait_audit_tv).isActivated = statusFilter == 0
        findViewById<TextView>(R.id.status_audited_tv).isActivated = statusFilter == 1
        findViewById<TextView>(R.id.status_invalid_tv).isActivated = statusFilter == -1
    }

    /**
     * Clicking the selected column flips its rule, while clicking the other column only selects it
     * with its stored rule. From createTime desc, tapping audit gives auditDateTime asc, and
     * tapping audit again gives auditDateTime desc.
     */
    private fun toggleSort(column: String) {
        if (sortColumn == column) {
            val currentRule = getSortRule(column)
            setSortRule(column, if (currentRule == "desc") "asc" else "desc")
        }
        sortColumn = column
        updateSortViews()
        loadList()
    }

    private fun updateSortViews() {
        updateSortView(
            findViewById<TextView>(R.id.sort_create_time_tv),
            findViewById<TextView>(R.id.sort_create_rule_tv),
            "createTime"
        )
        updateSortView(
            findViewById<TextView>(R.id.sort_audit_time_tv),
            findViewById<TextView>(R.id.sort_audit_rule_tv),
            "auditDateTime"
        )
        updateTimeHeader()
    }

    /**
     * Selected and unselected columns differ in background, text colour and rule label; the label
     * shows each column's own stored direction, even when it is not selected.
     */
    private fun updateSortView(fieldTv: TextView, ruleTv: TextView, column: String) {
        val selected = sortColumn == column
        fieldTv.setBackgroundResource(
            if (selected) R.drawable.v2_bg_product_enter_sort_field_active
            else R.drawable.v2_bg_product_enter_sort_field_normal
        )
        ruleTv.setBackgroundResource(
            if (selected) R.drawable.v2_bg_product_enter_sort_rule_active
            else R.drawable.v2_bg_product_enter_sort_rule_normal
        )
        fieldTv.setTextColor(resources.getColor(if (selected) R.color.v2_text_blue else R.color.v2_black_53))
        ruleTv.setTextColor(resources.getColor(if (selected) R.color.white else R.color.v2_black_40))
        ruleTv.text = getSortRuleText(getSortRule(column))
    }

    private fun updateTimeHeader() {
        // sortColumn is only ever set to the two values checked here, so the arrow branch is the
        // one taken in practice.
        val active = sortColumn == "createTime" || sortColumn == "auditDateTime"
        val timeHeadTv = findViewById<TextView>(R.id.time_head_tv)
        timeHeadTv.setTextColor(resources.getColor(if (active) R.color.v2_text_blue else R.color.v2_black_53))
        timeHeadTv.text = if (active) {
            getString(
                R.string.product_enter_warehouse_time_sort_head_value,
                getSortArrow(getSortRule(sortColumn))
            )
        } else {
            getString(R.string.product_enter_warehouse_time_sort_head)
        }
    }

    /**
     * Each query sends one page of up to 200 bills of bill types 1 and 2, from the date DateUtils
     * gives for offset -90 through the end of today. The sort direction travels under the key
     * "sortRull".
     */
    private fun loadList() {
        val req = JSONObject()
        req.put("storeUserId", UserSession.getUserId())
        req.put("number", findViewById<EditText>(R.id.search_et).text?.toString()?.trim())
        req.put("beginTime", DateUtils.getDayOffsetDate(-90) + " 00:00:00")
        req.put("endTime", DateUtils.getCurrentDate() + " 23:59:59")
        req.put("pageNo", 1)
        req.put("pageSize", 200)
        req.put("billTypeList", JSONArray().put(1).put(2))
        req.put("sortColumn", sortColumn)
        req.put("sortRull", getSortRule(sortColumn))
        if (statusFilter != 999) {
            req.put("state", statusFilter)
        }

        HttpRequest.getInstance().requestJSONObject(
            activity,
            "/cloud-erp/productEnterWarehouse/enterWarehouseList",
            req,
            object : HttpCallBack<String>() {
                // The list and the adapter are updated together, and an empty result also shows a
                // toast; a failure leaves the rows already on screen.
                override fun onSuccess(data: String) {
                    items.clear()
                    items.addAll(parseItems(data))
                    adapter?.notifyDataSetChanged()
                    if (items.isEmpty()) {
                        showToast(getString(R.string.product_enter_warehouse_empty))
                    }
                }

                override fun onFail(errorMsg: String) {
                }
            },
            getString(R.string.product_enter_warehouse_query_ing)
        )
    }

    /**
     * Any column other than "auditDateTime" maps to the create-time rule, in both the setter and
     * getSortRule.
     */
    private fun setSortRule(column: String, rule: String) {
        when (column) {
            "auditDateTime" -> auditTimeRule = rule
            else -> createTimeRule = rule
        }
    }

    private fun getSortRule(column: String): String {
        return when (column) {
            "auditDateTime" -> auditTimeRule
            else -> createTimeRule
        }
    }

    /**
     * Any rule other than "asc" shows the down arrow, matching getSortRuleText.
     */
    private fun getSortArrow(rule: String): String = if (rule == "asc") "↑" else "↓"

    private fun getSortRuleText(rule: String): String {
        return if (rule == "asc") {
            getString(R.string.product_enter_warehouse_sort_asc)
        } else {
            getString(R.string.product_enter_warehouse_sort_desc)
        }
    }

    /**
     * Text that is missing or not JSON gives an empty list. The page object is looked up under
     * three keys in order, its record array is searched with root as the fallback, and entries
     * that are not objects are skipped. For example,
     * {"productEnterWarehousePageDTO":{"records":[{"id":5}]}} yields one item with id 5.
     */
    private fun parseItems(data: String): ArrayList<ProductEnterWarehouseListItem> {
        val list = ArrayList<ProductEnterWarehouseListItem>()
        val root = parseJson(data) ?: return list
        val pageObj = root.optJSONObject("productEnterWarehousePagePageDTO")
            ?: root.optJSONObject("productEnterWarehousePageDTO")
            ?: root.optJSONObject("page")
        val arr = findRecordArray(pageObj ?: root)
            ?: findRecordArray(root)
            ?: JSONArray()
        for (i in 0 until arr.length()) {
            val itemObj = arr.optJSONObject(i) ?: continue
            list.add(
                ProductEnterWarehouseListItem(
                    id = optLong(itemObj, "id", optLong(itemObj, "uid", 0L)),
                    number = itemObj.optString("number"),
                    billTime = formatTime(itemObj.optString("billTime")),
                    auditTime = formatTime(itemObj.optString("auditDateTime")),
                    createTime = formatTime(itemObj.optString("createTime")),
                    workshopName = itemObj.optString("workshopName"),
                    state = itemObj.optInt("state", 0),
                    stateName = itemObj.optString("stateName"),
                    createSource = itemObj.optInt("createSource", -1),
                    createSourceName = itemObj.optString("createSourceName"),
                    sourceBillTypeName = itemObj.optString("sourceBillTypeName"),
                    sourceOrderNo = getSourceOrderNo(itemObj),
                    billType = itemObj.optInt("billType", 0),
                    billTypeName = itemObj.optString("billTypeName"),
                    quantity = optText(itemObj, "quantity"),
                    productCount = itemObj.optInt("productCount", 0),
                    createCashierName = itemObj.optString("createCashierName"),
                    remark = itemObj.optString("remark")
                )
            )
        }
        return list
    }

    // Searches the common paging keys, descending into nested objects, for the record array
    private fun findRecordArray(obj: JSONObject?): JSONArray? {
        if (obj == null) return null
        val keys = arrayOf("list", "records", "rows", "items", "content", "data", "result")
        // Keys are tried in this order, and for each key a direct array wins before descending
        // into an object. So {"rows":[…],"data":{"list":[…]}} returns rows, while
        // {"data":{"records":[…]}} is found by recursing into data.
        for (key in keys) {
            obj.optJSONArray(key)?.let { return it }
            val child = obj.optJSONObject(key)
            if (child != null) {
                val found = findRecordArray(child)
                if (found != null) return found
            }
        }
        return null
    }

    /**
     * A Number is truncated (12.9 gives 12) and a String is parsed. A non-numeric string throws
     * and is caught, and anything else, including JSONObject.NULL, gives the default; parseItems
     * chains this to fall back from "id" to "uid" to 0.
     */
    private fun optLong(obj: JSONObject, key: String, defaultValue: Long): Long {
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

    /**
     * Any value goes through toString, so 2.5 gives "2.5" and JSONObject.NULL gives "null"; only a
     * missing key gives "".
     */
    private fun optText(obj: JSONObject, key: String): String {
        val value = obj.opt(key) ?: return ""
        return value.toString()
    }

    /**
     * The !! is reached only after isEmpty has ruled out null.
     */
    private fun safeText(value: String?): String = if (TextUtils.isEmpty(value)) "-" else value!!

    /**
     * The server's name wins. Otherwise billType 2 shows the adjust label and every other value
     * shows the produce label.
     */
    private fun getBillTypeText(item: ProductEnterWarehouseListItem): String {
        return when {
            !TextUtils.isEmpty(item.billTypeName) -> item.billTypeName
            item.billType == 2 -> getString(R.string.product_enter_warehouse_bill_type_adjust)
            else -> getString(R.string.product_enter_warehouse_bill_type_produce)
        }
    }

    private fun getSourceTypeName(item: ProductEnterWarehouseListItem): String {
        return when {
            !TextUtils.isEmpty(item.sourceBillTypeName) -> item.sourceBillTypeName
            !TextUtils.isEmpty(item.createSourceName) -> item.createSourceName
            else -> "-"
        }
    }

    /**
     * With type "Plan" and number "P001" this gives "Plan-P001". With no number it is the type
     * alone, which may be "-", and with no type name it is the number alone.
     */
    private fun getSourceText(item: ProductEnterWarehouseListItem): String {
        val sourceType = getSourceTypeName(item)
        return when {
            TextUtils.isEmpty(item.sourceOrderNo) -> sourceType
            sourceType == "-" -> item.sourceOrderNo
            else -> "$sourceType-${item.sourceOrderNo}"
        }
    }

    /**
     * A non-empty server name wins. Otherwise -1 and 1 get their own labels and any other state,
     * such as 0, reads as waiting, matching the tab values.
     */
    private fun getStateText(state: Int, stateName: String): String {
        if (!TextUtils.isEmpty(stateName)) return stateName
        return when (state) {
            -1 -> getString(R.string.product_enter_warehouse_state_invalid)
            1 -> getString(R.string.product_enter_warehouse_state_audited)
            else -> getString(R.string.product_enter_warehouse_state_wait)
        }
    }

    private fun getCreatorText(item: ProductEnterWarehouseListItem): String {
        return getString(
            R.string.product_enter_warehouse_creator_value,
            safeText(item.createCashierName)
        )
    }

    private fun getCreateTimeText(item: ProductEnterWarehouseListItem): String {
        return getString(
            R.string.product_enter_warehouse_create_time_value,
            safeText(item.createTime)
        )
    }

    private fun getAuditTimeText(item: ProductEnterWarehouseListItem): String {
        return getString(
            R.string.product_enter_warehouse_audit_time_value,
            safeText(item.auditTime)
        )
    }

    /**
     * Uses the first source bill's orderNumber. If that is missing, it shows the count of source
     * bills followed by "条", so three entries give "3条"; a missing or empty list gives "".
     */
    private fun getSourceOrderNo(itemObj: JSONObject): String {
        val sourceArr = itemObj.optJSONArray("sourceBillList") ?: return ""
        if (sourceArr.length() <= 0) return ""
        val sourceObj = sourceArr.optJSONObject(0)
        val number = sourceObj?.optString("orderNumber")
        return if (!TextUtils.isEmpty(number)) number!! else sourceArr.length().toString() + "条"
    }

    // Converts numeric timestamps to a date text; already formatted values are returned as they are
    private fun formatTime(raw: String?): String {
        if (raw.isNullOrEmpty()) return ""
        // Any dash or colon marks the text as already formatted.
        if (raw.contains("-") || raw.contains(":")) return raw
        val millis = try {
            // Numbers in exponent form, such as "1.7E12", are parsed through Double; anything
            // unparsable becomes 0 and is returned unchanged by the next check.
            if (raw.contains("E", ignoreCase = true)) raw.toDouble().toLong() else raw.toLong()
        } catch (e: Exception) {
            0L
        }
        if (millis <= 0L) return raw
        // A value that is an exact multiple of 86,400,000 ms (midnight UTC) shows only the date,
        // for example "172800000". Anything else also shows the time, in the device's default time
        // zone.
        val pattern = if (millis % (24L * 3600L * 1000L) == 0L) "yyyy-MM-dd" else "yyyy-MM-dd HH:mm:ss"
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
        } catch (e: Exception) {
            raw
        }
    }

    /**
     * Null, empty or invalid text gives null instead of throwing, so parseItems returns an empty
     * list.
     */
    private fun parseJson(jsonText: String?): JSONObject? {
        if (jsonText.isNullOrEmpty()) return null
        return try {
            JSONObject(jsonText)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Styles follow the numeric state even when a server stateName is shown: -1 is grey, 1 is
     * green, and any other value is orange with white text.
     */
    private fun applyStatusStyle(statusTv: TextView, state: Int) {
        when (state) {
            -1 -> {
                statusTv.setBackgroundResource(R.drawable.v2_bg_gray_line_radius4)
                statusTv.setTextColor(resources.getColor(R.color.v2_black_40))
            }
            1 -> {
                statusTv.setBackgroundResource(R.drawable.v2_bg_green_line_radius4)
                statusTv.setTextColor(resources.getColor(R.color.v2_green_line))
            }
            else -> {
                statusTv.setBackgroundResource(R.drawable.v2_bg_orange_radius4)
                statusTv.setTextColor(resources.getColor(R.color.white))
            }
        }
    }

    companion object {
        /**
         * Request code that onActivityResult matches to reload after the detail screen.
         */
        private const val REQUEST_DETAIL = 26031
    }
}
