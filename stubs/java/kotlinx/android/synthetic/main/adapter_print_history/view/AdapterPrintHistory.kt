// Stands in for the Kotlin android-extensions synthetic view properties of layout adapter_print_history.
package kotlinx.android.synthetic.main.adapter_print_history.view

import android.view.View
import android.widget.TextView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * A missing id throws here via !!, where the plugin's View properties give null.
 */
val View.type_tv: TextView
    get() = findViewById<TextView>(R.id.type_tv)!!

val View.time_tv: TextView
    get() = findViewById<TextView>(R.id.time_tv)!!

val View.print_abstract_tv: TextView
    get() = findViewById<TextView>(R.id.print_abstract_tv)!!

val View.device_info_tv: TextView
    get() = findViewById<TextView>(R.id.device_info_tv)!!

val View.result_msg_tv: TextView
    get() = findViewById<TextView>(R.id.result_msg_tv)!!

val View.state_tv: TextView
    get() = findViewById<TextView>(R.id.state_tv)!!
