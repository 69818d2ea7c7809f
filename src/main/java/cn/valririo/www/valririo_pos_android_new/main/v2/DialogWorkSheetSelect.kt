/*
 * Shows a list of work sheets, lets the user pick one, and then opens the production screen with
 * that sheet and the given products. Callers fill workSheets and products before the dialog is
 * shown, because onCreate hands workSheets to the list adapter. Tapping a row stores it as
 * selectedWorkSheet and redraws the list to highlight it. Commit checks that a sheet is chosen,
 * navigates, then closes the dialog.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.kds.BaseDialog
import app.production.ProductionNavigator
import cn.valririo.www.mo.Product
import cn.valririo.www.mo.process.v1.WorkSheet
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.dialog_work_sheet_select_v2.*

class DialogWorkSheetSelect(context: Context) : BaseDialog(context, R.style.customerDialog) {
    // Only assigned in initRecyclerView during onCreate, so using it before the dialog is created
    // throws.
    private lateinit var adapter:CommonRecyclerViewAdapter<WorkSheet>
    // Stays null until a row is tapped, and commit refuses to continue while it is null.
    var selectedWorkSheet:WorkSheet? = null
    var workSheets:ArrayList<WorkSheet>  = ArrayList()
    var products:ArrayList<Product> = ArrayList()
    companion object {
        // Returns null for a null context, so callers must handle a missing dialog.
        fun create(context: Context?): DialogWorkSheetSelect? {
            return if (context == null) {
                null
            } else DialogWorkSheetSelect(context)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_work_sheet_select_v2)
        applyDialogLayout(this)
        bindButtons()
        initRecyclerView()
    }

    private fun bindButtons(){
        cancel_btn.setOnClickListener{
            dismiss()
        }
        commit_btn.setOnClickListener{
            commit()
        }
    }
    private fun initRecyclerView(){
        adapter = object :CommonRecyclerViewAdapter<WorkSheet>(context,workSheets,R.layout.adapter_work_sheet_select_v2){
            override fun convert(holder: ViewHolder, workSheet: WorkSheet, position: Int) {
                holder.setText(R.id.bill_no_tv,workSheet.billNo)
                // Only the first product of the sheet is shown; an empty productList makes item
                // null.
                val item = workSheet.productList.getOrNull(0)
                holder.setText(R.id.product_name_tv,item?.productName)
                holder.setText(R.id.product_barcode_tv,item?.barcode)
                holder.setText(R.id.plan_qty_tv,DecimalUtil.format(item?.planQuantity)+item?.productUnitName)
                holder.setText(R.id.already_qty_tv,DecimalUtil.format(item?.completeAmount)+item?.productUnitName)
                holder.setText(R.id.date_tv,workSheet.createDate)
                // The row is highlighted when it equals the current selection, by WorkSheet
                // equality.
                holder.convertView.isActivated = selectedWorkSheet == workSheet
            }
        }
        adapter.setOnItemClickListener(object :MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: ViewHolder?, position: Int) {
                // getOrNull clears the selection instead of throwing for a position outside the
                // list.
                selectedWorkSheet = workSheets.getOrNull(position)
                // A full refresh is needed so the previously selected row loses its highlight.
                adapter.notifyDataSetChanged()
            }
        })
        work_sheet_rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL,false)
        work_sheet_rv.adapter = adapter
    }
    private fun commit(){
        if(selectedWorkSheet == null){
            toast(context.getString(R.string.work_sheet_select))
            return
        }
        // The dialog must have been created with a BaseActivity context, or this cast fails.
        ProductionNavigator.startMakeActivity(context as BaseActivity,selectedWorkSheet!!,2,2,products)
        dismiss()
    }
}
