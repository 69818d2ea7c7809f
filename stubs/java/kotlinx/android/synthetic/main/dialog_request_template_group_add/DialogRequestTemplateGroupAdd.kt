// Stands in for the Kotlin android-extensions synthetic view properties of layout dialog_request_template_group_add.
package kotlinx.android.synthetic.main.dialog_request_template_group_add

import android.app.Dialog
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * A missing id throws here; the plugin yields null.
 */
val Dialog.commit_btn: Button
    get() = findViewById<Button>(R.id.commit_btn)!!

val Dialog.group_item_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.group_item_rv)!!

val Dialog.cancel_btn: Button
    get() = findViewById<Button>(R.id.cancel_btn)!!

val Dialog.group_name_tv: TextView
    get() = findViewById<TextView>(R.id.group_name_tv)!!
