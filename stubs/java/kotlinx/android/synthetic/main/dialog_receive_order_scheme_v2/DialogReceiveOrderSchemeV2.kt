// Stands in for the Kotlin android-extensions synthetic view properties of layout dialog_receive_order_scheme_v2.
package kotlinx.android.synthetic.main.dialog_receive_order_scheme_v2

import android.app.Dialog
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * A missing id throws here; the plugin yields null instead.
 */
val Dialog.order_date_tv: TextView
    get() = findViewById<TextView>(R.id.order_date_tv)!!

val Dialog.scheme_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.scheme_rv)!!

val Dialog.commit_btn: Button
    get() = findViewById<Button>(R.id.commit_btn)!!

val Dialog.cancel_btn: Button
    get() = findViewById<Button>(R.id.cancel_btn)!!
