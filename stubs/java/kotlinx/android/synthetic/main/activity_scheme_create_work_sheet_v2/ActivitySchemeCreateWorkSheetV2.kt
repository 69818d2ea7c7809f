// Stands in for the Kotlin android-extensions synthetic view properties of layout activity_scheme_create_work_sheet_v2.
package kotlinx.android.synthetic.main.activity_scheme_create_work_sheet_v2

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * Each access searches anew and throws on a missing id; the plugin caches and gives null.
 */
val Activity.work_sheet_product_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.work_sheet_product_rv)!!

val Activity.back_tv: TextView
    get() = findViewById<TextView>(R.id.back_tv)!!

val Activity.create_btn: Button
    get() = findViewById<Button>(R.id.create_btn)!!

val Activity.create_go_make_btn: Button
    get() = findViewById<Button>(R.id.create_go_make_btn)!!

val Activity.scheme_name_tv: TextView
    get() = findViewById<TextView>(R.id.scheme_name_tv)!!

val Activity.bill_time_tv: TextView
    get() = findViewById<TextView>(R.id.bill_time_tv)!!

val Activity.time_frame_tv: TextView
    get() = findViewById<TextView>(R.id.time_frame_tv)!!
