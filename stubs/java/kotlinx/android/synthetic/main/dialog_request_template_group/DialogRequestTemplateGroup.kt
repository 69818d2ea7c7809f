// Stands in for the Kotlin android-extensions synthetic view properties of layout dialog_request_template_group.
package kotlinx.android.synthetic.main.dialog_request_template_group

import android.app.Dialog
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * A missing id throws here, where the plugin's properties give null.
 */
val Dialog.date_tv: TextView
    get() = findViewById<TextView>(R.id.date_tv)!!

val Dialog.commit_btn: Button
    get() = findViewById<Button>(R.id.commit_btn)!!

val Dialog.group_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.group_rv)!!

val Dialog.add_btn: ImageView
    get() = findViewById<ImageView>(R.id.add_btn)!!

val Dialog.cancel_btn: Button
    get() = findViewById<Button>(R.id.cancel_btn)!!
