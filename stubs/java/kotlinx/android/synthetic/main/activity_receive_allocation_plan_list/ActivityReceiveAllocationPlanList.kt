// Stands in for the Kotlin android-extensions synthetic view properties of layout activity_receive_allocation_plan_list.
package kotlinx.android.synthetic.main.activity_receive_allocation_plan_list

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * Every access searches again and a missing id throws here; the plugin caches views and yields
 * null.
 */
val Activity.receive_part_tv: TextView
    get() = findViewById<TextView>(R.id.receive_part_tv)!!

val Activity.go_refresh_tv: TextView
    get() = findViewById<TextView>(R.id.go_refresh_tv)!!

val Activity.create_date_tv: TextView
    get() = findViewById<TextView>(R.id.create_date_tv)!!

val Activity.list_order_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.list_order_rv)!!

val Activity.back_tv: TextView
    get() = findViewById<TextView>(R.id.back_tv)!!

val Activity.ai_tv: TextView
    get() = findViewById<TextView>(R.id.ai_tv)!!

val Activity.status_all_tv: TextView
    get() = findViewById<TextView>(R.id.status_all_tv)!!

val Activity.status_wait_receive_tv: TextView
    get() = findViewById<TextView>(R.id.status_wait_receive_tv)!!

val Activity.status_finished_tv: TextView
    get() = findViewById<TextView>(R.id.status_finished_tv)!!

val Activity.status_reject_tv: TextView
    get() = findViewById<TextView>(R.id.status_reject_tv)!!
