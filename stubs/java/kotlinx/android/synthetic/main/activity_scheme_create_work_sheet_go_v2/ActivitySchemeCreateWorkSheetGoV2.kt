// Stands in for the Kotlin android-extensions synthetic view properties of layout activity_scheme_create_work_sheet_go_v2.
package kotlinx.android.synthetic.main.activity_scheme_create_work_sheet_go_v2

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * A missing id throws here; the plugin's getter gives null.
 */
val Activity.check_all_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.check_all_ll)!!

val Activity.scheme_go_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.scheme_go_rv)!!

val Activity.back_tv: TextView
    get() = findViewById<TextView>(R.id.back_tv)!!

val Activity.receive_btn: Button
    get() = findViewById<Button>(R.id.receive_btn)!!
