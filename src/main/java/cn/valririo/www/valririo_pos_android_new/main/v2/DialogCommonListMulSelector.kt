/*
 * Shows a searchable multi-select dialog over a list of strings and, on commit, passes the chosen
 * texts and their indexes in items to forwardResult. Callers fill items and title before the
 * dialog's onCreate runs; onCreate copies items into displayList, which the search box then
 * filters. Picks are kept by text in selectedKeyWords, so they stay picked while the filter hides
 * or shows rows. selectCashiers is one caller: it loads cashier labels, installs a listener that
 * maps the returned indexes back to cashier objects, and shows the dialog.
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

class DialogCommonListMulSelector(context: Context) : BaseDialog(context, R.style.customerDialog) {
    var title = ""
    /**
     * The full, unfiltered source list; commit indexes are computed against it, not against
     * displayList.
     */
    var items = arrayListOf<String>()
    /**
     * The rows currently shown: all of items, or only those matching the search text.
     */
    val displayList = arrayListOf<String>()
    /**
     * Holds picked texts, not positions, so a pick survives filtering.
     */
    private val selectedKeyWords = arrayListOf<String>()
    private val selectedPositions = arrayListOf<Int>()

    companion object {
        fun create(context: Context?): DialogCommonListMulSelector? {
            if (context == null) {
                return null
            }
            return DialogCommonListMulSelector(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_list_mul_selector_v2)
        applyDialogLayout(this)
        initEvent()

        // Done here because items may only be set after construction; later changes to items are
        // not picked up unless the search text changes.
        displayList.clear()
        displayList.addAll(items)
        val titleTv = findViewById<TextView>(R.id.title_tv)
        titleTv.text = title

        val adapter = object : CommonRecyclerViewAdapter<String>(context, displayList, R.layout.adapter_common_mul_v2) {
            override fun convert(holder: ViewHolder, keyword: String, position: Int) {
                holder.setText(R.id.name_tv, keyword)
                holder.convertView.isActivated = selectedKeyWords.contains(keyword)
            }

        }
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: ViewHolder?, position: Int) {
                // The position refers to the filtered displayList, so the text is read from it
                // rather than from items.
                displayList[position].let {
                    if (selectedKeyWords.contains(it)) {
                        selectedKeyWords.remove(it)
                    } else {
                        selectedKeyWords.add(it)
                    }
                    adapter.notifyDataSetChanged()
                }
            }

        })
        val selectorRv = findViewById<RecyclerView>(R.id.selector_rv)
        selectorRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        selectorRv.adapter = adapter

        val searchEt = findViewById<EditText>(R.id.search_et)
        searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Rebuilds from items on every edit; for example, typing "an" keeps both "Anna -
                // 01" and "Dan - 02" because the substring match ignores case, and clearing the
                // box restores every item.
                displayList.clear()
                if (s.isNullOrEmpty()) {
                    displayList.addAll(items)
                } else {
                    items.forEach {
                        if (it.contains(s.toString(), true)) {
                            displayList.add(it)
                        }
                    }
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    fun selectCashiers(callBack: MulSelectCallBack) {
        HttpRequest.getInstance().requestJSONObject(this,"/cloud-erp/cashier/getCurrentCashierList",null,object : HttpCallBack<ArrayList<SdkCashier>>(){
            override fun onSuccess(cashierList: ArrayList<SdkCashier>?) {
                val names = arrayListOf<String>()
                cashierList?.forEach {
                    // Labels are added in cashierList order, so an index into items is also an
                    // index into cashierList.
                    names.add(it.name + " - " + it.jobNumber)
                }
                // Set before show(), so the first onCreate copies these labels into displayList.
                items = names
                title = context.getString(R.string.complete_opera_employee)
                setListener(object: BaseDialog.DialogListener {
                    override fun onResult(data: Intent?) {
                        // Reads the same "selectPositions" key the commit button writes; positions
                        // are matched back to cashierList, and any index it lacks is skipped by
                        // getOrNull.
                        val selectPositions = data?.getSerializableExtra("selectPositions") as? ArrayList<Int>
                        val list = arrayListOf<SdkCashier>()
                        selectPositions?.forEach {
                            cashierList?.getOrNull(it)?.let { cashier -> list.add(cashier) }
                        }
                        callBack.onSelected(list)
                    }

                    override fun onCancel() {
                    }
                })
                // Shown only after the list arrives, so the dialog always opens with the fetched
                // labels.
                show()
            }
            override fun onFail(msg: String?) {

            }
        },"查询操作人员列表...")
    }

    fun initEvent() {
        val cancelBtn = findViewById<Button>(R.id.cancel_btn)
        cancelBtn.setOnClickListener {
            dismiss()
        }
        val commitBtn = findViewById<Button>(R.id.commit_btn)
        commitBtn.setOnClickListener {
            // Commits only when at least one text is picked.
            if (selectedKeyWords.isNotEmpty()) {
                selectedPositions.clear()
                selectedKeyWords.forEach {
                    // indexOf maps each picked text to its first position in items, so two
                    // identical labels both map to the earlier index.
                    selectedPositions.add(items.indexOf(it))
                }
                val intent = Intent()
                intent.putExtra("selectPositions", selectedPositions)
                // Sent alongside the positions, in the same order, so a receiver can use either.
                intent.putExtra("selectKeyWords", selectedKeyWords)
                forwardResult(intent)
                dismiss()
            } else {
                toast(title)
            }
        }
    }

    interface MulSelectCallBack {
        fun onSelected(cashierList: List<SdkCashier>)
    }
}
