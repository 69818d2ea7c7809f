/*
 * Shows a searchable single-choice list of strings and reports the committed choice. Callers set
 * items and title before the dialog is first shown, because onCreate copies items into
 * filteredList and writes title into the header. Typing in the search box rebuilds filteredList in
 * place. Tapping a row stores its text and its index in items, and commit forwards both through
 * forwardResult. requestCashiers fills items from the cashier endpoint, registers a listener that
 * maps the committed index back to an SdkCashier, then shows the dialog.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.kds.BaseDialog
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.MultiItemTypeAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder
import cn.valririo.www.vo.SdkCashier

/**
 * 共用选择对话框
 */
class DialogCommonListSelector(context: Context?)
    : BaseDialog(context, R.style.customerDialog) {
    var adapter: CommonRecyclerViewAdapter<String>? = null
        private set

    /**
     * The adapter is built around this exact list, so it is only cleared and refilled, never
     * replaced.
     */
    val filteredList = ArrayList<String>()
    var items: ArrayList<String> = ArrayList()
    var title: String = ""
    /**
     * The selection is kept as text so the highlight follows the row across filtering;
     * selectedPosition is its index in the unfiltered items, or -1 while nothing is chosen.
     */
    private var selectedKeyWord: String? = ""
    private var selectedPosition: Int = -1

    companion object {
        /**
         * Returns null instead of a dialog when context is null.
         */
        fun create(context: Context?): DialogCommonListSelector? {
            return context?.let {
                DialogCommonListSelector(it)
            }
        }
    }

    /**
     * Receives the cashier matching the committed row, or null when the committed index matches
     * none.
     */
    interface CashierSelectCallback {
        fun onCashierSelected(cashier: SdkCashier?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_list_selector_v2)
        applyDialogLayout(this)

        initButtons()
        filteredList.clear()
        filteredList.addAll(items)

        val titleTv = findViewById<TextView>(R.id.title_tv)
        titleTv.text = title

        adapter = object : CommonRecyclerViewAdapter<String>(
            context,
            filteredList,
            R.layout.adapter_flow_in_ware_house_v2
        ) {
            override fun convert(holder: ViewHolder, item: String, position: Int) = holder.run {
                setText(R.id.name_tv, item)
                convertView.isActivated = selectedKeyWord == item
            }
        }.apply {
            setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                    selectedKeyWord = filteredList.getOrNull(position)
                    // The index comes from items, not filteredList, so it still means the same
                    // entry after the search text changes; with duplicate strings indexOf gives
                    // the first one, and a null keyword gives -1.
                    selectedPosition = items.indexOf(selectedKeyWord)
                    adapter?.notifyDataSetChanged()
                }
            })
        }
        findViewById<RecyclerView>(R.id.selector_rv).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.selector_rv).adapter = adapter

        val searchET = findViewById<EditText>(R.id.search_et)
        searchET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                filteredList.clear()
                // An empty query restores the full list; otherwise a case-insensitive substring
                // test keeps matches in items order, e.g. query "ab" keeps "AB - 01" and drops "CD
                // - 02".
                if (s.isNullOrEmpty()) {
                    filteredList.addAll(items)
                } else {
                    items.forEach { keyWord ->
                        if (keyWord.contains(s.toString(), ignoreCase = true)) {
                            filteredList.add(keyWord)
                        }
                    }
                }
                // The whole set is refreshed because the list was rebuilt in place.
                adapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Nothing is shown until the request succeeds; the last argument is the loading text for the
     * request.
     */
    fun requestCashiers(cashierSelectCallBack: CashierSelectCallback) {
        HttpRequest.getInstance()
            .requestJSONObject(
                this, "/cloud-erp/cashier/getCurrentCashierList",
                null, object : HttpCallBack<List<SdkCashier>?>() {
                    override fun onSuccess(cashierList: List<SdkCashier>?) {
                        // Filled in cashierList order, so entry n of items corresponds to element
                        // n of cashierList, which the listener below relies on.
                        items = ArrayList()
                        cashierList?.forEach { cashier ->
                            items.add("${cashier.name} - ${cashier.jobNumber}")
                        }
                        // Title and items must be in place before show, since onCreate reads them
                        // to build the header and the list.
                        title = context.getString(R.string.complete_opera_employee)
                        setListener(object : BaseDialog.DialogListener {
                            override fun onCancel() {

                            }
                            override fun onResult(data: Intent) {
                                // A missing extra defaults to 0, and getOrNull yields null when
                                // the index falls outside cashierList.
                                val selectPosition = data.getIntExtra("selectPosition", 0)
                                cashierSelectCallBack?.onCashierSelected(cashierList?.getOrNull(selectPosition))
                            }
                        })
                        this@DialogCommonListSelector.show()
                    }
                    override fun onFail(msg: String?) {

                    }
                }, "查询操作人员列表...")
    }

    fun initButtons() {
        findViewById<Button>(R.id.cancel_btn).setOnClickListener {
            dismiss()
        }
        val commitButton = findViewById<Button>(R.id.commit_btn)
        commitButton.setOnClickListener {
            // -1 means no row has been chosen yet; the dialog then stays open and the title is
            // passed to toast as the prompt.
            if (selectedPosition != -1) {
                forwardResult(Intent().putExtra("selectPosition", selectedPosition)
                    .putExtra("selectKeyWord", selectedKeyWord))
                dismiss()
            } else {
                this.toast(title)
            }
        }
    }
}
