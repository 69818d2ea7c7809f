/*
 * Lets the user pick a date, loads the template groups for that date from the server, and opens
 * the allocation plan for the group the user chooses. Groups can also be added through
 * DialogRequestTemplateGroupAdd, or deleted after a confirmation. Every date change, successful
 * add and successful delete goes through loadGroups. That method refills groups, drops a selection
 * that is no longer present and rebuilds the list. The row highlight and the commit button both
 * read selected, so selected must stay in step with groups.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.allocationPlan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.kds.BaseDialog
import app.production.ProductionNavigator
import cn.valririo.www.mo.kdsV2Valririo.DateUtils
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.kds.DialogOperateTip
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.allocationPlan.ErpProductRequestTemplateGroupResponseDTO
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.dialog_request_template_group.*
import org.json.JSONObject

class DialogRequestTemplateGroup(context: Context) : BaseDialog(context, R.style.customerDialog) {

    /**
     * Filled in place by loadGroups; every adapter built in setupList wraps this same list
     * instance.
     */
    val groups = ArrayList<ErpProductRequestTemplateGroupResponseDTO>()
    private lateinit var groupAdapter: CommonRecyclerViewAdapter<ErpProductRequestTemplateGroupResponseDTO>
    /**
     * The chosen group, or null; commit refuses to continue while it is null, and rows show it
     * through their activated state.
     */
    var selected: ErpProductRequestTemplateGroupResponseDTO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_request_template_group)
        applyDialogLayout(this)

        date_tv.setOnClickListener {
            DateUtils.datePicker(context,date_tv,object : DateUtils.DatePickerCallBack{
                override fun datePickerSelected(dateStr: String) {
                    // loadGroups reads the date from date_tv's text, so the reload uses whatever
                    // the field holds after the pick.
                    loadGroups()
                }
            })
        }

        add_btn.setOnClickListener {
            // create returns null only for a null context, hence the safe calls below.
            val dialog = DialogRequestTemplateGroupAdd.create(context)
            dialog?.show()
            // Assigned after show, which still works because the add dialog reads arriveDate only
            // when saving.
            dialog?.arriveDate = date_tv.text.toString()
            dialog?.setListener(object : BaseDialog.DialogListener {
                override fun onResult(data: Intent?) {
                    // A saved group triggers a reload so that it appears in this list.
                    loadGroups()
                }

                override fun onCancel() {

                }

            })
        }

        cancel_btn.setOnClickListener { dismiss() }
        commit_btn.setOnClickListener {
            if(selected ==null){
                toast("请选择分货批次")
                return@setOnClickListener
            }

            val arriveDate = date_tv.text.toString()
            // The cast requires the dialog to be built with a BaseActivity context, otherwise a
            // ClassCastException is thrown. selected is non-null here because of the check above.
            ProductionNavigator.startAllocationPlan(context as BaseActivity,selected!!,arriveDate)
            dismiss()
        }
        registerBus()
        // Posted so it runs after onCreate returns; the date field must be filled with today's
        // date before the first load, because loadGroups reads it.
        commit_btn.post {
            date_tv.text = DateUtils.getCurrentDate()
            loadGroups()
        }

    }

    private fun loadGroups(){
        val params = JSONObject()
        val arriveDate = date_tv.text
        params.put("date",arriveDate)
        HttpRequest.getInstance().requestJSONObject(this,"/cloud-erp/erpProductRequestTemplateGroup/getErpProductRequestTemplateGroupList",params,object :HttpCallBack<List<ErpProductRequestTemplateGroupResponseDTO>>(){
            override fun onSuccess(dataList: List<ErpProductRequestTemplateGroupResponseDTO>?) {
                if(dataList!= null){
                    // The previous selection is kept only if the new list holds an equal element.
                    // For example, after the selected group is deleted it becomes null, and commit
                    // is blocked until another group is tapped.
                    selected = selected?.takeIf { dataList.contains(it) }
                    groups.clear()
                    groups.addAll(dataList)
                    // A new adapter is built on each load instead of notifying the existing one.
                    setupList()
                }
            }

            override fun onFail(msg: String) {

            }

        },"查询分货批次...")
    }

    fun setupList(){
        groupAdapter = object : CommonRecyclerViewAdapter<ErpProductRequestTemplateGroupResponseDTO>(context,groups,R.layout.adapter_request_template_group_item) {
            override fun convert(holder: ViewHolder, data: ErpProductRequestTemplateGroupResponseDTO, position: Int) {
                holder.setText(R.id.name_tv,data.name)
                holder.setOnClickListener(R.id.del_iv,View.OnClickListener {
                    // The confirmation is reached only when canDelete is true; otherwise a message
                    // naming the group is shown and nothing is sent.
                    if(data.canDelete){
                        confirmDelete(data)
                    }else{
                        toast(StringUtil3.format(R.string.request_template_group_del_forbid,data.name))
                    }

                })

                // Uses the same equals test as the filtering in loadGroups, so a kept selection
                // stays highlighted after a reload.
                holder.convertView.isActivated = selected == data

            }
        }
        groupAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: ViewHolder?, position: Int) {
                // getOrNull turns an out-of-range position into null, which clears the selection;
                // the whole list is redrawn so that the old highlight goes away.
                selected = groups.getOrNull(position)
                groupAdapter.notifyDataSetChanged()
            }

        })
        group_rv.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL, false)
        group_rv.adapter = groupAdapter

    }

    private fun confirmDelete(group:ErpProductRequestTemplateGroupResponseDTO?){
        val tip = DialogOperateTip.create(context)
        tip.show()
        tip.setListener(object : BaseDialog.DialogListener {
            override fun onResult(data: Intent?) {
                val params = JSONObject()
                // The group's uid is the only parameter of the delete request.
                params.put("groupUid",group?.uid!!)
                HttpRequest.getInstance().requestJSONObject(this@DialogRequestTemplateGroup,"/cloud-erp/erpProductRequestTemplateGroup/deleteErpProductRequestTemplateGroup",params,object :HttpCallBack<String>(){
                    override fun onSuccess(dataMap: String?) {
                        // Reloading removes the deleted group from the list and rechecks the
                        // selection against the new data.
                        loadGroups()
                    }

                    override fun onFail(msg: String) {

                    }
                },"删除中...")
            }

            override fun onCancel() {

            }

        })
        tip.setInfo(StringUtil3.format(R.string.request_template_group_del_warn,group?.name))
    }

    companion object Factory {
        /**
         * Returns null for a null context, so callers chain on the result with safe calls.
         */
        fun create(context:Context?):DialogRequestTemplateGroup? {
            if (context == null) {
                return null
            }

            return DialogRequestTemplateGroup(context)
        }
    }
}
