// Stands in for the Kotlin android-extensions synthetic view properties of layout dialog_replace_product_v2.
package kotlinx.android.synthetic.main.dialog_replace_product_v2

import android.app.Dialog
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.valririo.www.valririo_pos_android_new.bakingKds.R

/**
 * Throws on a missing id, where the plugin returns null.
 */
val Dialog.replace_product_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.replace_product_rv)!!

val Dialog.desc_tv: TextView
    get() = findViewById<TextView>(R.id.desc_tv)!!

val Dialog.cancel_btn: Button
    get() = findViewById<Button>(R.id.cancel_btn)!!

val Dialog.commit_btn: Button
    get() = findViewById<Button>(R.id.commit_btn)!!
