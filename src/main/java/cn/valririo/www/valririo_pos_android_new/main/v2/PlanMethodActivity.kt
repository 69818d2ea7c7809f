/*
 * Shows a searchable grid of rough BOM records fetched from the server and lets the user open
 * RoughAddActivity for one of them in one of two modes. allBoms holds every record from the single
 * load, while shownBoms is the filtered subset that the adapter renders directly. Every search
 * edit rebuilds shownBoms in place and then notifies the adapter. onCreate wires the buttons, then
 * a posted runnable starts the request and attaches the search watcher. The adapter and grid
 * layout exist only after the request succeeds.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.valririo.www.mo.process.RoughBomDTO
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.http.HttpRequest
import cn.valririo.www.util.CollectionUtil as CollectionUtils
import cn.valririo.www.util.DimensionUtil
import cn.valririo.www.view.CommonAdapter.recyclerview.CommonRecyclerViewAdapter
import cn.valririo.www.view.CommonAdapter.recyclerview.base.ViewHolder

import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode

import log.Logger

import org.json.JSONObject

import cn.valririo.www.valririo_pos_android_new.bakingKds.R.id as ViewIds

class PlanMethodActivity: BaseActivity() {
    /**
     * Stays null until loadRoughBoms succeeds, so the watcher's notify call does nothing before
     * then.
     */
    var adapter: CommonRecyclerViewAdapter<RoughBomDTO>? = null
    /**
     * The adapter holds this same list, so it must be changed in place rather than reassigned for
     * the grid to follow the search.
     */
    val shownBoms = arrayListOf<RoughBomDTO>()
    /**
     * Unfiltered copy of the loaded records, filled only on a successful non-empty response and
     * never cleared here.
     */
    val allBoms = arrayListOf<RoughBomDTO>()

    private val activity = this

        /**
         * Clearing the search text also fires the search watcher, which restores the full list and
         * hides the clear icon.
         */
        fun bindClickListeners() {
            findViewById<TextView>(ViewIds.back_tv).setOnClickListener (object : View.OnClickListener {
                override fun onClick(v: View) {
                    activity.onBackPressed()
                }
            })
            findViewById<ImageView>(ViewIds.clear_iv).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity.findViewById<EditText>(ViewIds.search_et).setText("")
                }
            })

    }
    override //初始化View
    protected fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_method_v2)

        bindClickListeners()

        // Posted so the request and watcher setup run on the main thread after onCreate has
        // returned.
        findViewById<TextView>(ViewIds.back_tv).post (object : Runnable {
            override fun run() {
                loadRoughBoms()

                activity.findViewById<EditText>(ViewIds.search_et).addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // Rebuilt from allBoms on every edit, so an earlier filter never narrows a
                        // later one.
                        shownBoms.clear()
                        if (s.isNullOrEmpty()) {
                            shownBoms.addAll(allBoms)
                            findViewById<ImageView>(ViewIds.clear_iv).visibility = View.INVISIBLE
                        } else {
                            // Case-sensitive substring match on the name, e.g. query "ab" keeps
                            // "cab" but not "AB".
                            shownBoms.addAll(allBoms.filter {
                                it.name.contains(s.toString())
                            })
                            findViewById<ImageView>(ViewIds.clear_iv).visibility = View.VISIBLE
                        }
                        adapter?.notifyDataSetChanged()
                    }
                    override  fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override  fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                })
            }
        })

    }

    // Number of 317dp wide columns that fit into the screen width
    fun calculateSpanCount(): Int {
        val widthDp = DimensionUtil.pxToDp(baseActivity, baseActivity.getResources().getDisplayMetrics().widthPixels);
        // Subtracts 16dp padding per side, divides by the 317dp item width rounding down and keeps
        // at least one column; e.g. 1280dp gives 1248/317 = 3 columns, while 300dp gives 268/317 =
        // 0, raised to 1.
        val count = BigDecimal.valueOf((widthDp - 16 * 2).toLong()).divide(BigDecimal.valueOf(317), 0, RoundingMode.DOWN).max(BigDecimal.ONE)
        Logger.i("itemWidthDp:" + (widthDp - 16 * 2) / count.toInt() + "  count.toInt():" + count + ".toInt()")
        return count.toInt()
    }
    /**
     * Requests records with state 1; onFail does nothing, so on failure no adapter is set and the
     * grid stays empty.
     */
    fun loadRoughBoms() {
        val obj = JSONObject()
        obj.put("state", 1)
        HttpRequest.getInstance().requestJSONObject(baseActivity,
             "/cloud-erp/erpProcessFlow/getRoughBomList",
            obj,
            object :  HttpCallBack<ArrayList<RoughBomDTO>>() {
                public override fun onFail(errMsg: String) { }
                override fun onSuccess(roughBoms: ArrayList<RoughBomDTO>) {
                        if (CollectionUtils.isNotEmpty(roughBoms)) {
                            // Text may already have been typed before the response arrives, so new
                            // records are filtered by the current query to match what the watcher
                            // would show.
                            val query = activity.findViewById<EditText>(ViewIds.search_et).text.toString()
                            shownBoms.addAll(roughBoms.filter { it.name.contains(query) })
                            allBoms.addAll(roughBoms)
                        }
                         // Created even when the response is empty, so the grid and search still
                         // run over an empty list.
                         adapter =  object : CommonRecyclerViewAdapter<RoughBomDTO>(baseActivity, shownBoms, R.layout.adapter_plan_method_v2) {
                            override protected fun convert(viewHolder: ViewHolder,
                                                           roughBom: RoughBomDTO,
                                                           position: Int) {
                                viewHolder.setText(R.id.name_tv, roughBom.name)
                                viewHolder.setText(R.id.main_material_name_tv, getString(R.string.main_material_name, roughBom.mainMaterialName))
                                viewHolder.setText(R.id.audit_time_tv, getString(R.string.audit_time, roughBom.auditTime))
                                // Opens RoughAddActivity with the item at the bound position of
                                // shownBoms and type 0; the by-BOM button below does the same with
                                // type 1.
                                viewHolder.setOnClickListener(R.id.by_main_material_tv, object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        startActivity(
                                            Intent(baseActivity, RoughAddActivity::class.java)
                                                .putExtra("roughBom", shownBoms.get(position) as Serializable?)
                                                .putExtra("type", 0)
                                        )
                                    }
                                })
                                viewHolder.setOnClickListener(R.id.by_bom_tv, object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        val i = Intent(baseActivity, RoughAddActivity::class.java)
                                            .putExtra("roughBom", shownBoms.get(position) as Serializable?)
                                            .putExtra("type", 1)
                                        startActivity(i);
                                    }
                                })
                            }
                        }
                        // The span count is computed only here, once per successful load.
                        activity.findViewById<RecyclerView>(ViewIds.plan_method_rv).setLayoutManager(
                            GridLayoutManager(baseActivity, calculateSpanCount())
                        );
                        activity.findViewById<RecyclerView>(ViewIds.plan_method_rv).setAdapter(adapter);
                    }
                }, "查询中...")
    }
}
