package cn.valririo.www.valririo_pos_android_new.activity.product.flowsync

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import cn.valririo.www.valririo_pos_android_new.base.BaseFragment

/**
 * Popup that checks the serial numbers of one product of a flow: the SNs sent with the flow are
 * listed to tick, and an SN can be typed or scanned in; one not on the list is added to it. OK
 * hands back the ticked SNs and the SNs that were added.
 */
class PopupProductSNCheckFragment : BaseFragment() {

    /** scanSNs: every ticked SN; checkedSNs: the ticked SNs that were not sent with the flow. */
    fun interface CheckListener {
        fun onCheck(scanSNs: ArrayList<String>, checkedSNs: ArrayList<String>)
    }

    private var productSNs: ArrayList<String> = ArrayList()
    private var scannedSNs: ArrayList<String> = ArrayList()
    private var checkListener: CheckListener? = null

    fun setCheckListener(listener: CheckListener?) {
        checkListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.isClickable = true

        val items = ArrayList(productSNs)
        for (sn in scannedSNs) {
            if (sn !in items) {
                items.add(sn)
            }
        }
        val listView = ListView(context)
        listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_multiple_choice, items)
        listView.adapter = adapter
        items.forEachIndexed { index, sn -> listView.setItemChecked(index, sn in scannedSNs) }

        val inputLl = LinearLayout(context)
        inputLl.orientation = LinearLayout.HORIZONTAL
        val snEt = EditText(context)
        snEt.isSingleLine = true
        inputLl.addView(snEt, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val addBtn = Button(context)
        addBtn.text = "+"
        addBtn.setOnClickListener {
            // A typed or scanned SN is ticked; one that is not listed yet is added first.
            val sn = snEt.text.toString().trim()
            if (sn.isNotEmpty()) {
                var index = items.indexOf(sn)
                if (index < 0) {
                    items.add(sn)
                    adapter.notifyDataSetChanged()
                    index = items.size - 1
                }
                listView.setItemChecked(index, true)
                snEt.setText("")
            }
        }
        inputLl.addView(addBtn)
        root.addView(inputLl)
        root.addView(listView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        val okBtn = Button(context)
        okBtn.setText(android.R.string.ok)
        okBtn.setOnClickListener {
            val scanSNs = ArrayList<String>()
            val checkedSNs = ArrayList<String>()
            val checked = listView.checkedItemPositions
            for (i in items.indices) {
                if (checked.get(i)) {
                    scanSNs.add(items[i])
                    if (items[i] !in productSNs) {
                        checkedSNs.add(items[i])
                    }
                }
            }
            activity?.onBackPressed()
            checkListener?.onCheck(scanSNs, checkedSNs)
        }
        root.addView(okBtn)

        rootView = root
        return root
    }

    companion object {
        /** productSNs: the SNs sent with the flow; scannedSNs: those already taken for the product. */
        fun newInstance(productSNs: ArrayList<String>, scannedSNs: ArrayList<String>): PopupProductSNCheckFragment {
            val fragment = PopupProductSNCheckFragment()
            fragment.productSNs = productSNs
            fragment.scannedSNs = scannedSNs
            return fragment
        }
    }
}
