/*
 * Shows a dialog with a three-column grid of menu entries and sends each tap to an activity, a
 * page or another dialog. setMenus has to be called before the dialog is shown, because onCreate
 * reads the list once to set the count text and build the adapter. A tap is handled by comparing
 * the tapped row's displayed name with four string resources. A name that matches none of them
 * does nothing.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import app.bridge.VipService
import app.kds.BaseDialog
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.main.v2.allocationPlan.DialogRequestTemplateGroup
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.MenuVo
import cn.valririo.www.valririo_pos_android_new.main.v2.receiveAllocationPlan.ReceiveAllocationPlanListActivity
import cn.valririo.www.valririo_pos_android_new.main.v2.requestDistribution.RequestDistributionListActivity
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.dialog_menu_select.*
import navigation.PageNavigator

class DialogMenuSelect(context: Context) : BaseDialog(context, R.style.customerDialog) {
    private var menus: ArrayList<MenuVo> = arrayListOf()
    /**
     * Calling this after onCreate changes only the field; the adapter keeps the list it was built
     * with.
     */
    fun setMenus(menus: ArrayList<MenuVo>) {
        this.menus = menus
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_menu_select)
        applyDialogLayout(this)
        setCancelable(true)
        // The count is taken from menus.size at creation, for example 4 for four entries.
        menu_select_count_tv.text = StringUtil3.formatString(R.string.other_menu_select_count, menus.size)
        val adapter = object : CommonRecyclerViewAdapter<MenuVo>(context, menus, R.layout.adapter_other_menu) {
            override fun convert(holder: ViewHolder, menuVo: MenuVo, position: Int) {
                holder.setText(R.id.name_tv, menuVo.name)
                holder.getView<ImageView>(R.id.icon_iv).setImageResource(menuVo.iconId)
            }
        }
        menu_rv.layoutManager = GridLayoutManager(context, 3)
        menu_rv.adapter = adapter
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, holder: ViewHolder, position: Int) {
                val nameTv = holder.getTextView(R.id.name_tv)
                // Dispatch uses the visible label, so two menus with the same name behave the
                // same.
                when (nameTv.text) {
                    StringUtil3.getString(R.string.other_menu_flow_in_application) -> {
                        // The flow-in application page opens only when this service check passes;
                        // otherwise a toast is shown and nothing opens.
                        if(VipService.isVipType1800Active()){
                            // Requires the dialog's context to be a BaseActivity, or the cast
                            // throws.
                            PageNavigator.open(context as BaseActivity,5,8)
                        }else{
                            toast(context.getString(R.string.open_new_flow_request_service_first))
                        }
                    }
                    StringUtil3.getString(R.string.other_menu_request_distribution) -> {
                        // The dialog stays open after starting an activity. It closes through
                        // close_iv, or through cancel because setCancelable is true.
                        context.startActivity(Intent(context, RequestDistributionListActivity::class.java))
                    }
                    StringUtil3.getString(R.string.other_menu_seed_allocation) -> {
                        // If create returns null, nothing is shown.
                        DialogRequestTemplateGroup.create(context)?.show()
                    }
                    StringUtil3.getString(R.string.other_menu_flow_in_allocation) -> {
                        context.startActivity(Intent(context, ReceiveAllocationPlanListActivity::class.java))
                    }
                }
            }
        })
        close_iv.setOnClickListener {
            this.dismiss()
        }
    }

    companion object{
        /**
         * Null context yields null, so callers must handle a missing dialog.
         */
        fun createDialog(context: Context?): DialogMenuSelect? {
            if (context == null) {
                return null
            }
            return DialogMenuSelect(context)
        }
    }
}
