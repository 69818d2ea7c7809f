// Stands in for the Kotlin android-extensions synthetic view properties of layout activity_allocation_plan.
package kotlinx.android.synthetic.main.activity_allocation_plan

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * Unlike the plugin's properties, which cache found views per Activity and give null for an absent
 * id, these getters search on every access and throw.
 */
val Activity.product_process_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.product_process_rv)!!

val Activity.save_btn: Button
    get() = findViewById<Button>(R.id.save_btn)!!

val Activity.allocation_qty_tv: TextView
    get() = findViewById<TextView>(R.id.allocation_qty_tv)!!

val Activity.diff_qty_tv: TextView
    get() = findViewById<TextView>(R.id.diff_qty_tv)!!

val Activity.plan_ti_desc_tv: TextView
    get() = findViewById<TextView>(R.id.plan_ti_desc_tv)!!

val Activity.main_name_tv: TextView
    get() = findViewById<TextView>(R.id.main_name_tv)!!

val Activity.stock_tv: TextView
    get() = findViewById<TextView>(R.id.stock_tv)!!

val Activity.amount_tv: TextView
    get() = findViewById<TextView>(R.id.amount_tv)!!

val Activity.allocation_store_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.allocation_store_rv)!!

val Activity.back_tv: TextView
    get() = findViewById<TextView>(R.id.back_tv)!!

val Activity.re_get_tv: TextView
    get() = findViewById<TextView>(R.id.re_get_tv)!!

val Activity.add_product_btn: LinearLayout
    get() = findViewById<LinearLayout>(R.id.add_product_btn)!!

val Activity.add_store_btn: LinearLayout
    get() = findViewById<LinearLayout>(R.id.add_store_btn)!!

val Activity.root_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.root_ll)!!
