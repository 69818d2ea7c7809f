// Stands in for the Kotlin android-extensions synthetic view properties of layout activity_product_enter_warehouse_detail.
package kotlinx.android.synthetic.main.activity_product_enter_warehouse_detail

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * These getters search the Activity's views on every access and throw on a missing id, where the
 * plugin caches found views and gives null.
 */
val Activity.empty_tv: TextView
    get() = findViewById<TextView>(R.id.empty_tv)!!

val Activity.material_tab_tv: TextView
    get() = findViewById<TextView>(R.id.material_tab_tv)!!

val Activity.audit_btn: Button
    get() = findViewById<Button>(R.id.audit_btn)!!

val Activity.anti_check_btn: Button
    get() = findViewById<Button>(R.id.anti_check_btn)!!

val Activity.cancel_btn: Button
    get() = findViewById<Button>(R.id.cancel_btn)!!

val Activity.list_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.list_rv)!!

val Activity.enter_tab_tv: TextView
    get() = findViewById<TextView>(R.id.enter_tab_tv)!!

val Activity.state_tv: TextView
    get() = findViewById<TextView>(R.id.state_tv)!!

val Activity.detail_type_tv: TextView
    get() = findViewById<TextView>(R.id.detail_type_tv)!!

val Activity.enter_head_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.enter_head_ll)!!

val Activity.material_head_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.material_head_ll)!!

val Activity.back_tv: TextView
    get() = findViewById<TextView>(R.id.back_tv)!!

val Activity.order_no_tv: TextView
    get() = findViewById<TextView>(R.id.order_no_tv)!!

val Activity.bill_time_tv: TextView
    get() = findViewById<TextView>(R.id.bill_time_tv)!!

val Activity.workshop_tv: TextView
    get() = findViewById<TextView>(R.id.workshop_tv)!!

val Activity.desc_tv: TextView
    get() = findViewById<TextView>(R.id.desc_tv)!!

val Activity.source_tv: TextView
    get() = findViewById<TextView>(R.id.source_tv)!!
