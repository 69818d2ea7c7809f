// Stands in for the Kotlin android-extensions synthetic view properties of layout dialog_manual_pull_cake_appointments_v2.
package kotlinx.android.synthetic.main.dialog_manual_pull_cake_appointments_v2

import android.app.Dialog
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * A missing id throws here, where the plugin gives null.
 */
val Dialog.pickup_date_tv: TextView
    get() = findViewById<TextView>(R.id.pickup_date_tv)!!

val Dialog.commit_btn: Button
    get() = findViewById<Button>(R.id.commit_btn)!!

val Dialog.batch_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.batch_rv)!!

val Dialog.cancel_btn: Button
    get() = findViewById<Button>(R.id.cancel_btn)!!
