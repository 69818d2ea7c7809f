// Stands in for the Kotlin android-extensions synthetic view properties of layout fragment_print_history_detail.
package kotlinx.android.synthetic.main.fragment_print_history_detail.view

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

val View.print_again_btn: Button
    get() = findViewById<Button>(R.id.print_again_btn)!!

val View.print_data_tv: TextView
    get() = findViewById<TextView>(R.id.print_data_tv)!!

val View.title_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.title_ll)!!
