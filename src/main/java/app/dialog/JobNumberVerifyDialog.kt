/*
 * Collects a job number and password, then acts on `type`. For type 1 it sends a reversal request
 * for a material feeding record or a production record, and on success closes the dialog and posts
 * the returned record on the event bus. For types 2 and 3 it passes the typed credentials back to
 * the caller in an Intent. The caller gets the dialog from the companion factory, sets the public
 * fields and shows it; onCreate wires the two buttons, and all work starts from the commit button.
 */
package app.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import app.kds.BaseDialog
import app.kds.OrderData
import cn.valririo.www.mo.kdsV2Process.ProcessOrderProductDTO
import cn.valririo.www.mo.process.ProcessOrderMaterialDTO
import cn.valririo.www.otto.BusProvider
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import org.json.JSONObject
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds

class JobNumberVerifyDialog(context: Context) : BaseDialog(context, R.style.customerDialog) {

    /**
     * Chooses the commit branch; a null value, or any value other than 1, 2 or 3, makes commit do
     * nothing after the blank check.
     */
    var type: Int? = null
    /**
     * When set and type is 1, selects the material reversal request and is sent as
     * processMaterialsFeedingUid.
     */
    var materialFeedingUid: Long? = null
    /**
     * When set and type is 1, selects the production reversal request and is sent as
     * processItemProductionUid.
     */
    var productionUid: Long? = null
    /**
     * Sent as processOrderId; org.json's put removes the key when the value is null, so a null id
     * is simply absent from the body.
     */
    var orderId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_job_number_verify_v2)
        applyDialogLayout(this)
        bindButtons()
    }

    fun bindButtons() {
        findViewById<Button>(ViewIds.cancel_btn).setOnClickListener { dismiss() }
        findViewById<Button>(ViewIds.commit_btn).setOnClickListener { onCommitClick() }
    }

    private fun onCommitClick() {
        val jobNumberT = findViewById<EditText>(ViewIds.job_number_et).text
        val passwordT = findViewById<EditText>(ViewIds.password_et).text

        // Both fields must hold non-whitespace text; a blank one shows a toast, sends no request
        // and leaves the dialog open.
        if (jobNumberT.isNullOrBlank() || passwordT.isNullOrBlank()) {
            toast("请输入工号或密码")
            return
        }

        // Type 1 reverses the issue on the server; types 2 and 3 hand the credentials back to the caller.
        when (type) {
            1 -> {
                val jsonObject = JSONObject()
                jsonObject.put("cashierJobNumber", jobNumberT)
                jsonObject.put("cashierPassword", passwordT)
                jsonObject.put("processOrderId", orderId)

                // With type 1 and both uids null, neither request runs and the dialog stays open
                // with no message.
                if (materialFeedingUid != null) {
                    jsonObject.put("processMaterialsFeedingUid", materialFeedingUid)
                    HttpRequest.getInstance().requestJSONObject(
                        this,
                        "/cloud-erp/erpProcessFlow/setMaterialIssueReversal",
                        jsonObject,
                        object : HttpCallBack<ProcessOrderMaterialDTO>() {
                            override fun onFail(msg: String) {}

                            // The result is forwarded as null and the dialog is dismissed before
                            // the bus event is posted, which carries the server's material and may
                            // carry null.
                            override fun onSuccess(selectMaterial: ProcessOrderMaterialDTO?) {
                                toast("冲销成功")
                                forwardResult(null)
                                dismiss()
                                val orderData = OrderData(555)
                                orderData.material = selectMaterial
                                BusProvider.getInstance().post(orderData)
                            }
                        },
                        "冲销中..."
                    )
                }

                if (productionUid != null) {
                    jsonObject.put("processItemProductionUid", productionUid)
                    HttpRequest.getInstance().requestJSONObject(
                        this,
                        "/cloud-erp/erpProcessFlow/setProductionIssueReversal",
                        jsonObject,
                        object : HttpCallBack<ProcessOrderProductDTO>() {
                            override fun onFail(msg: String) {}

                            // Same order as the material branch, but the event carries the
                            // returned product.
                            override fun onSuccess(selectProduct: ProcessOrderProductDTO?) {
                                toast("冲销成功")
                                forwardResult(null)
                                dismiss()
                                val orderData = OrderData(666)
                                orderData.processProduct = selectProduct
                                BusProvider.getInstance().post(orderData)
                            }
                        },
                        "冲销中..."
                    )
                }
            }

            // No server call on this path; the Editable contents are converted to String before
            // going into the Intent.
            2, 3 -> {
                forwardResult(
                    Intent()
                        .putExtra("cashierJobNumber", jobNumberT.toString())
                        .putExtra("cashierPassword", passwordT.toString())
                )
                dismiss()
            }
        }
    }

    /**
     * Returns null instead of a dialog when the context is null, so callers must handle a null
     * result.
     */
    companion object JobNumberVerifyDialogFactory {
        fun create(context: Context?): JobNumberVerifyDialog? = context?.let { JobNumberVerifyDialog(it) }
    }
}
