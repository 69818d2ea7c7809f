/*
 * Shows the replaceable materials of a process-order material, lets the user pick one, and submits
 * the swap to the server. Callers set processOrder before showing the dialog, because onCreate
 * reads it once to fill the description and the list. The adapter exists only when there are
 * candidates, and selectedProduct drives both the row highlighting and the request body. On
 * success, the first returned material is forwarded as the "replaceMaterial" extra and the dialog
 * closes.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.kds.BaseDialog
import cn.valririo.www.mo.process.ProcessOrderMaterialDTO
import cn.valririo.www.mo.process.v1.EditProcessMaterialItemRequest
import cn.valririo.www.mo.process.v1.ReplaceableMaterialsDTO
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.dialog_replace_product_v2.*
import org.json.JSONArray
import org.json.JSONObject

class DialogReplaceProduct(context: Context) : BaseDialog(context, R.style.customerDialog) {

    companion object {
        /**
         * Returns null when no context is given, so callers must handle getting no dialog.
         */
        fun create(context: Context?): DialogReplaceProduct? {
            if (context == null) return null
            return DialogReplaceProduct(context)
        }
    }

    /**
     * Read only in onCreate, so assigning it after the dialog is created does not refresh the
     * description or the list.
     */
    var processOrder: ProcessOrderMaterialDTO? = null
    var productList: ArrayList<ReplaceableMaterialsDTO> = ArrayList()
    var selectedProduct: ReplaceableMaterialsDTO? = null

    lateinit var productAdapter: CommonRecyclerViewAdapter<ReplaceableMaterialsDTO>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_replace_product_v2)
        applyDialogLayout(this)
        bindListeners()
        desc_tv.text = context.getString(R.string.replace_product_desc, processOrder?.productName)

        initProductList()
    }

    fun bindListeners() {
        cancel_btn.setOnClickListener { _ -> dismiss() }
        commit_btn.setOnClickListener { _ ->
            submitReplace()
        }
    }

    fun initProductList() {
        // A missing processOrder or replaceableMaterialsList gives an empty list. The adapter
        // works on this same list instance.
        productList = processOrder?.replaceableMaterialsList as? ArrayList<ReplaceableMaterialsDTO> ?: ArrayList()
        // If the source list is a List type other than ArrayList, the safe cast fails and the list
        // is also empty. When the list is empty, no adapter or layout manager is set, and
        // productAdapter stays uninitialized.
        if (CollectionUtil.isNotEmpty(productList)) {
            productAdapter = object : CommonRecyclerViewAdapter<ReplaceableMaterialsDTO>(context, productList, R.layout.adapter_replace_material_v2) {
                override fun convert(holder: ViewHolder, product: ReplaceableMaterialsDTO, position: Int) {
                    holder.run {
                        setText(R.id.name_tv, product.productName)
                        setText(R.id.barcode_tv, product.productBarcode)
                        setText(R.id.unit_tv, product.productUnitName)
                        setText(R.id.category_tv, product.productCategory)
                        convertView.isActivated = selectedProduct == product
                    }
                }
            }
            productAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: ViewHolder?, position: Int) {
                    // Indexes productList directly. The full refresh moves the activated highlight
                    // to the tapped row.
                    selectedProduct = productList[position]
                    productAdapter.notifyDataSetChanged()
                }
            })

            replace_product_rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            replace_product_rv.adapter = productAdapter
        }

    }


    fun submitReplace() {
        if (selectedProduct == null) {
            toast("请选择替换商品")
            return
        }

        // Maps the current material, processOrder.productUid, to the chosen product and unit,
        // keyed by the order item, process order and process uids. Any uid missing from
        // processOrder is sent as null.
        val editProcessMaterialItemRequestDTO = EditProcessMaterialItemRequest().apply {
            orderItemUid = processOrder?.orderItemUid
            erpProductionProcessOrderUid = processOrder?.erpProductionProcessOrderUid
            processUid = processOrder?.processUid
            sourceProductUid = processOrder?.productUid
            targetProductUid = selectedProduct?.productUid
            targetProductUnitUid = selectedProduct?.productUnitUid
        }


        val jsonObject = JSONObject().apply {
            // Gson serializes a one-element list and the result is parsed into a JSONArray, so it
            // nests as a real array rather than a quoted string under the list key.
            put("editProcessMaterialItemRequestDTOList", JSONArray(GsonUtil.gson().toJson(listOf(editProcessMaterialItemRequestDTO), object : TypeToken<List<EditProcessMaterialItemRequest>>() {}.type)))
        }

        HttpRequest.getInstance().requestJSONObject(this, "/cloud-erp/erpProcessingOrder/editProcessMaterials", jsonObject,
                object : HttpCallBack<List<ProcessOrderMaterialDTO>>() {

                    // Only the first returned entry is forwarded; a null or empty response
                    // forwards a null extra. The dialog is dismissed after forwarding.
                    override fun onSuccess(datas: List<ProcessOrderMaterialDTO>?) {
                        toast("替换成功")
                        forwardResult(Intent().putExtra("replaceMaterial", datas?.getOrNull(0)))
                        dismiss()

                    }

                    override fun onFail(msg: String) {

                    }
                }, "替换中...")
    }

}
