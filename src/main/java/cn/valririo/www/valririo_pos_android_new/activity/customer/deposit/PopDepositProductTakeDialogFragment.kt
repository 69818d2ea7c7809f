/*
 * Shows a dialog that cannot be cancelled, listing a customer's deposited products with their
 * remaining quantities, and lets the user toggle which ones to take. newInstance puts both lists
 * into the arguments. onCreateDialog reads them back, inflates the layout and calls initViews to
 * wire the list adapter and the buttons. Selection edits the selected list read from the arguments
 * in place, matching rows with contains. OK confirms only when at least one item is selected.
 */
package cn.valririo.www.valririo_pos_android_new.activity.customer.deposit

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import cn.valririo.www.mo.SdkCustomerProductDeposit
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.activity.comm.BaseDialogFragment
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.view.CommonAdapter.CommonAdapter
import cn.valririo.www.view.CommonAdapter.ViewHolder
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds
import java.util.ArrayList
import java.util.HashMap

class PopDepositProductTakeDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Set in onCreateDialog before initViews runs, and read by every view lookup in initViews.
     */
    private lateinit var rootView: View
    /**
     * Row source for the adapter; item clicks index into it by ListView position.
     */
    private var depositProductList: ArrayList<SdkCustomerProductDeposit>? = null
    /**
     * Subset toggled by item clicks; its size decides whether OK confirms.
     */
    private var selectDepositProductList: ArrayList<SdkCustomerProductDeposit>? = null


    /**
     * 初始化视图
     */
    private fun initViews() {
        rootView.findViewById<ImageView>(ViewIds.close_ib).setOnClickListener(this)
        rootView.findViewById<Button>(ViewIds.cancel_btn).setOnClickListener(this)
        rootView.findViewById<Button>(ViewIds.ok_btn).setOnClickListener(this)

        val adapter = object : CommonAdapter<SdkCustomerProductDeposit>(
            requireContext(),
            depositProductList,
            R.layout.adapter_pop_deposit_product_take
        ) {
            override fun convert(
                helper: ViewHolder?,
                t: SdkCustomerProductDeposit?,
                position: Int
            ) {
                // Rows whose deposit has no product show the not_this_product text instead of a
                // name.
                helper?.setText(R.id.product_name_tv, t?.sdkProduct?.name ?: getString(R.string.not_this_product))
                helper?.setText(R.id.remain_tv, DecimalUtil.formatDecimal(t?.quantity))

                // A row is highlighted through the activated state whenever its item is in the
                // selected list.
                helper?.setActivated(R.id.root_ll, selectDepositProductList?.contains(t) == true)
                // The select icon is hidden with INVISIBLE, which keeps its layout space, for rows
                // without a product. The click handler also refuses to select such rows.
                if (t?.sdkProduct ?: null == null) {
                    helper?.setVisible(R.id.select_iv, View.INVISIBLE)
                } else {
                    helper?.setVisible(R.id.select_iv, View.VISIBLE)
                }
            }
        }
        rootView.findViewById<ListView>(ViewIds.product_lv).apply {
            setAdapter(adapter)
        }
        // Clicking a row adds it to the selection, and clicking it again removes it.
        rootView.findViewById<ListView>(ViewIds.product_lv).setOnItemClickListener { _, _, position, _ ->
            val select = depositProductList!![position]
            if (select.sdkProduct == null)
                return@setOnItemClickListener
            if (selectDepositProductList?.contains(select) == true) {
                selectDepositProductList?.remove(select)
            } else {
                selectDepositProductList?.add(select)
            }
            // Redraws the list so the activated highlight follows the new selection.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        // Rapid repeat clicks, as judged by ClickUtil, are ignored, so OK cannot fire twice.
        if (ClickUtil.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.close_ib, R.id.cancel_btn -> {
                dismissAllowingStateLoss()
            }

            R.id.ok_btn -> {
                // A null selection list counts as zero items, so the user sees a prompt instead of
                // a confirmation.
                if ((selectDepositProductList?.size ?: 0) > 0) {
                    // onConfirm receives null as its argument.
                    dialogResultListener?.onConfirm(null)
                    dismissAllowingStateLoss()
                } else
                    showMessage(getString(R.string.select_product_first))
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Inflated without a parent; the view is attached through setContentView below.
        rootView =
            (requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.pop_fragment_deposit_product_take,
                null
            )

        // These keys must match the ones written in newInstance. A missing argument leaves the
        // field null.
        depositProductList = arguments?.getSerializable("deposit_product_list") as ArrayList<SdkCustomerProductDeposit>?
        selectDepositProductList =
            arguments?.getSerializable("select_deposit_product_list") as ArrayList<SdkCustomerProductDeposit>?
        initViews()
        dialog.setContentView(rootView)
        // Together with the key listener, which returns true for BACK and so consumes it, only the
        // close, cancel and OK buttons can dismiss the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        return dialog
    }


    override fun onResume() {
        super.onResume()
        // Sized in onResume, once the window exists: width comes from a dimension resource and
        // height fills the parent.
        dialog!!.window!!.run {
            setLayout(getDimen(R.dimen.pop_product_search_dialog_width), ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private var cachedViews: HashMap<*, *>? = null

    fun clearCachedViews() {
        cachedViews?.clear()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    companion object {
        fun newInstance(
            allDepositProductList: ArrayList<SdkCustomerProductDeposit>,
            selectDepositProductList: ArrayList<SdkCustomerProductDeposit>
        ): PopDepositProductTakeDialogFragment =
            PopDepositProductTakeDialogFragment().apply {
                // The keys written here are the ones onCreateDialog reads.
                arguments = Bundle().apply {
                    putSerializable("deposit_product_list", allDepositProductList)
                    putSerializable("select_deposit_product_list", selectDepositProductList)
                }
            }
    }
}
