/*
 * Shows one product request passed in by intent, lets the user adjust plan quantities, add
 * products or remove manually added ones, and then submits them as a store distribution. onCreate
 * reads the request, then bindListeners wires the header buttons and setProductList fills the
 * header and builds the item list adapter. The fill-up, keypad, delete and add handlers all change
 * productRequest.items in place and then call notifyDataSetChanged, so the list and the submitted
 * data come from that one list. submitDistribution asks for confirmation, turns each item into a
 * DTO and posts it. On success it finishes with RESULT_OK.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.requestDistribution

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.mo.process.v1.Product
import cn.valririo.www.valririo_pos_android_new.activity.comm.NumberKeypadDialog
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.ProductRequest
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.ProductRequestItem
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.StoreDistributionRequestItemDTO
import cn.valririo.www.valririo_pos_android_new.main.view.dialog.DialogSelectWorkSheetItem
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.GsonUtil as JsonUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import app.kds.BaseDialog
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

class RequestDistributionActivity : BaseActivity() {

    /**
     * Lazily created map from view id to the view found for it, filled only through
     * findCachedView.
     */
    private var viewCache: HashMap<Int, View>? = null
    var productRequest: ProductRequest? = null
        private set
    var productAdapter: CommonRecyclerViewAdapter<ProductRequestItem>? = null
        private set

    private fun bindListeners() {
        (findCachedView(ViewIds.back_tv) as TextView).setOnClickListener {
            onBackPressed()
        }

        (findCachedView(ViewIds.add_product_btn) as LinearLayout).setOnClickListener {
            addProduct()
        }

        (findCachedView(ViewIds.fill_up_tv) as TextView).setOnClickListener {
            // Fill-up copies each item's requested quantity into its plan quantity, so a later
            // submit transfers the full requested amounts; the refresh is needed because items are
            // changed in place.
            productRequest?.items?.forEach { product -> product.planQuantity = product.quantity }
            productAdapter?.notifyDataSetChanged()
        }

        (findCachedView(ViewIds.ok_btn) as Button).setOnClickListener {
            submitDistribution()
        }
    }

    private fun setProductList() {
        (findCachedView(ViewIds.order_name_tv) as TextView).text = productRequest?.orderNumber
        (findCachedView(ViewIds.arrival_date_time_tv) as TextView).text = productRequest?.specifiedArriveTime
        (findCachedView(ViewIds.company_tv) as TextView).text = productRequest?.userName
        (findCachedView(ViewIds.production_status_tv) as TextView).text = productRequest?.productionState

        // The adapter is given productRequest.items, the same list that fill-up, delete and
        // addProduct change before they request a refresh.
        productAdapter = object :
            CommonRecyclerViewAdapter<ProductRequestItem>(
                baseActivity, productRequest?.items,
                R.layout.adapter_request_distribution_item
            ) {
            override fun convert(holder: ViewHolder, product: ProductRequestItem, position: Int) {
                // Row numbers are one-based: position 0 shows "1".
                holder.setText(R.id.no_tv, (position + 1).toString())
                holder.setText(R.id.product_name_tv, product.productName)
                holder.setText(R.id.barcode_tv, product.productBarcode)
                // The unit column shows the requested quantity followed by a space and the unit
                // name; the editable plan quantity is shown separately.
                holder.setText(R.id.unit_tv, DecimalUtil.format(product.quantity) + " " + product.productUnitName)

                val planQtyTv = holder.getView(R.id.plan_qty_tv) as TextView
                planQtyTv.text = DecimalUtil.format(product.planQuantity)

                // The keypad edits the TextView itself; the value is read back from the view's
                // text when the dialog closes, parsed and stored on the item, then the list is
                // redrawn.
                planQtyTv.setOnClickListener {
                    NumberKeypadDialog(planQtyTv).apply {
                        setInputType(0)
                        setDismissListener(object : NumberKeypadDialog.DismissListener {
                            override fun onDismiss() {
                                product?.planQuantity = DecimalUtil.parse(planQtyTv.text.toString())
                                notifyDataSetChanged()
                            }
                        })
                        show()
                    }
                }

                val delIv = holder.getView(R.id.del_iv) as ImageView
                // Only items created in addProduct set isManualAdd, so only those rows offer
                // deletion; INVISIBLE keeps the icon's space so columns stay aligned.
                delIv.visibility = if (product.isManualAdd) View.VISIBLE else View.INVISIBLE
                delIv.setOnClickListener {
                    // Removes the item at this row's bound position from the request's list and
                    // redraws every row.
                    productRequest?.items?.removeAt(position)
                    notifyDataSetChanged()
                }
            }
        }

        (findCachedView(ViewIds.product_rv) as RecyclerView).let {
            it.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            it.adapter = productAdapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_distribution)

        // The extra is cast to a nullable type, so a missing request leaves productRequest null
        // and the safe calls below do nothing with it.
        productRequest = intent.getSerializableExtra("selectRequestDistribution") as ProductRequest?

        bindListeners()
        // Runs after setContentView because it looks up views by id.
        setProductList()
    }

    /**
     * The first call for an id runs findViewById and stores the result; later calls return the
     * stored view without searching again.
     */
    fun findCachedView(@IdRes idRes: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View>()
        }
        return viewCache!!.getOrPut(idRes) { findViewById(idRes) }
    }

    /**
     * Nothing is sent until the confirmation dialog reports a result; cancelling does nothing.
     */
    fun submitDistribution() {
        DialogOperateTip.create(baseActivity).apply {
            show()
            setListener(object : BaseDialog.DialogListener {
                override fun onResult(data: Intent?) {
                    val list = arrayListOf<StoreDistributionRequestItemDTO>()

                    // One DTO per item, with planQuantity sent as transferQuantity, so keypad
                    // edits and fill-up are what the server receives.
                    productRequest?.items?.forEach { item ->
                        val storeDistributionItem = StoreDistributionRequestItemDTO()
                        storeDistributionItem.productUserId = item.userId
                        storeDistributionItem.productUid = item.productUid
                        storeDistributionItem.productUnitUid = item.productUnitUid
                        storeDistributionItem.transferQuantity = item.planQuantity

                        list.add(storeDistributionItem)
                    }

                    val param = JSONObject()
                    param.put("requestUserId", productRequest?.userId)
                    param.put("productRequestId", productRequest?.id)

                    // The DTO list is serialised with Gson and parsed back into a JSONArray so it
                    // can be nested inside the org.json parameter object.
                    val dtoListJson = JSONArray(JsonUtil.getGson().toJson(list, object : com.google.gson.reflect.TypeToken<ArrayList<StoreDistributionRequestItemDTO>>() {}.type))
                    param.put("storeDistributionRequestItemDTOList", dtoListJson)

                    // On success the screen finishes with RESULT_OK, which makes the list screen
                    // reload; a failure keeps the screen open with the edits intact.
                    HttpRequest.getInstance().requestJSONObject(this@RequestDistributionActivity.baseActivity, "/cloud-erp/store/production/storeDistribution", param, object : HttpCallBack<String>() {
                        override fun onSuccess(result: String?) {
                            showToast("成功提交")
                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                        override fun onFail(error: String?) {
                        }
                    }, "提交中...")
                }

                override fun onCancel() {
                }
            })
            // The confirmation text is built from the ok button's own label through the
            // action_affirm string.
            this.setInfo(getString(R.string.action_affirm, (findCachedView(ViewIds.ok_btn) as Button).text))
        }
    }

    fun addProduct() {
        // Products picked in the selection dialog become new request items marked as manually
        // added and are appended to the end of productRequest.items.
        val dialogSelectWorkSheetItem = DialogSelectWorkSheetItem.newInstance(baseActivity, null)
        dialogSelectWorkSheetItem?.setSelectMode(1)
        dialogSelectWorkSheetItem?.show()
        dialogSelectWorkSheetItem?.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent) {
                val selectProductList = data.getSerializableExtra("selectProductList") as List<Product>
                // An empty selection leaves the list and adapter untouched.
                if (CollectionUtil.isNotEmpty(selectProductList)) {
                    selectProductList.forEach { selectProduct ->
                        ProductRequestItem().also {
                            it.productName = selectProduct.productName
                            it.productBarcode = selectProduct.barcode
                            it.productUnitName = selectProduct.productUnitName
                            it.userId = selectProduct.userId
                            it.productUid = selectProduct.productUid
                            it.productUnitUid = selectProduct.productUnitUid
                            it.isManualAdd = true

                            productRequest?.items?.add(it)
                        }
                    }

                    productAdapter?.notifyDataSetChanged()
                }
            }

            override fun onCancel() {
            }
        })
    }
}
