/*
 * Lets the user build a new group: it loads the available templates, lets several be toggled on,
 * and on commit sends the name, the chosen template uids and arriveDate to the server. items holds
 * the loaded list, selectedItems holds the toggled subset, and the opener assigns arriveDate
 * before a save can happen. After a successful save the dialog forwards a null result and closes.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.allocationPlan

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.kds.BaseDialog
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.allocationPlan.ErpProductRequestTemplateGroupItemDTO
import cn.valririo.www.util.GsonUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.dialog_request_template_group_add.*
import org.json.JSONArray
import org.json.JSONObject

class DialogRequestTemplateGroupAdd(context: Context) : BaseDialog(context, R.style.customerDialog) {

    /**
     * Replaced wholesale on each successful load.
     */
    val items = ArrayList<ErpProductRequestTemplateGroupItemDTO>()
    private lateinit var groupAdapter: CommonRecyclerViewAdapter<ErpProductRequestTemplateGroupItemDTO>
    /**
     * Membership is tested by equals; the order follows the taps, and saveGroup sends the uids in
     * this order.
     */
    val selectedItems = ArrayList<ErpProductRequestTemplateGroupItemDTO>()
    /**
     * Sent unchanged with the save request; the opener sets it from its own date field.
     */
    var arriveDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_request_template_group_add)
        applyDialogLayout(this)

        cancel_btn.setOnClickListener { dismiss() }
        commit_btn.setOnClickListener {
            saveGroup()
        }
        registerBus()
        // Deferred until after onCreate. The request carries no parameters, so the template list
        // does not depend on arriveDate.
        commit_btn.post {
            loadItems()
        }

    }


    private fun loadItems(){
        val params = JSONObject()
        HttpRequest.getInstance().requestJSONObject(this,"/cloud-erp/erpProductRequestTemplateGroup/getErpProductRequestTemplateGroupItemById",params,object :HttpCallBack<List<ErpProductRequestTemplateGroupItemDTO>>(){
            override fun onSuccess(dataList: List<ErpProductRequestTemplateGroupItemDTO>?) {
                if(dataList != null){
                    items.clear()
                    items.addAll(dataList)
                    setupList()
                }
            }

            override fun onFail(msg: String) {

            }

        },"查询分货批次...")
    }

    fun setupList(){
        groupAdapter = object : CommonRecyclerViewAdapter<ErpProductRequestTemplateGroupItemDTO>(context,items,R.layout.adapter_request_template_group_item) {
            override fun convert(holder: ViewHolder, data: ErpProductRequestTemplateGroupItemDTO, position: Int) {
                holder.setText(R.id.name_tv,data.templateName)
                // The row layout is shared with the group list, so its delete icon is hidden here.
                holder.setVisible(R.id.del_iv,View.GONE)

                holder.convertView.isActivated = selectedItems.contains(data)
            }

        }
        groupAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: ViewHolder?, position: Int) {
                val data = items.getOrNull(position)
                if(data != null){
                    // Each tap toggles the item: an item that is already selected (by equals) is
                    // removed, otherwise it is added. Tapping the same row twice therefore leaves
                    // it unselected.
                    if(selectedItems.contains(data)){
                        selectedItems.remove(data)
                    }else{
                        selectedItems.add(data)
                    }
                    groupAdapter.notifyDataSetChanged()
                }
            }

        })
        group_item_rv.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL, false)
        group_item_rv.adapter = groupAdapter

    }

    private fun saveGroup(){
        val name = group_name_tv.text
        // isEmpty rejects only null or zero-length text, so a name made only of spaces passes.
        if(TextUtils.isEmpty(name)){
            toast("请输入分货批次名称")
            return
        }

        // At least one template must be chosen before anything is sent.
        if(selectedItems.isEmpty()){
            toast("请选择订货模版")
            return
        }

        // Gson serializes the uid list to a JSON string, which is parsed back into a JSONArray so
        // that templateUids nests as an array rather than a string. For example, two selected
        // templates give a two-element array in tap order.
        val ids = ArrayList<Any?>()
        selectedItems.forEach {
            ids.add(it.templateUid)
        }

        val params = JSONObject()
        params.put("name",name)
        params.put("templateUids",JSONArray(GsonUtil.getGson().toJson(ids)))
        params.put("arriveDate",arriveDate)
        params.put("includeTemplate",true)

        HttpRequest.getInstance().requestJSONObject(this,"/cloud-erp/erpProductRequestTemplateGroup/editErpProductRequestTemplateGroup",params,object :HttpCallBack<String>(){
            override fun onSuccess(dataMap: String?) {
                // No data is forwarded; the opener's onResult only reloads its list.
                forwardResult(null)
                dismiss()
            }

            override fun onFail(msg: String) {

            }
        },"新增中...")

    }

    companion object Factory {
        /**
         * Returns null for a null context, so callers chain on the result with safe calls.
         */
        fun create(context:Context?):DialogRequestTemplateGroupAdd? {
            if (context == null) {
                return null
            }

            return DialogRequestTemplateGroupAdd(context)
        }
    }
}
