/*
 * Lets the user pick one parent product and one child product, then sends their uids to the
 * productPlan initProcess endpoint. Each pick goes through showProductPicker, whose dialog result
 * fills the matching Product and uid fields before refreshProductNames redraws both labels.
 * submitInitProcess reads only the uid fields and refuses to send until both are set. On success
 * it returns to the general settings page, and cancel goes there without any request.
 */
package cn.valririo.www.valririo_pos_android_new.main.view.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.valririo.www.mo.process.v1.Product
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.valririo_pos_android_new.main.view.dialog.DialogSelectWorkSheetItem
import app.kds.BaseDialog
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

class SettingInitProcessFragment : BaseFragment() {

    /**
     * Each uid is written together with its Product in the dialog callback, so the pair stays in
     * step; both stay null until a pick comes back.
     */
    private var parentProductUid: Long? = null
    private var childProductUid: Long? = null
    private var selectedParentProduct: Product? = null
    private var selectedChildProduct: Product? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_setting_init_process, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before any pick, so both labels start with the not_selected text.
        refreshProductNames()

        requireView().findViewById<TextView>(ViewIds.select_parent_product_tv).setOnClickListener {
            showProductPicker(isParent = true)
        }
        requireView().findViewById<TextView>(ViewIds.select_child_product_tv).setOnClickListener {
            showProductPicker(isParent = false)
        }
        requireView().findViewById<TextView>(ViewIds.cancel_tv).setOnClickListener {
            (activity as? SettingActivity)?.showGeneralSettings()
        }
        requireView().findViewById<TextView>(ViewIds.confirm_tv).setOnClickListener {
            submitInitProcess()
        }
    }

    /**
     * isParent decides which pair of fields the dialog result fills. If newInstance returns null,
     * no dialog is shown and nothing changes.
     */
    private fun showProductPicker(isParent: Boolean) {
        val dialog = DialogSelectWorkSheetItem.newInstance(context, null) ?: return
        // Holds zero or one product, the current choice for this side, which is handed to the
        // dialog through setSelectedProducts.
        val checkedProducts = ArrayList<Product>()
        if (isParent) {
            selectedParentProduct?.let { checkedProducts.add(it) }
        } else {
            selectedChildProduct?.let { checkedProducts.add(it) }
        }
        dialog.setSelectMode(2)
        dialog.setSelectedProducts(checkedProducts)
        dialog.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                val selected = data?.getSerializableExtra("selectProductList")
                        as? List<Product> ?: return
                // Only the first returned product is kept. A missing extra, a value that is not a
                // list or an empty list leaves the current choice as it is.
                val product = selected.firstOrNull() ?: return
                if (isParent) {
                    selectedParentProduct = product
                    parentProductUid = product.productUid
                } else {
                    selectedChildProduct = product
                    childProductUid = product.productUid
                }
                refreshProductNames()
            }

            override fun onCancel() {}
        })
        dialog.show()
    }

    private fun refreshProductNames() {
        requireView().findViewById<TextView>(ViewIds.selected_parent_product_tv).text =
            selectedParentProduct?.productName ?: getString(R.string.not_selected)
        requireView().findViewById<TextView>(ViewIds.selected_child_product_tv).text =
            selectedChildProduct?.productName ?: getString(R.string.not_selected)
    }

    /**
     * The fields are copied to local vals because Kotlin cannot smart-cast mutable properties to
     * non-null. With both present the body is, for example,
     * {"parentProductUid":12,"childProductUid":34}.
     */
    private fun submitInitProcess() {
        val parentUid = parentProductUid
        val childUid = childProductUid
        if (parentUid == null || childUid == null) {
            showToast(getString(R.string.select_parent_and_child_product_first))
            return
        }

        // Without a BaseActivity host the method returns before the loading indicator is shown, so
        // no loading state is left open.
        val baseAc = activity as? BaseActivity ?: return
        val requestJson = JSONObject()
        try {
            requestJson.put("parentProductUid", parentUid)
            requestJson.put("childProductUid", childUid)
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }

        // Both callbacks dismiss this loading indicator. A failure only does that, so the user
        // stays on this page with both picks intact.
        showLoading(getString(R.string.init_process_loading))
        HttpRequest.getInstance().requestJSONObject(baseAc,
            "/cloud-erp/productPlan/initProcess",
            requestJson, object : HttpCallBack<String>() {
                override fun onSuccess(data: String) {
                    dismissLoading()
                    showToast(getString(R.string.init_process_success))
                    (activity as? SettingActivity)?.showGeneralSettings()
                }

                override fun onFail(errorMsg: String) {
                    dismissLoading()
                }
            })
    }
}
